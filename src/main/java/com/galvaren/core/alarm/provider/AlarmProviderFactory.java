/*
 * Arms one system alarm for whichever stored alarm rings first, and AlarmReceiver calls it again
 * after each firing so the chain goes on. Every read recomputes nextTime from the current clock,
 * so an alarm that has just rung now yields its following occurrence.
 */
package com.galvaren.core.alarm.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galvaren.core.alarm.AlarmDataBase;
import com.galvaren.core.alarm.AlarmEntity;
import com.galvaren.core.alarm.AlarmReceiver;

public class AlarmProviderFactory {

    /**
     * Sets the AlarmManager for the stored alarm that rings soonest (each alarm's next time is
     * worked out as it is read); with no alarms left, cancels it.
     */
    public static void refreshAlarmList(Context context) {
        AlarmDataBase db = new AlarmDataBase(context);
        AlarmEntity soonest = null;
        for (AlarmEntity alarm : db.getAlarms()) {
            // Strict < keeps the earlier row on a tie, so of two alarms both due at 08:00 the
            // lower id is the one that is set.
            if (soonest == null || alarm.getNextTime() < soonest.getNextTime()) {
                soonest = alarm;
            }
        }
        db.close();
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (soonest != null) {
            // Extras play no part in PendingIntent matching, so the same PendingIntent is reused
            // and cancel finds it with or without this extra.
            intent.putExtra(AlarmReceiver.EXTRA_ID, soonest.getId());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later require an explicit mutability flag; FLAG_IMMUTABLE exists from
            // API 23.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, flags);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (soonest == null) {
            manager.cancel(pending);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, soonest.getNextTime(), pending);
        }
    }
}
