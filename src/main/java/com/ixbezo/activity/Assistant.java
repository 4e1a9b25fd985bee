/*
 * Loads, shows and saves a per-user form of eight text fields about a condition. On creation the
 * screen finds the stored user and fetches its record from the server. If there is no network it
 * reads the cached copy, and `parseData` fills the inputs from the `aide` object. The save click
 * copies the inputs into fields through `getData` and requires the first two to be filled.
 * `sendData` then sends the filled ones with the user id, and a reply with error 404 opens the
 * login screen.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.ixbezo.utils.DialogUtils;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.SharedPreferencesUtil;
import com.ixbezo.utils.UserShared;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Assistant extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for the `Log.i` lines that record each raw server reply.
     */
    private String TAG = Assistant.class.getSimpleName();
    @Bind(R.id.assistant_back)
    ImageView assistantBack;
    @Bind(R.id.assistant_save)
    TextView assistantSave;
    @Bind(R.id.assistant_edt_1)
    EditText assistantEdt1;
    @Bind(R.id.assistant_edt_2)
    EditText assistantEdt2;
    @Bind(R.id.assistant_edt_3)
    EditText assistantEdt3;
    @Bind(R.id.assistant_edt_4)
    EditText assistantEdt4;
    @Bind(R.id.assistant_edt_5)
    EditText assistantEdt5;
    @Bind(R.id.assistant_edt_6)
    EditText assistantEdt6;
    @Bind(R.id.assistant_edt_7)
    EditText assistantEdt7;
    @Bind(R.id.assistant_edt_8)
    EditText assistantEdt8;
    /**
     * Text snapshots of the eight inputs, written by `getData` and read by `sendData`.
     */
    private String edt1;
    private String edt2;
    private String edt3;
    private String edt4;
    private String edt5;
    private String edt6;
    private String edt7;
    private String edt8;
    /**
     * Set only in `onClick`, where it becomes the `p_id` sent on save. `onStart` also uses it for
     * the cache key, so it stays 0 until the first save click.
     */
    private int id;
    private LinearLayout view;
    /**
     * Non-null only while `initData` has a network request in flight. It is shared with `onStart`,
     * which passes it to `parseData`.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so that `setTheme` can insert a spacer at index 0 before the
        // view becomes the content.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_assistant, null);
        setTheme();
        setContentView(view);
        // Must follow `setContentView`, because the binder looks the views up in the activity.
        ButterKnife.bind(this);
        // Runs after binding, because `parseData` writes into the bound inputs.
        initData();
    }


    private void initData() {
        // Reset so that the offline path hands `parseData` a null dialog.
        progressDialog = null;
        User user = UserShared.getUser(this);
        // A local that shadows the `id` field, which this method leaves unchanged.
        int id = user.getId();
        // An id of -1 means no stored user, so nothing is loaded and the form stays empty.
        if (id != -1) {
            if (MyUtils.isNetWork(this)) {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("id", "" + id);
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("请等待。。。。。");
                progressDialog.show();
                OKHttpManager.getRequest(params, Constance.ip + Constance.aide_get, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(Assistant.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        parseData(response, progressDialog);
                    }
                });
            } else {
                // The cache key is the GET URL with `?id=` plus the user id. A cache miss leaves
                // the form unchanged.
                String data = SharedPreferencesUtil.getData(this, Constance.ip + Constance.aide_get + "?id=" + id, null);
                if (data != null) {
                    parseData(data, progressDialog);
                }
            }
        }
    }

    /**
     * Dismisses the dialog first, so every outcome, including bad JSON, ends with it closed. The
     * form changes only when `aide` is present and error is not 404.
     */
    private void parseData(String response, ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.i(TAG, response);
        try {
            JSONObject obj= new JSONObject(response);
            JSONObject aide = obj.optJSONObject("aide");
            // `optInt` yields 0 when `error` is missing, so only an explicit 404 sends the user to
            // log in.
            if (obj.optInt("error")==404) {
                Intent intent = new Intent(Assistant.this, LoginActivity.class);
                startActivity(intent);
            } else {
                if (aide != null) {
                    String cause = aide.optString("cause");
                    String timeLen = aide.optString("timeLen");
                    String otherSymptom = aide.optString("otherSymptom");
                    String otherResult = aide.optString("otherResult");
                    String otherDrug = aide.optString("otherDrug");
                    String family = aide.optString("family");
                    String previousHistory = aide.optString("previousHistory");
                    String isNeed = aide.optString("isNeed");
                    // `optString` returns "" for a missing key and "null" for a JSON null. Both
                    // clear the input, e.g. `"cause": null` gives an empty field, not the text
                    // "null".
                    if (TextUtils.isEmpty(cause) || cause.equals("null")) {
                        assistantEdt1.setText("");
                    } else {
                        assistantEdt1.setText(cause);
                    }
                    if (TextUtils.isEmpty(timeLen) || timeLen.equals("null")) {
                        assistantEdt2.setText("");
                    } else {
                        assistantEdt2.setText(timeLen);
                    }
                    if (TextUtils.isEmpty(otherSymptom) || otherSymptom.equals("null")) {
                        assistantEdt3.setText("");
                    } else {
                        assistantEdt3.setText(otherSymptom);
                    }
                    if (TextUtils.isEmpty(otherResult) || otherResult.equals("null")) {
                        assistantEdt4.setText("");
                    } else {
                        assistantEdt4.setText(otherResult);
                    }
                    if (TextUtils.isEmpty(otherDrug) || otherDrug.equals("null")) {
                        assistantEdt5.setText("");
                    } else {
                        assistantEdt5.setText(otherDrug);
                    }
                    if (TextUtils.isEmpty(family) || family.equals("null")) {
                        assistantEdt6.setText("");
                    } else {
                        assistantEdt6.setText(family);
                    }
                    if (TextUtils.isEmpty(previousHistory) || previousHistory.equals("null")) {
                        assistantEdt7.setText("");
                    } else {
                        assistantEdt7.setText(previousHistory);
                    }
                    if (TextUtils.isEmpty(isNeed) || isNeed.equals("null")) {
                        assistantEdt8.setText("");
                    } else {
                        assistantEdt8.setText(isNeed);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 沉浸式设置
     */
    private void setTheme() {
        // From KitKat on, the status bar turns translucent and the content would slide under it. A
        // bar of app colour is therefore placed at the top of the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // 20 dp: a density of 3.0 gives 60 px, and 2.75 gives 55 px.
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            view.addView(layout, 0);
        }
        // The tint is applied on every version, including those below KitKat.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // are.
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
            case R.id.assistant_back:
                finish();
                break;
            case R.id.assistant_save:
                User user = UserShared.getUser(this);
                id = user.getId();
                // No stored user, so the login screen opens and nothing is sent.
                if (id == -1) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The inputs must be copied before the check below reads `edt1` and `edt2`.
                    getData();
                    if (TextUtils.isEmpty(edt1) || TextUtils.isEmpty(edt2)) {
                        Toast.makeText(Assistant.this, "前两项必填", Toast.LENGTH_SHORT).show();
                    } else {
                        sendData();
                    }
                }
                break;
        }
    }

    @NonNull
    private void sendData() {
        // A `TreeMap` keeps the parameters in key order. Empty optional fields are left out
        // entirely and not sent as blanks.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cause", edt1);
        params.put("timeLen", edt2);
        if (!TextUtils.isEmpty(edt3)) {
            params.put("otherSymptom", edt3);
        }
        if (!TextUtils.isEmpty(edt4)) {
            params.put("otherResult", edt4);
        }
        if (!TextUtils.isEmpty(edt5)) {
            params.put("otherDrug", edt5);
        }
        if (!TextUtils.isEmpty(edt6)) {
            params.put("family", edt6);
        }
        if (!TextUtils.isEmpty(edt7)) {
            params.put("previousHistory", edt7);
        }
        if (!TextUtils.isEmpty(edt8)) {
            params.put("isNeed", edt8);
        }
        params.put("p_id", "" + id);
        // A local dialog that is separate from the field, so `onStart` never dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中。。。。。");
        progressDialog.show();
        OKHttpManager.getRequest(params, Constance.ip + Constance.aide_update, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(Assistant.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i(TAG, response);
                // Stays null when parsing fails, which the check below turns into a silent return.
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Response was not valid JSON
                if (obj == null) {
                    return;
                }
                // `optInt` gives 0 when `data` is missing, so a reply without `data` but with the
                // success description still shows the saved dialog.
                int data = obj.optInt("data");
                if (obj.optInt("error")==404) {
                    Intent intent = new Intent(Assistant.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (data == 0) {
                        String description = obj.optString("description");
                        // Success is shown only on this exact description. Any other reply with
                        // `data` 0 shows nothing.
                        if (!TextUtils.isEmpty(description) && description.equals("成功")) {
                            DialogUtils.sendDialog(Assistant.this, "保存成功");
                        }
                    }
                }
            }
        });
    }


    /**
     * Public, but within this class it is called only from the save branch of `onClick`.
     */
    public void getData() {
        edt1 = assistantEdt1.getText().toString();
        edt2 = assistantEdt2.getText().toString();
        edt3 = assistantEdt3.getText().toString();
        edt4 = assistantEdt4.getText().toString();
        edt5 = assistantEdt5.getText().toString();
        edt6 = assistantEdt6.getText().toString();
        edt7 = assistantEdt7.getText().toString();
        edt8 = assistantEdt8.getText().toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // `onStart` runs after `onCreate` and again on each return to the screen. A cache hit here
        // refills the inputs, which overwrites any unsaved edits. It also dismisses a loading
        // dialog that `initData` started.
        String data = SharedPreferencesUtil.getData(this, Constance.ip + Constance.aide_get + "?id=" + id, null);
        if (data != null) {
            parseData(data, progressDialog);
        }
    }
}
