/*
 * Payment reply parsed by Gson; OkHttpManager checks the inherited code, and PayOnlineActivity
 * reads data.paid and data.payMessage.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 支付渠道的回执：paid 为 1 表示已付款。
 */
public class PayResultBean extends BaseRequestBean {

    public DataBean data;

    public static class DataBean {
        public String orderCode;
        public int paid;
        public String payMessage;
    }
}
