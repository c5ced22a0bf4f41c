package com.taltalia.publico.entity;

/**
 * One alarm message: its device and channel, time "yyyy-MM-dd HH:mm:ss" and state (0 = unread).
 * section groups messages for display and is not sent by the server.
 */
public class QvAlarmMsgItem {
    private String id;
    private String devId;
    private int chNum;
    private String chName;
    private String time;
    private int msgState;
    private transient int section;

    public String getId() {
        return id;
    }

    public String getDevId() {
        return devId;
    }

    public int getChNum() {
        return chNum;
    }

    public String getChName() {
        return chName;
    }

    public String getTime() {
        return time;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
