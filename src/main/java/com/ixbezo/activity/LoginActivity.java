/*
 * Login screen that pre-fills the phone number last saved by UserShared, caps it at 11 characters
 * with a live counter, and posts the number and password to the login endpoint. onCreate must
 * inflate view before setTheme adds the status-bar spacer. It must also call ButterKnife.bind
 * before attaching the text watcher, since logUserName is null until bound. A successful reply is
 * saved through UserShared and opens MainActivity. Back, forgot-password and register clicks are
 * all routed through onClick.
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

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.log_back)
    ImageView logBack;
    @Bind(R.id.log_userName)
    EditText logUserName;
    @Bind(R.id.log_passWord)
    EditText logPassWord;
    @Bind(R.id.log_login)
    TextView logLogin;
    @Bind(R.id.log_forgotWord)
    TextView logForgotWord;
    @Bind(R.id.log_register)
    TextView logRegister;
    @Bind(R.id.num)
    TextView num;
    private Intent intent;
    private LinearLayout view;
    private String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_login, null);
        setTheme();
        setContentView(view);
        ButterKnife.bind(this);
        logUserName.addTextChangedListener(textWatcher);
        User user = UserShared.getUser(this);
        String userName = user.getUserName();
        // The saved name is written into the field only when it is non-empty. The watcher is
        // already attached at this point, so this setText also sets the counter to the stored
        // length.
        if (!TextUtils.isEmpty(userName)) {
            logUserName.setText(userName);
        }
    }

    /**
     * On API 19 and up the status bar is made translucent. A full-width appColor strip of density
     * times 20 px (60 px at density 3.0) is inserted at the top of the root layout to fill the
     * space beneath the bar. The tint manager is configured on all levels.
     */
    private void setTheme() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
//定义虚拟状态栏
            FrameLayout layout = new FrameLayout(this);
//给定颜色
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            view.addView(layout, 0);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
// enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
// set a custom status bar drawable
        tintManager.setStatusBarTintResource(R.color.appColor);
    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS in the window attributes, leaving other flags
     * unchanged, then reapplies the attributes.
     */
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
        switch (v.getId()) {
            case R.id.log_back:
                finish();
                break;
            case R.id.log_login:
                String uName = logUserName.getText().toString();
                String passWord = logPassWord.getText().toString();

                // The phone format is checked before emptiness, and the network call is made only
                // when both checks pass.
                if(!MyUtils.isPhone(uName)) {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(uName) || TextUtils.isEmpty(passWord)) {
                    Toast.makeText(this, "用户名或密码为空", Toast.LENGTH_SHORT).show();
                } else {
                    // 这里需要去连接网络验证用户的用户名和密码
                    login(uName, passWord);
                }
                break;
            case R.id.log_forgotWord:
                intent = new Intent(this, ForgotActivity.class);
                startActivity(intent);
                break;
            case R.id.log_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and then posts tel and password; both callbacks dismiss the dialog
     * before handling the result. Because the map is a TreeMap, the keys are sent sorted as
     * password then tel.
     */
    private void login(final String uName, final String passWord) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("tel", uName);
        params.put("password", passWord);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登录中。。。。。");
        progressDialog.show();
        OKHttpManager.postRequest(params, Constance.ip + Constance.login, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.i(TAG, String.valueOf(e.getMessage()));
                Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.i(TAG, response);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A body that is not a JSON object leaves obj null and gets the same message as a
                // transport error.
                if (obj == null) {
                    Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // optInt returns 0 when the data key is missing or not numeric, so such a reply
                // takes the success path.
                int code = obj.optInt("data");
                if (code == 0) {
                    JSONObject desc = obj.optJSONObject("description");
                    // If a success reply carries no description object, the dialog closes but
                    // nothing else happens and the user stays on this screen.
                    if (desc != null) {
                        int id = desc.optInt("id");
                        String isVIP = desc.optString("isVIP");
                        String vipdate = desc.optString("vipdate");

                        // The name and password the user typed are stored, not values from the
                        // reply, along with the id and VIP fields the server returned.
                        User user = new User();
                        user.setId(id);
                        user.setPassWord(passWord);
                        user.setUserName(uName);
                        user.setIsVIP(isVIP);
                        user.setVipdate(vipdate);
                        UserShared.saveUser(LoginActivity.this, user);
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // On failure, the server's description string is shown as the toast message.
                    String description = obj.optString("description");
                    Toast.makeText(LoginActivity.this, description, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Limits the phone field to 11 characters. onTextChanged keeps the current text, and
     * afterTextChanged shows the count out of 11 and trims any excess.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private int editStart;

        private int editEnd;

        private CharSequence temp;

        public void onTextChanged(CharSequence s, int start, int before,

                                  int count) {
            System.out.println("-1-onTextChanged-->" + s.toString() + "<--");
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {

            System.out.println("-2-beforeTextChanged-->"
                    + logUserName.getText().toString() + "<--");

        }

        public void afterTextChanged(Editable s) {

            System.out.println("-3-afterTextChanged-->"
                    + logUserName.getText().toString() + "<--");
            editStart = logUserName.getSelectionStart();
            editEnd = logUserName.getSelectionEnd();
            // Typing a twelfth character first shows 12/11. The trim below changes the text again,
            // which re-enters this watcher and refreshes the counter with the shortened length.
            num.setText(temp.length()+"/11");
            if (temp.length() > 11) {

                Toast.makeText(LoginActivity.this,

                        "你输入的手机号码已经超过了限制！",

                        Toast.LENGTH_SHORT).show();

                // Deletes from the character just before the cursor through the selection end.
                // With the cursor after a twelfth character at position 12, this removes range 11
                // to 12, the character just typed.
                s.delete(editStart - 1, editEnd);

                int tempSelection = editStart;

                // Setting the text moves the cursor, so the position saved before the delete is
                // applied again afterwards.
                logUserName.setText(s);

                logUserName.setSelection(tempSelection);

            }

        }

    };
}
