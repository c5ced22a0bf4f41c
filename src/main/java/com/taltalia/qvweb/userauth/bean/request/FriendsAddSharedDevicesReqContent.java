/*
 * Shapes for a request that shares several devices with one friend. Devices wraps the items
 * together with a count, and each Item carries a device id and its rights as strings. The nested
 * classes have setters only, so their fields are written out by name.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

/** Request content: share several of the user's devices with one friend, each with its rights. */
public class FriendsAddSharedDevicesReqContent {

    public static class Devices {
        /**
         * count is stored as given and is not derived from the size of item.
         */
        private int count;
        private List<Item> item;

        public void setCount(int count) {
            this.count = count;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    public static class Item {
        private String deviceId;
        private String powers;
        private String weekdays;
        private String periods;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
}
