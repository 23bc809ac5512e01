/*
 * Reply carrying a live room's details, shared by the detail request and the enter request.
 * enterVideoLive uses it only when code is the string "0", while liveVideoDetail accepts any reply
 * that has data. Only the DataEntity is passed on, to setVideoDetail.
 */
package com.garlavio.p2p.live.audience.live;

/**
 * 直播详情
 */
public class VideoDetailBean {

    public DataEntity data;
    public String message;
    public String code;
    public boolean success;
    public String desc;
    public int status;

    /**
     * Room record handed to the view. Fields typed Object have no declared type, so any reader
     * must check and cast them before use.
     */
    public static class DataEntity {

        public long id;
        public String companyId;
        public String anchorUserId;
        public Object sessionId;
        public String chatroomId;
        public String title;
        public String location;
        public Object latitude;
        public Object longitude;
        public int coverSource;
        public String coverUrl;
        public String pushUrl;
        public String pullUrl;
        public long startTime;
        public Object endTime;
        public long expireTime;
        public Object systemId;
        public Object paltfromId;
        public Object provinceId;
        public Object areaId;
        public Object shareCount;
        public String anchorPicture;
        public String point;
        public int status;
        public int maxViewers;
        public int viewersCount;
        public long createTime;
        public Object anchorChatId;
        public Object followCount;
        public int streamStatus;
        public long isLoginUser;
        public String vlDesc;
        public Object type;
        public String anchorName;
    }
}
