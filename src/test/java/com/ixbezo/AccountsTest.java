/*
 * Robolectric tests that drive the account screens from MainActivity, or from a single screen
 * built directly, and check their toasts, the screens they start and the user stored through
 * UserShared. Before each test the server is started through TestSupport and the stored user is
 * cleared. After each test every resumed screen is destroyed. The helper smsCode reads the sent
 * verification code back from the SMSSDK log, so a test can type it as a user would. The server's
 * own state is checked with plain login requests made through TestSupport.get.
 */
package com.ixbezo;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.ixbezo.activity.ChangeWordActivity;
import com.ixbezo.activity.ForgotActivity;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.RegisterActivity;
import com.ixbezo.bean.User;
import com.ixbezo.utils.UserShared;

import org.junit.After;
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
import static com.ixbezo.TestSupport.registerUser;
import static com.ixbezo.TestSupport.startedFrom;
import static com.ixbezo.TestSupport.type;
import static com.ixbezo.TestSupport.waitFor;
import static com.ixbezo.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, log in, forgotten password and auto-login, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        // This runs before each test, so every screen under test has the server to answer it.
        TestSupport.startServer();
        // Clearing the stored user matters because starting MainActivity logs in any stored user,
        // as the last test shows; without this, one test's login would leak into the next test's
        // start.
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    /** Android destroys a screen that was left; here every screen is left after its test, SMS handler and all. */
    @After
    public void leaveScreens() {
        // Destroying each resumed screen lets a screen's handlers stop; otherwise one test's
        // screens could still answer SMS results in the next test.
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
    }

    /**
     * This reaches the login screen as a user would, through the personal tab and then the name on
     * it, and returns the LoginActivity that main started.
     */
    private static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_personal);
        click(main, R.id.personal_name);
        return startedFrom(main, LoginActivity.class);
    }

    /** The code the SMS stand-in "sent" to the phone, read from its log. */
    private static String smsCode(String phone) {
        // Every SMSSDK log line of the run is scanned, not only the newest one.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String last = null;
        for (ShadowLog.LogItem item : logs) {
            // A matching message is kept only if it holds the phone followed by a colon, and a
            // later match replaces an earlier one, so asking twice for the same phone yields the
            // newer code. For example, a message ending " 13900000001: 1234" yields "1234".
            if (item.msg.contains(" " + phone + ": ")) {
                last = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        // The result is null when no code was logged for the phone.
        return last;
    }


    @Test
    public void registerWithSmsCodeThenPhoneIsTaken() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.log_register);
        final RegisterActivity register = startedFrom(login, RegisterActivity.class);
        type(register, R.id.reg_userName, "13900000001");
        // Eleven digits fill the counter to its limit of 11.
        assertEquals("11/11", ((TextView) register.findViewById(R.id.num)).getText().toString());
        type(register, R.id.reg_passWord, "secret1");
        type(register, R.id.reg_sureWord, "secret1");
        click(register, R.id.reg_getCode);
        type(register, R.id.reg_code, smsCode("13900000001"));
        click(register, R.id.reg_sure);
        // The register screen answers on another thread, so the test waits for it to start the
        // next screen before checking the toast and the intent.
        waitFor("login screen", () -> shadowOf(register).peekNextStartedActivity() != null);
        waitForToast("注册成功");
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        // The server answer holds "data":0 for the new user with the right password.
        assertTrue(TestSupport.get("login?tel=13900000001&password=secret1").contains("\"data\":0"));

        // The same phone is registered again on a fresh screen and gets a fresh code. The server
        // refuses it, so no screen is started.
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

    @Test
    public void registerRefusesEachMissingOrWrongField() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds the phone, the password, the confirmation, the code and the expected
        // toast. Each row fails a different local check, so the toast is there at once and is read
        // without waiting.
        String[][] cases = {
                {"1390000", "a", "a", "1234", "请填写正确的手机号码"},
                {"13900000002", "", "", "1234", "密码不能为空"},
                {"13900000002", "a", "b", "1234", "两次密码输入不一致"},
                {"13900000002", "a", "a", "", "验证码不能为空"}};
        for (String[] c : cases) {
            type(register, R.id.reg_userName, c[0]);
            type(register, R.id.reg_passWord, c[1]);
            type(register, R.id.reg_sureWord, c[2]);
            type(register, R.id.reg_code, c[3]);
            click(register, R.id.reg_sure);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // a code that was never sent
        type(register, R.id.reg_code, "0000");
        click(register, R.id.reg_sure);
        waitForToast("验证码错误");
        assertEquals(null, shadowOf(register).peekNextStartedActivity());
        // The refused registration has left no user behind for that phone.
        assertTrue(TestSupport.get("login?tel=13900000002&password=a").contains("用户不存在"));
    }

    @Test
    public void phoneFieldCountsDigitsAndRefusesATwelfth() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        android.widget.EditText phone = (android.widget.EditText) register.findViewById(R.id.reg_userName);
        phone.setText("1390000000");
        // The text is inserted at the end of the field, as typing would insert it, so the field's
        // watcher sees one added digit at a time.
        phone.setSelection(10);
        phone.getText().insert(10, "1");
        assertEquals("11/11", ((TextView) register.findViewById(R.id.num)).getText().toString());
        // A twelfth digit is refused with a toast, and the field keeps its eleven digits.
        phone.getText().insert(11, "2");
        assertEquals("你输入的手机号码已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", phone.getText().toString());
    }

    /** The register screen, once left, answers no SMS result of the forgot screen. */
    @Test
    public void leftRegisterScreenAddsNoToastToForgot() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.log_register);
        // The register screen is built from the intent the login screen sent and is run through to
        // destroy, so any SMS handler it registered should be gone.
        Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().pause().stop().destroy();
        click(login, R.id.log_forgotWord);
        ForgotActivity forgot = startedFrom(login, ForgotActivity.class);
        type(forgot, R.id.forgot_userName, "13900000006");
        click(forgot, R.id.forgot_getCode);
        // Toasts from sending the code are dropped, so the count below holds only answers to the
        // wrong code.
        ShadowToast.reset();
        type(forgot, R.id.forgot_code, "0000");
        click(forgot, R.id.forgot_sure);
        waitForToast("验证码错误");
        // every registered handler answers on a thread of its own: give the others time to toast
        Thread.sleep(300);
        // Toasts posted from other threads are shown only once the main looper runs, so it is
        // idled after the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        // the toast was shown from the main thread: no thread of the screen is left running
        assertEquals(0, TestSupport.threadsRunning(ForgotActivity.class));
    }

    @Test
    public void loginSavesTheUserAndShowsTheServersRefusal() throws Exception {
        registerUser("13900000003", "pw3");
        // Recording starts before any screen opens, so it captures every request that logging in
        // makes.
        List<okhttp3.Request> sent = TestSupport.recordRequests();
        final LoginActivity login = openLogin();
        type(login, R.id.log_userName, "1390000");
        type(login, R.id.log_passWord, "pw3");
        click(login, R.id.log_login);
        // A seven-digit phone is refused before the empty-password check is reached.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.log_userName, "13900000003");
        type(login, R.id.log_passWord, "");
        click(login, R.id.log_login);
        assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.log_passWord, "wrong");
        click(login, R.id.log_login);
        waitForToast("密码错误");
        // The refused login stores no user, so the stored id reads -1.
        assertEquals(-1, UserShared.getUser(login).getId());

        type(login, R.id.log_passWord, "pw3");
        click(login, R.id.log_login);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        startedFrom(login, MainActivity.class);
        User user = UserShared.getUser(login);
        assertEquals("13900000003", user.getUserName());
        assertEquals("pw3", user.getPassWord());
        assertTrue(user.getId() > 0);
        // the password goes in a posted body, never in an address, and is kept nowhere in the clear
        assertTrue(sent.size() >= 2);
        for (okhttp3.Request request : sent) {
            assertEquals("POST", request.method());
            assertFalse(request.url().toString(), request.url().toString().contains("pw3"));
        }
        // The two preference files named here are checked as strings, so the password must appear
        // in neither.
        for (String file : new String[]{"user", "config"}) {
            assertFalse(file, login.getSharedPreferences(file, 0).getAll().toString().contains("pw3"));
        }
    }

    @Test
    public void forgotPasswordThenChangeIt() throws Exception {
        registerUser("13900000004", "old4");
        LoginActivity login = openLogin();
        click(login, R.id.log_forgotWord);
        final ForgotActivity forgot = startedFrom(login, ForgotActivity.class);
        type(forgot, R.id.forgot_userName, "13900000004");
        click(forgot, R.id.forgot_getCode);
        type(forgot, R.id.forgot_code, smsCode("13900000004"));
        click(forgot, R.id.forgot_sure);
        // The forgot screen opens the change screen only after the server accepts the code, which
        // happens on another thread.
        waitFor("change screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
        final ChangeWordActivity change = startedFrom(forgot, ChangeWordActivity.class);

        type(change, R.id.change_passWord, "new4");
        type(change, R.id.change_sureWord, "other");
        click(change, R.id.change_sure);
        // The check for unequal passwords is local, so its toast is read at once.
        assertEquals("密码填写不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_sureWord, "new4");
        click(change, R.id.change_sure);
        waitFor("login screen", () -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals("修改成功请重新登录", ShadowToast.getTextOfLatestToast());
        LoginActivity again = startedFrom(change, LoginActivity.class);
        // The login screen that reopens is filled with the phone whose password was just changed.
        assertEquals("13900000004", ((TextView) again.findViewById(R.id.log_userName)).getText().toString());
        assertTrue(TestSupport.get("login?tel=13900000004&password=new4").contains("\"data\":0"));
        // The server now accepts the new password and refuses the old one.
        assertTrue(TestSupport.get("login?tel=13900000004&password=old4").contains("密码错误"));
    }

    @Test
    public void startLogsInTheStoredUserOrForgetsARefusedOne() throws Exception {
        registerUser("13900000005", "pw5");
        User stored = new User();
        stored.setUserName("13900000005");
        stored.setPassWord("pw5");
        UserShared.saveUser(RuntimeEnvironment.getApplication(), stored);
        // Only starting MainActivity is needed; it logs the stored user in by itself and stores
        // the id the server returns.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("登录成功");
        assertTrue(UserShared.getUser(RuntimeEnvironment.getApplication()).getId() > 0);

        // The stored password no longer matches the server's, so the next start is refused.
        stored.setPassWord("changed elsewhere");
        UserShared.saveUser(RuntimeEnvironment.getApplication(), stored);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("密码错误");
        // A refused automatic login forgets the user, so the stored name reads empty.
        assertEquals("", UserShared.getUser(RuntimeEnvironment.getApplication()).getUserName());
    }
}
