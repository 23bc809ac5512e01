/*
 * Maps the saved bank card list response. data holds one page of cards, and each card carries its
 * id, card number, bank name, icon address and a colour code for its background. The fields are
 * public and filled straight from the response, and the getters only return them.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 银行卡列表（/api/my/bank/list.do）
 */
public class BankCardListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<BankCardList> bankCardList;

        public List<BankCardList> getBankCardList() {
            return bankCardList;
        }
    }

    /**
     * One saved card. Its bankCardId is the value that BankCardPresenterImpl.deleteBankCard sends
     * to remove the card.
     */
    public static class BankCardList {
        public String bankCardId;
        public String cardNo;
        public String bankName;
        public String bankIconUrl;
        /** 卡片底色：0、1 红，2 黄，3 绿，4 蓝 */
        public int backColorType;

        public String getBankCardId() {
            return bankCardId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankIconUrl() {
            return bankIconUrl;
        }

        public int getBackColorType() {
            return backColorType;
        }
    }
}
