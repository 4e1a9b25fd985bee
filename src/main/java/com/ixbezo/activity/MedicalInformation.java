/*
 * Shows and edits one profile record held in a Medical bean, then saves it with an avatar image to
 * the server as a multipart request. onCreate inflates the layout, adds a status-bar strip and
 * binds the views. It also prepares the app folder on external storage and, when the launching
 * Intent carries a serialized Medical, fills the form through setView. The save branch of onClick
 * runs getData to copy the form into string fields, checks login, name, birthday and avatar, and
 * then sendData posts everything and sets saved on a success reply. The avatar comes from the
 * downloaded touxiang.jpg at avPath or from CropHelper: showDialog starts gallery or camera,
 * onActivityResult hands results to CropHelper, and onPhotoCropped puts the cropped file's path at
 * the front of paths for sendData.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.ixbezo.R;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.Medical;
import com.ixbezo.bean.User;
import com.ixbezo.utils.DialogUtils;
import com.ixbezo.utils.GetUri;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.SharedPreferencesUtil;
import com.ixbezo.utils.UserShared;
import com.ixbezo.xiangji.BitmapUtil;
import com.ixbezo.xiangji.CropHandler;
import com.ixbezo.xiangji.CropHelper;
import com.ixbezo.xiangji.CropParams;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 一人一档
 */
public class MedicalInformation extends AppCompatActivity implements View.OnClickListener, CropHandler {


    @Bind(R.id.information_back)
    ImageView informationBack;
    @Bind(R.id.information_add_txt)
    TextView informationAddTxt;
    @Bind(R.id.information_name)
    EditText informationName;
    /**
     * setView checks rb2 when the record's sex is true and rb1 when it is false.
     */
    @Bind(R.id.rb_1)
    RadioButton rb1;
    @Bind(R.id.rb_2)
    RadioButton rb2;
    @Bind(R.id.information_avatar)
    ImageView informationAvatar;
    /**
     * Holds the birthday: it is sent as birthDay, filled from getBirthDay, and a save is refused
     * while it is empty.
     */
    @Bind(R.id.information_edt_1)
    EditText informationEdt1;
    /**
     * informationEdt2 to informationEdt10 map in order to profession, medicalHistory,
     * surgeryHistory, recentDrug, forwardDrug, forwardAllergy, familialHistory,
     * touchInjurantHistory and childbearingHistory, the same order in sendData and setView.
     */
    @Bind(R.id.information_edt_2)
    EditText informationEdt2;
    @Bind(R.id.information_edt_3)
    EditText informationEdt3;
    @Bind(R.id.information_edt_4)
    EditText informationEdt4;
    @Bind(R.id.information_edt_5)
    EditText informationEdt5;
    @Bind(R.id.information_edt_6)
    EditText informationEdt6;
    @Bind(R.id.information_edt_7)
    EditText informationEdt7;
    @Bind(R.id.information_edt_8)
    EditText informationEdt8;
    @Bind(R.id.information_edt_9)
    EditText informationEdt9;
    @Bind(R.id.information_edt_10)
    EditText informationEdt10;
    @Bind(R.id.rg)
    RadioGroup rg;
    /**
     * Root of the inflated layout; setTheme inserts the status-bar strip into it at index 0, so it
     * must be assigned before setTheme runs.
     */
    private LinearLayout view;
    private String name;
    /**
     * edt1 to edt10 are snapshots of the ten edit fields taken by getData; sendData sends edt1 as
     * birthDay and each of edt2 to edt10 only when it is non-empty.
     */
    private String edt1;
    private String edt2;
    private String edt3;
    private String edt4;
    private String edt5;
    private String edt6;
    private String edt7;
    private String edt8;
    private String edt9;
    private String edt10;
    /**
     * 0 or 1 as computed by getData, sent as the text of the sex parameter.
     */
    private int sex;
    private String str;
    //设置头像对话框
    private String[] items = new String[]{"相册", "拍照"};
    private int REQUEST_CODE_PICK_IMAGE = 0;
    private int REQUEST_CODE_CAPTURE_CAMERA = 1;
    /**
     * Holds the last gallery or camera intent built in showDialog.
     */
    private Intent intent;
    private String capturePath;
    /**
     * Full path of touxiang.jpg in the app folder: the same file setView downloads avatars into,
     * shown offline and accepted in onClick as the avatar when no new image was cropped.
     */
    private String avPath;
    private String TAG = "MedicalInformation";
    /**
     * The record on screen; null when the activity starts without extras, until parseData builds
     * one.
     */
    private Medical medical;
    private String title;
    /**
     * Id of the record passed in the extras; when it is empty sendData sends an empty id, which
     * marks a new record.
     */
    private String med_id;
    //裁剪参数
    private CropParams mCropParams;
    private File file;
    /**
     * Avatar file paths. onPhotoCropped inserts at index 0 and each save appends avPath, while
     * sendData uploads only element 0; so after one crop and a save the list is [crop, avPath] and
     * the crop is uploaded, while with no crop it is [avPath].
     */
    private ArrayList<String> paths;
    private ProgressDialog progressDialog;
    /**
     * Current user id read from UserShared at each save; -1 means not logged in, and any other
     * value is sent as p_id.
     */
    private int id;
    /**
     * Set after a success reply; with no med_id, a later save tap only shows the success toast and
     * sends nothing.
     */
    private boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root can be changed by setTheme before it becomes the
        // content view.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_medical_information, null);
        // Must run after view is assigned, since it adds a child to it, and before setContentView
        // so the strip is part of the first layout.
        setTheme();
        setContentView(view);
        // Must follow setContentView: the binder finds each view in the activity's window, and
        // fails on any id the layout lacks.
        ButterKnife.bind(this);
        //创建存储目录
        String dir = Environment.getExternalStorageDirectory() + File.separator + Constance.fileDir;
        // A local that hides the file field; only used for this existence check.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        avPath = Environment.getExternalStorageDirectory() + File.separator + Constance.fileDir + File.separator + "touxiang.jpg";
        paths = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // With extras, the record's dirname and id are kept for sendData and the form is filled at
        // once; without extras every field starts empty and title and med_id stay null.
        if (extras != null) {
            medical = (Medical) extras.getSerializable("medical");
            title = medical.getDirname();
            med_id = medical.getId();
            setView();
        }
        // Created after the form is filled; showDialog refreshes and edits these params before
        // each gallery or camera request.
        mCropParams = new CropParams(this);
    }

    /**
     * Rebuilds medical from a JSON reply and redraws the form. It is reached from sendData with a
     * reply cached in SharedPreferences, offline or after a request error. progressDialog may be
     * null, which the first check allows. A reply that is not valid JSON only logs the stack trace
     * and leaves the form as it was.
     */
    private void parseData(String response, ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.i(TAG, response);
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            int errorCode = obj.optInt("error");
            // optInt returns 0 when a key is missing, so a reply with no data key is taken as
            // success and goes on to build a new Medical.
            int data = obj.optInt("data");
            // Error 404 sends the user to LoginActivity; this activity is not finished and stays
            // on the back stack.
            if (errorCode == 404) {
                //用户已过期,请重新登录
                Intent intent = new Intent(MedicalInformation.this, LoginActivity.class);
                startActivity(intent);
            } else {
                //请求成功
                if (data == 0) {
                    JSONObject optJSONObject = obj.optJSONObject("description");
                    //封装对象
                    medical = new Medical();
                    String id = optJSONObject.optString("id");
                    String name = optJSONObject.optString("name");
                    // optBoolean returns false for a missing key, so such a reply ends with rb1
                    // checked.
                    boolean sex = optJSONObject.optBoolean("sex");
                    String birthDay = optJSONObject.optString("birthDay");
                    String profession = optJSONObject.optString("profession");
                    String medicalHistory = optJSONObject.optString("medicalHistory");
                    String surgeryHistory = optJSONObject.optString("surgeryHistory");
                    String recentDrug = optJSONObject.optString("recentDrug");
                    String forwardDrug = optJSONObject.optString("forwardDrug");
                    String forwardAllergy = optJSONObject.optString("forwardAllergy");
                    String familialHistory = optJSONObject.optString("familialHistory");
                    String touchInjurantHistory = optJSONObject.optString("touchInjurantHistory");
                    String childbearingHistory = optJSONObject.optString("childbearingHistory");
                    String headPath = optJSONObject.optString("headPath");
                    String p_id = optJSONObject.optString("p_id");
                    String dirname = optJSONObject.optString("dirname");
                    // Each pair of branches stores the value or an empty string, so none of these
                    // bean fields is left null; a value sent as the text null is kept as is and
                    // later skipped by setView.
                    if (!TextUtils.isEmpty(id)) {
                        medical.setId(id);
                    } else {
                        medical.setId("");
                    }
                    if (!TextUtils.isEmpty(name)) {
                        medical.setName(name);
                    } else {
                        medical.setName("");
                    }
                    medical.setSex(sex);
                    if (!TextUtils.isEmpty(birthDay)) {
                        medical.setBirthDay(birthDay);
                    } else {
                        medical.setBirthDay("");
                    }
                    if (!TextUtils.isEmpty(profession)) {
                        medical.setProfession(profession);
                    } else {
                        medical.setProfession("");
                    }
                    if (!TextUtils.isEmpty(medicalHistory)) {
                        medical.setMedicalHistory(medicalHistory);
                    } else {
                        medical.setMedicalHistory("");
                    }
                    if (!TextUtils.isEmpty(surgeryHistory)) {
                        medical.setSurgeryHistory(surgeryHistory);
                    } else {
                        medical.setSurgeryHistory("");
                    }
                    if (!TextUtils.isEmpty(recentDrug)) {
                        medical.setRecentDrug(recentDrug);
                    } else {
                        medical.setRecentDrug("");
                    }
                    if (!TextUtils.isEmpty(forwardDrug)) {
                        medical.setForwardDrug(forwardDrug);
                    } else {
                        medical.setForwardDrug("");
                    }
                    if (!TextUtils.isEmpty(forwardAllergy)) {
                        medical.setForwardAllergy(forwardAllergy);
                    } else {
                        medical.setForwardAllergy("");
                    }
                    if (!TextUtils.isEmpty(familialHistory)) {
                        medical.setFamilialHistory(familialHistory);
                    } else {
                        medical.setFamilialHistory("");
                    }
                    if (!TextUtils.isEmpty(touchInjurantHistory)) {
                        medical.setTouchInjurantHistory(touchInjurantHistory);
                    } else {
                        medical.setTouchInjurantHistory("");
                    }
                    if (!TextUtils.isEmpty(childbearingHistory)) {
                        medical.setChildbearingHistory(childbearingHistory);
                    } else {
                        medical.setChildbearingHistory("");
                    }
                    if (!TextUtils.isEmpty(headPath)) {
                        medical.setHeadPath(headPath);
                    } else {
                        medical.setHeadPath("");
                    }
                    if (!TextUtils.isEmpty(p_id)) {
                        medical.setP_id(p_id);
                    } else {
                        medical.setP_id("");
                    }
                    if (!TextUtils.isEmpty(dirname)) {
                        medical.setDirname(dirname);
                    } else {
                        medical.setDirname("");
                    }
                }
                // Runs whether or not data was 0; when it was not, the form is redrawn from the
                // medical held before.
                setView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置主题
     */
    private void setTheme() {
        // Translucent status bars exist from KitKat on, so only there is the layout pushed down by
        // a coloured strip drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // 20 dp: 2.0 gives 40 px, 1.5 gives 30 px, 3.0 gives 60 px.
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layout.setLayoutParams(layoutParams);
            // Index 0 puts the strip above every other child of the vertical root.
            view.addView(layout, 0);
        }
        // Runs on every API level; the tint manager colours the status bar area with the same app
        // colour as the strip.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//启用状态栏着色
        tintManager.setStatusBarTintResource(R.color.appColor);//设置颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Only called with true from setTheme; OR-ing the flag turns translucency on and AND-ing
        // with its complement turns it off, and setAttributes applies the changed flags to the
        // window.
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
     * Dispatches on the clicked view's id: back finishes the activity, the add text saves, and the
     * avatar opens the image source dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_back:
                finish();
                break;
            case R.id.information_add_txt:
                // Only a new record that has been saved once is held back here; a record with an
                // id is sent again on each tap.
                if (saved) {
                    if (TextUtils.isEmpty(med_id)) {
                        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //获取输入信息
                getData();
                //判断内容是否完整
                // 判断用户是否登录
                User user = UserShared.getUser(this);
                // Read on every save, so a login finished after an earlier attempt is picked up
                // the next time.
                id = user.getId();
                if (id == -1) {
                    //未登录
                    Intent intent = new Intent(MedicalInformation.this, LoginActivity.class);
                    startActivity(intent);
                } else if (TextUtils.isEmpty(name)) {
                    informationName.setFocusable(true);
                    Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt1)) {
                    informationEdt1.setFocusable(true);
                    Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    File file = new File(avPath);
                    // A downloaded or cached file at avPath also counts as a chosen avatar, so an
                    // existing record can be saved without picking a new image; it counts only for
                    // a profile that has an avatar, as the file may be another profile's.
                    if (paths.size() == 0 && (!file.exists() || medical == null || TextUtils.isEmpty(medical.getHeadPath()))) {
                        informationAvatar.setFocusable(true);
                        Toast.makeText(MedicalInformation.this, "请选择头像", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // avPath is appended even when a crop exists; since onPhotoCropped inserts at
                    // index 0, the cropped image stays first and is the one uploaded.
                    paths.add(file.getAbsolutePath());
                    //发送请求
                    sendData();
                }
                break;
            case R.id.information_avatar:
                //选择相册或者拍照
                showDialog();
                break;
        }
    }

    @NonNull
    private void sendData() {
        if (MyUtils.isNetWork(this)) {
            // A TreeMap keeps the parameters sorted by key, so they are logged and handed on in a
            // fixed order.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("name", name);
            params.put("birthDay", edt1);
            params.put("sex", sex + "");
            if (TextUtils.isEmpty(med_id)) {
                params.put("id", "");
            } else {
                params.put("id", med_id);
            }
            // The logged-in user's id from onClick; onClick only reaches sendData when it is not
            // -1.
            params.put("p_id", id + "");
            // The dirname taken from the extras in onCreate; null when the activity started
            // without a record.
            params.put("dirname", title);
            if (!TextUtils.isEmpty(edt2)) {
                params.put("profession", edt2);
            }
            if (!TextUtils.isEmpty(edt3)) {
                params.put("medicalHistory", edt3);
            }
            if (!TextUtils.isEmpty(edt4)) {
                params.put("surgeryHistory", edt4);
            }
            if (!TextUtils.isEmpty(edt5)) {
                params.put("recentDrug", edt5);
            }
            if (!TextUtils.isEmpty(edt6)) {
                params.put("forwardDrug", edt6);
            }
            if (!TextUtils.isEmpty(edt7)) {
                params.put("forwardAllergy", edt7);
            }
            if (!TextUtils.isEmpty(edt8)) {
                params.put("familialHistory", edt8);
            }
            if (!TextUtils.isEmpty(edt9)) {
                params.put("touchInjurantHistory", edt9);
            }
            if (!TextUtils.isEmpty(edt10)) {
                params.put("childbearingHistory", edt10);
            }
            TreeMap<String, String> map = new TreeMap<>();
            // Only the first path is uploaded, under the form name headPath; onClick has made sure
            // paths holds at least one entry.
            map.put("headPath", paths.get(0));
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("处理中。。。。。");
            progressDialog.show();
            ArrayList<TreeMap<String, String>> files = new ArrayList<>();
            files.add(map);
            Log.i(TAG, params.toString() + "/n/t" + files.toString());
            OKHttpManager.fileMultipartRequest(files, params, Constance.ip + Constance.upPerMedical, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(MedicalInformation.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
                    String data = SharedPreferencesUtil.getData(MedicalInformation.this, Constance.ip + Constance.upPerMedical, null);
                    if (data != null) {
                        parseData(data, progressDialog);
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.i(TAG, response);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj == null) {
                        Toast.makeText(MedicalInformation.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int data = obj.optInt("data");
                    //按返回包中的错误码区访问不同的方法
                    int errorCode = obj.optInt("error");
                    if (errorCode == 404) {
                        //用户已过期
                        //重新登录
                        Intent intent = new Intent(MedicalInformation.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (data == 0) {

                        DialogUtils.sendDialog(MedicalInformation.this, "保存成功");
                        saved = true;
                    }
                }
            });
        } else {
            // No request is made offline. progressDialog may still be null here, which parseData
            // allows.
            String data = SharedPreferencesUtil.getData(MedicalInformation.this, Constance.ip + Constance.upPerMedical, null);
            if (data != null) {
                parseData(data, progressDialog);
            }
        }
    }

    /**
     * Copies every edit field into its string member and computes sex; the save branch of onClick
     * calls it before any check, so the checks and sendData see the text as it was at that tap.
     */
    public void getData() {
        name = informationName.getText().toString();
        edt1 = informationEdt1.getText().toString();
        edt2 = informationEdt2.getText().toString();
        edt3 = informationEdt3.getText().toString();
        edt4 = informationEdt4.getText().toString();
        edt5 = informationEdt5.getText().toString();
        edt6 = informationEdt6.getText().toString();
        edt7 = informationEdt7.getText().toString();
        edt8 = informationEdt8.getText().toString();
        edt9 = informationEdt9.getText().toString();
        edt10 = informationEdt10.getText().toString();
        //性别: 1 for rb_2, as setView checks rb_2 for a true sex; read at every save
        sex = rg.getCheckedRadioButtonId() == R.id.rb_2 ? 1 : 0;
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sex = checkedId;
            }
        });
    }

    /**
     * Fills the form from medical, which must not be null. The avatar is loaded from headPath when
     * the device has a network and from the local avPath file when it does not. Each text field is
     * set only when its value is non-empty and not the text null, so a blank value leaves whatever
     * that field already shows.
     */
    public void setView() {
        //设置内容到控件上
        Log.i(TAG, medical.toString());
        informationName.setText(medical.getName());
        if (MyUtils.isNetWork(this)) {
            Log.i(TAG, "1234");
            // A blank or null headPath skips the download, so the avatar view keeps its current
            // image.
            if (!TextUtils.isEmpty(medical.getHeadPath()) && !medical.getHeadPath().equals("null")) {
                //显示头像
                OKHttpManager.downLoadFile(medical.getHeadPath(), new FileCallBack(Environment.getExternalStorageDirectory() + File.separator + Constance.fileDir, "touxiang.jpg") {
                    @Override
                    public void inProgress(float progress, long total) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed download only prints the stack trace; the avatar view is not
                        // changed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(File response) {
                        Log.i(TAG, response.getAbsolutePath());
                        // Loaded from the file the download returns and resized to 500 x 500. Every
                        // profile's avatar is downloaded to this one file, so the load skips the
                        // memory cache, which would give back the bitmap of the profile opened before.
                        Picasso.with(MedicalInformation.this).load(response).memoryPolicy(MemoryPolicy.NO_CACHE).resize(500, 500).into(informationAvatar);
                    }
                });
            }
        } else {
            Log.i(TAG, "5498");
            File file = new File(avPath);
            // Offline the image is decoded from the file at full size, with no resize.
            if (file.exists()) {
                informationAvatar.setImageBitmap(BitmapFactory.decodeFile(avPath));
            }
        }
        boolean sex = medical.getSex();
        if (sex) {
            rb2.setChecked(true);
        } else {
            rb1.setChecked(true);
        }
        if (!TextUtils.isEmpty(medical.getBirthDay()) && !medical.getBirthDay().equals("null")) {
            informationEdt1.setText(medical.getBirthDay());
        }
        if (!TextUtils.isEmpty(medical.getProfession()) && !medical.getProfession().equals("null")) {
            informationEdt2.setText(medical.getProfession());
        }
        if (!TextUtils.isEmpty(medical.getMedicalHistory()) && !medical.getMedicalHistory().equals("null")) {
            informationEdt3.setText(medical.getMedicalHistory());
        }
        if (!TextUtils.isEmpty(medical.getSurgeryHistory()) && !medical.getSurgeryHistory().equals("null")) {
            informationEdt4.setText(medical.getSurgeryHistory());
        }
        if (!TextUtils.isEmpty(medical.getRecentDrug()) && !medical.getRecentDrug().equals("null")) {
            informationEdt5.setText(medical.getRecentDrug());
        }
        if (!TextUtils.isEmpty(medical.getForwardDrug()) && !medical.getForwardDrug().equals("null")) {
            informationEdt6.setText(medical.getForwardDrug());
        }
        if (!TextUtils.isEmpty(medical.getForwardAllergy()) && !medical.getForwardAllergy().equals("null")) {
            informationEdt7.setText(medical.getForwardAllergy());
        }
        if (!TextUtils.isEmpty(medical.getFamilialHistory()) && !medical.getFamilialHistory().equals("null")) {
            informationEdt8.setText(medical.getFamilialHistory());
        }
        if (!TextUtils.isEmpty(medical.getTouchInjurantHistory()) && !medical.getTouchInjurantHistory().equals("null")) {
            informationEdt9.setText(medical.getTouchInjurantHistory());
        }
        if (!TextUtils.isEmpty(medical.getChildbearingHistory()) && !medical.getChildbearingHistory().equals("null")) {
            informationEdt10.setText(medical.getChildbearingHistory());
        }
        if (medical.getHeadPath() != null) {
            Log.i(TAG, medical.getHeadPath());
        }
    }


    /**
     * Lets the user pick the gallery (item 0) or the camera (item 1) as the avatar source.
     * refreshUri runs before either branch, so each attempt gets fresh params. Both choices ask
     * CropHelper for a 3:2 crop scaled to 800 by 400 without compression; the cropped image comes
     * back through onActivityResult and onPhotoCropped.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(this.items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCropParams.refreshUri();
                        switch (which) {
                            // Any index other than the two items starts nothing.
                            default:
                                return;
                            case 0:
                                //相册
                                mCropParams.enable = true;
                                // With compress false, onPhotoCropped shows the cropped bitmap in
                                // the avatar view itself.
                                mCropParams.compress = false;
                                mCropParams.aspectX = 3;
                                mCropParams.aspectY = 2;
                                mCropParams.outputX = 800;
                                mCropParams.outputY = 400;
                                intent = CropHelper.buildGalleryIntent(mCropParams);
                                // Both request codes reach CropHelper.handleResult through
                                // onActivityResult.
                                startActivityForResult(intent, CropHelper.REQUEST_GALLERY);
                                break;
                            case 1://照相机
                                mCropParams.enable = true;
                                mCropParams.compress = false;
                                mCropParams.aspectX = 3;
                                mCropParams.aspectY = 2;
                                mCropParams.outputX = 800;
                                mCropParams.outputY = 400;
                                intent = CropHelper.buildCameraIntent(mCropParams);
                                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, as the activity finishes, when no crop can still be
        // under way.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        if (!mCropParams.compress) {
            informationAvatar.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, uri));
        }
        //uri  转换成path
        String path = GetUri.getPath(this, uri);
        paths.add(0, path);
    }

    @Override
    public void onCompressed(Uri uri) {

    }

    @Override
    public void onCancel() {
        Toast.makeText(this, "Crop canceled!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this, "Crop failed: " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }
}
