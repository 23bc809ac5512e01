/*
 * Holds a response listing payment methods, each with an id, a display name and an int checked
 * flag.
 */
package com.garlavio.p2p.check.myorder.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class PayWayBean extends BaseRequestBean {

    public DataEntity data;

    public static class DataEntity {
        public List<PaywaylistEntity> paywaylist;

        public static class PaywaylistEntity {
            public int id;
            public String name;
            public int checked;
        }
    }
}
