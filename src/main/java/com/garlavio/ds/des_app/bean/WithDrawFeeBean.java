/*
 * Maps the fee calculation for a planned withdrawal: the fee, the amount actually paid out and a
 * donation tax, all as text.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 提现手续费计算（/api/seller/withdraw/calcFee.do）
 */
public class WithDrawFeeBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String withdrawFee;
        /**
         * The same three figures are stored for each past withdrawal in
         * WithDrawRecordBean.WithdrawRecordList.
         */
        public String actualWithdrawAmount;
        public String donationTax;

        public String getWithdrawFee() {
            return withdrawFee;
        }

        public String getActualWithdrawAmount() {
            return actualWithdrawAmount;
        }

        public String getDonationTax() {
            return donationTax;
        }
    }
}
