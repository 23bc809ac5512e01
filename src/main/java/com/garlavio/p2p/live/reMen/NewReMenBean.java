/*
 * Holds a response shape with a list of live-session records plus status and success flags, as
 * plain public fields with no methods or checks, so any code that fills or reads it works on the
 * fields directly.
 */
package com.garlavio.p2p.live.reMen;

import java.util.List;

public class NewReMenBean {

    public List<Data> data;
    public Object desc;
    public int status;
    public boolean success;

    /**
     * One record per session: anchor, room, stream addresses, times held as long values, and
     * viewer counts; fields typed Object accept a value of any type.
     */
    public static class Data {
        public String id;
        public String anchorUserId;
        public Object anchorUserName;
        public Object systemId;
        public Object paltfromId;
        public Object provinceId;
        public Object areaId;
        public String title;
        public long startTime;
        public Object endTime;
        public long expireTime;
        public String desc;
        public String coverUrl;
        public String location;
        public String chatroomId;
        public int companyId;
        public Object sessionId;
        public Object type;
        public String pullUrl;
        public String pushUrl;
        public int viewersCount;
        public int maxViewers;
        public Object followCount;
        public Object shareCount;
        public int status;
        public long createTime;
        public String anchorName;
        public String anchorPicture;
        public int streamStatus;
        public String coverSource;
    }
}
