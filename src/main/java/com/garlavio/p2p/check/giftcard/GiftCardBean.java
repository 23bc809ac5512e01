/*
 * Data holder for a JSON gift card list response. The cards come back in separate lists, one per
 * state. The same card element type is reused by the single-card detail response. The checkout
 * picker reads only giftCardList and chosenIds.
 */
package com.garlavio.p2p.check.giftcard;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 礼品卡列表：可用、已用完、已过期、未激活四组（isTurnover=1 时为已转赠出去的卡）。
 */
public class GiftCardBean extends BaseRequestBean {

    public DataBean data;

    public static class DataBean {
        /**
         * Usable cards; this is the only list the checkout picker turns into rows.
         */
        public List<GiftCardListBean> giftCardList;
        public List<GiftCardListBean> usedList;
        public List<GiftCardListBean> expiredList;
        public List<GiftCardListBean> inactiveGiftCardList;
        /** 结算页选卡时：本次结算已选的卡 id */
        public List<String> chosenIds;

        public static class GiftCardListBean {
            public String giftCardId;
            public String cardNo;
            public String name;
            public double faceValue;
            public double balance;
            public String expireTime;
            public String statusName;
            /** 界面状态：1 展开卡号 */
            public int isOpen;
        }
    }
}
