/*
 * Recovers a password by phone. The user asks for an SMS code for a country-86 number, types it
 * in, and after a matching verification is sent to ChangeWordActivity with the number. onClick
 * reads both fields on every click; the get-code button requests a code and starts a 60-second
 * TimeCount, and the confirm button submits the code through SMSSDK. The handler built in getEH
 * receives the SDK results as a map; onCreate registers it and onDestroy unregisters it. A text
 * watcher on the phone field shows the length out of 11 and trims longer input.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.utils.GetCallBack;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.SMSUtils;
import com.ixbezo.utils.TimeCount;

import java.util.TreeMap;

/**
 * 忘记密码
 */
public class ForgotActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The code read at the last click; the SMS callback only logs it.
     */
    private String code;
    private String TAG = "ForgotActivity";
    /**
     * The phone typed at the last click; the callback compares it with the phone the SDK reports.
     */
    private String userName;
    /**
     * Created in getEH with 60000 ms, 1000 ms and the get-code button; it is started when a code
     * is requested.
     */
    private TimeCount time;
    private EventHandler eh;
    private Handler handler;
    private String des;
    private int status;
    private String country;
    private String phone;

    @Bind(R.id.forgot_back)
    ImageView forgotBack;
    @Bind(R.id.forgot_userName)
    EditText forgotUserName;
    @Bind(R.id.forgot_code)
    EditText forgotCode;
    @Bind(R.id.forgot_getCode)
    TextView forgotGetCode;
    @Bind(R.id.forgot_sure)
    TextView forgotSure;
    @Bind(R.id.num)
    TextView num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        ButterKnife.bind(this);
        setTheme();
        // This must run before any click, because onClick starts the timer created here.
        getEH();
        forgotUserName.addTextChangedListener(textWatcher);
    }

    //获取验证码的回调
    private void getEH() {
        eh = SMSUtils.setEventHandler(this, new GetCallBack() {
            @Override
            public void getMap(TreeMap<String, String> map) {
                country = map.get("country");
                phone = map.get("phone");
                // This local status hides the field of the same name, so the field is never set.
                String status = map.get("status");
                des = map.get("des");
                Log.i(TAG, map.toString() + "====");
                int data = 0;
                // A result counts as verified when the reported phone equals the number typed at
                // the last click and the country is 86. The code below still runs after the jump.
                if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(country) && phone.equals(userName) && country.equals("86")){
                    //提示验证码正确后页面跳转,如果成功跳转到修改密码的页面，传输手机号
                    Intent intent = new Intent(ForgotActivity.this,ChangeWordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone",userName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                // An empty or missing status leaves data at 0, so no message is shown.
                if(!TextUtils.isEmpty(status)){
                    data = Integer.parseInt(status);
                }
                Log.i(TAG, code + des + "====");

                // Only a positive status that has a description shows that description.
                if(data > 0 && !TextUtils.isEmpty(des)){
                    setToast(des);
                }

            }
        });
        SMSSDK.registerEventHandler(eh);
        time = new TimeCount(60000L, 1000L, forgotGetCode, this);
    }

    //展示错误的文字
    private void setToast(final String des){
        // runOnUiThread shows the toast on the UI thread whichever thread calls setToast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ForgotActivity.this,des,Toast.LENGTH_SHORT).show();
            }
        });
    }

    //系统状态栏和appbar的设置
    private void setTheme(){
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);
    }

    //透明状态栏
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

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back, so the callback compares against
        // the number present when a button was last pressed.
        userName = forgotUserName.getText().toString();
        code = forgotCode.getText().toString();
        switch (v.getId()){
            case R.id.forgot_back:
                finish();
                break;
            case R.id.forgot_getCode:
                // A code is requested only when the field is non-empty and passes MyUtils.isPhone;
                // otherwise focus goes back to the phone field.
                if(!TextUtils.isEmpty(userName) && MyUtils.isPhone(userName)){
                    SMSSDK.getVerificationCode("86", userName);
                    // The countdown starts right after the request is made, not when its result
                    // arrives.
                    time.start();
                }else{
                    Toast.makeText(ForgotActivity.this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
                    forgotUserName.requestFocus();
                }
                break;
            case R.id.forgot_sure:
                if(!TextUtils.isEmpty(userName) && MyUtils.isPhone(userName)){
                    if(TextUtils.isEmpty(code)){
                        Toast.makeText(ForgotActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
                        forgotCode.requestFocus();
                    }else{
                        // The outcome comes back asynchronously through the handler registered in
                        // getEH.
                        SMSSDK.submitVerificationCode("86", userName, code);
                    }
                }else{
                    Toast.makeText(ForgotActivity.this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
                    forgotUserName.requestFocus();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the SDK no longer delivers verification results to this finished activity.
        SMSSDK.unregisterEventHandler(eh);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("-1-onTextChanged-->" + s.toString() + "<--");
            // Keeps the whole current text, which afterTextChanged measures.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            System.out.println("-2-beforeTextChanged-->" + forgotUserName.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + forgotUserName.getText().toString() + "<--");
            editStart = forgotUserName.getSelectionStart();
            editEnd = forgotUserName.getSelectionEnd();
            // For example, 12 characters show 12/11 and trigger the trim below.
            num.setText(temp.length()+"/11");
            if (temp.length() > 11) {
                Toast.makeText(ForgotActivity.this,"你输入的手机号码已经超过了限制！",Toast.LENGTH_SHORT).show();
                // Deletes the one character just before the cursor, which is normally the one just
                // typed.
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                forgotUserName.setText(s);
                // setText moves the cursor, so it is put back where the deletion began.
                forgotUserName.setSelection(tempSelection);
            }

        }
    };
}
