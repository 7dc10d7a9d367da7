/*
 * Gson model of a games list reply: a status, a message and a data array of games.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

import java.util.List;

public class Games {

    private String status;
    private String message;
    /**
     * Null when the reply has no data key.
     */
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
     * One game entry, with name, banner, description and URL strings filled by Gson from the
     * matching JSON keys.
     */
    public static class DataBean {
        private String game_name;
        private String game_banner;
        private String game_desc;
        private String game_url;

        public String getGame_name() {
            return game_name;
        }

        public String getGame_banner() {
            return game_banner;
        }

        public String getGame_desc() {
            return game_desc;
        }

        public String getGame_url() {
            return game_url;
        }
    }
}
