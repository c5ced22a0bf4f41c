/*
 * Holds a device's summer-time rule with both forms side by side: a by-week rule (month, nth week,
 * weekday, hour and minute for start and end) and a by-date rule (two "yyyy-MM-dd HH:mm" strings).
 * The type string tells which form applies, but the class never reads it. Every setter stores its
 * value without range checks, so keeping the two forms consistent is up to the caller.
 */
package com.taltalia.qvweb.device.entity;

/**
 * The device's summer time: by week (month, nth week, weekday, hour, minute) or by date
 * ("yyyy-MM-dd HH:mm").
 */
public class QvDeviceSummerTime {
    /**
     * When false, the other fields may still hold values, because nothing here clears them.
     */
    private boolean enabled;
    private String type;
    /**
     * Start of the by-week rule; an int that is never set reads as 0, not as absent.
     */
    private int startMonth;
    private int startWeek;
    private int startWeekday;
    private int startHour;
    private int startMinute;
    /**
     * End of the by-week rule, mirroring the start fields one for one.
     */
    private int endMonth;
    private int endWeek;
    private int endWeekday;
    private int endHour;
    private int endMinute;
    /**
     * By-date bounds as "yyyy-MM-dd HH:mm" text; they are null until set and are not parsed here.
     */
    private String startDate;
    private String endDate;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getStartWeekday() {
        return startWeekday;
    }

    public void setStartWeekday(int startWeekday) {
        this.startWeekday = startWeekday;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public int getEndWeekday() {
        return endWeekday;
    }

    public void setEndWeekday(int endWeekday) {
        this.endWeekday = endWeekday;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
