package com.galvaren.core.alarm;

import java.util.Calendar;

public class AlarmUtils {

    /**
     * The first moment after now at the time "HH:mm" on one of the weekdays (1 = Monday ..
     * 7 = Sunday); with no weekdays, on any day.
     */
    public static long getNextTime(String time, int[] weeks, long now) {
        String[] split = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int day = 0; day <= 7; day++) {
            if (calendar.getTimeInMillis() > now && ringsOn(weeks, calendar.get(Calendar.DAY_OF_WEEK))) {
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * How long until nextTime, e.g. "1天2小时5分钟".
     */
    public static String getNextTimeSpanString(long nextTime) {
        long minutes = Math.max(0, (nextTime - System.currentTimeMillis() + 59999) / 60000);
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder span = new StringBuilder();
        if (days > 0) {
            span.append(days).append("天");
        }
        if (hours > 0) {
            span.append(hours).append("小时");
        }
        return span.append(minutes % 60).append("分钟").toString();
    }

    private static boolean ringsOn(int[] weeks, int dayOfWeek) {
        if (weeks == null || weeks.length == 0) {
            return true;
        }
        // Calendar counts Sunday = 1 .. Saturday = 7; the alarms count Monday = 1 .. Sunday = 7.
        int day = (dayOfWeek + 5) % 7 + 1;
        for (int week : weeks) {
            if (week == day) {
                return true;
            }
        }
        return false;
    }
}
