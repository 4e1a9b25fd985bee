/*
 * Robolectric test that opens the app the way the launcher does and checks its bottom tabs. It
 * resolves the launch intent from the package manager, builds that activity, and saves a drawing
 * of its first screen to target/start.png. It then taps each tab in turn and checks the fragment
 * in R.id.replaceId, the tab's pressed icon and the text colours of all four tabs. setUp starts
 * the local server and clears the stored user, so the start runs logged out.
 */
package com.ixbezo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbezo.fragment.AlarmFragment;
import com.ixbezo.fragment.FilesFragment;
import com.ixbezo.fragment.FirstFragment;
import com.ixbezo.fragment.PersonalFragment;
import com.ixbezo.utils.UserShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher activity, opened as Android opens it, with a picture of its first screen
 * in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void launcherOpensHomeAndSwitchesTabs() throws Exception {
        // The launcher activity is looked up, not named, so the test follows whatever the manifest
        // declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        // asSubclass fails early if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling lets the first fragment attach and lay out before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        savePicture(activity, new File("target/start.png"));

        // The cast needs the launcher to be a support FragmentActivity, since shownFragment uses
        // its support fragment manager.
        android.support.v4.app.FragmentActivity main = (android.support.v4.app.FragmentActivity) activity;
        assertTrue(shownFragment(main) instanceof FirstFragment);
        assertTab(activity, R.id.main_first_image, R.id.main_first_txt, R.drawable.shouye_anxia);

        // Each row holds the tab to tap, its icon, its text and the pressed drawable; the last row
        // returns to the first tab, so switching back is checked too.
        int[][] tabs = {
                {R.id.main_files, R.id.main_files_image, R.id.main_files_txt, R.drawable.dangan_anxia},
                {R.id.main_alarm, R.id.main_alarm_image, R.id.main_alarm_txt, R.drawable.naozhong_anxia},
                {R.id.main_personal, R.id.main_personal_image, R.id.main_personal_txt, R.drawable.geren_anxia},
                {R.id.main_first, R.id.main_first_image, R.id.main_first_txt, R.drawable.shouye_anxia}};
        Class<?>[] fragments = {FilesFragment.class, AlarmFragment.class, PersonalFragment.class, FirstFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i][0]).performClick();
            // Idling lets the fragment transaction commit before it is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shownFragment(main).getClass());
            assertTab(activity, tabs[i][1], tabs[i][2], tabs[i][3]);
        }
    }

    private static android.support.v4.app.Fragment shownFragment(android.support.v4.app.FragmentActivity activity) {
        // The current fragment is whatever sits in the replaceId container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.replaceId);
    }

    /**
     * The tab shows its pressed icon and the app's colour; the other tabs' texts are grey.
     */
    private static void assertTab(Activity activity, int image, int text, int drawable) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon is
        // compared by id.
        assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(image)).getDrawable()).getCreatedFromResId());
        int[] texts = {R.id.main_first_txt, R.id.main_files_txt, R.id.main_alarm_txt, R.id.main_personal_txt};
        for (int id : texts) {
            // Only the given text gets appColor; the other three must be hui.
            int color = activity.getResources().getColor(id == text ? R.color.appColor : R.color.hui);
            assertEquals(color, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    private static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's size after setup decides the picture's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // target may not exist yet, so its directories are made first.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
