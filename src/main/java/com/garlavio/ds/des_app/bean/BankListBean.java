/*
 * Maps the list of banks a user can pick from when adding a card. Each entry pairs a bankId with
 * its display name.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 可选银行列表（/api/my/bank/bankList.do）
 */
public class BankListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<BankList> bankList;

        public List<BankList> getBankList() {
            return bankList;
        }
    }

    public static class BankList {
        /**
         * Matches the bankId parameter that the add and update calls of EditBankCardPresenter
         * take.
         */
        public String bankId;
        public String bankName;

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
