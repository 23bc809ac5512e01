/*
 * Response shape for a page of commission orders: the inherited base fields plus a data object
 * holding the order list. Each order carries its code, amount, commission and two integer fields,
 * isIncome and orderType.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class ComOrderListBean extends BaseRequestBean {
    public Data data;

    public static class ReconOrderVO {
        public int isIncome;
        public String orderCode;
        public double orderAmount;
        public double orderCommission;
        public int orderType;
    }

    public static class Data {
        public List<ReconOrderVO> orderList;
    }

}
