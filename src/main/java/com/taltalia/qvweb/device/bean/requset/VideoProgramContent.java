/*
 * A tree of setter-filled holders that new Gson() in HttpDeviceManager writes as the body of
 * setVideoProgram. JSON keys come from field names, so renaming a field changes what the device
 * receives. Gson leaves out fields that are still null, so any level or day never set is missing
 * from the JSON rather than sent empty. The seven weekday classes add nothing to Day; only the
 * field they sit in decides the key.
 */
package com.taltalia.qvweb.device.bean.requset;

/**
 * The recording plan as the device's CGI takes it (Gson writes the fields as they are named):
 * {channel:{recordconfig:{recordcontrol:"manual"|"schedule", schedule:{monday..sunday:{time:
 * {type:"md,alarm"|"standard", start:"HH:MM:SS", end:"HH:MM:SS"}}}}}}.
 */
public class VideoProgramContent {
    /**
     * When never set, the body is written as an empty object.
     */
    private Channel channel;

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public static class Channel {
        private Recordconfig recordconfig;

        public void setRecordconfig(Recordconfig recordconfig) {
            this.recordconfig = recordconfig;
        }
    }

    public static class Recordconfig {
        /**
         * Takes "manual" or "schedule" as the class comment gives; nothing here checks the value.
         */
        private String recordcontrol;
        private Schedule schedule;

        public void setRecordcontrol(String recordcontrol) {
            this.recordcontrol = recordcontrol;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }
    }

    public static class Schedule {
        /**
         * Any day left unset stays null and is left out of the sent plan.
         */
        private Monday monday;
        private Tuesday tuesday;
        private Wednesday wednesday;
        private Thursday thursday;
        private Friday friday;
        private Saturday saturday;
        private Sunday sunday;

        public void setMonday(Monday monday) {
            this.monday = monday;
        }

        public void setTuesday(Tuesday tuesday) {
            this.tuesday = tuesday;
        }

        public void setWednesday(Wednesday wednesday) {
            this.wednesday = wednesday;
        }

        public void setThursday(Thursday thursday) {
            this.thursday = thursday;
        }

        public void setFriday(Friday friday) {
            this.friday = friday;
        }

        public void setSaturday(Saturday saturday) {
            this.saturday = saturday;
        }

        public void setSunday(Sunday sunday) {
            this.sunday = sunday;
        }
    }

    /** One day of the schedule. */
    public static class Day {
        /**
         * One time span per day; a day cannot hold two periods.
         */
        private VideoTime time;

        public void setTime(VideoTime time) {
            this.time = time;
        }
    }

    public static class Monday extends Day {
    }

    public static class Tuesday extends Day {
    }

    public static class Wednesday extends Day {
    }

    public static class Thursday extends Day {
    }

    public static class Friday extends Day {
    }

    public static class Saturday extends Day {
    }

    public static class Sunday extends Day {
    }

    public static class VideoTime {
        /**
         * "md,alarm" or "standard"; start and end are plain "HH:MM:SS" texts with no check on
         * order or range.
         */
        private String type;
        private String start;
        private String end;

        public void setType(String type) {
            this.type = type;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }
    }
}
