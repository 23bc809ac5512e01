/*
 * Maps the withdrawal history, one row per application. Each row holds the paid-out amount, fee,
 * donation tax and application time as display text. The three money fields have the same names as
 * those in WithDrawFeeBean.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 提现记录（/api/seller/withdraw/recordList.do）
 */
public class WithDrawRecordBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<WithdrawRecordList> recordList;

        public List<WithdrawRecordList> getRecordList() {
            return recordList;
        }
    }

    public static class WithdrawRecordList {
        public String actualWithdrawAmount;
        /**
         * applyTimeStr arrives already formatted and needs no date parsing before it is shown.
         */
        public String applyTimeStr;
        public String withdrawFee;
        public String donationTax;

        public String getActualWithdrawAmount() {
            return actualWithdrawAmount;
        }

        public String getApplyTimeStr() {
            return applyTimeStr;
        }

        public String getWithdrawFee() {
            return withdrawFee;
        }

        public String getDonationTax() {
            return donationTax;
        }
    }
}
