/*
 * Holds one alarm and the moment it next rings, and carries it between components as a Parcelable.
 * nextTime is derived: setTime and setWeeks, and setCycle through setWeeks, each call
 * AlarmUtils.getNextTime against the current clock. The value therefore reflects the moment the
 * last of these setters ran. getCycle and setCycle turn the weekday array into the comma text that
 * AlarmDataBase stores, and back. The Parcel constructor and writeToParcel handle the six fields
 * in one fixed order.
 */
package com.galvaren.core.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * One alarm: its time "HH:mm", its ringtone, the weekdays it rings on (1 = Monday .. 7 = Sunday;
 * none means every day) and the next moment it rings, kept up to date with the time and the days.
 */
public class AlarmEntity implements Parcelable {

    private int id;
    private String time;
    private String ring;
    private int[] weeks;
    /**
     * Epoch milliseconds; stays 0 until a setter runs while time is set.
     */
    private long nextTime;
    private String title;

    public AlarmEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, and sets fields directly, so nextTime is
     * the value sent and is not recomputed against the receiver's clock.
     */
    protected AlarmEntity(Parcel in) {
        id = in.readInt();
        time = in.readString();
        ring = in.readString();
        weeks = in.createIntArray();
        nextTime = in.readLong();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(time);
        dest.writeString(ring);
        dest.writeIntArray(weeks);
        dest.writeLong(nextTime);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild the alarm from a Parcel, e.g.
     * from the "data" extra that AlarmReceiver adds.
     */
    public static final Creator<AlarmEntity> CREATOR = new Creator<AlarmEntity>() {
        @Override
        public AlarmEntity createFromParcel(Parcel in) {
            return new AlarmEntity(in);
        }

        @Override
        public AlarmEntity[] newArray(int size) {
            return new AlarmEntity[size];
        }
    };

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
        // With weeks null this counts every day: at 09:30:20 a time of "09:30" gives tomorrow
        // 09:30, because today's 09:30:00 is not after now.
        refreshNextTime();
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    /**
     * Returns the held array itself; changing its contents does not refresh nextTime.
     */
    public int[] getWeeks() {
        return weeks;
    }

    public void setWeeks(int[] weeks) {
        this.weeks = weeks;
        // Does nothing while time is null, so the days can be set before the time.
        refreshNextTime();
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        // Any later setTime or setWeeks replaces this value.
        this.nextTime = nextTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The weekdays as text, e.g. "1,3,5"; empty for every day.
     */
    public String getCycle() {
        StringBuilder cycle = new StringBuilder();
        if (weeks != null) {
            for (int week : weeks) {
                // A comma goes only between values: {1,3,5} gives "1,3,5", and an empty or null
                // array gives "".
                if (cycle.length() > 0) {
                    cycle.append(',');
                }
                cycle.append(week);
            }
        }
        return cycle.toString();
    }

    /**
     * Sets the weekdays from text made by getCycle.
     */
    public void setCycle(String cycle) {
        // Null and empty both mean every day, which matches what getCycle produces for no days.
        if (cycle == null || cycle.isEmpty()) {
            setWeeks(null);
            return;
        }
        String[] split = cycle.split(",");
        int[] days = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // Throws NumberFormatException on anything that is not a plain integer, e.g. "1, 3"
            // with a space.
            days[i] = Integer.parseInt(split[i]);
        }
        setWeeks(days);
    }

    private void refreshNextTime() {
        if (time != null) {
            nextTime = AlarmUtils.getNextTime(time, weeks, System.currentTimeMillis());
        }
    }

    @Override
    public String toString() {
        return "AlarmEntity{id=" + id + ", time='" + time + "', ring='" + ring + "', weeks=" + Arrays.toString(weeks)
                + ", nextTime=" + nextTime + ", title='" + title + "'}";
    }
}
