/*
 * Drives the Assistant screen, opened each time from MainActivity's home entry, against the server
 * TestSupport.startServer brings up. setUp also clears the stored user, so each test starts logged
 * out and logs in only if it needs to. One test saves the form, reads the server's copy, reloads
 * it, then fills it offline from the cached reply. The other checks that a missing user or an
 * unknown one is sent to LoginActivity.
 */
package com.ixbezo;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ixbezo.activity.Assistant;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.bean.User;
import com.ixbezo.utils.UserShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixbezo.TestSupport.click;
import static com.ixbezo.TestSupport.startedFrom;
import static com.ixbezo.TestSupport.text;
import static com.ixbezo.TestSupport.type;
import static com.ixbezo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant form: loaded from the server (or its cached reply offline) and saved back.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Builds a fresh MainActivity through its whole lifecycle, taps the zhushou entry and returns
     * the Assistant that startedFrom finds the tap started.
     */
    private static Assistant openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.zhushou);
        return startedFrom(main, Assistant.class);
    }


    @Test
    public void savesTheFormAndLoadsItBack() throws Exception {
        User user = TestSupport.logInNewUser("13900000101", "pw");
        Assistant assistant = openFromHome();
        type(assistant, R.id.assistant_edt_1, "咳嗽");
        click(assistant, R.id.assistant_save);
        // With only edt_1 typed, the save is refused with this toast; the next two fields typed
        // below let it through.
        assertEquals("前两项必填", ShadowToast.getTextOfLatestToast());

        type(assistant, R.id.assistant_edt_2, "三天");
        type(assistant, R.id.assistant_edt_5, "止咳糖浆");
        click(assistant, R.id.assistant_save);
        // Saving waits on the network, so the test polls until an AlertDialog carrying text_show
        // is the latest dialog.
        waitFor("saved dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_show) != null);
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals("保存成功", ((TextView) saved.findViewById(R.id.text_show)).getText().toString());
        // Reads the server's copy directly by the user's id, to prove edt_5 reached it under
        // otherDrug.
        assertTrue(TestSupport.get("aide_get?id=" + user.getId()).contains("\"otherDrug\":\"止咳糖浆\""));

        final Assistant again = openFromHome();
        waitFor("loaded form", () -> text(again, R.id.assistant_edt_1).equals("咳嗽"));
        assertEquals("三天", text(again, R.id.assistant_edt_2));
        // edt_3 was never typed, so it loads back empty.
        assertEquals("", text(again, R.id.assistant_edt_3));
        assertEquals("止咳糖浆", text(again, R.id.assistant_edt_5));

        // offline, the reply cached by the load above fills the form
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The asserts below run with no waitFor, so the offline fill must be done by the time
        // setup returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Assistant offline = openFromHome();
        assertEquals("咳嗽", text(offline, R.id.assistant_edt_1));
        assertEquals("止咳糖浆", text(offline, R.id.assistant_edt_5));
    }

    @Test
    public void sendsAMissingOrUnknownUserToLogin() throws Exception {
        Assistant assistant = openFromHome();
        type(assistant, R.id.assistant_edt_1, "a");
        type(assistant, R.id.assistant_edt_2, "b");
        click(assistant, R.id.assistant_save);
        startedFrom(assistant, LoginActivity.class);

        // An id the server never registered; unlike the missing user, the login screen only starts
        // after a reply, hence the waitFor.
        User gone = new User();
        gone.setId(987654);
        gone.setUserName("13900000102");
        UserShared.saveUser(RuntimeEnvironment.getApplication(), gone);
        final Assistant expired = openFromHome();
        waitFor("login screen", () -> shadowOf(expired).peekNextStartedActivity() != null);
        startedFrom(expired, LoginActivity.class);
    }
}
