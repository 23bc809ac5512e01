/*
 * Maps the amount the user can withdraw now: a single value at data.usableWithdrawAmount, kept as
 * the text the server sends.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 可提现金额（/api/seller/withdraw/usableAmount.do）
 */
public class UserAbleWithDrawAmountBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String usableWithdrawAmount;

        public String getUsableWithdrawAmount() {
            return usableWithdrawAmount;
        }
    }
}
