/*
 * Exercises OpinionActivity, reached through MainActivity's personal tab, against the server setUp
 * starts with the stored user cleared. The first test walks the validation order and finds the
 * reply cached under the GET address that carries content and tel. The second picks two PNGs
 * through PhotoPickActivity and sends them as a multipart request. It compares the stored pictures
 * byte for byte with the originals. It then deletes both in ImagePager and checks that the next
 * send goes by the plain GET address again.
 */
package com.ixbezo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixbezo.activity.ImagePager;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.OpinionActivity;
import com.ixbezo.bean.Constance;
import com.ixbezo.utils.SharedPreferencesUtil;
import com.ixbezo.utils.UserShared;
import com.wq.photo.PhotoPickActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.ixbezo.TestSupport.click;
import static com.ixbezo.TestSupport.download;
import static com.ixbezo.TestSupport.startedFrom;
import static com.ixbezo.TestSupport.type;
import static com.ixbezo.TestSupport.waitFor;
import static com.ixbezo.TestSupport.waitForToast;
import static com.ixbezo.TestSupport.writePng;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: text and phone, with or without pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Taps the personal tab, then its opinion entry, on a freshly set-up MainActivity and returns
     * the OpinionActivity that was started.
     */
    private static OpinionActivity openFromPersonalTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_personal);
        click(main, R.id.personal_opinion);
        return startedFrom(main, OpinionActivity.class);
    }


    @Test
    public void sendsTextAndPhoneWithoutPictures() throws Exception {
        final OpinionActivity opinion = openFromPersonalTab();
        type(opinion, R.id.opinion_edt_phone, "123");
        click(opinion, R.id.opinion_send);
        // Both the phone and the text are bad here, and the phone toast is the one shown, so the
        // phone is checked first.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(opinion, R.id.opinion_edt_phone, "13900000201");
        click(opinion, R.id.opinion_send);
        assertEquals("意见反馈没有填写", ShadowToast.getTextOfLatestToast());

        type(opinion, R.id.opinion_edt, "很好用");
        click(opinion, R.id.opinion_send);
        waitForToast("成功保存");
        // The reply is kept in SharedPreferences under the full request address: Constance.ip,
        // Constance.yijian, then "2" and the query with the typed text and phone. Finding that key
        // proves this send took the route without pictures.
        assertNotNull(SharedPreferencesUtil.getData(opinion, Constance.ip + Constance.yijian + "2?content=很好用&tel=13900000201", null));
        android.support.v7.app.AlertDialog done = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the dialog's positive button and draining the main looper lets the click run,
        // and the screen then finishes.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void sendsPicturesPickedOnTheDevice() throws Exception {
        File a = writePng("DCIM/a.png", 4);
        File b = writePng("DCIM/b.png", 5);
        OpinionActivity opinion = openFromPersonalTab();
        click(opinion, R.id.iv);
        ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first choice in the picture dialog starts the picker for a result; that intent is
        // then used to build a real PhotoPickActivity.
        choices.performItemClick(null, 0, 0);
        Intent pick = shadowOf(opinion).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
        // The picker's parts are found by position: child 0 of its root is the image list, child 1
        // the control that returns the choice.
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) screen.getChildAt(0);
        // Both PNGs written above show, so the list holds exactly two entries.
        assertEquals(2, images.getCount());
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 0);
        screen.getChildAt(1).performClick();
        // Robolectric does not carry results between activities, so the picker's result code and
        // intent are handed to OpinionActivity by hand.
        shadowOf(opinion).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(opinion, R.id.opinion_edt, "附图说明");
        type(opinion, R.id.opinion_edt_phone, "13900000202");
        click(opinion, R.id.opinion_send);
        waitForToast("成功保存");
        // a multipart request is kept under the address alone; the reply names the stored pictures
        JSONArray stored = new JSONObject(SharedPreferencesUtil.getData(opinion, Constance.ip + Constance.yijian, null))
                .getJSONArray("images");
        // Stored pictures keep the picking order: the first path holds a's bytes, the second b's.
        assertEquals(2, stored.length());
        assertArrayEquals(Files.readAllBytes(a.toPath()), download(stored.getString(0)));
        assertArrayEquals(Files.readAllBytes(b.toPath()), download(stored.getString(1)));
        // The two picked pictures also show as two items in rec_View.
        assertEquals(2, ((RecyclerView) opinion.findViewById(R.id.rec_View)).getAdapter().getItemCount());

        // with both pictures deleted in the preview, the next feedback goes without pictures
        ((RecyclerView) opinion.findViewById(R.id.rec_View)).getChildAt(0)
                .findViewById(R.id.id_index_gallery_item_image).performClick();
        // Tapping the first thumbnail starts ImagePager for a result. Two deletes remove both
        // pictures, and passing the pager's result back empties the selection.
        Intent preview = shadowOf(opinion).getNextStartedActivityForResult().intent;
        ImagePager pager = Robolectric.buildActivity(ImagePager.class, preview).setup().get();
        click(pager, R.id.pager_delete);
        click(pager, R.id.pager_delete);
        shadowOf(opinion).receiveResult(preview, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        type(opinion, R.id.opinion_edt, "不附图");
        click(opinion, R.id.opinion_send);
        // Only the text is typed again; the phone typed earlier stays. With no pictures the reply
        // is keyed by the GET address, so the test waits for that key.
        waitFor("feedback without pictures", () -> SharedPreferencesUtil.getData(opinion,
                Constance.ip + Constance.yijian + "2?content=不附图&tel=13900000202", null) != null);
    }
}
