/*
 * Backs a list of alarms in which each row shows an alarm's time, repeat days and ringtone,
 * together with the medicines linked to it. Rows are built from two stores: alarm entities come
 * from AlarmDataBase, and Medicine records come from the xUtils DbManager, matched on otherId.
 * Each edit made from a row writes to one of these stores and then calls setList. Those edits are
 * changing the time and days, picking a ringtone, adding or deleting a medicine, and deleting the
 * alarm. setList rebuilds medicineAlarms, refreshes the alarm provider and redraws. Ringtone
 * pickers are started on the hosting MainActivity, and the chosen ringtone is saved by the public
 * setRingtone into the row recorded in ringtonePosition.
 */
package com.ixbezo.adapter;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvaren.core.alarm.AlarmDataBase;
import com.galvaren.core.alarm.AlarmEntity;
import com.galvaren.core.alarm.AlarmUtils;
import com.galvaren.core.alarm.provider.AlarmProviderFactory;
import com.ixbezo.R;
import com.ixbezo.activity.MainActivity;
import com.ixbezo.bean.Alarm;
import com.ixbezo.bean.Medicine;
import com.ixbezo.utils.AlarmSQLite;
import com.ixbezo.utils.DialogUtils;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.view.MyListView;
import com.ixbezo.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * medicineAlarms holds one Alarm per entity in the same order as alarms, so a row position indexes
 * both lists. Several fields (choice_voice, ringtoneUri, medicines, adapter, hour, minute,
 * alertDialog, the pickers and buttons) are overwritten by whichever row or dialog used them last.
 */
public class AlarmAdapter extends BaseAdapter {

    private String TAG = "AlarmAdapter";
    private final LayoutInflater inflater;
    private Context context;
    /**
     * The picker's result is matched against these values in MainActivity.
     */
    private static final int CODE_PICK_SYSTEM_RINGTONE = 0x110;
    /**
     * Request code for the content chooser opened by customSelect; CODE_PICK_SYSTEM_RINGTONE goes
     * with systemSelect.
     */
    private static final int CODE_PICK_RINGTONE = 0x111;
    /**
     * Ringtone string of the row most recently drawn by getView; null when that alarm has none.
     */
    private String choice_voice;
    private Uri ringtoneUri;
    private DbManager db;
    private List<Medicine> medicines;
    private List<Alarm> medicineAlarms;
    /**
     * Replaced on every getView call, so it refers to the last row drawn.
     */
    private MedicineAdapter adapter;
    private AlarmDataBase alarmdb;
    private List<AlarmEntity> alarms;
    private AlarmEntity alarmEntity;
    PickerView hourPicker;
    PickerView minutePicker;
    /**
     * Two-digit strings for the time dialog, seeded from the stored time in getSelect and updated
     * by the pickers' listeners.
     */
    private String hour;
    private String minute;
    private AlarmManager alarmManager;
    private PendingIntent pi;
    private static String START_ACTION = "com.naozhong";
    private AlertDialog alertDialog;
    private TextView sure;
    private TextView cancel;
    int ringtonePosition;
    private TextView tv;

    /**
     * Loads every alarm from alarmdb and builds the rows the same way setList does, but without
     * refreshing the alarm provider or notifying observers.
     */
    public AlarmAdapter(Context context, DbManager db, AlarmDataBase alarmdb) {
        Log.i(TAG, "AlarmAdapter");
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.db = db;
        medicineAlarms = new ArrayList<>();
        this.alarmdb = alarmdb;
        alarms = alarmdb.getAlarms();
        for (int i = 0; i < alarms.size(); i++) {
            Alarm alarm = new Alarm();
            alarmEntity = alarms.get(i);
            alarm.setId(alarmEntity.getId());
            String time = alarmEntity.getTime();
            alarm.setTime(time);
            String ring = alarmEntity.getRing();
            alarm.setAlarmRingtones(ring);
            alarmEntity.getCycle();
            int[] weeks = alarmEntity.getWeeks();
            StringBuffer sb = new StringBuffer();
            // A null or empty day array, or one with seven entries, reads as every day ("每天").
            // Otherwise each day number 1–7 adds its label plus a space, e.g. weeks {1, 3} gives
            // "周一 周三 ". Numbers outside 1–7 add nothing.
            if (weeks == null || weeks.length == 0 || weeks.length == 7) {
                sb.append("每天");
            } else {
                for (int j = 0; j < weeks.length; j++) {
                    if (weeks[j] == 1) {
                        sb.append("周一 ");
                    }
                    if (weeks[j] == 2) {
                        sb.append("周二 ");
                    }
                    if (weeks[j] == 3) {
                        sb.append("周三 ");
                    }
                    if (weeks[j] == 4) {
                        sb.append("周四 ");
                    }
                    if (weeks[j] == 5) {
                        sb.append("周五 ");
                    }
                    if (weeks[j] == 6) {
                        sb.append("周六 ");
                    }
                    if (weeks[j] == 7) {
                        sb.append("周日 ");
                    }
                }
            }
            // sb + "" turns the buffer into its String.
            alarm.setWeek(sb + "");
            int alarmId = alarmEntity.getId();
            List<Medicine> medicines = null;
            try {
                // Medicines are linked to an alarm through otherId, which equals the alarm id.
                // addMedication writes the id as a string.
                medicines = db.selector(Medicine.class).where("otherId", "=", alarmId).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A failed query leaves medicines null; an empty list is put in its place so getView
            // always gets a non-null list.
            if (medicines == null) {
                medicines = new ArrayList<>();
            }
            alarm.setMedicines(medicines);
            medicineAlarms.add(alarm);
        }
    }


    /**
     * 刷新
     */
    public void setList() {
        // Clearing first means medicineAlarms is rebuilt from scratch on each call, in the order
        // alarmdb.getAlarms returns.
        medicineAlarms.clear();
        alarms = alarmdb.getAlarms();
        for (int i = 0; i < alarms.size(); i++) {
            Alarm alarm = new Alarm();
            alarmEntity = alarms.get(i);
            Log.i(TAG, alarmEntity.toString() + "====");
            int id = alarmEntity.getId();
            alarm.setId(id);
            String time = alarmEntity.getTime();
            alarm.setTime(time);
            String ring = alarmEntity.getRing();
            alarm.setAlarmRingtones(ring);
            alarmEntity.getCycle();
            int[] weeks = alarmEntity.getWeeks();
            StringBuffer sb = new StringBuffer();
            // Same day formatting as the constructor; the two copies have to be changed together
            // to keep rows consistent.
            if (weeks == null || weeks.length == 0 || weeks.length == 7) {
                sb.append("每天");
            } else {
                for (int j = 0; j < weeks.length; j++) {
                    if (weeks[j] == 1) {
                        sb.append("周一 ");
                    }
                    if (weeks[j] == 2) {
                        sb.append("周二 ");
                    }
                    if (weeks[j] == 3) {
                        sb.append("周三 ");
                    }
                    if (weeks[j] == 4) {
                        sb.append("周四 ");
                    }
                    if (weeks[j] == 5) {
                        sb.append("周五 ");
                    }
                    if (weeks[j] == 6) {
                        sb.append("周六 ");
                    }
                    if (weeks[j] == 7) {
                        sb.append("周日 ");
                    }
                }
            }
            alarm.setWeek(sb + "");
            int alarmId = alarmEntity.getId();
            List<Medicine> medicines = null;
            try {
                medicines = db.selector(Medicine.class).where("otherId", "=", alarmId).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (medicines == null) {
                medicines = new ArrayList<>();
            }
            alarm.setMedicines(medicines);
            medicineAlarms.add(alarm);
        }
        Log.i(TAG, medicineAlarms.toString());
        // After the rebuild, the alarm provider is asked to refresh its list and the ListView
        // redraws from the new medicineAlarms.
        AlarmProviderFactory.refreshAlarmList(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medicineAlarms.size();
    }

    @Override
    public Object getItem(int position) {
        return medicineAlarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the alarm id; the alarm id is read from medicineAlarms
        // wherever it is needed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates alarm_item and stores its ViewHolder as the tag; a reused row gets
        // its holder back from the tag. Every listener below is set again on each call so it
        // captures the current position.
        if (view == null) {
            view = inflater.inflate(R.layout.alarm_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String time = medicineAlarms.get(position).getTime();
        holder.tvTime.setText(time);
        holder.tvWeek.setText(medicineAlarms.get(position).getWeek());
        choice_voice = medicineAlarms.get(position).getAlarmRingtones();

        Log.i(TAG, choice_voice + "=====");
        // A reused row shows no ringtone of the alarm it showed before.
        holder.alarmAddRingtones.setText("选择铃声");
        // The ringtone is stored as a URI string and its title comes from MyUtils.uriToName. If
        // that throws IllegalArgumentException the raw string is shown instead, and a null title
        // leaves the default label.
        if (choice_voice != null) {
            ringtoneUri = Uri.parse(choice_voice);
            try {
                String title = MyUtils.uriToName(context, Uri.parse(choice_voice));
                if (title != null) {
                    holder.alarmAddRingtones.setText(title);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                holder.alarmAddRingtones.setText(choice_voice);
            }
        }
        // Each of these attaches click listeners bound to this row's position; the dialogs they
        // open read medicineAlarms when clicked, not when drawn.
        setItemTime(holder, position);
        setRingtones(holder, position);
        removeAlarm(position, holder);
        medicines = medicineAlarms.get(position).getMedicines();
        // The divider line is shown only when the alarm has at least one medicine; an empty list
        // is still handed to the adapter so the nested list is always set.
        if (medicines != null && medicines.size() != 0) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            medicines = new ArrayList<>();
            holder.line.setVisibility(View.GONE);
        }
        // A fresh MedicineAdapter is built over the alarm's medicine list on every draw of the
        // row.
        adapter = new MedicineAdapter(context, db, medicines);
        holder.itemLv.setAdapter(adapter);
        holder.alarmLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMedication(position);
            }
        });
        // initListener gets the same list the adapter shows, so a delete index from the nested
        // list maps to the right Medicine.
        initListener(holder.itemLv, adapter, medicines, position);
        return view;
    }

    /**
     * 删除闹钟
     *
     * @param position
     * @param holder
     */
    private void removeAlarm(final int position, ViewHolder holder) {
        // Deleting asks for confirmation first. On confirm, the linked medicines are deleted, then
        // the alarm entity, then the list is rebuilt.
        holder.alarmRemoveRingtones.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view1 = inflater.inflate(R.layout.textshow, null);
                TextView tv = (TextView) view1.findViewById(R.id.text_show);
                tv.setText("确认删除？");
                builder.setView(view1);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alarm id is read before setList replaces medicineAlarms; after the
                        // rebuild this position could point to another alarm or be out of range.
                        int id = medicineAlarms.get(position).getId();
                        try {
                            List<Medicine> Medicines = db.selector(Medicine.class).where("otherId", "=", id).findAll();
                            if (Medicines != null) {
                                for (int i = 0; i < Medicines.size(); i++) {
                                    db.delete(Medicines.get(i));
                                }
                            }
                            // The success message appears only if the medicine query and deletes
                            // raised no DbException; the alarm itself is deleted either way.
                            DialogUtils.sendDialog(context, "删除成功");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        alarmdb.delete(alarmdb.getAlarm(id));
                        setList();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * 设置铃声
     *
     * @param holder
     * @param position
     */
    private void setRingtones(final ViewHolder holder, final int position) {
        // Clicking the row's ringtone label opens the two-source choice dialog.
        holder.alarmAddRingtones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() returns at once, so ringtonePosition is recorded before any ringtone can be
                // picked. setRingtone uses it to find the row.
                showSelectRingtoneDialog();
                ringtonePosition = position;
            }
        });
    }

    /**
     * 保存所选铃声到当前闹钟
     *
     * @param ringtone
     */
    public void setRingtone(String ringtone) {
        // Writes to the row last recorded in ringtonePosition. String concatenation stores a null
        // argument as the text "null".
        AlarmEntity alarm = alarmdb.getAlarm(medicineAlarms.get(ringtonePosition).getId());
        alarm.setRing("" + ringtone);
        // addOrUpdate writes the changed entity back, and setList then redraws the row with its
        // new ringtone title.
        alarmdb.addOrUpdate(alarm);
        setList();
    }

    /**
     * 铃声选择
     */
    private void showSelectRingtoneDialog() {
        // Offers two sources: zidai starts the system ringtone picker and zidingyi a content
        // chooser for audio files. Either click also closes this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        final AlertDialog dialog = builder.create();
        View inflate = inflater.inflate(R.layout.ringtone_dialog, null);
        TextView tv_zidai = (TextView) inflate.findViewById(R.id.zidai);
        TextView tv_zidingyi = (TextView) inflate.findViewById(R.id.zidingyi);
        dialog.setView(inflate);
        tv_zidai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemSelect();
                dialog.dismiss();
            }
        });
        tv_zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customSelect();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The context must be the MainActivity, since the chooser is started from it with
     * startActivityForResult; any other context fails the cast.
     */
    private void customSelect() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*;application/ogg");

        Intent wrapIntent = Intent.createChooser(intent, "选择铃声");
        ((MainActivity) context).startActivityForResult(wrapIntent, CODE_PICK_RINGTONE);
    }


    /**
     * 系统铃声选择
     */
    private void systemSelect() {
        // Opens the platform ringtone picker listing every sound type under the given title.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "闹钟铃声选择");
        ((MainActivity) context).startActivityForResult(intent, CODE_PICK_SYSTEM_RINGTONE);
    }


    /**
     * 设置时间
     *
     * @param holder
     * @param position
     */
    public void setItemTime(ViewHolder holder, final int position) {
        // Each click builds a new time-and-days dialog and stores it in alertDialog, which
        // getSelect's buttons dismiss.
        holder.alarmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final List<CheckBox> checkBoxes = new ArrayList<>();
                alertDialog = builder.create();
                /* 时间选择 */
                final View view = LayoutInflater.from(context).inflate(R.layout.pick_item, null);
                // These fields are assigned before getSelect, which reads hourPicker,
                // minutePicker, sure and cancel.
                hourPicker = (PickerView) view.findViewById(R.id.minute_pv);
                minutePicker = (PickerView) view.findViewById(R.id.second_pv);
                sure = (TextView) view.findViewById(R.id.pick_sure);
                cancel = (TextView) view.findViewById(R.id.pick_cancle);
                // The seven boxes are added in order week_1 to week_7, so index d−1 is day d when
                // getSelect pre-checks the stored days.
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_1));
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_2));
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_3));
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_4));
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_5));
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_6));
                checkBoxes.add((CheckBox) view.findViewById(R.id.week_7));
                getSelect(position, checkBoxes);
                alertDialog.setView(view);
                alertDialog.show();
            }
        });
    }

    /**
     * Adds one Medicine to the alarm at position through a dialog that cannot be cancelled, so
     * only the sure and cancel buttons close it.
     */
    private void addMedication(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view1 = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        final EditText edt1 = (EditText) view1.findViewById(R.id.dialog_edt_1);
        final EditText edt2 = (EditText) view1.findViewById(R.id.dialog_edt_2);
        final EditText edt3 = (EditText) view1.findViewById(R.id.dialog_edt_3);
        TextView sure = (TextView) view1.findViewById(R.id.dialog_sure);
        TextView title = (TextView) view1.findViewById(R.id.dialog_title);
        TextView cancel = (TextView) view1.findViewById(R.id.dialog_cancel);
        LinearLayout ln = (LinearLayout) view1.findViewById(R.id.dialog_add_mediction);
        ln.setVisibility(View.VISIBLE);
        view1.findViewById(R.id.dialog_edt).setVisibility(View.GONE);
        title.setText("添加药物");
        builder.setView(view1);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty; otherwise a toast asks for complete input
                // and the dialog stays open.
                if (!TextUtils.isEmpty(edt1.getText().toString()) && !TextUtils.isEmpty(edt2.getText().toString()) && !TextUtils.isEmpty(edt3.getText().toString())) {
                    Medicine object = new Medicine();
                    object.setName(edt1.getText().toString());
                    object.setDosage(edt2.getText().toString());
                    object.setUsage(edt3.getText().toString());
                    // With alarm id 12 this stores "12". After AlarmSQLite.save, setList reloads
                    // every row's medicines so the new one shows.
                    object.setOtherId(medicineAlarms.get(position).getId() + "");
                    AlarmSQLite.save(object, db);
                    setList();
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "请填写完整信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 时间滚动和点击事件
     *
     * @param position
     * @param checkBoxes
     */
    private void getSelect(final int position, final List<CheckBox> checkBoxes) {
        // Builds zero-padded lists, hours "00"–"23" and minutes "00"–"59", so they match the
        // two-digit parts of a stored time such as "08:30" passed to setSelected.
        List<String> hours = new ArrayList<String>();
        List<String> minutes = new ArrayList<String>();

        for (int i = 0; i < 24; i++) {
            hours.add(i < 10 ? "0" + i : "" + i);
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        hourPicker.setData(hours);
        hourPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = text;
            }
        });


        // The stored time must contain ':'. For example, "08:30" gives hour "08" and minute "30".
        // Seeding both from the stored time means confirming without scrolling keeps the current
        // value.
        String[] split = medicineAlarms.get(position).getTime().split(":");
        hour = split[0];
        minute = split[1];
        minutePicker.setData(minutes);
        hourPicker.setSelected(hour);
        minutePicker.setSelected(minute);
        minutePicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = text;
            }
        });
        // Pre-checks the stored days unless all seven are set. Each day must be 1–7 because it
        // indexes checkBoxes, e.g. day 3 checks week_3.
        int[] weeks = alarms.get(position).getWeeks();
        if (weeks != null && weeks.length != 7) {
            for (int i = 0; i < weeks.length; i++) {
                checkBoxes.get(weeks[i] - 1).setChecked(true);
            }
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day numbers come from each checked box's text, not its index; a box whose text
                // is none of the seven labels adds nothing.
                ArrayList<Integer> weeks = new ArrayList<>();
                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    if (checkBox.isChecked()) {
                        if (checkBox.getText().toString().equals("周一")) {
                            weeks.add(1);
                        }
                        if (checkBox.getText().toString().equals("周二")) {
                            weeks.add(2);
                        }
                        if (checkBox.getText().toString().equals("周三")) {
                            weeks.add(3);
                        }
                        if (checkBox.getText().toString().equals("周四")) {
                            weeks.add(4);
                        }
                        if (checkBox.getText().toString().equals("周五")) {
                            weeks.add(5);
                        }
                        if (checkBox.getText().toString().equals("周六")) {
                            weeks.add(6);
                        }
                        if (checkBox.getText().toString().equals("周日")) {
                            weeks.add(7);
                        }
                    }
                }
                // Seven checked days become null, and no checked day stays an empty array; both
                // fall into the every-day branch below. For example, boxes 周一 and 周三 give {1, 3}.
                int[] arr = new int[weeks.size()];
                Integer[] array = weeks.toArray(new Integer[weeks.size()]);
                if (arr.length == 7) {
                    arr = null;
                } else {
                    for (int j = 0; j < array.length; j++) {
                        arr[j] = array[j];
                    }
                }
                // alertDialog is the dialog most recently opened by setItemTime.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    int id = medicineAlarms.get(position).getId();
                    Log.i(TAG, id + "==" + hour + minute);
                    AlarmEntity alarm = alarmdb.getAlarm(id);
                    // The time is saved as hour:minute, e.g. "07:05", from the pickers or from the
                    // seeded values if they were not moved.
                    alarm.setTime(hour + ":" + minute);
                    if (arr != null && arr.length != 0)
                        alarm.setWeeks(arr);
                    // For every-day alarms all seven days are stored and the next time is computed
                    // here from the current clock with MyUtils.convertTime; for chosen days
                    // nextTime is not set here.
                    if (arr == null || arr.length == 0) {
                        alarm.setWeeks(new int[]{1, 2, 3, 4, 5, 6, 7});
                        alarm.setNextTime(MyUtils.convertTime(System.currentTimeMillis(), alarm.getTime()));
                        Log.i(TAG, alarm.getNextTime() + "======s");
                    }
                    // The toast shows the alarm title and how long until its next time, before the
                    // entity is saved and the list rebuilt.
                    String timeTips = AlarmUtils.getNextTimeSpanString(alarm.getNextTime());
                    Toast.makeText(context, alarm.getTitle() + "，距离现在还有：" + timeTips, Toast.LENGTH_SHORT).show();
                    alarmdb.addOrUpdate(alarm);
                    Log.i(TAG, alarm.toString() + "====");
                    setList();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 监听药物删除
     *
     * @param itemLv
     * @param adapter
     * @param medicines
     * @param position
     */
    private void initListener(final MyListView itemLv, MedicineAdapter adapter, final List<Medicine> medicines, int position) {
        // The right-side action of a medicine row deletes the Medicine at that index of the
        // captured list, then setList reloads every row.
        adapter.setOnRightItemClickListener(new MedicineAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                Medicine medicine = medicines.get(position);
                try {
                    db.delete(medicine);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                setList();
            }
        });
        // Tapping the item whose right pane is currently shown hides that pane; taps on other
        // items do nothing here.
        itemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemLv.isShowns()) {
                    if (itemLv.getCurrentItemView().equals(view)) {
                        itemLv.hiddenRight(view, true);
                    }
                }
            }
        });
    }

    static
    class ViewHolder {
        @Bind(R.id.alarm_time)
        LinearLayout alarmTime;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_week)
        TextView tvWeek;
        @Bind(R.id.alarm_ln)
        LinearLayout alarmLn;
        @Bind(R.id.item_lv)
        MyListView itemLv;
        @Bind(R.id.alarm_add_ringtones)
        TextView alarmAddRingtones;
        @Bind(R.id.alarm_remove_ringtones)
        TextView alarmRemoveRingtones;
        @Bind(R.id.line)
        TextView line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
