/*
 * Collects feedback text, a phone number and up to six images, then sends them to the server.
 * onCreate builds the layout, tints the status bar and sets up a horizontal image list whose
 * adapter starts on the shared paths list. onClick handles back, add-image and send. The picker,
 * the camera and an image viewer that can delete all report back through onActivityResult, which
 * updates paths and passes it to the adapter. Sending checks the input, then uses a multipart
 * request when images exist and a plain request otherwise, and answers the JSON reply with a login
 * screen, a success dialog or nothing.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.ixbezo.R;
import com.ixbezo.adapter.GalleryAdapter;
import com.ixbezo.bean.Constance;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG="OpinionActivity";

    @Bind(R.id.opinion_edt)
    EditText opinionEdt;


    @Bind(R.id.opinion_edt_phone)
    EditText opinionEdtPhone;
    @Bind(R.id.rec_View)
    RecyclerView recView;
    private LinearLayout view;
    /**
     * Paths of the chosen images, shared by the adapter, the send step, the six-image cap and the
     * image viewer, which gets it to show and delete entries.
     */
    private ArrayList<String> paths;
    private String capturePath;
    /**
     * Target file of the current camera capture, kept so onActivityResult can add its path once
     * the camera returns.
     */
    private File file;
    private GalleryAdapter mAdapter;
    private ArrayList<TreeMap<String, String>> files;

    //弹出图片选择
    private String[] items = new String[]{"相册", "拍照"};


    //打开相册
    private int REQUEST_CODE_PICK_IMAGE = 0;
    //照相
    private int REQUEST_CODE_CAPTURE_CAMERA = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand before setTheme, because setTheme inserts a bar into this
        // LinearLayout; calling it first would dereference a null view.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.content_opinion, null);
        setTheme();
        setContentView(view);

        // Binding must come before recView is used below, as the bound fields are null until then.
        ButterKnife.bind(this);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recView.setLayoutManager(linearLayoutManager);


        paths= new ArrayList<>();
        // The adapter starts on the same list object, so later appends to paths are already in it;
        // the replacement in onActivityResult needs the setList call there.
        mAdapter=new GalleryAdapter(this,paths);

        recView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i(TAG,position+"");
                Intent intent=new Intent(OpinionActivity.this,ImagePager.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("paths",paths);
                bundle.putBoolean("isDelete",true);
                bundle.putInt("position",position);
                intent.putExtras(bundle);

                // The viewer's result comes back under request code 0, which onActivityResult
                // treats as a replacement list under the "paths" extra; isDelete lets the user
                // remove images there.
                startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);

            }


        });

    }

    /**
     * Under a translucent status bar the content would start behind it, so a bar-high strip in the
     * app colour is put at the top of the layout first.
     */
    private void setTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // 20 dp: 1.5 gives 30 px, 3.0 gives 60 px.
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layout.setLayoutParams(layoutParams);
            // Index 0 puts the strip above all other children of the root.
            view.addView(layout, 0);
        }
        // The tint is set on every API level, outside the version check.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);
    }

    /**
     * Sets or clears only the translucent-status bit, keeping the window's other flags, and writes
     * the attributes back so the change takes effect.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.opinion_back:
                finish();
                break;

            //弹出对话框
            case R.id.iv:
                // The cap of six matches selectImage, which asks the picker for 6 minus the
                // current count.
                if (paths.size()>=6){
                    Toast.makeText(this, "您已经选择了6张照片，点击删除后继续添加", Toast.LENGTH_SHORT).show();
                }else {
                    showDialog();
                }
                break;

            //发送
            case R.id.opinion_send:
                String txt = opinionEdt.getText().toString();
                String phone = opinionEdtPhone.getText().toString();
                final TreeMap<String, String> params = new TreeMap<>();
                // The phone number is checked first, so a number rejected by MyUtils.isPhone stops
                // the send before the text is checked.
                if (!MyUtils.isPhone(phone)){
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(txt)) {
                    Toast.makeText(this, "意见反馈没有填写", Toast.LENGTH_SHORT).show();
                    opinionEdt.setFocusable(true);
                    return;
                }
                // files is built here at each send, one map per path under key "imgpath", and is
                // null without images, so the check below sends the plain request then.
                files=null;
                if (paths.size()>0){
                    files=new ArrayList<>();
                    for (int i =0;i<paths.size();i++){
                        TreeMap<String,String> map=new TreeMap<>();
                        map.put("imgpath",paths.get(i));
                        files.add(map);
                    }

                }
                // tel is added only for a non-empty number; content is always sent. TreeMap keeps
                // the keys in sorted order, content before tel.
                if (!TextUtils.isEmpty(phone)){
                    params.put("tel",phone);
                }
                params.put("content", txt);
                // The dialog is closed in both onError and onResponse of whichever request runs.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("上传中。。。。。");
                progressDialog.show();


                // With images the fields go out together with the files in a multipart request;
                // without them the plain request is used on a URL with 2 appended.
                if (files!=null){
                    OKHttpManager.fileMultipartRequest(files,params, Constance.ip + Constance.yijian, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Closes the dialog before the error toast so the screen is not left
                            // blocked after a failed call.
                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            e.printStackTrace();
                            Log.i(TAG, call.toString());
                            Toast.makeText(OpinionActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();


                        }

                        @Override
                        public void onResponse(String response) {

                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            Log.i(TAG, response);

                            JSONObject obj=null;
                            try {
                                // A reply that is not JSON leaves obj null, and the callback then
                                // stops with the dialog already closed.
                                obj=new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // the response was not valid JSON
                            if (obj == null) {
                                return;
                            }

                            // optInt yields 0 for a missing key, so an absent data counts as 0
                            // here and an absent error never equals 404.
                            int data = obj.optInt("data");
                            int error=obj.optInt("error");

                            // Error 404 sends the user to the login screen instead of showing a
                            // result.
                            if (error==404){

                                if (progressDialog!=null&&progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                                Intent intent=new Intent(OpinionActivity.this,LoginActivity.class);
                                startActivity(intent);
                            }else {
                                // Success needs both data 0 and a description containing 成功; any
                                // other reply closes the dialog without telling the user anything.
                                if (data == 0 && obj.optString("description").contains("成功")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OpinionActivity.this);
                                    View view = getLayoutInflater().inflate(R.layout.textshow, null);
                                    TextView textView = (TextView) view.findViewById(R.id.text_show);
                                    textView.setText("成功保存,返回首页？");
                                    builder.setView(view);
                                    // Confirming closes this activity; the negative button only
                                    // closes the dialog, so the form stays as it was.
                                    builder.setPositiveButton("确定", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }).setNegativeButton("取消", null).show();
                                    Toast.makeText(OpinionActivity.this, "成功保存", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                    });
                }else {
                    // Handles the reply exactly as the multipart callback above: close the dialog,
                    // go to login on error 404, or show the success dialog.
                    OKHttpManager.getRequest(params,Constance.ip + Constance.yijian+2, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            e.printStackTrace();
                            Log.i(TAG, call.toString());
                            Toast.makeText(OpinionActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();


                        }

                        @Override
                        public void onResponse(String response) {

                            if (progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                            Log.i(TAG, response);

                            JSONObject obj=null;
                            try {
                                // As above, a non-JSON reply ends here with obj null.
                                obj=new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // the response was not valid JSON
                            if (obj == null) {
                                return;
                            }

                            int data = obj.optInt("data");
                            int error=obj.optInt("error");

                            if (error==404){

                                if (progressDialog!=null&&progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }

                                Intent intent=new Intent(OpinionActivity.this,LoginActivity.class);
                                startActivity(intent);
                            }else {
                                // Same success test as the multipart branch: data 0 and a
                                // description containing 成功.
                                if (data == 0 && obj.optString("description").contains("成功")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(OpinionActivity.this);
                                    View view = getLayoutInflater().inflate(R.layout.textshow, null);
                                    TextView textView = (TextView) view.findViewById(R.id.text_show);
                                    textView.setText("成功保存,返回首页？");
                                    builder.setView(view);
                                    builder.setPositiveButton("确定", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }).setNegativeButton("取消", null).show();
                                    Toast.makeText(OpinionActivity.this, "成功保存", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                    });


                }
                break;
            default:
                break;
        }
    }

    //弹出对话框
    private void showDialog() {
        // Item 0 opens the multi-image picker, item 1 the camera.
        new AlertDialog.Builder(this).setTitle("添加本次意见相关图片").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        selectImage();
                        break;
                    case 1:
                        // The camera needs mounted external storage, because the photo is written
                        // to a file in a folder there.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File dir = new File(Environment.getExternalStorageDirectory()
                                    + File.separator + Constance.fileDir);
                            if (!dir.exists())
                                dir.mkdir();
                            // The file name comes from the current time in milliseconds, and the
                            // file is kept in the field because the camera returns no path.
                            file = new File(dir, System.currentTimeMillis() + ".jpg");
                            // EXTRA_OUTPUT makes the camera save the full image into this file,
                            // whose path onActivityResult then adds.
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
                        } else {
                            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();



    }

    /**
     * Sets up a multi-pick gallery whose result comes back under PickConfig.PICK_REQUEST_CODE. The
     * limit is what is left of six: with 2 images already chosen, 4 more can be picked.
     */
    private void selectImage() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int numImage=6-paths.size();
        new PickConfig.Builder(this)
                .maxPickSize(numImage)//数量
                .isneedcamera(false)//是否需要第一项为相机
                .spanCount(4)//每行数目
                .actionBarcolor(getResources().getColor(R.color.appColor))//标题背景颜色
                .statusBarcolor(getResources().getColor(R.color.statusBarColor))//状态背景颜色
                .isneedcrop(false)//是否需要自由裁剪
                .setUropOptions(options)//裁剪属性
                .isSqureCrop(true)
                .pickMode(PickConfig.MODE_MULTIP_PICK)//设置模式为多张
                .build();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each branch needs RESULT_OK, so a cancelled pick, capture or viewing leaves paths as it
        // was.
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results carry a string list in the "data" extra. It is appended, so earlier
        // images stay.
        if (resultCode == Activity.RESULT_OK && requestCode==PickConfig.PICK_REQUEST_CODE){

            paths.addAll(data.getStringArrayListExtra("data"));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
            // Guards against a capture result arriving with no target file set, in which case
            // nothing is added.
            if (this.file!=null){
                paths.add(this.file.getAbsolutePath());
            }
        }else if (resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE_PICK_IMAGE){

            // The viewer returns the whole list after deletions, so paths is replaced rather than
            // merged, and later appends go to this new list.
            paths=data.getStringArrayListExtra("paths");
        }
        // Runs for every result, cancelled ones too, so the adapter always holds the current paths
        // object after a replacement.
        mAdapter.setList(paths);
        Log.i(TAG,paths.toString()+"====");
    }

}
