/*
 * Holds a response made of a success flag, a status code, a description and one live-session
 * record in Data. Data carries the anchor's ids, names and picture, the chat room id, push and
 * pull stream URLs, cover details, viewer counts, stream status and several time values. Fields
 * typed Object are given no concrete type here.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

public class CloseVideoliveBean extends BaseRequestBean {

    public boolean success;
    public int status;
    public String desc;
    public Data data;

    public static class Data {

        public long id;
        public long anchorUserId;
        public int companyId;
        public Object areaId;
        public Object provinceId;
        public String title;
        public String desc;
        public String chatroomId;
        public String location;
        public Object longitude;
        public Object latitude;
        public int viewersCount;
        public int maxViewers;
        public int streamStatus;
        public Object followCount;
        public Object shareCount;
        public long startTime;
        public long endTime;
        public Object type;
        public int liveTime;
        public String pushUrl;
        public String pullUrl;
        public String coverUrl;
        public String coverSource;
        public int status;
        public Object paltfromId;
        public Object systemId;
        public Object sessionId;
        public long expireTime;
        public long createTime;


        public String anchorName;
        public String anchorUserName;

        public String anchorPicture;
    }
}
