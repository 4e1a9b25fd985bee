/*
 * Builds the alarm tab: it opens the xUtils medicine.db and an AlarmDataBase, hands both to an
 * AlarmAdapter for the list, and connects the add control to addAlarm. The AlarmDataBase lives
 * from onCreateView until onDestroyView closes it.
 */
package com.ixbezo.fragment;

import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvaren.core.alarm.AlarmDataBase;
import com.galvaren.core.alarm.AlarmEntity;
import com.ixbezo.R;
import com.ixbezo.adapter.AlarmAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The alarm tab: the medicine alarms, and a control that adds one.
 */
public class AlarmFragment extends Fragment {

    private AlarmDataBase alarmdb;
    private AlarmAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        // x.getDb needs xUtils to be started first, which MyApplication.onCreate does.
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("medicine.db"));
        alarmdb = new AlarmDataBase(getActivity());
        adapter = new AlarmAdapter(getActivity(), db, alarmdb);
        ((ListView) view.findViewById(R.id.alarm_listView)).setAdapter(adapter);
        view.findViewById(R.id.alarm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlarm();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        alarmdb.close();
    }

    /**
     * A new alarm at the current time, every day, with the default alarm sound.
     */
    private void addAlarm() {
        AlarmEntity alarm = new AlarmEntity();
        // Only hours and minutes, the "HH:mm" form AlarmUtils parses; at 09:30:20 the stored time
        // is "09:30", which has already passed today, so the first ring is tomorrow at 09:30.
        alarm.setTime(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        // All seven days ring the same as an empty set would, but they are stored as the text
        // "1,2,3,4,5,6,7".
        alarm.setWeeks(new int[]{1, 2, 3, 4, 5, 6, 7});
        alarm.setRing("" + RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        // The id is still 0, so this inserts a row, gives the alarm its id and, since it has no
        // title, the app_name title.
        alarmdb.addOrUpdate(alarm);
        adapter.setList();
    }

    /**
     * The ringtone picked for the alarm whose ringtone control was tapped.
     */
    public void setRingtone(String ringtone) {
        adapter.setRingtone(ringtone);
    }
}
