/*
 * Robolectric tests for a profile's record files, run against the local HTTP server that
 * TestSupport starts. Each test logs in a fresh user and seeds profiles and records straight over
 * HTTP with seedRecord and TestSupport helpers. It then drives the screens through the shared
 * helpers below (openRecords, pickImages, pickDate, upload) and checks the UI and the server's
 * stored records. The helpers idle the main looper after each tap, and waitFor polls it, so
 * asynchronous replies and dialogs are in place before the next step. MediaScanner answers the
 * media-store call that the camera path makes.
 */
package com.ixbezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixbezo.activity.AddRecords;
import com.ixbezo.activity.ImagePager;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.MedicalRecords;
import com.ixbezo.adapter.List2Adapter;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.FileMedic;
import com.ixbezo.bean.User;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import static com.ixbezo.TestSupport.type;
import static com.ixbezo.TestSupport.waitFor;
import static com.ixbezo.TestSupport.writePng;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A profile's record files (MedicalRecords), adding one (AddRecords) and the image viewer (ImagePager),
 * from the files tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {


    /**
     * Runs before each test, so every test begins with the server up and no stored user;
     * openRecords and logIn both rely on this.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Clearing the saved user keeps one test's login from leaking into the next.
        UserShared.saveUser(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void recordsListByTabAndTypeAndOpenTheirImages() throws Exception {
        int id = logIn();
        seedProfile(id, "Ann");
        seedProfile(id, "Ben");
        // Ann gets one record per state so each tab and type row shows exactly one message; the
        // record with state 21 has two images for the pager check below.
        seedRecord(id, "Ann", 21, "r21", 2);
        seedRecord(id, "Ann", 23, "r23", 1);
        seedRecord(id, "Ann", 11, "r11", 1);
        seedRecord(id, "Ann", 15, "r15", 1);
        // Ben's record shares state 21 with r21 and must not appear in Ann's list, showing the
        // list is filtered by profile.
        seedRecord(id, "Ben", 21, "ben21", 1);
        MedicalRecords records = openRecords("Ann");

        assertEquals("Ann", text(records, R.id.dangan_tv));
        // By the assertions, list1_tab starts selected and pairs with states in the twenties, and
        // type row n picks units digit n+1: row 0 gives 21.
        assertEquals(Arrays.asList("r21"), msgs(records));
        tapType(records, 2);
        // Row 2 gives state 23.
        assertEquals(Arrays.asList("r23"), msgs(records));
        ListView types = records.findViewById(R.id.lv_tab);
        tapType(records, 1);
        // Row 1 would be state 22, which nobody seeded, so the list is empty.
        assertEquals(Collections.emptyList(), msgs(records));
        click(records, R.id.list2_tab);
        // list2_tab holds five type rows, states 11 to 15.
        assertEquals(5, types.getAdapter().getCount());
        // Switching tabs resets to row 0, so state 11 shows.
        assertEquals(Arrays.asList("r11"), msgs(records));
        tapType(records, 4);
        assertEquals(Arrays.asList("r15"), msgs(records));
        click(records, R.id.list1_tab);
        assertEquals(Arrays.asList("r21"), msgs(records));

        ListView files = records.findViewById(R.id.listView_2);
        // Row 0 is r21, the record seeded with two images.
        files.performItemClick(null, 0, 0);
        ImagePager pager = startedFrom(records, ImagePager.class);
        String[] images = serverRecords(id, "Ann").getJSONObject(0).getString("imgPath").split(",");
        // The viewer gets full URLs: Constance.ip plus each server path with its leading slash
        // dropped by substring(1).
        assertEquals(Arrays.asList(Constance.ip + images[0].substring(1), Constance.ip + images[1].substring(1)),
                pager.getIntent().getStringArrayListExtra("paths"));
        assertEquals("1/2", text(pager, R.id.pager_show_num));
        // Opened from the records list, the viewer hides its delete button.
        assertEquals(View.GONE, pager.findViewById(R.id.pager_delete).getVisibility());
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", text(pager, R.id.pager_show_num));
    }

    @Test
    public void addRecordWithTwoPickedImagesAsPdf() throws Exception {
        int id = logIn();
        seedProfile(id, "Cai");
        MedicalRecords records = openRecords("Cai");
        click(records, R.id.list2_tab);
        click(records, R.id.add_txt);
        final AddRecords add = startedFrom(records, AddRecords.class);
        // Opening AddRecords also finishes the records screen.
        assertTrue(records.isFinishing());

        click(add, R.id.rel_2);
        // DatePickerDialog months are zero-based, so month 2 is shown as March: "2024-3-5", with
        // no zero padding.
        pickDate(add, 2024, 2, 5);
        assertEquals("2024-3-5", text(add, R.id.add_select_time));
        type(add, R.id.edt, "knee x-ray");
        File a = writePng("DCIM/a.png", 4);
        File b = writePng("DCIM/b.png", 5);
        // A third album image exists but is not chosen, so the count of two below shows only
        // ticked files are taken.
        writePng("DCIM/other.png", 6);
        pickImages(add, a, b);
        assertEquals(2, gallery(add).getAdapter().getItemCount());
        upload(add, R.id.item_popupwindows_camera);
        // Passes only once the toast is shown and AddRecords has finished itself after the upload
        // reply.
        waitFor("成功保存", () -> "成功保存".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing());

        JSONObject record = serverRecords(id, "Cai").getJSONObject(0);
        // Tab list2 with type rel_2 is stored as state "12", matching the tab and row scheme of
        // the first test.
        assertEquals("12", record.getString("state"));
        assertEquals("2024-3-5", record.getString("xzdate"));
        assertTrue(record.getString("pdf_path").endsWith(".pdf"));
        String[] images = record.getString("imgPath").split(",");
        // Each stored image is compared byte for byte with the file that was picked.
        assertArrayEquals(Files.readAllBytes(a.toPath()), download(images[0]));
        assertArrayEquals(Files.readAllBytes(b.toPath()), download(images[1]));

        MedicalRecords again = openRecords("Cai");
        click(again, R.id.list2_tab);
        // Row 1 of list2_tab is state 12, so the new record appears under it.
        tapType(again, 1);
        assertEquals(Arrays.asList("knee x-ray"), msgs(again));
    }

    /** Text, images, type and date are each required; a type chosen once and cleared again is missing too. */
    @Test
    public void submitRefusedForEachMissingPart() throws Exception {
        logIn();
        AddRecords add = openAddRecords("Eli", 10);
        // The checks run in a fixed order (text, images, type, date), so each step fills one part
        // and expects the next message.
        submitRefused(add, "输入此病基本信息");
        type(add, R.id.edt, "cough");
        submitRefused(add, "请选择病历照片");
        pickImages(add, writePng("DCIM/a.png", 4));
        submitRefused(add, "请选择类型");
        click(add, R.id.rel_1);
        submitRefused(add, "请选取时间");
        // A second tap on the same type row clears it again, which the later refusal for the
        // missing type shows.
        click(add, R.id.rel_1);
        pickDate(add, 2023, 0, 9);
        submitRefused(add, "请选择类型");
        click(add, R.id.rel_3);
        click(add, R.id.add_btn_add);
        // With every part filled, submit opens the upload popup instead of a toast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void viewerDeletesAnImageAndHandsBackTheRest() throws Exception {
        logIn();
        AddRecords add = openAddRecords("Fay", 10);
        File a = writePng("DCIM/a.png", 4);
        File b = writePng("DCIM/b.png", 5);
        pickImages(add, a, b);

        ShadowActivity.IntentForResult viewer = openImage(add, 0);
        // The viewer is built from the request AddRecords started, so it gets the same path list.
        ImagePager pager = Robolectric.buildActivity(ImagePager.class, viewer.intent).setup().get();
        assertEquals("1/2", text(pager, R.id.pager_show_num));
        click(pager, R.id.pager_delete);
        // Deleting the shown image leaves one of one.
        assertEquals("1/1", text(pager, R.id.pager_show_num));
        click(pager, R.id.pager_back);
        assertTrue(pager.isFinishing());
        // The viewer's result is fed back by hand, as Robolectric doesn't deliver it between
        // activities.
        shadowOf(add).receiveResult(viewer.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());

        assertEquals(1, gallery(add).getAdapter().getItemCount());
        // Only b remains, by absolute path, since a was the image deleted at index 0.
        assertEquals(Arrays.asList(b.getAbsolutePath()), openImage(add, 0).intent.getStringArrayListExtra("paths"));
    }

    @Test
    public void longPressCopiesTheDocumentLinkAndTrashDeletesTheRecord() throws Exception {
        int id = logIn();
        seedProfile(id, "Dan");
        seedRecord(id, "Dan", 21, "first", 1);
        seedRecord(id, "Dan", 21, "second", 1);
        final MedicalRecords records = openRecords("Dan");
        final ListView files = records.findViewById(R.id.listView_2);
        // Rows are filled once the server replies, so the test waits for two laid-out children
        // before touching them.
        waitFor("two rows", () -> files.getChildCount() == 2);

        files.getOnItemLongClickListener().onItemLongClick(files, files.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's copy run before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) records.getSystemService(Context.CLIPBOARD_SERVICE);
        String pdf = serverRecords(id, "Dan").getJSONObject(0).getString("pdf_path");
        // The copied link is Constance.ip + "clinic/down?filename=" + the record's pdf_path; the
        // first server record is the one long-pressed.
        assertEquals(Constance.ip + "clinic/down?filename=" + pdf, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        files.getChildAt(0).findViewById(R.id.list_item_lajitong).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // Deletion is asynchronous; the toast marks the reply.
        waitFor("删除成功", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("second"), msgs(records));
        JSONArray left = serverRecords(id, "Dan");
        assertEquals(1, left.length());
        assertEquals("second", left.getJSONObject(0).getString("msg"));
    }

    /** The camera's picture goes through CropHelper uncropped and compressed (onCompressed) into the record. */
    @Test
    public void cameraPictureIsCompressedIntoTheRecord() throws Exception {
        logIn();
        // The provider registered under MediaStore.AUTHORITY answers the call the camera path
        // makes; see MediaScanner.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        AddRecords add = openAddRecords("Gil", 10);
        click(add, R.id.add_iv);
        // Item 1 of the source dialog is the camera; pickImages uses item 0 for the album.
        chooseItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        // The test pins the camera request code to 128.
        assertEquals(128, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream photo = new FileOutputStream(output.getPath());
        // A 1000 by 1200 PNG is written where the camera would save its photo.
        photo.write(png(1000, 1200));
        photo.close();
        // RESULT_OK with no data: the picture is read from the output file, not the result intent.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(1, gallery(add).getAdapter().getItemCount());
        String path = openImage(add, 0).intent.getStringArrayListExtra("paths").get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // Compression scales to width 640: 640/1000 = 0.64, so the height 1200 * 0.64 = 768, and
        // the format changes to JPEG.
        assertEquals(640, bounds.outWidth);
        assertEquals(768, bounds.outHeight);
    }

    /** A user id the server doesn't know is sent to login from the files tab and from an upload. */
    @Test
    public void unknownUserIsSentToLogin() throws Exception {
        User stranger = new User();
        // This id was never registered with the server, unlike those from logIn.
        stranger.setId(987655);
        UserShared.saveUser(RuntimeEnvironment.getApplication(), stranger);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_files);
        // No auto-login toast is expected here; the files tab itself leads to LoginActivity.
        waitForStart(main, LoginActivity.class);

        final AddRecords add = openAddRecords("Hu", 10);
        type(add, R.id.edt, "fever");
        pickImages(add, writePng("DCIM/a.png", 4));
        click(add, R.id.rel_1);
        pickDate(add, 2022, 5, 1);
        // The photo button of the popup is used here, the camera button in the PDF test.
        upload(add, R.id.item_popupwindows_Photo);
        waitForStart(add, LoginActivity.class);
        // Sent to login, AddRecords stays open rather than finishing as after a successful save.
        assertFalse(add.isFinishing());
    }

    /** A row bound again for a record without pictures, text or date keeps nothing of the record before. */
    @Test
    public void reusedRowShowsOnlyItsOwnRecord() {
        FileMedic shown = new FileMedic();
        shown.setId("1");
        shown.setImgPath("/upload/a.jpg");
        shown.setMsg("胃痛");
        shown.setXzdate("2024-1-2");
        // bare sets only an id, leaving image, message and date unset.
        FileMedic bare = new FileMedic();
        bare.setId("2");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List2Adapter adapter = new List2Adapter(new ArrayList<>(Arrays.asList(shown, bare)), screen);
        // Position 0's row is passed as convertView for position 1, so the adapter must overwrite
        // every field it set before.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.list_item_time)).getText().toString());
        // A row without an image path gets no delete listener.
        assertFalse(row.findViewById(R.id.list_item_lajitong).hasOnClickListeners());
    }

    // ---- helpers ----

    /** A record with PNG images, posted straight to the stand-in as a PDF one. */
    private static void seedRecord(int userId, String dirname, int state, String msg, int images) throws Exception {
        // Each form field mirrors what AddRecords sends; images are parts named imgPath, one per
        // image.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("p_id", "" + userId).addFormDataPart("dirname", dirname)
                .addFormDataPart("state", "" + state).addFormDataPart("msg", msg)
                .addFormDataPart("xzdate", "2020-1-1").addFormDataPart("porw", "0");
        for (int i = 0; i < images; i++) {
            // Widths 4, 5, ... make each image's bytes differ.
            body.addFormDataPart("imgPath", i + ".png", RequestBody.create(MediaType.parse("image/png"), png(4 + i, 4)));
        }
        // The response is closed unread; only the stored record matters.
        new OkHttpClient().newCall(new Request.Builder().url(Constance.ip + Constance.addMedical)
                .post(body.build()).build()).execute().close();
    }

    private static JSONArray serverRecords(int userId, String dirname) throws Exception {
        // The records sit in the reply's "description" array, in the order the server keeps them.
        return new JSONObject(TestSupport.get("getMedical?p_id=" + userId + "&dirname=" + dirname)).getJSONArray("description");
    }




    /** The files tab of a fresh start, then the profile tapped: its records screen. */
    private static MedicalRecords openRecords(String dirname) throws Exception {
        // Started with a stored user from logIn, MainActivity logs in on its own; the toast marks
        // that reply.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("auto login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        click(main, R.id.main_files);
        final ListView profiles = main.findViewById(R.id.files_listView);
        // The profile list loads after the login reply, so it is polled until filled.
        waitFor("profile " + dirname, () -> profiles.getCount() > 0);
        // The adapter's position of the name is used both as position and as id for the click.
        int position = ((android.widget.ArrayAdapter<String>) profiles.getAdapter()).getPosition(dirname);
        profiles.performItemClick(null, position, position);
        // Peeking first and then taking the intent in startedFrom keeps the wait from consuming
        // the started intent.
        waitForStart(main, MedicalRecords.class);
        return startedFrom(main, MedicalRecords.class);
    }

    /** Waits until the activity has started the screen last. */
    private static void waitForStart(final Activity from, final Class<?> screen) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so startedFrom can still take it
        // afterwards.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
    }

    private static AddRecords openAddRecords(String title, int state) {
        // The title and state extras stand in for what the records screen passes; 10 is the state
        // used by every direct opening here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecords.class)
                .putExtra("title", title).putExtra("state", state);
        return Robolectric.buildActivity(AddRecords.class, intent).setup().get();
    }

    private static void tapType(MedicalRecords records, int row) {
        ((ListView) records.findViewById(R.id.lv_tab)).performItemClick(null, row, row);
        // Idling lets the list reload before msgs reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> msgs(MedicalRecords records) {
        // Reads the adapter rather than the views, so rows not yet laid out still count; an empty
        // adapter gives an empty list.
        ListAdapter adapter = ((ListView) records.findViewById(R.id.listView_2)).getAdapter();
        List<String> msgs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            msgs.add(((FileMedic) adapter.getItem(i)).getMsg());
        }
        return msgs;
    }


    private static void chooseItem(int item) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Idling runs the dialog item's handler, which starts the picker or camera.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(AddRecords add, int year, int month, int day) {
        click(add, R.id.add_select_time);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as in DatePickerDialog.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the date to the screen's text view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Album images through the picker: its list checks the files, its button hands them back (10607). */
    private static void pickImages(AddRecords add, File... chosen) {
        // The image button opens the source dialog; item 0 is the album.
        click(add, R.id.add_iv);
        chooseItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The test pins the album request code to 10607.
        assertEquals(10607, pick.requestCode);
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick.intent).setup().get();
        // The picker's layout has its list as child 0 and its confirm button as child 1; the code
        // depends on that order.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (File file : chosen) {
            for (int i = 0; i < list.getCount(); i++) {
                // The list's items are absolute path strings, so a file is ticked by comparing its
                // path to each row.
                if (file.getAbsolutePath().equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        root.getChildAt(1).performClick();
        // The picker's result is handed back by hand, then the looper idles so the gallery
        // updates.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView gallery(AddRecords add) {
        return add.findViewById(R.id.rec_View);
    }

    /** Taps a picked image: the viewer request it starts. */
    private static ShadowActivity.IntentForResult openImage(AddRecords add, int position) {
        // Idling first lets the RecyclerView lay out its children; getChildAt uses the index among
        // laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
        gallery(add).getChildAt(position).findViewById(R.id.id_index_gallery_item_image).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(add).getNextStartedActivityForResult();
        // Checks the tap started ImagePager, not some other screen.
        assertEquals(ImagePager.class.getName(), viewer.intent.getComponent().getClassName());
        return viewer;
    }

    /** Submits and taps an upload button of the popup. */
    private static void upload(AddRecords add, int button) {
        click(add, R.id.add_btn_add);
        // Submit must pass every check, or no popup appears and this reads a stale or missing one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    private static void submitRefused(AddRecords add, String toast) {
        // Resetting makes sure the toast read next came from this submit, not an earlier one.
        ShadowToast.reset();
        click(add, R.id.add_btn_add);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The system media store as far as a camera request of an app targeting SDK 22 needs it: a file is "scanned" to its own uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns the file named by arg as its own file uri under EXTRA_STREAM; every other
            // method returns nothing or zero.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
