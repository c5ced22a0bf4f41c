/*
 * Shapes for a request that ends one device's shares with several friends. FriendsContent wraps a
 * count and a list of Items, and each Item names a friend by account and accountId. The outer
 * class has no fields of its own.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

/** Request content: end one device's shares with several friends. */
public class FriendsCancelDeviceShareReqContent {

    public static class FriendsContent {
        /**
         * count is set on its own and is never computed from items.
         */
        private int count;
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class Item {
        private String account;
        private String accountId;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }
    }
}
