/*
 * Shows a swipeable list of medical profiles for the logged-in user. onCreate builds the layout,
 * binds views and wires the listeners. Each onStart reloads the profiles, from the server or, when
 * offline, from a saved reply, and parseData rebuilds the shared medicals list from that reply.
 * titles mirrors the dirnames in medicals and is rebuilt by getTitles after every change before it
 * goes to the adapter, so each list position indexes straight into medicals. The row actions
 * delete a profile on the server, open it in MedicalInformation, or append a local entry that only
 * has a name.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ixbezo.adapter.DangAnAdapter;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.Medical;
import com.ixbezo.bean.User;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.SharedPreferencesUtil;
import com.ixbezo.utils.UserShared;
import com.ixbezo.view.SwipeListView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends AppCompatActivity {

    private String TAG = "PersonalFragment";
    /**
     * Profiles in display order. Positions reported by the adapter and the list view are used
     * directly as indexes here, so this list must stay in step with titles.
     */
    private List<Medical> medicals = new ArrayList<>();
    /**
     * Dirnames derived from medicals by getTitles. The same list instance goes to the adapter
     * constructor and to every later setList call.
     */
    private List<String> titles = new ArrayList<>();
    private DangAnAdapter adapter;
    @Bind(R.id.personal_listView)
    SwipeListView personalListView;
    @Bind(R.id.personal_btn_add)
    Button personalBtnAdd;

    @Bind(R.id.jiben_back)
    ImageView jibenBack;
    @Bind(R.id.alarm_fragment_ln)
    LinearLayout alarmFragmentLn;
    /**
     * Root of jiben_info, kept in a field so setTheme can insert a status-bar spacer into it
     * before it becomes the content view.
     */
    private LinearLayout view;
    /**
     * Shared by the load and delete requests. Each new request replaces it, and the callbacks read
     * the field when they run, not at the time they were created.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so it can still be changed before setContentView. setTheme
        // depends on this field already being set.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.jiben_info, null);
        // Must come after inflation and before setContentView, because it adds a child to view.
        setTheme();
        setContentView(view);
        // The @Bind fields stay null until this runs, and binding needs the content view to be in
        // place first.
        ButterKnife.bind(this);
        // medicals is still empty here, so the adapter starts with no rows until a reply from
        // initData arrives.
        getTitles();
        adapter = new DangAnAdapter(titles, this);
        personalListView.setAdapter(adapter);
        // Follows the adapter and view binding, because it registers listeners on both.
        initListener();

        // Appends an empty full-width block after the existing children of alarmFragmentLn.
        FrameLayout layout = new FrameLayout(this);
        // 65 dp: a density of 1.5 gives 97 px; a density of 3.0 gives 195 px.
        int height = (int) (MyUtils.getDensity(this) * 65);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        alarmFragmentLn.addView(layout);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "==onStart==");
        // Runs on every start, including a return from MedicalInformation or LoginActivity, so the
        // list is fetched again each time the activity becomes visible.
        initData();
        super.onStart();
    }

    /**
     * 获取标题数据源
     */
    private void getTitles() {
        // Rebuilt from scratch in medicals order so that titles.get(i) names medicals.get(i).
        // Without the clear, each call would append duplicates.
        titles.clear();
        for (int i = 0; i < medicals.size(); i++) {
            titles.add(medicals.get(i).getDirname());
        }
    }

    /**
     * 获取档案数据
     */
    private void initData() {
        // Reset so the offline branch passes null to parseData, which leaves no dialog to dismiss.
        progressDialog = null;
        User user = UserShared.getUser(this);
        int id = user.getId();
        // An id of -1 is taken to mean no logged-in user. The method returns without touching the
        // list or showing a dialog.
        if (id == -1) {
            return;
        } else {
            if (MyUtils.isNetWork(this)) {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("p_id", id + "");
                // Shown before the request goes out, and dismissed in onError or inside parseData.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("请等待。。。。。");
                progressDialog.show();
                OKHttpManager.getRequest(params, Constance.ip + Constance.nowPerMedical, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request leaves medicals and the displayed rows as they were.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(PersonActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        parseData(response, progressDialog);
                    }
                });
            } else {
                // Offline, a saved reply is looked up under the request URL with the p_id query
                // appended, for example the nowPerMedical path plus "?p_id=7" for user 7. With no
                // saved entry the null default skips parsing and nothing changes.
                String data = SharedPreferencesUtil.getData(this, Constance.ip + Constance.nowPerMedical + "?p_id=" + id, null);
                if (data != null) {
                    // progressDialog is null on this branch because of the reset above, so
                    // parseData only parses.
                    parseData(data, progressDialog);
                }
            }
        }
    }

    /**
     * Clearing on a good reply keeps repeated loads from duplicating entries; any other reply
     * leaves the list and its rows as they were. The dialog is dismissed before parsing, so a
     * JSONException still closes it.
     */
    private void parseData(String response, ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.i(TAG, response);
        try {
            // Only this constructor can throw JSONException in the block. It does so before
            // anything is cleared, so an unparsable reply keeps the previous rows.
            JSONObject obj = new JSONObject(response);
            // optInt gives 0 when a key is missing or not numeric, so a reply without an error
            // field is not treated as 404.
            int error = obj.optInt("error");
            // The status is read from data. A missing data key also yields 0 and counts as
            // success.
            int code = obj.optInt("data");
            // 404 opens LoginActivity and leaves the list untouched. It is tested before code, so
            // it wins even when data is 0.
            if (error == 404) {
                Intent intent = new Intent(PersonActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (code == 0) {
                medicals.clear();
                // A missing or non-array description gives null, so a successful reply without it
                // empties the list.
                JSONArray array = obj.optJSONArray("description");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        Medical medical = new Medical();
                        JSONObject obj1 = array.optJSONObject(i);
                        // optString gives "" for a missing key, and a JSON null comes back as the
                        // text "null", which is why the checks below compare against "null".
                        String id = obj1.optString("id");
                        String name = obj1.optString("name");
                        // optBoolean gives false when sex is missing or cannot be read as a
                        // boolean.
                        boolean sex = obj1.optBoolean("sex");
                        String birthDay = obj1.optString("birthDay");
                        String profession = obj1.optString("profession");
                        String medicalHistory = obj1.optString("medicalHistory");
                        String surgeryHistory = obj1.optString("surgeryHistory");
                        String recentDrug = obj1.optString("recentDrug");
                        String forwardDrug = obj1.optString("forwardDrug");
                        String forwardAllergy = obj1.optString("forwardAllergy");
                        String familialHistory = obj1.optString("familialHistory");
                        String touchInjurantHistory = obj1.optString("touchInjurantHistory");
                        String childbearingHistory = obj1.optString("childbearingHistory");
                        String headPath = obj1.optString("headPath");
                        String p_id = obj1.optString("p_id");
                        String dirname = obj1.optString("dirname");
                        // id and name are only tested for emptiness, so a JSON null in either is
                        // stored as the text "null", unlike the fields below.
                        if (!TextUtils.isEmpty(id))
                            medical.setId(id);
                        else
                            medical.setId("");
                        if (!TextUtils.isEmpty(name))
                            medical.setName(name);
                        else
                            medical.setName("");
                        medical.setSex(sex);
                        // Every remaining text field follows this pattern: an empty value or the
                        // literal "null" becomes "".
                        if (!TextUtils.isEmpty(birthDay) && !birthDay.equals("null")) {
                            medical.setBirthDay(birthDay);
                            Log.i(TAG, "=====" + birthDay);
                        } else
                            medical.setBirthDay("");
                        if (!TextUtils.isEmpty(profession) && !profession.equals("null"))
                            medical.setProfession(profession);
                        else
                            medical.setProfession("");
                        if (!TextUtils.isEmpty(medicalHistory) && !medicalHistory.equals("null"))
                            medical.setMedicalHistory(medicalHistory);
                        else
                            medical.setMedicalHistory("");
                        if (!TextUtils.isEmpty(surgeryHistory) && !surgeryHistory.equals("null"))
                            medical.setSurgeryHistory(surgeryHistory);
                        else
                            medical.setSurgeryHistory("");
                        if (!TextUtils.isEmpty(recentDrug) && !recentDrug.equals("null"))
                            medical.setRecentDrug(recentDrug);
                        else
                            medical.setRecentDrug("");
                        if (!TextUtils.isEmpty(forwardDrug) && !forwardDrug.equals("null"))
                            medical.setForwardDrug(forwardDrug);
                        else
                            medical.setForwardDrug("");
                        if (!TextUtils.isEmpty(forwardAllergy) && !forwardAllergy.equals("null"))
                            medical.setForwardAllergy(forwardAllergy);
                        else
                            medical.setForwardAllergy("");
                        if (!TextUtils.isEmpty(familialHistory) && !familialHistory.equals("null"))
                            medical.setFamilialHistory(familialHistory);
                        else
                            medical.setFamilialHistory("");
                        if (!TextUtils.isEmpty(touchInjurantHistory) && !touchInjurantHistory.equals("null"))
                            medical.setTouchInjurantHistory(touchInjurantHistory);
                        else
                            medical.setTouchInjurantHistory("");
                        if (!TextUtils.isEmpty(childbearingHistory) && !childbearingHistory.equals("null"))
                            medical.setChildbearingHistory(childbearingHistory);
                        else
                            medical.setChildbearingHistory("");
                        if (!TextUtils.isEmpty(headPath) && !headPath.equals("null")) {
                            // A headPath without "://" is treated as relative and expanded through
                            // MyUtils.getImageUrl. One that already contains a scheme separator is
                            // stored unchanged.
                            if (!headPath.contains("://"))
                                medical.setHeadPath(MyUtils.getImageUrl(headPath));
                            else
                                medical.setHeadPath(headPath);
                        } else
                            medical.setHeadPath("");
                        if (!TextUtils.isEmpty(p_id) && !p_id.equals("null"))
                            medical.setP_id(p_id);
                        else
                            medical.setP_id("");
                        if (!TextUtils.isEmpty(dirname) && !dirname.equals("null"))
                            medical.setDirname(dirname);
                        else
                            medical.setDirname("");
                        // Each array element adds one Medical, so medicals follows the array's
                        // order and length.
                        medicals.add(medical);
                    }
                }
                // Titles are rebuilt and handed to the adapter only on the success branch. The 404
                // branch and any other code skip this.
                getTitles();
                adapter.setList(titles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(PersonActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void initListener() {
        // The adapter calls this with a view and a position, and the handler asks the server to
        // delete the profile at that position.
        adapter.setOnRightItemClickListener(new DangAnAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(final View v, final int position) {
                TreeMap<String, String> params = new TreeMap<>();
                // position indexes medicals directly, which works because titles is always rebuilt
                // from medicals in the same order.
                params.put("id", "" + medicals.get(position).getId());
                // Replaces the shared dialog field. The callbacks below dismiss whatever dialog
                // the field holds when they run.
                progressDialog = new ProgressDialog(PersonActivity.this);
                progressDialog.setMessage("删除中。。。。。");
                progressDialog.show();
                OKHttpManager.getRequest(params, Constance.ip + Constance.deletePerMedical, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(PersonActivity.this, "网络异常，删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, response);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The swiped-open right side is closed on the row (the clicked view's
                        // parent); the row goes only when the server deleted the profile.
                        personalListView.hiddenRight((View) v.getParent(), true);
                        // Stays -1 if the reply is not JSON, so an unparsable reply counts as a
                        // failed delete.
                        int code = -1;
                        try {
                            // optInt gives 0 when data is absent, and that counts as a successful
                            // delete.
                            code = new JSONObject(response).optInt("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code != 0) {
                            Toast.makeText(PersonActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // position was captured at click time, and removing by it assumes medicals
                        // was not reloaded in between.
                        medicals.remove(position);
                        getTitles();
                        adapter.setList(titles);
                    }
                });
            }
        });
        personalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row whose right side is currently open only closes that side. Any
                // other tap opens MedicalInformation for the tapped profile.
                if (personalListView.isShowns() && personalListView.getCurrentItemView().equals(view)) {
                    personalListView.hiddenRight(view, true);
                } else {
                    Intent intent = new Intent(PersonActivity.this, MedicalInformation.class);
                    Bundle bundle = new Bundle();
                    // The profile travels as a Serializable extra under the key "medical".
                    bundle.putSerializable("medical", medicals.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        personalBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserShared.getUser(PersonActivity.this);
                // An empty user name is taken as not logged in, and the tap leads to LoginActivity
                // instead of the dialog.
                if (TextUtils.isEmpty(user.getUserName())) {
                    Intent intent1 = new Intent(PersonActivity.this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonActivity.this);
                    View view = LayoutInflater.from(PersonActivity.this).inflate(R.layout.dialog, null);
                    final EditText edt = (EditText) view.findViewById(R.id.dialog_edt);
                    final TextView sure = (TextView) view.findViewById(R.id.dialog_sure);
                    TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
                    builder.setView(view);
                    // Not cancelable, so the dialog closes only through sure, after valid input,
                    // or through cancel.
                    builder.setCancelable(false);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str = edt.getText().toString();
                            if (!TextUtils.isEmpty(str)) {
                                for (int i = 0; i < medicals.size(); i++) {
                                    String name = medicals.get(i).getDirname();
                                    // Both names are trimmed before comparing, so " a " matches an
                                    // existing "a" and the dialog stays open. The stored name is
                                    // the untrimmed input.
                                    if (name.trim().equals(str.trim())) {
                                        Toast.makeText(PersonActivity.this, "此医疗信息已存在", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                // The entry exists only locally. Nothing is sent to the server,
                                // and the next successful reload in onStart clears medicals and
                                // replaces it with the server's list.
                                Medical medical = new Medical();
                                medical.setDirname(str);
                                medicals.add(medical);
                                getTitles();
                                adapter.setList(titles);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(PersonActivity.this, "请填写基本信息", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        jibenBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTheme() {
        // On API 19 and later the status bar is made translucent, and an appColor block is added
        // so the content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // 20 dp: a density of 2.75 gives 55 px.
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            // Index 0 puts the spacer above every child that comes from the layout file.
            view.addView(layout, 0);
        }
        // Tinting is configured on every API level, outside the version check above.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);// 通知栏所需颜色
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes, and setAttributes
     * applies the change. It is only ever called with true here.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
}
