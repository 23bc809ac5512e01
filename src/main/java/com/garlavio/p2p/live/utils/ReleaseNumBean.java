/*
 * Maps the release-count response; OtherUserPhotoPopupWindow reads only data.total from it.
 */
package com.garlavio.p2p.live.utils;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class ReleaseNumBean extends BaseRequestBean {

    public boolean success;
    public String desc;
    public Data data;
    public int status;

    public static class Data {

        /**
         * Shown as the user's release count. The entries in listObj carry per-item fields such as
         * stream URLs, title and times.
         */
        public int total;
        public List<ListObj> listObj;

        public static class ListObj {

            public long id;
            public String anchorChatId;
            public String chatroomId;
            public String pushUrl;
            public String pullUrl;
            public long anchorUserId;
            public int type;
            public int status;
            public String title;
            public String vlDesc;
            public int coverSource;
            public String coverUrl;
            public long createTime;
            public long startTime;
            public long endTime;
            public long companyId;
            public int pageNo;
            public int pageSize;
        }
    }
}
