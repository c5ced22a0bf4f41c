/*
 * Static date helpers: formatting with default-locale patterns, one-day shifts, query strings for
 * the bounds of a day, clock-style durations and the list of the last seven calendar days. All of
 * them work in the device's default time zone.
 */
package com.taltalia.qvfun.publico.support;

import com.taltalia.qvfun.publico.entity.MsgFilterDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String format(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static Date minusOneDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
        // month, and the time of day is kept.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1);
        return c.getTime();
    }

    //增加一天
    public static Date plusOneDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
        return c.getTime();
    }

    public static String formatChineseDate(Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1; the parts are not zero-padded and are
        // joined by spaced hyphens.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return year + " - " + month + " - " + day;
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String startOfDayParam(Date date) {//00:00:05
        String fmtDate = DateUtils.format(date, "yyyy-MM-dd");
        // Adds a fixed time five seconds after midnight, with lowercase t and z markers, to the
        // date part.
        return fmtDate + "t00:00:05z";
    }

    public static String endOfDayParam(Date date) {//23:59:55
        String fmtDate = DateUtils.format(date, "yyyy-MM-dd");
        return fmtDate + "t23:59:55z";
    }

    /**
     * Formats seconds as MM:SS below an hour and as HH:MM:SS from an hour up. For example, 125
     * gives 02:05, and 3725 gives 01:02:05 (62 minutes make 1 hour and 2 minutes, leaving 5
     * seconds). Zero or negative input gives 00:00, and 100 hours or more is clamped to 99:59:59.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) return "00:00";

        int totalMinutes = duration / 60;
        if (totalMinutes < 60) {
            int totalSeconds = duration % 60;
            return padTwoDigits(totalMinutes) + ":" + padTwoDigits(totalSeconds);
        } else {
            int totalHours = totalMinutes / 60;
            if (totalHours > 99) return "99:59:59";

            totalMinutes = totalMinutes % 60;
            duration = duration - totalHours * 3600 - totalMinutes * 60;

            return padTwoDigits(totalHours) + ":"
                    + padTwoDigits(totalMinutes) + ":"
                    + padTwoDigits(duration);
        }
    }

    /**
     * Only 0 to 9 get a leading zero; negatives and larger values are returned unchanged.
     */
    public static String padTwoDigits(int value) {
        if(value >= 0 && value < 10)
            return "0" + Integer.toString(value);
        else return value + "";
    }

    public static List<MsgFilterDate> getRecentDays() {
        List<MsgFilterDate> dates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        for (int i = 0; i < 7; i++) {//只显示最近7天
            // clear resets every field, including the time of day, before today's date is set
            // again and shifted back i days; add handles the month and year rollover.
            cal.clear();
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.YEAR, year);

            cal.add(Calendar.DAY_OF_MONTH, 0 - i); //Decrease one day each time

            String curMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
            String curDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            String curYear = String.valueOf(cal.get(Calendar.YEAR));

            // Unpadded year-month-day text is used as both the display name and the value; index 0
            // is today and index 6 is six days ago.
            String date = curYear + "-" + curMonth + "-" + curDay;
            MsgFilterDate msgFilterDate = new MsgFilterDate();
            msgFilterDate.setDateName(date);
            msgFilterDate.setDate(date);
            dates.add(msgFilterDate);
        }
        return dates;
    }

}
