/*
 * Static helpers that save, list, delete and change Alarm rows through an xUtils DbManager, which
 * the caller passes in on each call; no state is kept besides the log tag. Database errors are
 * caught and printed, so callers never see an exception, and selector hands back an empty list
 * rather than null.
 */
package com.ixbezo.utils;

import android.util.Log;

import com.ixbezo.bean.Alarm;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class AlarmSQLite {

    private static String TAG = "AlarmSQLite";

    /**
     * 向表中保存一条数据
     *
     * @param object
     */
    public static void save(Object object, DbManager dbManager) {
        try {
            dbManager.save(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询表中所有数据
     */
    public static List<Alarm> selector(DbManager dbManager) {
        List<Alarm> alarmList = null;
        try {
            // A null result, from an empty find or from a caught error, is turned into an empty
            // ArrayList below, so callers can loop over it without a null check.
            alarmList = dbManager.findAll(Alarm.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (alarmList == null) {
            return new ArrayList<Alarm>();
        }
        return alarmList;
    }


    /**
     * 从表中删除一条数据
     *
     * @param alarm
     */
    public static void delete(Alarm alarm, DbManager dbManager) {
        try {
            dbManager.delete(alarm);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过条件来修改表中的数据
     * 1.根据key ， value 查询到 数据库中对应的某条数据
     * 2.根据upKey， upValue 修改 这条数据的某一项数据
     * 3.将修改之后的数据更新到表中，upKey 就是要更新的列
     * 4.重新查询并打印更新后的数据
     */
    public static void update(String key, String value, DbManager dbManager, String upKey, String upValue) {
        try {
            // Only the first row whose column key equals value is changed. If no row matches,
            // alarm is null, the toString call throws, and the catch below prints that and
            // returns.
            Alarm alarm = dbManager.selector(Alarm.class).where(key, "=", value).findFirst();
            Log.i(TAG, alarm.toString());

            // Only these three upKey names change the object. Any other name leaves it as read,
            // and the update below then writes that column's stored value back unchanged.
            if (upKey.equals("time"))
                alarm.setTime(upValue);
            else if (upKey.equals("alarmRingtones"))
                alarm.setAlarmRingtones(upValue);
            else if (upKey.equals("week"))
                alarm.setWeek(upValue);

            // Passing upKey limits the update to that one column, so the row's other fields keep
            // their stored values.
            dbManager.update(alarm, upKey);

            Alarm updated = dbManager.selector(Alarm.class).where(key, "=", value).findFirst();
            Log.i(TAG, updated.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
