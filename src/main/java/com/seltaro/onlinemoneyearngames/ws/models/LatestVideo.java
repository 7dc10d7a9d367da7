/*
 * Gson model of the latest-videos reply; each Module in data pairs an image URL with a video URL,
 * and Watch_N_EarnFrag appends them to its list.
 */
package com.seltaro.onlinemoneyearngames.ws.models;

import java.util.List;

public class LatestVideo {

    private List<Module> data;

    public List<Module> getData() {
        return data;
    }

    public static class Module {
        private String image_url;
        private String video_url;

        public String getImage_url() {
            return image_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
