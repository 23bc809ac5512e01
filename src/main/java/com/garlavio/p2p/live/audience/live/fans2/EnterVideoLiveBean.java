/*
 * Holds the parsed reply of a request to enter a live video room: outer status fields plus a
 * nested Data record with stream URLs, chat room ids, anchor details, counts, location and timing
 * values.
 */
package com.garlavio.p2p.live.audience.live.fans2;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * Description:模拟页面跳转（看直播）
 */
public class EnterVideoLiveBean extends BaseRequestBean {

    public Data data;

    public boolean success;
    public Object desc;
    public int status;

    /**
     * One live room record; several fields are typed Object, so callers must cast or check them
     * before use.
     */
    public static class Data {

    public String pushUrl;
    public String chatroomId;
    public String pullUrl;
    public int companyId;
    public int viewersCount;
    public Object vlDesc;
    public int point;
    public Object areaId;
    public String coverUrl;
    public Object shareCount;
    public Object anchorName;
    public String title;
    public Object type;
    public double longitude;
    public int status;
    public Object systemId;
    public long id;
    public int maxViewers;
    public Object anchorPicture;
    public long createTime;
    public int streamStatus;
    public Object provinceId;
    public String anchorChatId;
    public Object paltfromId;
    public long anchorUserId;
    /**
     * isFollow : 是否关注，0：未关注；1：已关注
     * isLoginUser : 是否该主播自己，大于0表示自己，0表示非主播本人
     */

    public long isLoginUser;
    public long startTime;
    public String location;
    public long endTime;
    public int expireTime;
    public Object coverSource;
    public Object followCount;
    public double latitude;
    public int isFollow;
        public Object sessionId;
    }
}
