package com.galvaren.core.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvaren.core.alarm.provider.AlarmProviderFactory;

/**
 * Fires when an alarm is due: starts the app's ringing screen (the activity for ACTION_SHOW) with
 * the alarm as extra "data", then sets the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW = "com.naozhong";
    public static final String EXTRA_ID = "alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmDataBase db = new AlarmDataBase(context);
        AlarmEntity alarm = db.getAlarm(intent.getIntExtra(EXTRA_ID, -1));
        db.close();
        if (alarm != null) {
            Intent show = new Intent(ACTION_SHOW);
            show.setPackage(context.getPackageName());
            show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            show.putExtra("data", alarm);
            context.startActivity(show);
        }
        AlarmProviderFactory.refreshAlarmList(context);
    }
}
