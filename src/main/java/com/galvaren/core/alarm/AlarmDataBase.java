/*
 * Keeps alarms in an SQLite table and turns rows into AlarmEntity objects and back. Every read
 * goes through the private query, which orders rows by id and fills each entity through its
 * setters, so each entity comes back with its next ring time already worked out from the clock at
 * read time. Writes go through addOrUpdate, which inserts when the id is 0 and updates otherwise,
 * and through delete, which removes a row by id. AlarmReceiver and AlarmProviderFactory each open
 * their own instance and close it after one call.
 */
package com.galvaren.core.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored alarms.
 */
public class AlarmDataBase extends SQLiteOpenHelper {

    private static final String TABLE = "alarm";
    /**
     * Application context, so the helper does not hold on to an Activity; addOrUpdate reads the
     * default title string from it.
     */
    private final Context context;

    public AlarmDataBase(Context context) {
        super(context, "alarms.db", null, 1);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The weeks column holds the text from AlarmEntity.getCycle, e.g. "1,3,5", or an empty
        // string for no days.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, ring TEXT,"
                + " weeks TEXT, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<AlarmEntity> getAlarms() {
        return query(null, null);
    }

    /**
     * The alarm with this id, or null.
     */
    public AlarmEntity getAlarm(int id) {
        // id is the primary key, so the list holds at most one alarm.
        List<AlarmEntity> alarms = query("id = ?", new String[]{String.valueOf(id)});
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    /**
     * Stores a new alarm (id 0), giving it its id and, when it has none, the title app_name; or
     * writes an alarm back.
     */
    public void addOrUpdate(AlarmEntity alarm) {
        if (TextUtils.isEmpty(alarm.getTitle())) {
            alarm.setTitle(context.getString(R.string.app_name));
        }
        ContentValues values = new ContentValues();
        values.put("time", alarm.getTime());
        values.put("ring", alarm.getRing());
        values.put("weeks", alarm.getCycle());
        values.put("title", alarm.getTitle());
        SQLiteDatabase db = getWritableDatabase();
        // Id 0 marks an alarm not yet stored; SQLiteDatabase.insert returns -1 on failure, and
        // that then becomes the alarm's id.
        if (alarm.getId() == 0) {
            alarm.setId((int) db.insert(TABLE, null, values));
        } else {
            // An id with no matching row updates nothing and raises no error.
            db.update(TABLE, values, "id = ?", new String[]{String.valueOf(alarm.getId())});
        }
    }

    public void delete(AlarmEntity alarm) {
        // A null alarm is ignored, and an id with no row deletes nothing.
        if (alarm != null) {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(alarm.getId())});
        }
    }

    private List<AlarmEntity> query(String selection, String[] args) {
        List<AlarmEntity> alarms = new ArrayList<>();
        // Null columns select every column; rows come back in ascending id order, so on a tie
        // AlarmProviderFactory keeps the lowest id.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                AlarmEntity alarm = new AlarmEntity();
                alarm.setId(cursor.getInt(cursor.getColumnIndex("id")));
                alarm.setRing(cursor.getString(cursor.getColumnIndex("ring")));
                // The next time is worked out from the days and the time as they are set.
                alarm.setCycle(cursor.getString(cursor.getColumnIndex("weeks")));
                alarm.setTime(cursor.getString(cursor.getColumnIndex("time")));
                alarm.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                alarms.add(alarm);
            }
        } finally {
            // Closed in finally so the cursor is released even when a read throws, e.g. on a weeks
            // value that is not numbers.
            cursor.close();
        }
        return alarms;
    }
}
