/*
 * Holds the parsed reply to the create-live request: CoverPresenterImpl treats code "0" as success
 * and hands the whole bean to the view.
 */
package com.garlavio.p2p.live.anchor.cover;

public class CreatedLiveBean {

    /**
     * A string status code; the presenter compares it with "0".
     */
    public String code;
    public String desc;

    /**
     * Details of the created live, including its push and pull stream URLs and its cover.
     */
    public VideoLiveDetailVO data;
    public String message;
    public String status;
    public boolean success;


    /**
     * These are non-static inner classes, so each instance is tied to an enclosing
     * CreatedLiveBean.
     */
    class VideoLiveDetailVO {
        public String id;
        public String title;
        public String pushUrl;
        public String pullUrl;
        public String coverUrl;
        public String coverSource;
        public String anchorName;
        public String anchorPicture;
        public int viewersCount;
        public String anchorUserName;
        public String anchorUserId;
        public String followCount;
        public String shareCount;
        public long expireTime;
        public int streamStatus;
        public String location;
        public String desc;
        public long createTime;
        public long startTime;
        public long endTime;
        public long companyId;
        public String provinceId;
        public String areaId;
        public int status;
        public String paltfromId;
        public String systemId;
        public String sessionId;
        public int type;
        public String chatroomId;
        /**
         * The anchor's user record, nested as a UserOutputVO.
         */
        public UserOutputVO anchorInfo;
    }
    class UserOutputVO {
        public long id;
        public String username;
        public String nickname;
        public String sex;
        public String headPicUrl;
        public String point;
        public String createTime;
        public long companyId;
    }

}
