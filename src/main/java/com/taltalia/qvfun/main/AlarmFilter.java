package com.taltalia.qvfun.main;

/**
 * What the message list shows: one device or all ("DEFAULT_DEVICE_ID"), one event type or all
 * ("-1"), one day "yyyy-M-d" or all ("DEFAULT_ALL_DATE").
 */
public class AlarmFilter {
    private String deviceId;
    private String eventType;
    private String date;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
