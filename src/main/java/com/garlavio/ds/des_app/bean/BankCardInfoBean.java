/*
 * Carries the reply for one bank card: the base response fields plus a Data object holding the
 * bank, branch, location, card and holder values, each exposed through a plain getter.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 一张银行卡的详情（/api/my/bank/detail.do）
 */
public class BankCardInfoBean extends BaseRequestBean {

    public Data data;

    /**
     * Returns the field as is, null if no data object was set.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        public String bankId;
        public String bankName;
        public String branchBankName;
        /**
         * Card and identity numbers are strings, so leading zeros and letters survive.
         */
        public String cardNo;
        /**
         * The branch location comes as code and name pairs for province, city and region; the
         * codes are text, not numbers.
         */
        public String branchBankProvinceCode;
        public String branchBankProvinceName;
        public String branchBankCityCode;
        public String branchBankCityName;
        public String branchBankRegionCode;
        public String branchBankRegionName;
        public String cardholderName;
        /** 持卡人手机号，修改时向它发验证码 */
        public String mobile;
        public String idCard;

        /**
         * Getters return fields unchanged, with no null handling.
         */
        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBranchBankName() {
            return branchBankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getBranchBankProvinceCode() {
            return branchBankProvinceCode;
        }

        public String getBranchBankProvinceName() {
            return branchBankProvinceName;
        }

        public String getBranchBankCityCode() {
            return branchBankCityCode;
        }

        public String getBranchBankCityName() {
            return branchBankCityName;
        }

        public String getBranchBankRegionCode() {
            return branchBankRegionCode;
        }

        public String getBranchBankRegionName() {
            return branchBankRegionName;
        }

        public String getCardholderName() {
            return cardholderName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
