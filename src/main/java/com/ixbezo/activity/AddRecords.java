/*
 * Lets a user build an entry from a text note, a chosen date, one selected type and up to six
 * images, then uploads it as a multipart request. Images come from a multi-pick gallery, from the
 * camera through CropHelper and the CropHandler callbacks, or from an image viewer that can remove
 * entries. All three feed the shared paths list, which a GalleryAdapter shows in a horizontal
 * list. Five rows act as a toggle group whose flags become endState on submit, offset by the state
 * passed in the intent. Submitting checks each input in turn, then a bottom popup picks the porw
 * value, and addMedic sends the form and finishes on a success reply.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.ixbezo.utils.GetUri;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.UserShared;
import com.ixbezo.xiangji.CropHandler;
import com.ixbezo.xiangji.CropHelper;
import com.ixbezo.xiangji.CropParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the rows and the submit button, and as the CropHandler that
 * CropHelper reports camera results to.
 */
public class AddRecords extends AppCompatActivity implements View.OnClickListener , CropHandler{

    @Bind(R.id.rel)
    RelativeLayout rel;
    @Bind(R.id.add_select_time)
    TextView addSelectTime;
    @Bind(R.id.ln_1)
    LinearLayout ln1;
    @Bind(R.id.iv_select_1)
    ImageView ivSelect1;
    @Bind(R.id.iv_select_2)
    ImageView ivSelect2;
    @Bind(R.id.iv_select_3)
    ImageView ivSelect3;
    @Bind(R.id.iv_select_4)
    ImageView ivSelect4;
    @Bind(R.id.add_btn_add)
    Button addBtnAdd;
    @Bind(R.id.rel_1)
    RelativeLayout rel1;
    @Bind(R.id.rel_2)
    RelativeLayout rel2;
    @Bind(R.id.rel_3)
    RelativeLayout rel3;
    @Bind(R.id.rel_4)
    RelativeLayout rel4;
    @Bind(R.id.rec_View)
    RecyclerView recView;
    @Bind(R.id.edt)
    EditText edt;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.tv_4)
    TextView tv4;
    /**
     * Toggle flags for rows 1 to 5; onClick keeps at most one of them true at a time, and all five
     * may be false.
     */
    private boolean selected1 = false;
    private boolean selected2 = false;
    private boolean selected3 = false;
    private boolean selected4 = false;
    private boolean selected5 = false;
    /**
     * Chosen date as year-month-day text from popitTime; while it is null or empty, submission is
     * blocked.
     */
    private String date;
    private TextView tv;

    private boolean type = false;
    private LinearLayout ll_popup;
    private PopupWindow pop;
    private String title;
    /**
     * Read again on every submit and sent as the p_id field.
     */
    private int id;
    /**
     * Note text taken from the edit field on submit and sent as msg.
     */
    private String txt;
    private String capturePath;
    private File file;
    private String TAG="AddRecords";
    /**
     * Choices in the showDialog list: index 0 opens the multi-image picker, index 1 the camera.
     */
    private String[] items = new String[] { "相册", "拍照" };
    private CropParams mCropParams;
    /**
     * Request code used when opening the ImagePager viewer; a result with this code replaces paths
     * with the list the viewer returns.
     */
    private int REQUEST_CODE_PICK_IMAGE = 0;
    private int REQUEST_CODE_CAPTURE_CAMERA = 1;
    private GalleryAdapter mAdapter;
    private Intent intent;
    private LinearLayout view;
    /**
     * Offset taken from the intent's state extra, or 10 when the extra is absent. endState is a
     * selection key from 11 to 15 plus this value, so with the default any selection gives 21 to
     * 25.
     */
    private int state=0;
    /**
     * Type code computed on each submit; 0 means no row is selected, and submission stops.
     */
    private int endState=0;
    /**
     * Image paths shown by mAdapter and sent as files; kept to six by the check on add_iv and by
     * the picker size in selectImage.
     */
    private ArrayList<String> paths;
    /**
     * Keys 11 to 15 map to selected1 to selected5, and TreeMap iterates them in ascending key
     * order.
     */
    private TreeMap<Integer,Boolean> selections=new TreeMap<>();
    /**
     * Reassigned for every path in popit; each map also goes into the files list, so this field
     * only ends up pointing at the last one.
     */
    private TreeMap<String, String> map;
    @Bind(R.id.iv_select_5)
    ImageView ivSelect5;
    @Bind(R.id.rel_5)
    RelativeLayout rel5;
    @Bind(R.id.ln_show)
    LinearLayout lnShow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand so that setTheme can insert the status bar strip into it
        // before it becomes the content view.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_add_records, null);
        setTheme();
        setContentView(view);
        // Must follow setContentView, since the binder looks the views up in the activity's
        // current content; initView then reads the bound fields.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        mCropParams = new CropParams(this);
        // title becomes the dirname upload field.
        title = getIntent().getStringExtra("title");
        state=getIntent().getIntExtra("state", 10);
        // With the default state, the four row labels are replaced and lnShow is hidden; any other
        // state keeps the labels and visibility from the layout.
        if(state==10){
            tv1.setText("门诊病历");
            tv2.setText("门诊检查记录");
            tv3.setText("门诊收费记录");
            tv4.setText("其他相关记录");
            lnShow.setVisibility(View.GONE);
        }
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        rel4.setOnClickListener(this);
        rel5.setOnClickListener(this);
        // Asks the parent not to intercept touches on the text field, so the field can scroll its
        // own text inside a scrolling parent; returning false leaves the field's normal touch
        // handling in place.
        edt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v,
                                   MotionEvent event) {


                v.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        paths=new ArrayList<String>();
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recView.setLayoutManager(linearLayoutManager);
        getResources().getDimensionPixelSize(R.dimen.space);
        // The adapter is given the same list object at first; after later changes, the list is
        // pushed again with setList.
        mAdapter=new GalleryAdapter(this,paths);
        recView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            // Opens the viewer on the tapped image with deletion allowed; the list it returns
            // replaces paths in onActivityResult.
            @Override
            public void onItemClick(View view, int position) {
                Log.i(TAG, "" + position);
                Intent intent=new Intent(AddRecords.this,ImagePager.class);
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("paths", paths);
                bundle.putBoolean("isDelete", true);
                bundle.putInt("position",position);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        });
    }

    /**
     * On KitKat and newer, the status bar is made translucent, so a strip in the app color is put
     * at the top of the root to fill the space under the bar. The tint manager then colors the
     * status bar itself on every version.
     */
    private void setTheme() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            FrameLayout layout=new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // 20 dp: a density of 2.75 gives 55 px; 3.0 gives 60 px.
            int height= (int) (MyUtils.getDensity(this)*10*2);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height));
            view.addView(layout,0);

        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);


    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Builds a full-screen bottom popup and takes a snapshot of the form into params and files
     * when the popup opens, so the upload uses these values. The two action buttons differ only in
     * the porw value, 0 or 1, passed to addMedic. Tapping the backdrop or the cancel button closes
     * the popup without uploading. Its one caller, onClick, has already validated the text,
     * images, type and date.
     */
    private void popit() {
        Log.i(TAG,endState +"====");
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        final Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        final Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Sorted map of the text fields; both action buttons share this map, and addMedic adds
        // porw to it.
        final TreeMap<String,String> params=new TreeMap<String, String>();
        params.put("xzdate",date);
        params.put("dirname",title);
        params.put("p_id",id+"");
        params.put("state",endState+"");
        params.put("msg",txt);
        // One map per image, each holding a single imgPath entry, in the same order as paths.
        final ArrayList<TreeMap<String,String>> files=new ArrayList<TreeMap<String,String>>();
        for(int i=0;i<paths.size();i++) {
            map=new TreeMap<String, String>();
            map.put("imgPath", paths.get(i));
            files.add(map);
        }

        // Created here but shown by addMedic and dismissed in either callback.
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("上传中。。。。。");
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                addMedic(0,progressDialog,params,files);
            }

        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                addMedic(1,progressDialog,params,files);
            }

        });

        bt3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                pop.dismiss();

                ll_popup.clearAnimation();

            }

        });

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.activity_translate_in));

        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the progress dialog, adds porw to the fields and posts the files and fields to the add
     * endpoint. A network error shows a toast. On a reply, the dialog is dismissed first and a
     * body that is not JSON is ignored. An error value of 404 opens LoginActivity. The activity
     * finishes only when data is 0 and the description contains the success text. Any other reply
     * leaves the screen open with no message.
     */
    private void addMedic(final int porw, final ProgressDialog progressDialog, TreeMap<String,String> params, ArrayList<TreeMap<String,String>> files) {
        progressDialog.show();
        params.put("porw",porw+"");
        Log.i(TAG,params.toString()+"/t/n"+files.toString());
        OKHttpManager.fileMultipartRequest(files, params, Constance.ip + Constance.addMedical, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if(progressDialog!=null&&progressDialog.isShowing())
                    progressDialog.dismiss();
                e.printStackTrace();
                Toast.makeText(AddRecords.this,"网络连接异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if(progressDialog!=null&&progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.i(TAG,response);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj == null) {
                    return;
                }
                // optInt yields 0 when the key is absent or not a number, so a reply without data
                // still passes the data test.
                int data = obj.optInt("data");
                if (obj.optInt("error") == 404) {
                    if(progressDialog!=null&&progressDialog.isShowing())
                        progressDialog.dismiss();
                    Intent intent = new Intent(AddRecords.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (data == 0&&obj.optString("description").contains("成功")) {
                        Toast.makeText(AddRecords.this,"成功保存",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_back:
                finish();
                break;
            case R.id.add_iv:
                // At six images a toast is shown; below six, the dialog for choosing the image
                // source opens.
                if(paths.size()>=6){
                    Toast.makeText(AddRecords.this,"您已经选择了6张照片，点击删除后继续添加",Toast.LENGTH_SHORT).show();
                }else {
                    showDialog();
                }
                break;
            case R.id.add_select_time:
                // Keeps the tapped text view so that the date picker writes its result into it.
                tv= (TextView) v;
                popitTime(this,tv);
                break;
            // Each row toggles its own flag and icon, then clears the other four, so a second tap
            // on the chosen row leaves no row selected.
            case R.id.rel_1:
                if(!selected1){
                    ivSelect1.setImageResource(R.drawable.xuanzeanniu_anxia);
                    selected1=true;
                }else{
                    ivSelect1.setImageResource(R.drawable.xuanzeanniu);
                    selected1=false;
                }
                selected2=false;
                selected3=false;
                selected4=false;
                selected5=false;
                ivSelect2.setImageResource(R.drawable.xuanzeanniu);
                ivSelect3.setImageResource(R.drawable.xuanzeanniu);
                ivSelect4.setImageResource(R.drawable.xuanzeanniu);
                ivSelect5.setImageResource(R.drawable.xuanzeanniu);
                break;
            case R.id.rel_2:
                if(!selected2){
                    ivSelect2.setImageResource(R.drawable.xuanzeanniu_anxia);
                    selected2=true;
                }else{
                    ivSelect2.setImageResource(R.drawable.xuanzeanniu);
                    selected2=false;
                }
                selected1=false;
                selected3=false;
                selected4=false;
                selected5=false;
                ivSelect1.setImageResource(R.drawable.xuanzeanniu);
                ivSelect3.setImageResource(R.drawable.xuanzeanniu);
                ivSelect4.setImageResource(R.drawable.xuanzeanniu);
                ivSelect5.setImageResource(R.drawable.xuanzeanniu);
                break;
            case R.id.rel_3:
                if(!selected3){
                    ivSelect3.setImageResource(R.drawable.xuanzeanniu_anxia);
                    selected3=true;
                }else{
                    ivSelect3.setImageResource(R.drawable.xuanzeanniu);
                    selected3=false;
                }
                selected1=false;
                selected2=false;
                selected4=false;
                selected5=false;
                ivSelect1.setImageResource(R.drawable.xuanzeanniu);
                ivSelect2.setImageResource(R.drawable.xuanzeanniu);
                ivSelect4.setImageResource(R.drawable.xuanzeanniu);
                ivSelect5.setImageResource(R.drawable.xuanzeanniu);
                break;
            case R.id.rel_4:
                if(!selected4){
                    ivSelect4.setImageResource(R.drawable.xuanzeanniu_anxia);
                    selected4=true;
                }else{
                    ivSelect4.setImageResource(R.drawable.xuanzeanniu);
                    selected4=false;
                }
                selected1=false;
                selected2=false;
                selected3=false;
                selected5=false;
                ivSelect1.setImageResource(R.drawable.xuanzeanniu);
                ivSelect2.setImageResource(R.drawable.xuanzeanniu);
                ivSelect3.setImageResource(R.drawable.xuanzeanniu);
                ivSelect5.setImageResource(R.drawable.xuanzeanniu);
                break;
            case R.id.rel_5:
                if(!selected5){
                    ivSelect5.setImageResource(R.drawable.xuanzeanniu_anxia);
                    selected5=true;
                }else{
                    ivSelect5.setImageResource(R.drawable.xuanzeanniu);
                    selected5=false;
                }
                selected1=false;
                selected2=false;
                selected3=false;
                selected4=false;
                ivSelect1.setImageResource(R.drawable.xuanzeanniu);
                ivSelect2.setImageResource(R.drawable.xuanzeanniu);
                ivSelect3.setImageResource(R.drawable.xuanzeanniu);
                ivSelect4.setImageResource(R.drawable.xuanzeanniu);
                break;
            case R.id.add_btn_add:
                // An id of -1 sends the user to LoginActivity instead of submitting.
                id = UserShared.getUser(this).getId();
                if (id == -1) {
                    Intent intent=new Intent(AddRecords.this,LoginActivity.class);
                    startActivity(intent);
                } else {

                    // The checks run in a fixed order: text, images, type, date. The first check
                    // that fails shows a toast and returns without opening the popup.
                    txt = edt.getText().toString();
                    if (TextUtils.isEmpty(txt)) {
                        Toast.makeText(AddRecords.this, "输入此病基本信息", Toast.LENGTH_SHORT).show();
                        edt.setFocusable(true);
                        return;
                    }
                    if(paths.size()<=0){
                        Toast.makeText(AddRecords.this, "请选择病历照片", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Since at most one flag is true, the loop sets endState at most once; for
                    // example, row 3 chosen with state 10 gives 13 + 10 = 23.
                    selections.put(11,selected1);
                    selections.put(12, selected2);
                    selections.put(13, selected3);
                    selections.put(14, selected4);
                    selections.put(15, selected5);
                    endState=0;
                    Iterator<Map.Entry<Integer, Boolean>> it = selections.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry<Integer, Boolean> next=it.next();
                        if(next.getValue()){
                            endState=next.getKey()+state;
                        }
                    }
                    // endState is worked out again at each submit, so a type chosen and then
                    // cleared again counts as no type.
                    if(endState==0){
                        Toast.makeText(AddRecords.this, "请选择类型", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(date)) {
                        Toast.makeText(AddRecords.this, "请选取时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    popit();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Allows only as many picks as keep the total at six; for example, four images already chosen
     * leave a limit of 2. JPEG output options are passed along even though cropping is off. Picked
     * paths come back in onActivityResult under the picker's request code.
     */
    private void selectImage() {

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        int numImage=6-paths.size();
        new PickConfig.Builder(this)
                .maxPickSize(numImage)
                .isneedcamera(false)
                .spanCount(4)
                .actionBarcolor(getResources().getColor(R.color.appColor))
                .statusBarcolor(getResources().getColor(R.color.statusBarColor))
                .isneedcrop(false)
                .setUropOptions(options)
                .isSqureCrop(true)
                .pickMode(PickConfig.MODE_MULTIP_PICK)
                .build();

    }


    /**
     * Opens a date dialog preset to today. Once a date is set, it is written both to the given
     * text view and to date. DatePicker months are zero-based, hence the +1. No zero padding is
     * added, so month index 0 with day 7 gives year-1-7.
     */
    public  void popitTime(Context context, final TextView tv) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(context, R.style.dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    date=year + "-" + (month + 1) + "-" + dayOfMonth;
            }
        },

                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }
    /**
     * Item 0 goes to the multi-image picker. Item 1 sets the shared crop params for a compressed
     * photo with cropping off, then launches CropHelper's camera intent under REQUEST_CAMERA.
     */
    private void showDialog(){

        new AlertDialog.Builder(AddRecords.this)
                .setTitle("添加病历图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:
                                selectImage();
                                break;
                            case 1:
                                mCropParams.enable = false;
                                mCropParams.compress = true;
                                intent = CropHelper.buildCameraIntent(mCropParams);
                                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                                break;

                        }
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker results carry picked paths under "data" and are appended. The camera request
        // goes to CropHelper. REQUEST_CODE_PICK_IMAGE (0) is the viewer, whose "paths" list
        // replaces the current one.
        if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            paths.addAll(data.getStringArrayListExtra("data"));
        }else if(resultCode==RESULT_OK&&requestCode==CropHelper.REQUEST_CAMERA){
            CropHelper.handleResult(this, requestCode, resultCode, data);
            Log.i(TAG,"128====");
        }else if(resultCode==RESULT_OK&&requestCode==REQUEST_CODE_PICK_IMAGE){
            paths= data.getStringArrayListExtra("paths");
        }
        // Runs for every result, including cancelled ones, so the adapter always gets the current
        // list; after a viewer result, that is the new list object.
        mAdapter.setList(paths);
        Log.i(TAG,paths.toString()+"====");

    }
    @Override
    protected void onDestroy() {
        // Clears CropHelper's cache folder before the activity is torn down.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
    /**
     * Adds the result only when compress is off, while onCompressed adds it only when compress is
     * on, so one camera result is added at most once. The file path is resolved from the Uri
     * through GetUri.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        if(!mCropParams.compress){
            String path= GetUri.getPath(this, uri);
            paths.add(path);
            mAdapter.setList(paths);
        }
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
    }

    /**
     * The counterpart of onPhotoCropped for compress on, which showDialog sets before each camera
     * launch.
     */
    @Override
    public void onCompressed(Uri uri) {
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        if(mCropParams.compress){

            String path= GetUri.getPath(this, uri);
            Log.d(TAG, "Crop Uri in path: " + path);
            paths.add(path);
            mAdapter.setList(paths);
        }
    }
    @Override
    public void onCancel() {
        Toast.makeText(this, "Crop canceled!", Toast.LENGTH_LONG).show();
    }

    /**
     * The helper's message is appended to the toast text.
     */
    @Override
    public void onFailed(String message) {
        Toast.makeText(this, "Crop failed: " + message, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Lets CropHelper launch its intents through this activity, so their results come back to
     * onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
    /**
     * Returns the same params object that showDialog changes, so the helper sees those settings.
     */
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }


    /**
     * Item decoration that puts space pixels above every item except the first. As an inner class,
     * each instance holds a reference to the activity.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        public SpaceItemDecoration(int space) {
            this.space=space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildPosition gives the item's adapter position; position 0 keeps a top offset of
            // zero.
            if(parent.getChildPosition(view) !=0)
                outRect.top= space;
        }
    }
}
