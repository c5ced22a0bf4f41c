/*
 * One friend's entry in a request that shares a single device with several friends. It holds who
 * the friend is, by account and accountId, and the rights as powers, weekdays and periods strings.
 * Only the identity fields have getters, so the rights are write-only here.
 */
package com.taltalia.qvweb.userauth.bean.request;

/** Request content: share one device with several friends, each with its rights. */
public class FriendsDeviceAddShareReqContent {

    public static class Item {
        private String account;
        private String accountId;
        /**
         * Rights are stored as raw strings, and nothing here checks their format.
         */
        private String powers;
        private String weekdays;
        private String periods;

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
