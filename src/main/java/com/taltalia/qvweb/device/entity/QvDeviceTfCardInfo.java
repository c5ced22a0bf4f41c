package com.taltalia.qvweb.device.entity;

import java.util.List;

/** The device's TF cards (the CGI's JSON, read by Gson) and whether one is being formatted. */
public class QvDeviceTfCardInfo {
    private boolean formatting;
    private List<Info> cards;

    public boolean isFormatting() {
        return formatting;
    }

    public List<Info> getInfoList() {
        return cards;
    }

    /** One card: status 1 = not formatted, 4 = in use, 5 = no card; sizes in MB. */
    public static class Info {
        private boolean exist;
        private int id;
        private int status;
        private int total;
        private int free;

        public boolean isExist() {
            return exist;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public int getFree() {
            return free;
        }
    }
}
