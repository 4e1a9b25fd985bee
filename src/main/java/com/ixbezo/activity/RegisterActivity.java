/*
 * Registers a user by phone number after checking a verification code sent by SMS. A button asks
 * SMSSDK for a code to a +86 number and starts a countdown on that button. The confirm button
 * checks the form and submits the code. The SMS event handler then gets a result map on a
 * background thread and moves to the UI thread. If the reported phone matches the number typed at
 * the last click, it posts the registration and, on success, opens the login screen. The handler
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.ixbezo.bean.Constance;
import com.ixbezo.utils.GetCallBack;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.SMSUtils;
import com.ixbezo.utils.TimeCount;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.reg_back)
    ImageView regBack;
    @Bind(R.id.reg_userName)
    EditText regUserName;
    @Bind(R.id.reg_passWord)
    EditText regPassWord;
    @Bind(R.id.reg_sureWord)
    EditText regSureWord;
    @Bind(R.id.reg_code)
    EditText regCode;
    @Bind(R.id.reg_getCode)
    TextView regGetCode;
    @Bind(R.id.reg_sure)
    TextView regSure;
    @Bind(R.id.num)
    TextView num;
    /**
     * Filled from the latest SMS callback map; smsStatus stays 0 when the map has no status.
     */
    private String country;
    private String phone;
    private String des;
    private int smsStatus;

    private EventHandler eh;
    /**
     * Re-read from the form on every click, so the callback compares against the number typed when
     * confirm or get-code was last pressed.
     */
    private String userName;
    private String code;
    private String password;
    private String sureWord;
    private String TAG = "RegisterActivity";
    private TreeMap<String, String> params;
    /**
     * Created once the handler is registered and started only after a code request is sent.
     */
    private TimeCount time;

    /**
     * 手机号输入文本框改变事件，设置手机号输入长度限制
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Text as it stood in the last onTextChanged, read in afterTextChanged to measure the
        // length.
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("-1-onTextChanged-->" + s.toString() + "<--");
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("-2-beforeTextChanged-->" + regUserName.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("-3-afterTextChanged-->" + regUserName.getText().toString() + "<--");
            editStart = regUserName.getSelectionStart();
            editEnd = regUserName.getSelectionEnd();

            // 设置最大输入长度
            num.setText(temp.length() + "/11");
            // For example, typing a 12th digit at the end leaves the cursor at 12, so delete(11,
            // 12) removes just that digit and the count returns to 11/11.
            if (temp.length() > 11) {
                Toast.makeText(RegisterActivity.this, "你输入的手机号码已经超过了限制！", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Writing the trimmed text back and restoring the cursor keeps it where the user
                // was typing.
                regUserName.setText(s);
                regUserName.setSelection(tempSelection);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come first: before it, regUserName is null and adding the watcher would
        // fail.
        ButterKnife.bind(this);
        regUserName.addTextChangedListener(textWatcher);
        setTheme();
        // Registers the SMS callback and builds the countdown; both must exist before either
        // button is pressed.
        getEH();
    }

    /**
     * 获取短信验证，验证结果回调函数
     */
    private void getEH() {
        eh = SMSUtils.setEventHandler(this, new GetCallBack() {
            @Override
            public void getMap(TreeMap<String, String> map) {
                country = map.get("country");
                phone = map.get("phone");
                String status = map.get("status");
                des = map.get("des");
                smsStatus = 0;
                // A missing or empty status counts as 0, which later suppresses the error toast.
                if (!TextUtils.isEmpty(status)) {
                    smsStatus = Integer.parseInt(status);//servers return code
                }

                // The SMS callback may arrive off the main thread, so the dialog, network call and
                // toasts run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registration proceeds only when the callback names the same phone the
                        // user typed and the country is 86; this branch does not look at
                        // smsStatus.
                        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(country)
                                && phone.equals(userName) && country.equals("86")) {
                            // The same password fills both password and password2, since the two
                            // form fields were already checked for equality in onClick.
                            params = new TreeMap<String, String>();
                            params.put("tel", phone);
                            params.put("password", password);
                            params.put("password2", password);
                            final ProgressDialog progressDialog = new ProgressDialog(RegisterActivity.this);
                            progressDialog.setMessage("注册中。。。。。");
                            progressDialog.show();
                            OKHttpManager.postRequest(params, Constance.ip + Constance.regis, new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    Log.i(TAG, call.toString());
                                    // The dialog is dismissed on both error and response so it
                                    // never stays on screen after the request ends.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(RegisterActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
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
                                    // A body that is not valid JSON leaves obj null and shows a
                                    // server error instead of reading fields.
                                    if (obj == null) {
                                        setToast("服务器异常");
                                        return;
                                    }
                                    String description = obj.optString("description");
                                    String data = obj.optString("data");
                                    // Only these two descriptions are handled; any other
                                    // description shows nothing. Success replaces this screen with
                                    // the login screen.
                                    if (description.equals("用户已存在")) {
                                        setToast("用户已存在");
                                    } else if (description.equals("注册成功")) {
                                        setToast("注册成功");
                                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void inProgress(float progress) {
                                    super.inProgress(progress);
                                }
                            });

                        }
                        // A positive status with a message shows that message, for example a
                        // wrong-code error from the SMS service.
                        if (smsStatus > 0 && !TextUtils.isEmpty(des)) {
                            setToast(des);
                        }
                    }
                });
            }
        });
        // The handler must stay registered until onDestroy. The countdown is built with 60000 and
        // 1000 and drives the get-code button.
        SMSSDK.registerEventHandler(eh); //注册短信回调

        //启动倒计时
        time = new TimeCount(60000, 1000, regGetCode, this);
    }

    /**
     * Safe to call from any thread because the toast is always posted to the UI thread.
     */
    private void setToast(final String des) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RegisterActivity.this, des, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置状态栏颜色
     */
    private void setTheme() {
        // The translucent status flag exists only from API 19, so it is set only there; the tint
        // is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);//通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the status-bar flag and AND with its complement clears it, leaving the
            // window's other flags unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        // All four fields are read before the switch, so even the back button refreshes the values
        // the SMS callback compares against.
        userName = regUserName.getText().toString();
        code = regCode.getText().toString();
        password = regPassWord.getText().toString();
        sureWord = regSureWord.getText().toString();
        switch (v.getId()) {
            case R.id.reg_back:
                finish();
                break;
            case R.id.reg_getCode:
                if (TextUtils.isEmpty(userName) || !MyUtils.isPhone(userName)) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
                    regUserName.requestFocus();
                    return;
                }
                // The code is always requested for country 86, matching the country check in the
                // callback.
                SMSSDK.getVerificationCode("86", userName);
                time.start();
                break;
            case R.id.reg_sure:
                // Checks run in order phone, password, matching confirmation, code; the first
                // failure focuses its field and stops.
                if (TextUtils.isEmpty(userName) || !MyUtils.isPhone(userName)) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
                    regUserName.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    regPassWord.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(sureWord) || !sureWord.equals(password)) {
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
                    regSureWord.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    regCode.requestFocus();
                    return;
                }
                // The outcome arrives later through the registered event handler, not as a return
                // value.
                SMSSDK.submitVerificationCode("86", userName, code);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getEH so the SMS service no longer calls back into a
        // destroyed activity.
        SMSSDK.unregisterEventHandler(eh);
    }

    public void clearSession(View view) {
        // Removes every cookie held by the shared OkHttpUtils client.
        OkHttpUtils.getInstance().getCookieStore().removeAll();
    }
}
