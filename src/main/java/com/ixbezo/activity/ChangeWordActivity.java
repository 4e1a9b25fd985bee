/*
 * Lets a user set a new password for the phone number handed over by the previous screen, then
 * sends them to the login screen. onCreate inflates the layout, adds a coloured strip above it for
 * the status bar, binds the views and reads the phone extra. onClick checks that both password
 * fields are filled and equal before modify posts tel, password and password2 to the server. A
 * JSON reply with data 0 and description 成功 saves a User holding the phone and opens
 * LoginActivity; a nonzero data shows the server's description.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.User;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.UserShared;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangeWordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The root layout is inflated by hand so that setTheme can insert the status bar strip at
     * index 0 before it becomes the content view.
     */
    private LinearLayout view;
    private String TAG = "ChangeWordActivity";
    /**
     * Comes from the intent extra "phone" and stays null when no extras arrive; it is sent as tel
     * and later saved as the user name.
     */
    private String phone;

    @Bind(R.id.change_back)
    ImageView changeBack;
    @Bind(R.id.change_sure)
    TextView changeSure;
    @Bind(R.id.change_passWord)
    EditText changePassWord;
    @Bind(R.id.change_sureWord)
    EditText changeSureWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_change_word, null);
        //添加状态栏view
        setTheme();
        setContentView(view);
        // Binding runs after setContentView because it looks the views up in the content that is
        // already set.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            phone = bundle.getString("phone");
        }
        // String.valueOf logs a missing phone as the text null.
        Log.i(TAG, String.valueOf(phone));

    }

    //系统状态栏和appbar的设置
    private void setTheme(){
        // Only from KitKat (API 19) up does the window go translucent and get a strip inserted
        // above the layout, which fills the space under the status bar.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // The strip height is MyUtils.getDensity times 20, truncated to an int; for example, a
            // value of 3.0 gives 60 pixels.
            int height = (int) (MyUtils.getDensity(this)*10*2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layout.setLayoutParams(params);
            //状态栏颜色
            view.addView(layout, 0);
        }
        // The tint manager is set up on every version, after the translucent flag where that
        // applies, and colours the status bar area with appColor.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);
    }

    //透明状态栏
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; OR and AND-NOT keep every other
        // window flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed attributes take effect only once they are handed back to the window.
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_back:
                finish();
                break;
            case R.id.change_sure:
                String passWord = changePassWord.getText().toString();
                String sureWord = changeSureWord.getText().toString();
                // Emptiness is checked before equality, so two blank fields get the empty-field
                // message and nothing is sent.
                if(!TextUtils.isEmpty(passWord) && !TextUtils.isEmpty(sureWord)){
                    if(passWord.equals(sureWord)){

                        modify(passWord,sureWord);

                    }else{
                        Toast.makeText(ChangeWordActivity.this, "密码填写不一致", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(ChangeWordActivity.this, "修改密码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void modify(String passWord, String sureWord) {
            // TreeMap keeps the keys sorted, so they come out as password, password2, tel.
            TreeMap<String ,String > params = new TreeMap<>();
            // tel is null when the screen was opened without extras.
            params.put("tel",phone);
            params.put("password",passWord);
            params.put("password2",sureWord);

            final ProgressDialog progressDialog = new ProgressDialog(ChangeWordActivity.this);
            progressDialog.setMessage("修改中。。。。。");
            // The dialog stays up until one of the two callbacks dismisses it.
            progressDialog.show();
            // The target address is Constance.ip followed by Constance.forgot, and the result
            // arrives in onError or onResponse below.
            OKHttpManager.postRequest(params, Constance.ip+Constance.forgot, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    //关闭进度框
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ChangeWordActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    //关闭进度框
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Log.i(TAG, response);
                    try{
                        JSONObject obj = new JSONObject(response);
                        // optInt yields 0 when data is absent or not a number, so such a reply is
                        // handled as a normal result and then depends only on description.
                        int code = obj.optInt("data");
                        // getString throws JSONException when description is missing, and the
                        // catch then shows the server error message.
                        String description = obj.getString("description");
                        if (code != 0) {
                            Toast.makeText(ChangeWordActivity.this, description, Toast.LENGTH_SHORT).show();
                        } else {
                            //结果返回正常是0
                            if (description.equals("成功")) {
                                Toast.makeText(ChangeWordActivity.this, "修改成功请重新登录", Toast.LENGTH_SHORT).show();

                                //关闭这个页面，跳转至登录页面
                                User user = new User();
                                // Only the phone goes into the saved User; the new password is not
                                // stored here.
                                user.setUserName(phone);
                                UserShared.saveUser(ChangeWordActivity.this,user);
                                Intent intent = new Intent(ChangeWordActivity.this,LoginActivity.class);
                                startActivity(intent);
                                // Finishing stops the back button from returning to this form
                                // after the change.
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ChangeWordActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        

    }
}
