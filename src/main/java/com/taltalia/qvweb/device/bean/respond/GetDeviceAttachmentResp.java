/*
 * Gson fills this tree from the device's answer by field name, so each field must match its JSON
 * key exactly, including lower-case "managenum" and "elevatorlist". A missing object stays null, a
 * missing int becomes 0, and the Integer fields of Channel stay null, so readers must check each
 * level before going down. Nothing here checks values or counts.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;

/**
 * A device's attached channels, locks, elevators, alarms and switches as its CGI answers
 * {body:{error, content:{...}}} (read by Gson; QvDeviceHelper maps it).
 */
public class GetDeviceAttachmentResp {
    /**
     * Null when the answer has no "body" object.
     */
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        /**
         * A missing key also gives 0 here, so an absent error reads the same as error 0.
         */
        private int error;
        /**
         * Null when content is missing; readers need its null check before taking any part.
         */
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        /**
         * Each of the four parts is read on its own and may be null when the device leaves it out.
         */
        private ChannelInfo channelInfo;
        private ElevatorInfo elevatorInfo;
        private Alarm alarm;
        private SmartSwitch smartSwitch;

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public ElevatorInfo getElevatorInfo() {
            return elevatorInfo;
        }

        public Alarm getAlarm() {
            return alarm;
        }

        public SmartSwitch getSmartSwitch() {
            return smartSwitch;
        }
    }

    public static class ChannelInfo {
        private int totalNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        /**
         * Lower-case "managenum" is the JSON key; the getter's name does not change it.
         */
        private int managenum;
        private Ability ability;
        private List<Channel> channelList;

        public int getTotalNum() {
            return totalNum;
        }

        public int getCamNum() {
            return camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public int getManagenum() {
            return managenum;
        }

        public Ability getAbility() {
            return ability;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }
    }

    public static class Ability {
        /**
         * 0 when absent, the same as an explicit 0.
         */
        private int switchDirectly;

        public int getSwitchDirectly() {
            return switchDirectly;
        }
    }

    public static class Channel {
        private String type;
        private int num;
        private String name;
        /**
         * Boxed, unlike Lock.enable, so a missing key stays null and can be told apart from 0;
         * unboxing it into an int throws when it is null.
         */
        private Integer enable;
        private Integer talkEnable;
        private String cctvType;
        private Integer monEnable;
        /**
         * Locks come nested under their channel, not as a list of their own.
         */
        private List<Lock> lockList;

        public String getType() {
            return type;
        }

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public Integer getEnable() {
            return enable;
        }

        public Integer getTalkEnable() {
            return talkEnable;
        }

        public String getCctvType() {
            return cctvType;
        }

        public Integer getMonEnable() {
            return monEnable;
        }

        public List<Lock> getLockList() {
            return lockList;
        }
    }

    public static class Lock {
        private int num;
        private String name;
        /**
         * A plain int, so a lock without "enable" reads as 0.
         */
        private int enable;

        public int getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public int getEnable() {
            return enable;
        }
    }

    public static class ElevatorInfo {
        /**
         * All lower case in the JSON; the list is null when absent.
         */
        private List<Elevator> elevatorlist;

        public List<Elevator> getElevatorlist() {
            return elevatorlist;
        }
    }

    public static class Elevator {
        private int enable;
        private int number;

        public int getEnable() {
            return enable;
        }

        public int getNumber() {
            return number;
        }
    }

    public static class Alarm {
        private int enable;
        private int mode;
        private int numbers;

        public int getEnable() {
            return enable;
        }

        public int getMode() {
            return mode;
        }

        public int getNumbers() {
            return numbers;
        }
    }

    public static class SmartSwitch {
        private int enable;
        private String room;
        private int switchNum;

        public int getEnable() {
            return enable;
        }

        public String getRoom() {
            return room;
        }

        public int getSwitchNum() {
            return switchNum;
        }
    }
}
