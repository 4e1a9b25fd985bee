/*
 * Hosts a four-tab home screen where tapping a tab recolors the tab bar and swaps one of four
 * fragments into the replaceId container. onCreate inflates the layout, binds views, tints the
 * status bar, builds the fragments, attaches click handlers and then logs in again with any user
 * name and password stored by UserShared. A successful login response refreshes the stored user,
 * while a rejected one shows the server's description and saves null. Ringtone picker results
 * arriving in onActivityResult are passed to the alarm fragment as a string.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.User;
import com.ixbezo.fragment.AlarmFragment;
import com.ixbezo.fragment.FilesFragment;
import com.ixbezo.fragment.FirstFragment;
import com.ixbezo.fragment.PersonalFragment;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.UserShared;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the four tab fragments in tab order (first, files, alarm, personal) and is filled once
     * by initfragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment fragment1, fragment2, fragment3, fragment4;
    /**
     * Reassigned on every tab switch, because a FragmentTransaction can be committed only once and
     * a fresh one has to be begun each time.
     */
    private FragmentTransaction transaction;
    private SystemBarTintManager tintManager;
    private static final int CODE_PICK_SYSTEM_RINGTONE = 0x110; //选择系统铃声的请求码
    private static final int CODE_PICK_RINGTONE = 0x111; //选择自定义铃声的请求码
    private Uri ringtoneUri;  //铃声的Uri
    /**
     * Read from the launching intent's "alarm" extra; it is -1 when the extra is absent, and only
     * the value 1 makes setListener open the alarm tab.
     */
    private int alarm;
    public static final int notificationId = 1;
    private static String TAG="MainActivity";
    @Bind(R.id.main_first_image)
    ImageView mainFirstImage;
    @Bind(R.id.main_first_txt)
    TextView mainFirstTxt;
    @Bind(R.id.main_first)
    RelativeLayout mainFirst;
    @Bind(R.id.main_files_image)
    ImageView mainFilesImage;
    @Bind(R.id.main_files_txt)
    TextView mainFilesTxt;
    @Bind(R.id.main_files)
    RelativeLayout mainFiles;
    @Bind(R.id.main_alarm_image)
    ImageView mainAlarmImage;
    @Bind(R.id.main_alarm_txt)
    TextView mainAlarmTxt;
    @Bind(R.id.main_alarm)
    RelativeLayout mainAlarm;
    @Bind(R.id.main_personal_image)
    ImageView mainPersonalImage;
    @Bind(R.id.main_personal_txt)
    TextView mainPersonalTxt;
    @Bind(R.id.main_personal)
    RelativeLayout mainPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife.bind can find the views,
        // binding must come before setListener touches the bound layouts, and initfragment must
        // run before setListener because it sets alarm.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setTheme();
        initfragment();
        setListener();
        //用户自动登录
        User user = UserShared.getUser(this);
        String userName = user.getUserName();
        String passWord = user.getPassWord();
        // Auto-login runs only when both stored values are non-empty; a null or "" user name or
        // password skips the request entirely.
        if (!TextUtils.isEmpty(userName)&& !TextUtils.isEmpty(passWord)){
            login(userName,passWord);
        }
    }

    private void login(final String uName, final String passWord) {
         // TreeMap keeps the parameters sorted by key, so "password" comes before "tel" in
         // iteration order.
         TreeMap<String,String> params=new TreeMap<>();
         params.put("tel",uName);
         params.put("password",passWord);
         OKHttpManager.postRequest(params, Constance.ip + Constance.login, new StringCallback() {
             @Override
             public void onError(Call call, Exception e) {
                 Toast.makeText(MainActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
             }

             @Override
             public void onResponse(String response) {
                 Log.i(TAG,response);
                 JSONObject obj = null;
                 try {
                     obj = new JSONObject(response);
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 // A body that is not valid JSON leaves obj null after the stack trace is printed,
                 // and the response is then ignored without any message.
                 if (obj == null) {
                     return;
                 }
                 // optInt returns 0 when "data" is missing or not numeric, so such a response
                 // takes the success branch; any other value is treated as a rejected login.
                 int code = obj.optInt("data");
                 if (code==0){
                     JSONObject desc = obj.optJSONObject("description");
                     // Without a description object nothing is saved and no toast appears, even
                     // though the code was 0.
                     if (desc!=null){
                         int id = desc.optInt("id");
                         String isVIP = desc.optString("isVIP");
                         String vipdate = desc.optString("vipdate");

                         // The stored user is rebuilt from the credentials just sent plus id,
                         // isVIP and vipdate from the response; optString yields "" for absent
                         // keys.
                         User user=new User();
                         user.setId(id);
                         user.setPassWord(passWord);
                         user.setUserName(uName);
                         user.setIsVIP(isVIP);
                         user.setVipdate(vipdate);
                         UserShared.saveUser(MainActivity.this,user);
                         Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                     }
                 }else{
                     String description = obj.optString("description");
                     Toast.makeText(MainActivity.this, description, Toast.LENGTH_SHORT).show();
                     UserShared.saveUser(MainActivity.this,null);
                 }
             }
         });

    }

    private void initfragment() {
        alarm = getIntent().getIntExtra("alarm", -1);
        fragment1 = new FirstFragment();
        fragments.add(fragment1);
        fragment2 = new FilesFragment();
        fragments.add(fragment2);
        fragment3 = new AlarmFragment();
        fragments.add(fragment3);
        fragment4 = new PersonalFragment();
        fragments.add(fragment4);
        transaction = getSupportFragmentManager().beginTransaction();
        // Only the first fragment is placed at startup. The others are created now but attached
        // only when their tab is chosen, and replace removes whatever occupied replaceId.
        transaction.replace(R.id.replaceId, fragment1);
        transaction.commit();
    }

    private void setListener() {
        mainFirst.setOnClickListener(this);
        mainFiles.setOnClickListener(this);
        mainAlarm.setOnClickListener(this);
        mainPersonal.setOnClickListener(this);
        // When the activity is launched with alarm == 1, the alarm tab is selected right after the
        // listeners are set, replacing the first fragment placed by initfragment.
        if (alarm == 1) {
            toAlarmFragment();
        }
    }
    private void setTheme() {
        //以下代码为沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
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
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // untouched; for example, with on false the mask ~bits zeroes just that bit.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the attributes object take effect only once they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    /**
     * Public entry for switching from outside the tab bar: the alarm id selects the alarm tab, two
     * other ids start separate activities, and any other id does nothing.
     */
    public void setFragmentJump(int id) {
        switch (id) {
            case R.id.main_alarm: //闹钟
                toAlarmFragment();
                break;
            case R.id.zhushou: //助手
                Intent intent = new Intent(MainActivity.this, Assistant.class);
                startActivity(intent);
                break;
            case R.id.jieshao: //介绍
                Intent intent1 = new Intent(MainActivity.this, JieShao.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_first:
                toFirstFragment();
                break;
            case R.id.main_files:
                toFilesFragment();
                break;
            case R.id.main_alarm:
                toAlarmFragment();
                break;
            case R.id.main_personal:
                toPersonalFragment();
                break;
        }
    }

    /**
     * Each to*Fragment method follows the same pattern: the chosen tab gets its *_anxia drawable
     * and appColor text, and the other three get their plain drawable and hui text.
     */
    private void toPersonalFragment() {
        mainFirstImage.setImageResource(R.drawable.shouye);
        mainFirstTxt.setTextColor(getResources().getColor(R.color.hui));
        mainFilesImage.setImageResource(R.drawable.dangan);
        mainFilesTxt.setTextColor(getResources().getColor(R.color.hui));
        mainAlarmImage.setImageResource(R.drawable.naozhong);
        mainAlarmTxt.setTextColor(getResources().getColor(R.color.hui));
        mainPersonalImage.setImageResource(R.drawable.geren_anxia);
        mainPersonalTxt.setTextColor(getResources().getColor(R.color.appColor));

        // The transaction is committed only when the fragment is not already attached, so tapping
        // the current tab again does not re-add it; the begun transaction is then simply dropped.
        transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment4.isAdded()) {
            transaction.replace(R.id.replaceId, fragment4);
            transaction.commit();
        }
    }

    private void toFilesFragment() {
        mainFirstImage.setImageResource(R.drawable.shouye);
        mainFirstTxt.setTextColor(getResources().getColor(R.color.hui));
        mainFilesImage.setImageResource(R.drawable.dangan_anxia);
        mainFilesTxt.setTextColor(getResources().getColor(R.color.appColor));
        mainAlarmImage.setImageResource(R.drawable.naozhong);
        mainAlarmTxt.setTextColor(getResources().getColor(R.color.hui));
        mainPersonalImage.setImageResource(R.drawable.geren);
        mainPersonalTxt.setTextColor(getResources().getColor(R.color.hui));

        transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment2.isAdded()) {
            transaction.replace(R.id.replaceId, fragment2);
            transaction.commit();
        }
    }

    /**
     * Reached only by tapping the first tab, since the first fragment is already shown at startup
     * by initfragment.
     */
    private void toFirstFragment() {
        mainFirstImage.setImageResource(R.drawable.shouye_anxia);
        mainFirstTxt.setTextColor(getResources().getColor(R.color.appColor));
        mainFilesImage.setImageResource(R.drawable.dangan);
        mainFilesTxt.setTextColor(getResources().getColor(R.color.hui));
        mainAlarmImage.setImageResource(R.drawable.naozhong);
        mainAlarmTxt.setTextColor(getResources().getColor(R.color.hui));
        mainPersonalImage.setImageResource(R.drawable.geren);
        mainPersonalTxt.setTextColor(getResources().getColor(R.color.hui));
        transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment1.isAdded()) {
            transaction.replace(R.id.replaceId, fragment1);
            transaction.commit();
        }
    }

    /**
     * Called from onClick, setListener and setFragmentJump, which gives the alarm tab three entry
     * points.
     */
    private void toAlarmFragment() {
        mainFirstImage.setImageResource(R.drawable.shouye);
        mainFirstTxt.setTextColor(getResources().getColor(R.color.hui));
        mainFilesImage.setImageResource(R.drawable.dangan);
        mainFilesTxt.setTextColor(getResources().getColor(R.color.hui));
        mainAlarmImage.setImageResource(R.drawable.naozhong_anxia);
        mainAlarmTxt.setTextColor(getResources().getColor(R.color.appColor));
        mainPersonalImage.setImageResource(R.drawable.geren);
        mainPersonalTxt.setTextColor(getResources().getColor(R.color.hui));

        transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment3.isAdded()) {
            transaction.replace(R.id.replaceId, fragment3);
            transaction.commit();
        }
    }

    // 选择闹钟铃声的回调方法
    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Both request codes are handled only for RESULT_OK, so a cancelled picker leaves
            // ringtoneUri and the alarm fragment unchanged.
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                // fragment3 is created as an AlarmFragment in initfragment, so the casts below
                // hold.
                switch (requestCode) {
                    case CODE_PICK_SYSTEM_RINGTONE:             //选择系统铃声
                        // The system picker returns its choice in EXTRA_RINGTONE_PICKED_URI,
                        // whereas a custom pick arrives as the intent data below.
                        ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        ((AlarmFragment)fragment3).setRingtone("" + ringtoneUri);
                        break;
                    case CODE_PICK_RINGTONE:                    //选择自定义铃声
                        // Concatenating with "" converts the URI to text for setRingtone, and a
                        // null URI becomes the string "null".
                        ringtoneUri = data.getData();
                        ((AlarmFragment)fragment3).setRingtone("" + ringtoneUri);
                        break;
                }
            }
        }


}
