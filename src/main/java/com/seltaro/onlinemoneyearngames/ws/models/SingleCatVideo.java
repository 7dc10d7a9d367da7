/*
 * Gson model of a single category's videos: a data array of thumbnail and video URL pairs, null
 * when the key is absent.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

import java.util.List;

public class SingleCatVideo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String thumburl;
        private String videourl;

        public String getThumburl() {
            return thumburl;
        }

        public String getVideourl() {
            return videourl;
        }
    }
}
