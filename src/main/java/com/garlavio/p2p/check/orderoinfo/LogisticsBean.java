/*
 * Parsed logistics response for one package: carrier, waybill number, status text and track nodes.
 * LogisticsActivity reads data only when code is "0" and data is non-null.
 */
package com.garlavio.p2p.check.orderoinfo;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 一个包裹的物流：快递公司、单号、状态和轨迹（最新在前）。
 */
public class LogisticsBean extends BaseRequestBean {

    public DataBean data;

    public static class DataBean {
        public String orderCode;
        public String packageCode;
        public String deliveryCompanyName;
        public String deliveryExpressNbr;
        public String statusName;
        public List<NodeBean> list;

        public static class NodeBean {
            public String remark;
            public String time;
        }
    }
}
