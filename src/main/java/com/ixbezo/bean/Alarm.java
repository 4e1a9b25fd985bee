package com.ixbezo.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * One row of the alarm list: an alarm of the alarm library as it is shown, with its medicines.
 */
@Table(name = "alarm")
public class Alarm {

    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "time")
    private String time;
    @Column(name = "alarmRingtones")
    private String alarmRingtones;
    @Column(name = "week")
    private String week;
    /**
     * Not a column: the medicines whose otherId is this alarm's id.
     */
    private List<Medicine> medicines;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlarmRingtones() {
        return alarmRingtones;
    }

    public void setAlarmRingtones(String alarmRingtones) {
        this.alarmRingtones = alarmRingtones;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<Medicine> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<Medicine> medicines) {
        this.medicines = medicines;
    }

    @Override
    public String toString() {
        return "Alarm{id=" + id + ", time='" + time + "', alarmRingtones='" + alarmRingtones
                + "', week='" + week + "', medicines=" + medicines + "}";
    }
}
