/*
 * Holds one LAN search result and can be passed between Android components as a Parcelable. Fields
 * are public and also have plain getters and setters. equals and hashCode treat two results as the
 * same when oemId, ip, cgiPort, directMode and adminPasswordSHA256 match, ignoring uid, type and
 * count.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.taltalia.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class QvLanSearchInfo implements Parcelable {
    public String uid;
    public String oemId;
    public String ip;
    public int cgiPort;
    public int directMode;
    public String type;
    public int adminPasswordSHA256;
    /**
     * Private unlike the other fields; it is written to and read from the parcel but left out of
     * equals and toString.
     */
    private int count = 0;

    public QvLanSearchInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOemId() {
        return oemId;
    }

    public void setOemId(String oemId) {
        this.oemId = oemId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public void setAdminPasswordSHA256(int adminPasswordSHA256) {
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison means a subclass instance never equals a QvLanSearchInfo.
        if (o == null || getClass() != o.getClass())
            return false;
        QvLanSearchInfo search = (QvLanSearchInfo) o;
        // oemId and ip may be null on either side; e.g. two results alike except for uid are equal.
        return Objects.equals(oemId, search.getOemId()) &&
                Objects.equals(ip, search.getIp()) &&
                cgiPort == search.getCgiPort() &&
                directMode == search.getDirectMode() &&
                adminPasswordSHA256 == search.getAdminPasswordSHA256();
    }

    @Override
    public int hashCode() {
        return Objects.hash(oemId, ip, cgiPort, directMode, adminPasswordSHA256);
    }

    @Override
    public String toString() {
        return "QvLanSearchInfo{" +
                "uid='" + uid + '\'' +
                ", oemId='" + oemId + '\'' +
                ", ip='" + ip + '\'' +
                ", cgiPort=" + cgiPort +
                ", directMode=" + directMode +
                ", type='" + type + '\'' +
                ", adminPasswordSHA256=" + adminPasswordSHA256 +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is uid, oemId, ip, cgiPort, directMode, type, adminPasswordSHA256, count; the
        // Parcel constructor reads the same order, and changing one side alone shifts every later
        // value.
        dest.writeString(this.uid);
        dest.writeString(this.oemId);
        dest.writeString(this.ip);
        dest.writeInt(this.cgiPort);
        dest.writeInt(this.directMode);
        dest.writeString(this.type);
        dest.writeInt(this.adminPasswordSHA256);
        dest.writeInt(this.count);
    }

    protected QvLanSearchInfo(Parcel in) {
        this.uid = in.readString();
        this.oemId = in.readString();
        this.ip = in.readString();
        this.cgiPort = in.readInt();
        this.directMode = in.readInt();
        this.type = in.readString();
        this.adminPasswordSHA256 = in.readInt();
        this.count = in.readInt();
    }

    /**
     * Static field Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<QvLanSearchInfo> CREATOR = new Parcelable.Creator<QvLanSearchInfo>() {
        @Override
        public QvLanSearchInfo createFromParcel(Parcel source) {
            return new QvLanSearchInfo(source);
        }

        @Override
        public QvLanSearchInfo[] newArray(int size) {
            return new QvLanSearchInfo[size];
        }
    };
}
