/*
 * Holds the fan-ranking reply: a status wrapper and a list of DataBean rows, which the multi-item
 * adapter binds.
 */
package com.garlavio.p2p.live.audience.userPage.fans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class FansRankingBean extends BaseRequestBean{

    public String desc;
    public List<DataBean> data;
    public int totalnum;
    public boolean success;
    public int status;

    /**
     * Extends MultiItemEntity, so each row carries the item type that decides its layout.
     */
    public static class DataBean extends MultiItemEntity{

        public long anchorUserId;
        public String companyId;
        public String id;
        public String vlId;
        public int status;
        public String fanUserId;
        public int point;
        /**
         * The activity writes the list index here before each bind, replacing any value parsed
         * from the reply.
         */
        public int position;
        public String headPicUrl;
        public String nickname;
        public String sex;

    }
}
