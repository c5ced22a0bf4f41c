/*
 * Keeps one instant as six numbers (year, month 1 to 12, day, hour, minute, second), filled either
 * from the first six digit runs of a text or from a Calendar. Every output (both text forms and
 * toCalendar) is built from that array, and compare matches two values by their standard text, so
 * all six fields must agree.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local date and time to the second. Reads "yyyy-MM-dd HH:mm:ss" and the device's form
 * "yyyy-MM-ddtHH:mm:ssz"; toString gives the device's form.
 */
public class QvDateTime implements Serializable {
    /**
     * Order is year, month, day, hour, minute, second; month counts from 1, unlike Calendar.
     */
    private final int[] fields = new int[6];

    public QvDateTime(String text) {
        // Only digit runs count, so any separators are accepted; a text with fewer than six runs
        // throws, runs after the sixth are ignored, and a run too long for an int makes parseInt
        // throw.
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        for (int i = 0; i < fields.length; i++) {
            if (!matcher.find()) {
                throw new IllegalArgumentException("not a date and time: " + text);
            }
            fields[i] = Integer.parseInt(matcher.group());
        }
    }

    public QvDateTime(Calendar calendar) {
        fields[0] = calendar.get(Calendar.YEAR);
        // Calendar counts months from 0, so one is added to keep the 1-based month.
        fields[1] = calendar.get(Calendar.MONTH) + 1;
        fields[2] = calendar.get(Calendar.DAY_OF_MONTH);
        fields[3] = calendar.get(Calendar.HOUR_OF_DAY);
        fields[4] = calendar.get(Calendar.MINUTE);
        fields[5] = calendar.get(Calendar.SECOND);
    }

    /** True when both name the same second. */
    public boolean compare(QvDateTime other) {
        return other != null && toStandardFormat().equals(other.toStandardFormat());
    }

    public String toStandardFormat() {
        return format("%04d-%02d-%02d %02d:%02d:%02d");
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the milliseconds and other fields of the current time, so two calls with
        // the same fields give equal calendars.
        calendar.clear();
        // Months go back to Calendar's 0-based count here.
        calendar.set(fields[0], fields[1] - 1, fields[2], fields[3], fields[4], fields[5]);
        return calendar;
    }

    public int getHour() {
        return fields[3];
    }

    public int getMinute() {
        return fields[4];
    }

    public int getSecond() {
        return fields[5];
    }

    @Override
    public String toString() {
        return format("%04d-%02d-%02dt%02d:%02d:%02dz");
    }

    private String format(String pattern) {
        // Locale.US keeps ASCII digits whatever the device's locale is.
        return String.format(Locale.US, pattern, fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
    }
}
