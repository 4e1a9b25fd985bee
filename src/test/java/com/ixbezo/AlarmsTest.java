/*
 * Robolectric tests that open MainActivity's alarm tab and drive the alarm rows, their pick,
 * ringtone and medicine dialogs. They check what appears on screen and what is stored in two
 * places: the alarms read through AlarmDataBase and the medicines kept by xutils in medicine.db.
 * The last part follows the soonest alarm through the scheduled AlarmManager entry, AlarmReceiver
 * and the ShowAlarm screen, which plays, vibrates, unlocks the device and reopens the alarm tab.
 * The helpers reach rows through the list after idling the main looper, and drive the pick
 * dialog's wheels and swiped rows with real touch events. A final test checks AlarmUtils'
 * next-time and span-text rules on fixed times.
 */
package com.ixbezo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvaren.core.alarm.AlarmDataBase;
import com.galvaren.core.alarm.AlarmEntity;
import com.galvaren.core.alarm.AlarmReceiver;
import com.galvaren.core.alarm.AlarmUtils;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.activity.ShowAlarm;
import com.ixbezo.bean.Medicine;
import com.ixbezo.fragment.AlarmFragment;
import com.ixbezo.utils.UserShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;
import org.xutils.DbManager;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.ixbezo.TestSupport.click;
import static com.ixbezo.TestSupport.startedFrom;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medicine alarms (AlarmFragment and its rows) and the alarm ringing, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * The application that every screen and store in these tests shares. Alarms are read back
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The user is cleared so that starting MainActivity performs no login that would add
        // toasts.
        TestSupport.startServer();
        UserShared.saveUser(app, null);
        // xutils keeps its DbManager across tests while each test gets a fresh alarms.db.
        medicineDb().dropTable(Medicine.class);
    }

    @Test
    public void addAlarmShowsRowAtNowEveryDay() {
        MainActivity main = openAlarms();
        // The clock is read both before and after the click, so a minute that turns during the
        // click still matches one of the two readings.
        String before = now();
        click(main, R.id.alarm_add);
        View row = row(main, 0);
        // The new row shows the current minute, with no weekdays chosen, which reads as every day.
        assertTrue(Arrays.asList(before, now()).contains(text(row, R.id.tv_time)));
        assertEquals("每天", text(row, R.id.tv_week));
        assertEquals(1, alarms().size());
    }

    @Test
    public void pickDialogSetsTimeAndWeekdays() {
        MainActivity main = openAlarms();
        click(main, R.id.alarm_add);
        String[] old = text(row(main, 0), R.id.tv_time).split(":");
        // The wheels wrap without carrying, so the hour goes one on and the minute two on, each
        // wrapping on its own. For example, 23:59 becomes 00:01.
        String time = String.format(Locale.US, "%02d:%02d",
                (Integer.parseInt(old[0]) + 1) % 24, (Integer.parseInt(old[1]) + 2) % 60);

        // The hour is moved one step and the minute two steps, and Monday and Wednesday are
        // ticked.
        setTime(main, 0, 1, 2, R.id.week_1, R.id.week_3);

        View row = row(main, 0);
        assertEquals(time, text(row, R.id.tv_time));
        assertEquals("周一 周三 ", text(row, R.id.tv_week));
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast after confirming starts with the app's name and then gives the time until the
        // alarm rings, in minutes.
        assertTrue(toast, toast.startsWith(app.getString(R.string.app_name) + "，距离现在还有：") && toast.endsWith("分钟"));
        AlarmEntity stored = alarms().get(0);
        assertEquals(time, stored.getTime());
        // Weekdays are stored as numbers starting at 1 for Monday, so Monday and Wednesday become
        // 1 and 3.
        assertArrayEquals(new int[]{1, 3}, stored.getWeeks());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(stored.getNextTime());
        assertTrue(next.getTime().toString(), next.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
                || next.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY);
        // The stored next ring falls on one of the ticked days, at the shown time.
        assertEquals(time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(next.getTime()));
    }

    @Test
    public void pickedRingtoneIsStoredAndShownByName() {
        // Media queries go to a provider that titles every item "Morning Dew", so the row can show
        // a name for the picked uri.
        ShadowContentResolver.registerProviderInternal("media", new TitleProvider("Morning Dew"));
        MainActivity main = openAlarms();
        click(main, R.id.alarm_add);
        row(main, 0).findViewById(R.id.alarm_add_ringtones).performClick();
        // The dialog's zidai button opens the system ringtone picker, whose intent the test then
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.zidai).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // The picked uri is handed back as the picker's result, as the picker would return it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));

        // The row stores the uri itself, while the screen shows the title read from the provider.
        assertEquals(picked.toString(), alarms().get(0).getRing());
        assertEquals("Morning Dew", text(row(main, 0), R.id.alarm_add_ringtones));
    }

    @Test
    public void addMedicineThenSwipeItsRowAndDelete() {
        MainActivity main = openAlarms();
        click(main, R.id.alarm_add);
        row(main, 0).findViewById(R.id.alarm_ln).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edt_1)).setText("阿司匹林");
        dialog.findViewById(R.id.dialog_sure).performClick();
        // With only the name filled, the dialog refuses with a toast and stays open, and nothing
        // is stored.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(medicines().isEmpty());

        ((EditText) dialog.findViewById(R.id.dialog_edt_2)).setText("1片");
        ((EditText) dialog.findViewById(R.id.dialog_edt_3)).setText("饭后");
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertFalse(dialog.isShowing());
        List<Medicine> stored = medicines();
        assertEquals(1, stored.size());
        // The medicine is stored with otherId "1", the id the first alarm gets in a fresh
        // database.
        assertEquals("1", stored.get(0).getOtherId());
        ListView inner = (ListView) row(main, 0).findViewById(R.id.item_lv);
        View medicineRow = inner.getChildAt(0);
        assertEquals("阿司匹林", text(medicineRow, R.id.dialog_tv_1));
        assertEquals("1片", text(medicineRow, R.id.dialog_tv_2));
        assertEquals("饭后", text(medicineRow, R.id.dialog_tv_3));

        // Dragging 60 px to the left swipes the row open.
        drag(medicineRow, -60, 0);
        // The row settles by a scroll run on the main looper, so 200 ms of it are played before
        // the scroll is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        View right = medicineRow.findViewById(R.id.item_right);
        // The row is fully open when it has scrolled by exactly the width of its right-hand panel.
        assertEquals(right.getWidth(), medicineRow.getScrollX());

        medicineRow.findViewById(R.id.item_right_txt).performClick();
        // The deletion's list refresh is posted, so the looper is idled before the list is
        // counted.
        shadowOf(getMainLooper()).idle();
        assertTrue(medicines().isEmpty());
        assertEquals(0, ((ListView) row(main, 0).findViewById(R.id.item_lv)).getCount());
    }

    /** Each field is typed where the focus stands, then the focus moves on as the keyboard's next key moves it. */
    @Test
    public void medicineTypedFieldByFieldIsStored() {
        MainActivity main = openAlarms();
        click(main, R.id.alarm_add);
        row(main, 0).findViewById(R.id.alarm_ln).performClick();
        // The dialog's first field takes the focus only once the looper has run.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String typed : new String[]{"阿司匹林", "1片", "饭后"}) {
            // Each value goes into whichever field holds the focus, so this also checks the
            // dialog's field order and its starting focus.
            EditText focused = (EditText) dialog.getCurrentFocus();
            focused.setText(typed);
            focused.focusSearch(View.FOCUS_FORWARD).requestFocus();
        }
        // One press of the confirm button stores the three typed fields as name, dosage and usage,
        // in that order.
        dialog.findViewById(R.id.dialog_sure).performClick();
        List<Medicine> stored = medicines();
        assertEquals(1, stored.size());
        assertEquals(Arrays.asList("阿司匹林", "1片", "饭后"),
                Arrays.asList(stored.get(0).getName(), stored.get(0).getDosage(), stored.get(0).getUsage()));
    }

    @Test
    public void deleteAlarmRemovesItsMedicines() {
        MainActivity main = openAlarms();
        click(main, R.id.alarm_add);
        click(main, R.id.alarm_add);
        // Each of the two alarms gets one medicine.
        addMedicine(main, 0, "阿司匹林");
        addMedicine(main, 1, "维生素C");

        row(main, 0).findViewById(R.id.alarm_remove_ringtones).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // A second dialog reports the deletion in its text_show view.
        assertEquals("删除成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_show));

        List<AlarmEntity> left = alarms();
        assertEquals(1, left.size());
        // Only the second alarm, with id 2, is left, along with only its own medicine.
        assertEquals(2, left.get(0).getId());
        List<Medicine> medicines = medicines();
        assertEquals(1, medicines.size());
        assertEquals("维生素C", medicines.get(0).getName());
        assertEquals(1, ((ListView) main.findViewById(R.id.alarm_listView)).getCount());
    }

    @Test
    public void alarmsAndMedicinesSurviveNewMainActivity() {
        MainActivity first = openAlarms();
        click(first, R.id.alarm_add);
        // The wheels are left where they are, and only Friday is ticked.
        setTime(first, 0, 0, 0, R.id.week_5);
        addMedicine(first, 0, "阿司匹林");
        String time = text(row(first, 0), R.id.tv_time);
        // A second MainActivity reads everything back from the stores, not from the first screen's
        // views.
        MainActivity second = openAlarms();

        View row = row(second, 0);
        assertEquals(1, ((ListView) second.findViewById(R.id.alarm_listView)).getCount());
        assertEquals(time, text(row, R.id.tv_time));
        assertEquals("周五 ", text(row, R.id.tv_week));
        View medicineRow = ((ListView) row.findViewById(R.id.item_lv)).getChildAt(0);
        assertEquals("阿司匹林", text(medicineRow, R.id.dialog_tv_1));
    }

    @Test
    public void soonestAlarmRingsAndOpensAlarmTab() throws Exception {
        MainActivity main = openAlarms();
        click(main, R.id.alarm_add);
        click(main, R.id.alarm_add);
        // Both alarms start at the current minute. Without weekdays each one rings every day, and
        // the current minute counts as past, so both would ring tomorrow; moving the second an
        // hour on makes it the soonest.
        setTime(main, 1, 1, 0); // an hour on: sooner than the first, which rings tomorrow
        AlarmEntity soonest = alarms().get(1);

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the next alarm is checked, and it must be the soonest row's next time, as an exact
        // wake-up alarm.
        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
        assertEquals(soonest.getNextTime(), scheduled.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
        long span = scheduled.getTriggerAtMs() - System.currentTimeMillis();
        // The next time has no seconds, so the wait is just under an hour. For example, from
        // 10:15:40 the alarm rings at 11:15:00, 59 min 20 s later. The lower bound of 58 minutes
        // leaves room for a minute that turns during the test.
        assertTrue("rings in " + span, span > 58 * 60 * 1000 && span <= 60 * 60 * 1000);

        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The receiver is called directly with the intent that the alarm would have fired.
        new AlarmReceiver().onReceive(app, fired);
        Intent show = shadowOf(app).getNextStartedActivity();
        ResolveInfo resolved = app.getPackageManager().resolveActivity(show, 0);
        assertEquals(ShowAlarm.class.getName(), resolved.activityInfo.name);
        // The alarm the screen is to show travels in the "data" extra.
        AlarmEntity data = show.getParcelableExtra("data");
        assertEquals(soonest.getId(), data.getId());
        assertEquals(soonest.getTime(), data.getTime());

        // The media player can reach its started state only if the ring's data source is known to
        // it, here as one second long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.getRing()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener catches the player that ShowAlarm creates, so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The device is made to look locked before the ringing screen starts.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        ActivityController<ShowAlarm> screen = Robolectric.buildActivity(ShowAlarm.class, show).setup();
        ShowAlarm ringing = screen.get();
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        // While the ringing screen is up, the keyguard lock reads disabled.
        assertFalse(lock.isEnabled());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(data.getRing()), players.get(0).getDataSource());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        click(ringing, R.id.show_alarm_in);
        assertTrue(ringing.isFinishing());
        MainActivity opened = startedFrom(ringing, MainActivity.class);
        // The reopened MainActivity is asked to open tab 1 through the "alarm" extra.
        assertEquals(1, opened.getIntent().getIntExtra("alarm", -1));
        // the left screen locks the device again
        screen.pause().stop().destroy();
        assertTrue(lock.isEnabled());
        // and stops the timer that would stop the released player
        TestSupport.waitFor("the ring's timer to end", () -> TestSupport.threadsRunning(ShowAlarm.class) == 0);
        shadowOf(getMainLooper()).idle();
        // The reopened main screen shows AlarmFragment and the pressed alarm icon, as the extra
        // asked.
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.replaceId) instanceof AlarmFragment);
        assertEquals(R.drawable.naozhong_anxia, shadowOf(((ImageView) opened.findViewById(R.id.main_alarm_image))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextTimeAcrossWeekEndEveryDayAndSpanText() {
        // The week is numbered from 1 for Monday to 7 for Sunday, and this evening falls on a
        // Saturday.
        long saturdayEvening = at(2024, Calendar.JUNE, 15, 20, 0);
        // Monday only, from Saturday evening: the coming Monday.
        assertEquals(at(2024, Calendar.JUNE, 17, 8, 0), AlarmUtils.getNextTime("08:00", new int[]{1}, saturdayEvening));
        // Sunday only, from Sunday after the time: a week on.
        long sundayEvening = at(2024, Calendar.JUNE, 16, 20, 0);
        // A day is skipped when the time has already passed on it. Sunday after 08:00 gives the
        // following Sunday, seven days on.
        assertEquals(at(2024, Calendar.JUNE, 23, 8, 0), AlarmUtils.getNextTime("08:00", new int[]{7}, sundayEvening));
        // Saturday and Sunday, still to come on Saturday: today.
        assertEquals(at(2024, Calendar.JUNE, 15, 21, 30), AlarmUtils.getNextTime("21:30", new int[]{6, 7}, saturdayEvening));
        // Every day: today when still to come, else tomorrow; the very minute of now is past.
        assertEquals(at(2024, Calendar.JUNE, 15, 21, 30), AlarmUtils.getNextTime("21:30", null, saturdayEvening));
        assertEquals(at(2024, Calendar.JUNE, 16, 7, 5), AlarmUtils.getNextTime("07:05", null, saturdayEvening));
        // Null weekdays and an empty array both mean every day, and a time equal to now counts as
        // past, so 20:00 from 20:00 gives tomorrow.
        assertEquals(at(2024, Calendar.JUNE, 16, 20, 0), AlarmUtils.getNextTime("20:00", new int[0], saturdayEvening));

        long now = System.currentTimeMillis();
        // 26 h 5 min reads as 1 day, 2 hours and 5 minutes.
        assertEquals("1天2小时5分钟", AlarmUtils.getNextTimeSpanString(now + ((26 * 60) + 5) * 60000L));
        // A zero day part is left out, while zero minutes are still written.
        assertEquals("3小时0分钟", AlarmUtils.getNextTimeSpanString(now + 3 * 3600000L));
        // A span of 30 seconds still reads as one minute.
        assertEquals("1分钟", AlarmUtils.getNextTimeSpanString(now + 30000));
    }

    // ---- helpers ----

    private static MainActivity openAlarms() {
        // Each call builds a new MainActivity, so tests that call it twice get two separate
        // screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_alarm);
        return main;
    }

    private static View row(Activity main, int index) {
        // Idling first lets the list lay out any pending change. getChildAt counts laid-out
        // children, so an index without a row gives null.
        shadowOf(getMainLooper()).idle();
        return ((ListView) main.findViewById(R.id.alarm_listView)).getChildAt(index);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * In the row's pick dialog: turns the hour and minute wheels on by dragging them up, checks
     * the given day boxes and confirms.
     */
    private static void setTime(Activity main, int index, int hourSteps, int minuteSteps, int... days) {
        row(main, index).findViewById(R.id.alarm_time).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One wheel step is taken as 40 dp, so the drag length grows with the screen's density.
        float item = 40 * main.getResources().getDisplayMetrics().density;
        // The wheel with id minute_pv takes the hour steps and second_pv the minute steps, as the
        // expected times in the pick test bear out. Dragging up moves a wheel forward.
        drag(dialog.findViewById(R.id.minute_pv), 0, -item * hourSteps);
        drag(dialog.findViewById(R.id.second_pv), 0, -item * minuteSteps);
        for (int day : days) {
            dialog.findViewById(day).performClick();
        }
        dialog.findViewById(R.id.pick_sure).performClick();
        // Confirming posts the row's refresh, which the idle lets through before the caller reads
        // the row.
        shadowOf(getMainLooper()).idle();
    }

    private static void addMedicine(Activity main, int index, String name) {
        // This fills all three fields, so the dialog accepts the medicine at once and closes.
        row(main, index).findViewById(R.id.alarm_ln).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edt_1)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_edt_2)).setText("1片");
        ((EditText) dialog.findViewById(R.id.dialog_edt_3)).setText("饭后");
        dialog.findViewById(R.id.dialog_sure).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A finger put down on the middle of the view, moved by (dx, dy) in two steps and lifted; the
     * events go to the view's window, as the screen delivers them.
     */
    private static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        // Positions are taken in window coordinates, since the events go to the root view.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Sending the events to the root lets the parents, such as the list, see and intercept
        // them, as they would on a device.
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is split into two steps 20 ms apart, so the views see a drag in progress rather
        // than a jump.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private List<AlarmEntity> alarms() {
        // The database is opened fresh for each read and then closed.
        AlarmDataBase db = new AlarmDataBase(app);
        List<AlarmEntity> alarms = db.getAlarms();
        db.close();
        return alarms;
    }

    private static DbManager medicineDb() {
        // xutils hands back the DbManager set up with the name medicine.db.
        return x.getDb(new DbManager.DaoConfig().setDbName("medicine.db"));
    }

    private static List<Medicine> medicines() {
        try {
            List<Medicine> all = medicineDb().findAll(Medicine.class);
            // findAll can return null when nothing is stored, and an empty list takes its place.
            return all == null ? new ArrayList<Medicine>() : all;
        } catch (Exception e) {
            // A failing read becomes an assertion error, so a test fails without declaring the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static String now() {
        // This uses the same hour:minute form as the rows' time text.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the seconds and milliseconds, so the result can match next times,
        // which count only hours and minutes. The month is Calendar's zero-based field.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** The media store as the ringtone picker's uris reach it: a title for any audio item. */
    private static final class TitleProvider extends ContentProvider {
        private final String title;

        TitleProvider(String title) {
            this.title = title;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.TITLE});
            cursor.addRow(new Object[]{title});
            return cursor;
        }

        // Nothing else is asked of it.
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
