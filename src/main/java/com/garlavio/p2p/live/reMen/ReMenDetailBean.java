/*
 * Holds the response shape for a list page, with status fields, a total and the session entries,
 * as public fields with no methods.
 */
package com.garlavio.p2p.live.reMen;

import java.util.List;

public class ReMenDetailBean {

    public String desc;
    public String code;
    public Data data;
    public int status;
    public String message;
    public boolean success;

    /**
     * The presenter shows list data only when listObj holds at least one entry, so a non-null Data
     * with an empty list still counts as no data.
     */
    public static class Data {
        public int total;
        public List<ListObj> listObj;

        public static class ListObj {
            public String id;
            public long anchorUserId;
            public Object anchorChatId;
            public Object areaId;
            public Object provinceId;
            public Object paltfromId;
            public Object systemId;
            public String title;
            public String desc;
            public String location;
            public Object latitude;
            public Object longitude;
            public long startTime;
            public Object endTime;
            public int coverSource;
            public String coverUrl;
            public String pushUrl;
            public String pullUrl;
            public Object type;
            /**
             * The adapter shows one badge for 0 and another for 1.
             */
            public int status;
            public int expireTime;
            public int streamStatus;
            public long companyId;
            public Object sessionId;
            public String chatroomId;
            /**
             * The adapter renders this as the number in front of a suffix string.
             */
            public int viewersCount;
            public Object followCount;
            public Object shareCount;
            public long createTime;
            public String anchorName;
            public String anchorPicture;
            public int isLoginUser;
            public int maxViewers;
            public int point;
        }
    }
}
