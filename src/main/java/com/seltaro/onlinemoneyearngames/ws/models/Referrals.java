/*
 * Gson model of a referrals reply: the request's status and message plus a data array of referred
 * users.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

import java.util.List;

public class Referrals {

    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One referred user, with username and mobile as sent by the server.
     */
    public static class DataBean {
        private String username;
        private String mobile;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
