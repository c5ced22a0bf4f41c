/*
 * Keeps an alarm's on/off switches packed into one long, plus share and enable flags, and lists
 * the alarm type codes 1 to 33. Callers address switches by 1-based location. getStatus and
 * setStatus subtract one before handing the bit index to DataUtils, and setStatus returns the same
 * object so calls can be chained.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.utils.DataUtils;

public class QvAlarmStatus {
    public static final int TYPE_DEVICE_MALFUNCTION = 1;
    public static final int TYPE_MOTION_DECTION = 2;
    public static final int TYPE_VIDEO_OCCLUSION = 3;
    public static final int TYPE_VIDEO_LOSS = 4;
    public static final int TYPE_PROBE = 5;
    public static final int TYPE_HUMAN_BODY_INDUCTION = 6;
    public static final int TYPE_DOOR_BELL = 7;
    public static final int TYPE_DISK_ERROR = 8;
    public static final int TYPE_DISK_FULL = 9;
    public static final int TYPE_CROSS_LINE_DETECTION = 10;
    public static final int TYPE_REGIONAL_INVASION = 11;
    public static final int TYPE_REGIONAL_ENTRY = 12;
    public static final int TYPE_REGIONAL_LEAVE = 13;
    public static final int TYPE_ITEM_LEFT = 14;
    public static final int TYPE_ITEM_PICKING = 15;
    public static final int TYPE_DOOR_MAGNETIC = 16;
    public static final int TYPE_INFRARED = 17;
    public static final int TYPE_TAMPER = 18;
    public static final int TYPE_CALL = 19;
    public static final int TYPE_CALL_ACCEPTED = 20;
    public static final int TYPE_CRY_DETECTION = 21;
    public static final int TYPE_MOBILE_TRACKING = 22;
    public static final int TYPE_HUMANOID_DETECTION = 23;
    public static final int TYPE_MOVE_QUICKLY = 24;
    public static final int TYPE_FACE_DETECTION = 25;
    public static final int TYPE_EXCURSE_DETECTION = 26;
    public static final int TYPE_PARKING_DETECTION = 27;
    // 人员聚集检测
    public static final int TYPE_PEOPLE_GATHER = 28;
    // 虚焦检测
    public static final int TYPE_VIRTUAL_FOCUS_DETECTION = 29;
    // 场景变换检测
    public static final int TYPE_SCENE_CHANGE = 30;
    // 音频输入异常
    public static final int TYPE_AUDIO_INPUT_IS_ABNORMAL = 31;
    // 声强幅度突增检测
    public static final int TYPE_SOUND_INTENSITY_RISES = 32;
    // 声强幅度突减检测
    public static final int TYPE_SOUND_INTENSITY_REDUCE = 33;

    private boolean enable = true;
    private boolean ifShare;
    /**
     * Starts at Long.MAX_VALUE, whose low 63 bits are set and top bit clear; a long has 64 bit
     * positions, so locations 1 to 64 map to indices 0 to 63.
     */
    private long detail = Long.MAX_VALUE;

    public QvAlarmStatus() {
    }

    /**
     * Takes the packed value as is, replacing the Long.MAX_VALUE default; parameter order is
     * detail, ifShare, enable, the reverse of the field order.
     */
    public QvAlarmStatus(long detail, boolean ifShare, boolean enable) {
        this.detail = detail;
        this.ifShare = ifShare;
        this.enable = enable;
    }

    /*-----  Status Get/Set Method  -----*/
    public long getDetail() {
        return detail;
    }

    /**
     * Location 1 reads bit index 0 and location 64 reads index 63 of detail.
     */
    public boolean getStatus(int location) {
        return DataUtils.bitGet(detail, location - 1);
    }

    /**
     * Assigns back the long returned by DataUtils.bitSet, since a primitive long cannot be changed
     * through the call, then returns this; e.g. setStatus(2, false).setStatus(3, true) touches
     * indices 1 and 2.
     */
    public QvAlarmStatus setStatus(int location, boolean bit1or0) {
        this.detail = DataUtils.bitSet(detail, location - 1, bit1or0);
        return this;
    }

    public boolean getIfShare() {
        return this.ifShare;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
