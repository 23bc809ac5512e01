/*
 * Close-broadcast response wrapper that exposes the cover, duration and title through plain
 * getters.
 */
package com.garlavio.p2p.live.Endoflivevido;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 关闭直播的返回：封面、时长（秒）和标题。
 */
public class VideoCloseBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String coverUrl;
        /**
         * A whole number of seconds, e.g. 3725 means 1 h 2 min 5 s (3600 + 120 + 5).
         */
        public int liveTime;
        public String title;

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getLiveTime() {
            return liveTime;
        }

        public String getTitle() {
            return title;
        }
    }
}
