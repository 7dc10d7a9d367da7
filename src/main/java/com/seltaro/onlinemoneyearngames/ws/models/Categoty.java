/*
 * Gson model of the category list reply: a data array whose entries each carry a category name and
 * up to eight thumbnail URLs.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

import java.util.List;

public class Categoty {

    /**
     * Stays null if the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category; Gson sets its fields from JSON keys of the same names, and there are no
     * setters.
     */
    public static class DataBean {
        private String category_name;
        private String thumburl1;
        private String thumburl2;
        private String thumburl3;
        private String thumburl4;
        private String thumburl5;
        private String thumburl6;
        private String thumburl7;
        private String thumburl8;

        public String getCategory_name() {
            return category_name;
        }

        public String getThumburl1() {
            return thumburl1;
        }

        public String getThumburl2() {
            return thumburl2;
        }

        public String getThumburl3() {
            return thumburl3;
        }

        public String getThumburl4() {
            return thumburl4;
        }

        public String getThumburl5() {
            return thumburl5;
        }

        public String getThumburl6() {
            return thumburl6;
        }

        public String getThumburl7() {
            return thumburl7;
        }

        public String getThumburl8() {
            return thumburl8;
        }

        // Number of non-empty thumbnails among thumburl1..8.
        public int returnThumbCount() {
            int count = 0;
            // For example, thumburl1 "a", thumburl2 "" and the rest null give 1, since empty
            // strings and nulls are both skipped; the result ranges from 0 to 8.
            for (String url : new String[]{thumburl1, thumburl2, thumburl3, thumburl4, thumburl5, thumburl6, thumburl7, thumburl8}) {
                if (url != null && !url.isEmpty()) {
                    count++;
                }
            }
            return count;
        }
    }
}
