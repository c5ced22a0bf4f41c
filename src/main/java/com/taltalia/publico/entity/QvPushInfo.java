/*
 * Holds one alarm push record: its id, camera id and channel, camera name, unread count, event
 * code and time, and moves it between Android components as a Parcelable. Getters and setters copy
 * fields with no checks, and without an equals override two records compare by identity.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvPushInfo implements Parcelable {
    public static final String NAME = "qv_push_info";
    /**
     * 2, 19 and 20 equal QvAlarmStatus.TYPE_MOTION_DECTION, TYPE_CALL and TYPE_CALL_ACCEPTED, so
     * codes from either class compare equal.
     */
    public static final int ALARM_TYPE_MOTION = 2;
    public static final int ALARM_TYPE_CALL = 19;
    public static final int ALARM_TYPE_CALL_RECEIVED = 20;

    private String alarmId;
    private String cid;
    private int channel;
    private String cameraName;
    private int notReadCount;
    private int alarmEvent;
    /**
     * Time is kept as a String, with no parsing or format check here.
     */
    private String alarmTime;

    public QvPushInfo() {
    }

    /**
     * Parameters follow field order, and the parcel uses the same sequence.
     */
    public QvPushInfo(String alarmId, String cid, int channel, String cameraName, int notReadCount, int alarmEvent, String alarmTime) {
        this.alarmId = alarmId;
        this.cid = cid;
        this.channel = channel;
        this.cameraName = cameraName;
        this.notReadCount = notReadCount;
        this.alarmEvent = alarmEvent;
        this.alarmTime = alarmTime;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public int getAlarmEvent() {
        return alarmEvent;
    }

    public void setAlarmEvent(int alarmEvent) {
        this.alarmEvent = alarmEvent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    @Override
    public String toString() {
        // Lists every field, unlike QvLanSearchInfo's toString, which omits count.
        return "QvPushInfo{" +
                "alarmId='" + alarmId + '\'' +
                ", cid='" + cid + '\'' +
                ", channel=" + channel +
                ", cameraName='" + cameraName + '\'' +
                ", notReadCount=" + notReadCount +
                ", alarmEvent=" + alarmEvent +
                ", alarmTime='" + alarmTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes alarmId, cid, channel, cameraName, notReadCount, alarmEvent, alarmTime; the
        // Parcel constructor must read strings and ints in exactly this order, since a Parcel
        // carries no field names.
        dest.writeString(this.alarmId);
        dest.writeString(this.cid);
        dest.writeInt(this.channel);
        dest.writeString(this.cameraName);
        dest.writeInt(this.notReadCount);
        dest.writeInt(this.alarmEvent);
        dest.writeString(this.alarmTime);
    }

    /**
     * Protected, so outside code normally goes through CREATOR.
     */
    protected QvPushInfo(Parcel in) {
        this.alarmId = in.readString();
        this.cid = in.readString();
        this.channel = in.readInt();
        this.cameraName = in.readString();
        this.notReadCount = in.readInt();
        this.alarmEvent = in.readInt();
        this.alarmTime = in.readString();
    }

    /**
     * createFromParcel calls the Parcel constructor, and newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<QvPushInfo> CREATOR = new Creator<QvPushInfo>() {
        @Override
        public QvPushInfo createFromParcel(Parcel source) {
            return new QvPushInfo(source);
        }

        @Override
        public QvPushInfo[] newArray(int size) {
            return new QvPushInfo[size];
        }
    };
}
