/*
 * Describes one day's recording window as a mutable bean: a day number, two "HH:mm" strings and a
 * type code, all stored as given with no validation.
 */
package com.taltalia.qvweb.device.entity;

/** One day of the recording plan: day 1 (Monday) to 7, times "HH:mm". */
public class QvDeviceVideoProgramInfo {
    private int type;
    /**
     * 1 is Monday, up to 7; a day that is never set reads 0.
     */
    private int day;
    private String startTime;
    private String endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
