package com.taltalia.qvfun.publico.entity;

/**
 * The recording wanted for an alarm: the device, its channel, the record type mask (event, 223 =
 * all) and the alarm time "yyyy-MM-dd HH:mm:ss".
 */
public class AlarmInfo {
    private String devId;
    private int event;
    private int chNum;
    private String time;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getChNum() {
        return chNum;
    }

    public void setChNum(int chNum) {
        this.chNum = chNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
