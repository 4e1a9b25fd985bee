/*
 * Tests the profile list screen and a profile's detail screen, opened from a MainActivity start
 * against the server setUp starts with the stored user cleared. Tests seed profiles straight into
 * the server, then open PersonActivity through the personal tab. They check results on screen
 * through titles, text and avatarPixel, and on the server through serverProfiles and the helpers
 * built on it. Offline cases drop the active network, so the screens must use replies cached in
 * SharedPreferences or the one avatar file on storage. Native graphics mode gives decoded avatars
 * real pixels to compare.
 */
package com.ixbezo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.MedicalInformation;
import com.ixbezo.activity.PersonActivity;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.User;
import com.ixbezo.utils.SharedPreferencesUtil;
import com.ixbezo.utils.UserShared;
import com.ixbezo.view.SwipeListView;
import com.yalantis.ucrop.UCrop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.ixbezo.TestSupport.click;
import static com.ixbezo.TestSupport.download;
import static com.ixbezo.TestSupport.logIn;
import static com.ixbezo.TestSupport.png;
import static com.ixbezo.TestSupport.seedProfile;
import static com.ixbezo.TestSupport.startedFrom;
import static com.ixbezo.TestSupport.text;
import static com.ixbezo.TestSupport.waitFor;
import static com.ixbezo.TestSupport.writePng;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medical profiles (PersonActivity) and a profile's details (MedicalInformation), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilesTest {


    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void listAddAndDeleteProfiles() throws Exception {
        // logIn returns the new user's id, used both to seed profiles and to query the server.
        int id = logIn();
        seedProfile(id, "Alice");
        seedProfile(id, "Bob");
        final PersonActivity person = openProfiles();
        // The list loads over the network, so the test polls until both seeded names show in
        // order.
        waitFor("the profiles", () -> titles(person).equals(Arrays.asList("Alice", "Bob")));

        Dialog dialog = openAddDialog(person);
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals("请填写基本信息", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialog_edt)).setText(" Bob ");
        // " Bob " with spaces counts as a duplicate of Bob, so the name is trimmed before it is
        // compared; the dialog stays open for a retry.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals("此医疗信息已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_edt)).setText("Carol");
        dialog.findViewById(R.id.dialog_sure).performClick();
        // A new name closes the dialog and shows at once at the end of the list.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), titles(person));

        final SwipeListView list = person.findViewById(R.id.personal_listView);
        // swipeLeft opens the row's right pane; isShowns reports it open, and a row scroll equal
        // to the pane's width means the pane is fully shown.
        View row = swipeLeft(list, 1);
        assertTrue(list.isShowns());
        assertEquals(row.findViewById(R.id.item_right).getWidth(), row.getScrollX());
        row.findViewById(R.id.item_right_txt).performClick();
        waitFor("Bob deleted", () -> titles(person).equals(Arrays.asList("Alice", "Carol")));
        // Carol was added only on the screen, so after Bob's delete the server holds Alice alone.
        assertEquals(Arrays.asList("Alice"), serverNames(id));
        // After the delete the open pane is closed again.
        assertFalse(list.isShowns());
    }

    @Test
    public void newProfileSavesFieldsAndAlbumAvatar() throws Exception {
        int id = logIn();
        PersonActivity person = openProfiles();
        // The name added in the dialog is the only row, so it opens at position 0 with its fields
        // empty.
        addName(person, "Eve");
        MedicalInformation info = openRow(person, 0);

        TestSupport.type(info, R.id.information_name, "Eve Li");
        TestSupport.type(info, R.id.information_edt_1, "1990-5-6");
        // Each field gets a distinct text, so each can be matched to its server key below.
        for (int i = 0; i < FIELDS.length; i++) {
            TestSupport.type(info, FIELD_IDS[i], "new " + FIELDS[i]);
        }
        ((RadioButton) info.findViewById(R.id.rb_2)).setChecked(true);
        // rb_2 checked above is stored as sex true.
        File cropped = pickAlbumAvatar(info);
        save(info);

        // The profile is found by its dirname, the dialog name "Eve", not by the edited name field
        // "Eve Li".
        JSONObject saved = serverProfile(id, "Eve");
        assertEquals("Eve Li", saved.getString("name"));
        assertEquals("1990-5-6", saved.getString("birthDay"));
        assertTrue(saved.getBoolean("sex"));
        for (String field : FIELDS) {
            assertEquals("new " + field, saved.getString(field));
        }
        // The uploaded avatar matches the cropped file from uCrop's result, not the picked photo.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), download(saved.getString("headPath")));
    }

    @Test
    public void existingProfileShowsItsValuesAndSavesChanges() throws Exception {
        int id = logIn();
        // The seed sets birthday 1970-1-1, sex 1 and "old " plus each field name; the screen must
        // show all of them.
        byte[] avatar = seedProfileWithAvatar(id, "Finn", Color.GRAY);
        PersonActivity person = openProfiles();
        final MedicalInformation info = openRow(person, 0);

        assertEquals("Finn", text(info, R.id.information_name));
        assertEquals("1970-1-1", text(info, R.id.information_edt_1));
        // sex 1 from the seed shows as rb_2 checked.
        assertTrue(((RadioButton) info.findViewById(R.id.rb_2)).isChecked());
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals("old " + FIELDS[i], text(info, FIELD_IDS[i]));
        }
        // Every avatar is downloaded into one file, touxiang.jpg under Constance.fileDir. Its
        // length reaching the seeded PNG's length shows the download is done.
        final File local = new File(Environment.getExternalStorageDirectory(), Constance.fileDir + "/touxiang.jpg");
        waitFor("the avatar downloaded", () -> local.length() == avatar.length);

        TestSupport.type(info, R.id.information_edt_5, "aspirin");
        ((RadioButton) info.findViewById(R.id.rb_1)).setChecked(true);
        // headPath before saving, to show that saving stores the avatar again under a new path.
        String before = serverProfile(id, "Finn").getString("headPath");
        save(info);

        JSONObject saved = serverProfile(id, "Finn");
        // Saving an existing profile updates it in place: still one profile, recentDrug changed,
        // forwardDrug kept, and sex false from rb_1.
        assertEquals(1, serverNames(id).size());
        assertEquals("aspirin", saved.getString("recentDrug"));
        assertEquals("old forwardDrug", saved.getString("forwardDrug"));
        assertFalse(saved.getBoolean("sex"));
        assertFalse(before.equals(saved.getString("headPath")));
        assertArrayEquals(avatar, download(saved.getString("headPath")));
    }

    /**
     * Name, birthday and an avatar of the profile's own are required: the avatar file kept from
     * another profile does not count for a new one.
     */
    @Test
    public void saveRefusedWithoutNameBirthdayOrOwnAvatar() throws Exception {
        int id = logIn();
        // Gus's avatar is downloaded first, so touxiang.jpg already exists when Hal is opened.
        byte[] avatar = seedProfileWithAvatar(id, "Gus", Color.GRAY);
        PersonActivity person = openProfiles();
        MedicalInformation gus = openRow(person, 0);
        final File local = new File(Environment.getExternalStorageDirectory(), Constance.fileDir + "/touxiang.jpg");
        waitFor("Gus's avatar downloaded", () -> local.length() == avatar.length);
        gus.finish();

        addName(person, "Hal");
        // Hal was appended after Gus, so he is row 1.
        MedicalInformation hal = openRow(person, 1);
        // With the name or the birthday empty the same toast is shown; once both are set, the
        // missing avatar gives a different one.
        saveRefused(hal, "请填写完整信息");
        TestSupport.type(hal, R.id.information_name, "Hal");
        saveRefused(hal, "请填写完整信息");
        TestSupport.type(hal, R.id.information_edt_1, "2000-1-1");
        saveRefused(hal, "请选择头像");
        // Hal exists only on the screen, so a server holding just Gus shows that none of the
        // refused saves reached it.
        assertFalse("nothing is sent", ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertEquals(Arrays.asList("Gus"), serverNames(id));
    }

    @Test
    public void offlineListComesFromTheCachedReply() throws Exception {
        int id = logIn();
        seedProfile(id, "Ida");
        final PersonActivity online = openProfiles();
        waitFor("the profile", () -> titles(online).equals(Arrays.asList("Ida")));
        // Jan is seeded after the online list loaded, so the cached reply knows only Ida, and an
        // offline list of Ida alone comes from the cache.
        seedProfile(id, "Jan");

        goOffline();
        ActivityController<PersonActivity> screen = Robolectric.buildActivity(PersonActivity.class).setup();
        PersonActivity offline = screen.get();
        assertEquals(Arrays.asList("Ida"), titles(offline));

        // a reply the list can't use leaves the rows as they were, each still opening its profile
        SharedPreferencesUtil.saveData(offline, Constance.ip + Constance.nowPerMedical + "?p_id=" + id, "{\"data\":1}");
        // The cached list reply has just been overwritten with JSON whose data is a number.
        // Cycling the screen through restart makes it load the list again from that cache.
        screen.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("Ida"), titles(offline));
        // The kept row still opens its profile, and the detail shows Ida's name.
        assertEquals("Ida", text(openRow(offline, 0), R.id.information_name));
    }

    /** Every avatar is downloaded to one file; each profile still shows its own picture. */
    @Test
    public void reopenedProfilesShowTheirOwnAvatars() throws Exception {
        int id = logIn();
        // Both avatars land in the same local file, so each detail screen must still show its own
        // colour.
        seedProfileWithAvatar(id, "Min", Color.RED);
        seedProfileWithAvatar(id, "Ned", Color.BLUE);
        PersonActivity person = openProfiles();
        final MedicalInformation min = openRow(person, 0);
        waitFor("Min's red avatar", () -> avatarPixel(min) == Color.RED);
        min.finish();
        final MedicalInformation ned = openRow(person, 1);
        waitFor("Ned's blue avatar", () -> avatarPixel(ned) == Color.BLUE);
    }

    /** Offline, the avatar kept from the last download is decoded from the file. */
    @Test
    public void offlineProfileShowsTheKeptAvatar() throws Exception {
        int id = logIn();
        seedProfileWithAvatar(id, "Oda", Color.GREEN);
        PersonActivity person = openProfiles();
        final MedicalInformation online = openRow(person, 0);
        // Loading online first leaves Oda's green avatar in the kept file before going offline.
        waitFor("Oda's avatar", () -> avatarPixel(online) == Color.GREEN);
        online.finish();

        goOffline();
        // The row is reopened offline from the same PersonActivity, so its rows are still the ones
        // loaded online.
        assertEquals(Color.GREEN, avatarPixel(openRow(person, 0)));
    }

    /** An id the server doesn't know, or no stored user, leads to the login screen. */
    @Test
    public void unknownOrMissingUserIsSentToLogin() throws Exception {
        User stranger = new User();
        // An id the server has no user for; the login screen starts only after the reply, hence
        // the wait.
        stranger.setId(987654);
        UserShared.saveUser(RuntimeEnvironment.getApplication(), stranger);
        final PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        waitFor("login screen", () -> shadowOf(person).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());

        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
        PersonActivity nobody = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // With no stored user the add button opens LoginActivity straight away, with nothing to
        // wait for.
        click(nobody, R.id.personal_btn_add);
        assertEquals(LoginActivity.class.getName(), shadowOf(nobody).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static PersonActivity openProfiles() throws Exception {
        // MainActivity logs the stored user in on its own; waiting for the 登录成功 toast makes sure
        // that login has finished before the tabs are used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("auto login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        click(main, R.id.main_personal);
        click(main, R.id.personal_dangan);
        return startedFrom(main, PersonActivity.class);
    }

    private static List<String> titles(Activity person) {
        // Each adapter item is a row's title string, so titles are read from the adapter rather
        // than from the row views.
        ListAdapter adapter = ((ListView) person.findViewById(R.id.personal_listView)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add((String) adapter.getItem(i));
        }
        return titles;
    }

    /** The profile fields information_edt_2 .. information_edt_10 show, in order. */
    private static final String[] FIELDS = {"profession", "medicalHistory", "surgeryHistory", "recentDrug",
            "forwardDrug", "forwardAllergy", "familialHistory", "touchInjurantHistory", "childbearingHistory"};
    /**
     * FIELD_IDS[i] is the edit text for FIELDS[i]; the loops index both arrays with one counter,
     * so they must keep the same length and order.
     */
    private static final int[] FIELD_IDS = {R.id.information_edt_2, R.id.information_edt_3, R.id.information_edt_4,
            R.id.information_edt_5, R.id.information_edt_6, R.id.information_edt_7, R.id.information_edt_8,
            R.id.information_edt_9, R.id.information_edt_10};

    /** A profile with all fields and an avatar of one colour, posted straight to the stand-in; the avatar's bytes. */
    private static byte[] seedProfileWithAvatar(int userId, String name, int colour) throws Exception {
        byte[] png = png(6, 6, colour);
        // dirname is the name the list shows and that serverProfile matches on; sex 1 shows as
        // rb_2, and headPath carries the image part.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", "").addFormDataPart("p_id", "" + userId).addFormDataPart("dirname", name)
                .addFormDataPart("name", name).addFormDataPart("birthDay", "1970-1-1").addFormDataPart("sex", "1")
                .addFormDataPart("headPath", "head.png", RequestBody.create(MediaType.parse("image/png"), png));
        for (String field : FIELDS) {
            body.addFormDataPart(field, "old " + field);
        }
        // The call runs synchronously and its response is closed, so the profile exists on the
        // server before the test goes on.
        new OkHttpClient().newCall(new Request.Builder().url(Constance.ip + Constance.upPerMedical)
                .post(body.build()).build()).execute().close();
        return png;
    }

    /**
     * The colour at the middle of the avatar that the profile shows; 0 while it shows none. The
     * clock moves on first, as Picasso hands finished loads on in batches 200 ms apart.
     */
    private static int avatarPixel(MedicalInformation info) {
        // Each call moves the main looper on by 50 ms, so a waitFor polling this helper soon
        // covers a 200 ms batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) info.findViewById(R.id.information_avatar)).getDrawable();
        Bitmap bitmap = shown == null ? null : shown.getBitmap();
        // No drawable or no bitmap gives 0, which none of the awaited colours equals, so waitFor
        // keeps polling.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is what the screens take as being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }



    private static Dialog openAddDialog(PersonActivity person) {
        click(person, R.id.personal_btn_add);
        // The add dialog is taken to be the latest dialog shown after the tap.
        return ShadowDialog.getLatestDialog();
    }

    private static void addName(PersonActivity person, String name) {
        Dialog dialog = openAddDialog(person);
        ((EditText) dialog.findViewById(R.id.dialog_edt)).setText(name);
        dialog.findViewById(R.id.dialog_sure).performClick();
    }

    private static MedicalInformation openRow(PersonActivity person, int position) throws Exception {
        final ListView list = person.findViewById(R.id.personal_listView);
        // Rows appear only after the list loads. The child at the position is used as the row
        // view, which holds while the list sits at its top.
        waitFor("row " + position, () -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        return startedFrom(person, MedicalInformation.class);
    }

    /** Swipes the row left with real touches and lets the pane's animation end; the row. */
    private static View swipeLeft(SwipeListView list, int position) {
        // Child views count from the first visible row, so the position is shifted to a child
        // index.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch goes down 20 px left of the list's right edge, at the row's middle height. It
        // moves 40 px and then 120 px left at 20 ms steps and lifts 80 ms after it started. On a
        // 480 px list, for example, x goes 460, 420, 340.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        float[] xs = {x, x - 40, x - 120};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, xs[2], y, 0));
        // 300 ms of main looper time lets the opening animation finish, so the scroll checks see
        // its end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return row;
    }

    /**
     * Avatar from the album: a picture on the storage is picked (127), then uCrop's result (69) is
     * answered with a file of its own; that file.
     */
    private static File pickAlbumAvatar(MedicalInformation info) throws Exception {
        click(info, R.id.information_avatar);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(127, album.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        Uri picked = Uri.fromFile(writePng("DCIM/photo.png", 4));
        // The picked file's URI must come back as uCrop's input, showing that the pick feeds the
        // crop.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop result points to a separate file, so the uploaded avatar can be told apart from
        // the picked photo.
        File cropped = writePng("cropped.png", 4);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        return cropped;
    }

    /** Taps save and waits for the "保存成功" dialog. */
    private static void save(MedicalInformation info) throws Exception {
        click(info, R.id.information_add_txt);
        // While the save runs, the latest dialog may be some other dialog or none, so both cases
        // are guarded before text_show is read.
        waitFor("保存成功", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View text = dialog == null ? null : dialog.findViewById(R.id.text_show);
            return text != null && "保存成功".equals(((android.widget.TextView) text).getText().toString());
        });
    }

    private static void saveRefused(MedicalInformation info, String toast) {
        // Clearing earlier toasts means the assertion sees only the toast from this tap.
        ShadowToast.reset();
        click(info, R.id.information_add_txt);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }


    /** The user's profiles the stand-in holds. */
    private static List<JSONObject> serverProfiles(int userId) throws Exception {
        // The profiles come from the nowPerMedical reply's description array.
        JSONArray profiles = new JSONObject(TestSupport.get("nowPerMedical?p_id=" + userId)).getJSONArray("description");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < profiles.length(); i++) {
            list.add(profiles.getJSONObject(i));
        }
        return list;
    }

    private static List<String> serverNames(int userId) throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject profile : serverProfiles(userId)) {
            // dirname, not name, identifies a profile in these helpers.
            names.add(profile.getString("dirname"));
        }
        return names;
    }

    private static JSONObject serverProfile(int userId, String dirname) throws Exception {
        // A dirname that is not found gives index -1, and get then throws, failing the test; each
        // lookup makes two requests to the server.
        return serverProfiles(userId).get(serverNames(userId).indexOf(dirname));
    }

}
