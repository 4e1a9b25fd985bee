package com.ixbezo;

import android.app.Activity;
import android.widget.TextView;

import com.ixbezo.activity.ChangeWordActivity;
import com.ixbezo.activity.ForgotActivity;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.RegisterActivity;
import com.ixbezo.bean.User;
import com.ixbezo.utils.UserShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixbezo.TestSupport.click;
import static com.ixbezo.TestSupport.startedFrom;
import static com.ixbezo.TestSupport.type;
import static com.ixbezo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in, forgotten password and auto-login, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    private static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_personal);
        click(main, R.id.personal_name);
        return startedFrom(main, LoginActivity.class);
    }

    /** The code the SMS stand-in "sent" to the phone, read from its log. */
    private static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String last = null;
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.contains(" " + phone + ": ")) {
                last = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return last;
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithSmsCodeThenPhoneIsTaken() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.log_register);
        final RegisterActivity register = startedFrom(login, RegisterActivity.class);
        type(register, R.id.reg_userName, "13900000001");
        assertEquals("11/11", ((TextView) register.findViewById(R.id.num)).getText().toString());
        type(register, R.id.reg_passWord, "secret1");
        type(register, R.id.reg_sureWord, "secret1");
        click(register, R.id.reg_getCode);
        type(register, R.id.reg_code, smsCode("13900000001"));
        click(register, R.id.reg_sure);
        waitFor("login screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        waitForToast("注册成功");
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        assertTrue(TestSupport.get("login?tel=13900000001&password=secret1").contains("\"data\":0"));

        final RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.reg_userName, "13900000001");
        type(again, R.id.reg_passWord, "other");
        type(again, R.id.reg_sureWord, "other");
        click(again, R.id.reg_getCode);
        type(again, R.id.reg_code, smsCode("13900000001"));
        click(again, R.id.reg_sure);
        waitForToast("用户已存在");
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }
}
