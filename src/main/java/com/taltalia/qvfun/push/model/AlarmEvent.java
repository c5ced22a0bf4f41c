package com.taltalia.qvfun.push.model;

/** An alarm event type the message list can be filtered by: its code ("2" = motion) and its name. */
public class AlarmEvent {
    private String alarmEventType;
    private String alarmEventName;

    public AlarmEvent() {
    }

    public AlarmEvent(String alarmEventType, String alarmEventName) {
        this.alarmEventType = alarmEventType;
        this.alarmEventName = alarmEventName;
    }

    public String getAlarmEventType() {
        return alarmEventType;
    }

    public void setAlarmEventType(String alarmEventType) {
        this.alarmEventType = alarmEventType;
    }

    public String getAlarmEventName() {
        return alarmEventName;
    }

    public void setAlarmEventName(String alarmEventName) {
        this.alarmEventName = alarmEventName;
    }
}
