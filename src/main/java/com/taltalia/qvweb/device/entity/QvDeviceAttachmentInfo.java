/*
 * A setter-filled holder of a device's attached parts: a Profile of channel counts plus four lists
 * whose elements share SubDevice's name, code, id, enable and visibility. fromServer is fixed at
 * construction; everything else stays null, false or 0 until a setter runs. uid, switchDirect,
 * profile and most SubDevice fields have setters but no getters here, and each list setter keeps
 * the list it is given rather than a copy.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;
import java.util.Map;

/**
 * What is attached to a device (channels with their locks, alarms, elevators, smart switches),
 * built by QvDeviceHelper from the device's or the server's answer.
 */
public class QvDeviceAttachmentInfo {
    /** Whether it was built from the server's sub-device list rather than from the device. */
    private final boolean fromServer;
    /**
     * Null until setUid runs; there is no getter here.
     */
    private String uid;
    private boolean switchDirect;
    private Profile profile;
    /**
     * Stored as given, so later changes to the caller's list show here, and null means never set.
     */
    private List<Channel> channelList;
    private List<AlarmInfo> alarmInfoList;
    private List<Elevator> elevatorList;
    private List<SmartSwitch> smartSwitchList;

    /**
     * The only value fixed at construction; the rest are filled afterwards through setters.
     */
    public QvDeviceAttachmentInfo(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSwitchDirect(boolean switchDirect) {
        this.switchDirect = switchDirect;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    public void setElevatorList(List<Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public List<SmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    public void setSmartSwitchList(List<SmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    /** How many channels of each kind the device has. */
    public static class Profile {
        /**
         * Plain counts; nothing checks that the kinds add up to this total.
         */
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        public void setTotalChannelNum(int totalChannelNum) {
            this.totalChannelNum = totalChannelNum;
        }

        public void setCamNum(int camNum) {
            this.camNum = camNum;
        }

        public void setCctvNum(int cctvNum) {
            this.cctvNum = cctvNum;
        }

        public void setIpgNum(int ipgNum) {
            this.ipgNum = ipgNum;
        }

        public void setManageNum(int manageNum) {
            this.manageNum = manageNum;
        }

        public void setEpNum(int epNum) {
            this.epNum = epNum;
        }
    }

    /** What every attached part has; visibility stays null when unknown. */
    public static class SubDevice {
        private String name;
        /**
         * Exposed through getCode, the only SubDevice field with a reader here.
         */
        private String code;
        private int id;
        private boolean enable;
        /**
         * Boxed so null can mean unknown; a plain boolean would turn unknown into false.
         */
        private Boolean visibility;

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setVisibility(Boolean visibility) {
            this.visibility = visibility;
        }
    }

    public static class Channel extends SubDevice {
        private int subType;
        private boolean talkEnable;
        private boolean video;
        private String cctvType;
        /**
         * Null until set; locks are held under their channel.
         */
        private List<Lock> lockList;
        /**
         * Null until set; keys are texts and values Integer, which may themselves be null.
         */
        private Map<String, Integer> childrenVisibilityMap;

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setTalkEnable(boolean talkEnable) {
            this.talkEnable = talkEnable;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public void setCctvType(String cctvType) {
            this.cctvType = cctvType;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        public Map<String, Integer> getChildrenVisibilityMap() {
            return childrenVisibilityMap;
        }

        public void setChildrenVisibilityMap(Map<String, Integer> childrenVisibilityMap) {
            this.childrenVisibilityMap = childrenVisibilityMap;
        }
    }

    public static class Lock extends SubDevice {
        /**
         * Kept as a text; nothing here checks it against any channel's code.
         */
        private String parentCode;

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }
    }

    public static class AlarmInfo extends SubDevice {
        private int mode;
        private int numbers;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }
    }

    /**
     * Adds no fields; only its type tells an elevator from other sub-devices.
     */
    public static class Elevator extends SubDevice {
    }

    public static class SmartSwitch extends SubDevice {
        private String room;
        /**
         * A plain count, 0 until setTotal runs.
         */
        private int total;

        public void setRoom(String room) {
            this.room = room;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
