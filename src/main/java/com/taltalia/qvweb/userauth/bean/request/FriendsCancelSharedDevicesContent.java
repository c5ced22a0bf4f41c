package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

/** Request content: end the shares of several devices (their ids) between an owner and a friend. */
public class FriendsCancelSharedDevicesContent {

    public static class Devices {
        private int count;
        private List<String> item;

        public void setCount(int count) {
            this.count = count;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }
    }
}
