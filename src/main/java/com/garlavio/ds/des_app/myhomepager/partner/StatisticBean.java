/*
 * Holds the parsed statistics reply. Each count arrives as a String and is shown as text in
 * PartnerFragment.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import com.garlavio.p2p.addressmanage.bean.BaseRequestBean;

public class StatisticBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public String todayCount;
        public String monthCount;
        public String weekCount;
        public String totalCount;
        public String lastDayCount;
    }
}
