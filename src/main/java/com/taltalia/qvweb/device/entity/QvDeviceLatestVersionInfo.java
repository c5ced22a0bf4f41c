package com.taltalia.qvweb.device.entity;

/** The newest firmware the device can upgrade to. */
public class QvDeviceLatestVersionInfo {
    private String version;
    private String releaseTime;

    public String getVersion() {
        return version;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
