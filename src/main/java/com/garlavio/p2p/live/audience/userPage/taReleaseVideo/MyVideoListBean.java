/*
 * Data model for one page of an anchor's video entries as returned by the list request. The
 * presenter reads the inherited code field to accept a response, and the activity reads
 * data.listObj to fill its grid. An empty or null list marks the end of the pages.
 */
package com.garlavio.p2p.live.audience.userPage.taReleaseVideo;

import com.garlavio.p2p.live.anchor.shopbean.BaseRequestBean;

import java.util.List;

public class MyVideoListBean extends BaseRequestBean {

    public DataBean data;
    public String desc;
    public int status;
    public boolean success;


    public static class DataBean {

        public int total;

        /**
         * Null or empty means no more pages: the activity then disables load-more. It dereferences
         * data before this, so data must be non-null whenever the bean itself is.
         */
        public List<ListObjBean> listObj;

        public static class ListObjBean {
            public long paltfromId;
            public long companyId;
            public long systemId;
            public long id;
            public String title;
            public String anchorUserId;
            public String anchorName;
            public String anchorChatId;
            public String anchorPicture;
            public String sessionId;
            public String pushUrl;
            public String pullUrl;
            public String coverUrl;
            public String location;
            public Object longitude;
            public Object latitude;
            /**
             * Any non-zero value makes the activity add flag 100 to the player intent.
             */
            public int status;
            public long createTime;
            public long startTime;
            public long endTime;
            public String areaId;
            public long provinceId;
            public String chatroomId;
            public int shareCount;
            public int maxViewers;
            public int viewersCount;
            public Object followCount;
            public int expireTime;
            public int coverSource;
            public int streamStatus;
            public String vlDesc;
            public int type;
        }
    }
}
