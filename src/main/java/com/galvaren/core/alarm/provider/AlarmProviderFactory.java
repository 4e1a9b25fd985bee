package com.galvaren.core.alarm.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galvaren.core.alarm.AlarmDataBase;
import com.galvaren.core.alarm.AlarmEntity;
import com.galvaren.core.alarm.AlarmReceiver;
import com.galvaren.core.alarm.AlarmUtils;

public class AlarmProviderFactory {

    /**
     * Works out each stored alarm's next time and sets the AlarmManager for the soonest one; with
     * no alarms left, cancels it.
     */
    public static void refreshAlarmList(Context context) {
        AlarmDataBase db = new AlarmDataBase(context);
        long now = System.currentTimeMillis();
        AlarmEntity soonest = null;
        for (AlarmEntity alarm : db.getAlarms()) {
            alarm.setNextTime(AlarmUtils.getNextTime(alarm.getTime(), alarm.getWeeks(), now));
            db.addOrUpdate(alarm);
            if (soonest == null || alarm.getNextTime() < soonest.getNextTime()) {
                soonest = alarm;
            }
        }
        db.close();
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (soonest != null) {
            intent.putExtra(AlarmReceiver.EXTRA_ID, soonest.getId());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
