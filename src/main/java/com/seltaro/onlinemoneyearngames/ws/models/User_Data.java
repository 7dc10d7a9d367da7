/*
 * Gson model of a user account reply: a status and message for the request and, under data, one
 * object (not an array) with the account's fields.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

public class User_Data {

    private String status;
    private String message;
    /**
     * A single object; null when the reply has no data key.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Account fields as the server sends them; every value, counts and balances included, is kept
     * as a String, so callers store or parse them themselves.
     */
    public static class DataBean {
        private String user_id;
        private String unique_id;
        private String username;
        private String password;
        private String mobile;
        private String imei;
        private String token;
        private String user_referral;
        private String referral_count;
        private String welcome_balance;
        private String balance;
        /**
         * This status belongs to the account and is separate from the reply's outer status.
         */
        private String status;

        public String getUser_id() {
            return user_id;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImei() {
            return imei;
        }

        public String getToken() {
            return token;
        }

        public String getUser_referral() {
            return user_referral;
        }

        public String getReferral_count() {
            return referral_count;
        }

        public String getWelcome_balance() {
            return welcome_balance;
        }

        public String getBalance() {
            return balance;
        }

        public String getStatus() {
            return status;
        }
    }
}
