/*
 * Gson model of a notifications reply: a status and message for the request, plus a data array of
 * notices.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

import java.util.List;

public class Notification {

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
     * One notice, with its text and its date, both kept as the strings sent.
     */
    public static class DataBean {
        private String message;
        private String noti_date;

        public String getMessage() {
            return message;
        }

        public String getNoti_date() {
            return noti_date;
        }
    }
}
