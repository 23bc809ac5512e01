/*
 * Response for one card's detail page. The card reuses the list element type, canGive decides
 * whether the give button is shown, and records become the spending rows.
 */
package com.garlavio.p2p.check.giftcard;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 一张礼品卡的信息和消费记录。
 */
public class GiftCardConsumeBean extends BaseRequestBean {

    public DataBean data;

    public static class DataBean {
        public GiftCardBean.DataBean.GiftCardListBean card;
        /** 1 可转赠（自己持有的可用卡） */
        public int canGive;
        public List<RecordBean> records;

        public static class RecordBean {
            public String time;
            public String orderCode;
            public double amount;
            public String remark;
        }
    }
}
