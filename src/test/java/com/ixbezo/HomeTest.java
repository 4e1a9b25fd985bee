/*
 * Checks MainActivity's home and personal tabs from a logged-out start. setUp starts the server,
 * clears the stored user and builds one MainActivity that each test taps through. Entries that
 * open screens are checked with startedFrom. The alarm entry is checked by the fragment it puts in
 * replaceId and the icon it sets. JieShao and WorkBook are checked by the opening words of their
 * text, found by layout position through root and findText. One test runs at hdpi to check the
 * strip under the status bar.
 */
package com.ixbezo;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbezo.activity.Assistant;
import com.ixbezo.activity.JieShao;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.OpinionActivity;
import com.ixbezo.activity.PersonActivity;
import com.ixbezo.activity.WorkBook;
import com.ixbezo.fragment.AlarmFragment;
import com.ixbezo.utils.UserShared;
import com.ixbezo.view.MyTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.ixbezo.TestSupport.click;
import static com.ixbezo.TestSupport.startedFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home and personal tabs and the screens only they reach.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeEntriesReachTheAlarmTabTheAssistantAndTheIntroduction() {
        click(main, R.id.zhushou);
        startedFrom(main, Assistant.class);

        click(main, R.id.jieshao);
        JieShao jieShao = startedFrom(main, JieShao.class);
        // findText reaches the MyTextView by layout position, so this only holds while the text is
        // the first child of the root's last child.
        assertTrue(findText(jieShao).getText().toString().startsWith("健康助手帮您"));

        click(main, R.id.first_alarm);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.replaceId) instanceof AlarmFragment);
        // getCreatedFromResId gives the resource the tab icon was built from, showing it switched
        // to naozhong_anxia.
        assertEquals(R.drawable.naozhong_anxia,
                shadowOf(((ImageView) main.findViewById(R.id.main_alarm_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void personalEntriesReachTheirScreens() throws Exception {
        click(main, R.id.main_personal);
        assertEquals("登录 / 注册", ((TextView) main.findViewById(R.id.personal_name)).getText().toString());
        // Logged out, the name reads as the login prompt and tapping it opens LoginActivity; after
        // login the same tap starts nothing.
        click(main, R.id.personal_name);
        startedFrom(main, LoginActivity.class);
        click(main, R.id.personal_dangan);
        startedFrom(main, PersonActivity.class);
        click(main, R.id.personal_opinion);
        startedFrom(main, OpinionActivity.class);
        click(main, R.id.personal_workbook);
        WorkBook workBook = startedFrom(main, WorkBook.class);
        assertTrue(findText(workBook).getText().toString().startsWith("使用说明"));

        // logInNewUser stores the user, and a new MainActivity is built so the personal tab shows
        // that user's phone number as the name.
        TestSupport.logInNewUser("13900000301", "pw");
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(loggedIn, R.id.main_personal);
        assertEquals("13900000301", ((TextView) loggedIn.findViewById(R.id.personal_name)).getText().toString());
        click(loggedIn, R.id.personal_name);
        assertEquals(null, shadowOf(loggedIn).getNextStartedActivity());
    }

    @Test
    public void backClosesTheIntroductionAndTheGuide() {
        // Both screens share the same root shape, so one loop finds and taps each back control the
        // same way.
        for (Class<? extends Activity> screen : new Class[]{JieShao.class, WorkBook.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // the back control is the first view of the title bar, below the status bar strip
            ((android.view.ViewGroup) root(activity).getChildAt(1)).getChildAt(0).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /** The strip under the status bar is 20 dp, whole at a density of 1.5 too. */
    @Test
    @Config(qualifiers = "hdpi")
    public void guideStripCoversTheStatusBarAtAFractionalDensity() {
        WorkBook workBook = Robolectric.buildActivity(WorkBook.class).setup().get();
        // 20 dp at the hdpi density of 1.5 is 20 × 1.5 = 30 px, so the strip comes out whole.
        assertEquals(30, root(workBook).getChildAt(0).getLayoutParams().height);
    }

    /** The screen's own root view: the status bar strip, then the layout's views. */
    private static android.view.ViewGroup root(Activity activity) {
        // The screen's own root is the first child of android.R.id.content.
        return (android.view.ViewGroup) ((android.view.ViewGroup)
                activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static MyTextView findText(Activity activity) {
        android.view.ViewGroup root = root(activity);
        // The scroll container is taken as the root's last child, whatever number of views comes
        // before it.
        android.view.ViewGroup scroll = (android.view.ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return (MyTextView) scroll.getChildAt(0);
    }
}
