/*
 * A plain holder with no checks on the day range or time texts, so callers keep them valid.
 */
package com.taltalia.qvweb.device.entity;

/** One day of the alarm (motion detection) schedule: day 0 to 6, times "HH:mm:ss". */
public class QvDeviceAlarmProgramInfo {
    /**
     * False on a new instance, so a day counts as off until setEnabled(true).
     */
    private boolean enabled;
    private int day;
    private String startTime;
    private String endTime;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
