/*
 * Maps the fan group totals, the number of fans and the number of customers, as plain ints read
 * through data.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 粉丝团汇总：粉丝数、顾客数。
 */
public class FansSummaryBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int fansCount;
        public int customerCount;

        public int getFansCount() {
            return fansCount;
        }

        public int getCustomerCount() {
            return customerCount;
        }
    }
}
