/*
 * Gson fills the fields by name, so the JSON keys are the field names even where a getter is named
 * differently (flip behind getScreenFilpState, ability behind getDevAbility). Absent keys leave
 * ints at 0, booleans false and objects or lists null, and those defaults read as real states.
 * getSummerTime is the one getter that derives its value, turning the summer time object into "on"
 * or "off".
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

/** All settings of a device in one CGI answer (its JSON, read by Gson). */
public class QvDeviceAllInfo {
    /**
     * The JSON key is "flip"; the getter's spelling does not affect reading.
     */
    private int flip;
    private int videoSwitch;
    private boolean motionDetection;
    private int motionSensitivity;
    private String motionRange;
    private String mac;
    private String version;
    private String releaseDate;
    private String model;
    private String timeZone;
    /**
     * An absent key gives 0, which reads as up to date.
     */
    private int upgradeStatus;
    private String latestVersion;
    private String dataEncodeKey;
    private String ability;
    /**
     * An absent key gives 0, which reads as recording all day.
     */
    private int videoProgram;
    private List<QvDeviceVideoProgramInfo> videoProgramInfos;
    private QvDeviceSummerTime summerTime;
    private boolean formatting;
    /**
     * Null when the answer has no "tfCards".
     */
    private List<Info> tfCards;

    public int getScreenFilpState() {
        return flip;
    }

    public int getVideoSwitchState() {
        return videoSwitch;
    }

    public boolean isMotionDetectionEnabled() {
        return motionDetection;
    }

    public int getMotionDetectionSensitivity() {
        return motionSensitivity;
    }

    public String getMotionDetectionRange() {
        return motionRange;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getModel() {
        return model;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /** 0 up to date, 1 checking, 2 upgrading, 4 a newer version is available. */
    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    /** The ability bytes, Base64 (the transparentBasedata of the device). */
    public String getDevAbility() {
        return ability;
    }

    /** 0 records all day, 1 on alarms, 2 in the daily periods of getVideoProgramInfos. */
    public int getVideoProgram() {
        return videoProgram;
    }

    public List<QvDeviceVideoProgramInfo> getVideoProgramInfos() {
        return videoProgramInfos;
    }

    public String getSummerTime() {
        // A missing object counts as "off"; only a present object with isEnabled true gives "on".
        return summerTime != null && summerTime.isEnabled() ? "on" : "off";
    }

    public QvDeviceSummerTime getQvDeviceSummerTime() {
        return summerTime;
    }

    public boolean isFormatting() {
        return formatting;
    }

    public List<Info> getTfCardInfoList() {
        return tfCards;
    }

    /**
     * Adds no fields; each list element carries just the fields of QvDeviceTfCardInfo.Info.
     */
    public static class Info extends QvDeviceTfCardInfo.Info {
    }
}
