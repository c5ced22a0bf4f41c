/*
 * Carries one camera's add-flow data between activities as a Parcelable. writeToParcel writes ten
 * strings in a fixed order. The Parcel constructor reads them back in that same order, and CREATOR
 * calls that constructor when the extra is unpacked. vid and did take no part in the parcel and
 * have getters only. Several other fields have setters only.
 */
package com.taltalia.qvfun.device.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One camera on its way through the add screens, handed from screen to screen as the "result"
 * extra. cid is the camera's id; devicePassword is the code on its label (the auth code that
 * binds it and that its "adminapp2" login takes); wifiSsid/wifiPassword are the camera's own
 * hotspot, which the AP way sets; vid and did are not known to the app and stay null.
 */
public class DeviceAddInfo implements Parcelable {
    private String productType;
    private String uid;
    private String cid;
    private String deviceId;
    private String deviceName;
    private String devicePassword;
    private String extraInfo;
    private String shortCid;
    private String wifiSsid;
    private String wifiPassword;
    private String vid;
    private String did;

    public DeviceAddInfo() {
    }

    /**
     * The reads must match writeToParcel field by field. A field added to one method and not at
     * the same position in the other shifts every later value into the wrong field.
     */
    protected DeviceAddInfo(Parcel in) {
        productType = in.readString();
        uid = in.readString();
        cid = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        devicePassword = in.readString();
        extraInfo = in.readString();
        shortCid = in.readString();
        wifiSsid = in.readString();
        wifiPassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productType);
        dest.writeString(uid);
        dest.writeString(cid);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(devicePassword);
        dest.writeString(extraInfo);
        dest.writeString(shortCid);
        dest.writeString(wifiSsid);
        dest.writeString(wifiPassword);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from an Intent extra.
     */
    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel in) {
            return new DeviceAddInfo(in);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setShortCid(String shortCid) {
        this.shortCid = shortCid;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getVid() {
        return vid;
    }

    public String getDid() {
        return did;
    }
}
