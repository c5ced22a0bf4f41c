package com.taltalia.qvweb.device.entity;

/** The device's upgrade state (as QvDeviceAllInfo.getUpgradeStatus) and the latest version. */
public class QvDeviceUpgradeStatusInfo {
    private int status;
    private String version;
    private String time;

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }
}
