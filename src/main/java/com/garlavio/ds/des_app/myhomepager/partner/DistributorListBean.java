/*
 * Holds the parsed reply of the distributor list and sub-list requests: paging totals plus one
 * page of distributor rows that PartnerAdapter shows.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import com.garlavio.p2p.addressmanage.bean.BaseRequestBean;

import java.util.List;

public class DistributorListBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int pageSize;
        public int totalCount;
        public int totalPage;
        public List<Distributor> data;

        public static class Distributor {
            public String mobile;
            public String name;
            /**
             * PartnerAdapter formats this value through DateUtils for the row's time column.
             */
            public long registrationTime;
            public String id;
        }
    }
}
