/*
 * Holds the response to submitting an order: its code, user, amount as text, web status, paid flag
 * and delivery fee.
 */
package com.garlavio.p2p.check.myorder.bean;

import com.garlavio.p2p.base.BaseRequestBean;

public class SubmitOrderBean extends BaseRequestBean{


    public Data data;
    public class Data {
        public String orderCode;
        public String userId;
        public String amount;
        public int orderWebStatus;
        public int isPaid;
        public int deliveryFee;
    }
}
