/*
 * Response data for promotion slots: each PromotionPMVO carries startTime, endTime, sysTime, a
 * status and its MerchantProductVO list, which SecKillListAdapter and SecKillAdapter display.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.ArrayList;
import java.util.List;

public class SecKillBean extends BaseRequestBean {
    /**
     * Starts as an empty list rather than null.
     */
    public List<PromotionPMVO> data = new ArrayList<>();

    public static class PromotionPMVO {
        public long startTime;
        public long endTime;
        public long promotionId;
        public long sysTime;
        /**
         * In SecKillListAdapter, 2 shows the start time and 4 shows a countdown to endTime; other
         * values hide the time area.
         */
        public int status;
        public String statusStr;
        public List<MerchantProductVO> merchantProducts = new ArrayList<>();
    }

    public static class MerchantProductVO {
        public double promotionPrice;
        public double originalPrice;
        public String name;
        public String picUrl;
        public long mpId;
        public long stockNum;
    }

    public double productCostOld;
    public String productName;
    public String productUrl;
    public double productCost;
}
