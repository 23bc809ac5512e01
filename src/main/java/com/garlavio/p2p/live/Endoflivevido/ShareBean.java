/*
 * Share response wrapper whose data supplies the share card fields. Each getter returns its field
 * unchanged, so a missing title, nickname, cover or link arrives as null. Callers must choose
 * fallbacks before building the share.
 */
package com.garlavio.p2p.live.Endoflivevido;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 分享直播的返回：分享卡片的标题、主播昵称、封面和链接。
 */
public class ShareBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String title;
        public String nickname;
        public String coverUrl;
        public String shareUrl;

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
