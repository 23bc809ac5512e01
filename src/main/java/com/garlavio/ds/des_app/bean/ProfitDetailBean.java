/*
 * Maps the income detail list, one row per reconciliation statement. The rows are reached through
 * data.data, because the inner list reuses the name data. Each row gives the statement code, its
 * total commission and the commission split across levels zero, one and two, all as text.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 收益明细：每个对账单一行（/api/seller/income/incomeList.do）
 */
public class ProfitDetailBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<IncomeList> data;

        public List<IncomeList> getData() {
            return data;
        }
    }

    public static class IncomeList {
        /**
         * reconCode identifies the statement that the row belongs to.
         */
        public String reconCode;
        public String totalCommission;
        public String zeroLevelCommission;
        public String firstLevelCommission;
        public String secondLevelCommission;

        public String getReconCode() {
            return reconCode;
        }

        public String getTotalCommission() {
            return totalCommission;
        }

        public String getZeroLevelCommission() {
            return zeroLevelCommission;
        }

        public String getFirstLevelCommission() {
            return firstLevelCommission;
        }

        public String getSecondLevelCommission() {
            return secondLevelCommission;
        }
    }
}
