/*
 * Bean extending BaseRequestBean; its non-static inner Data holds two real-name fields, both
 * strings.
 */
package com.garlavio.ds.des_app;

import com.garlavio.p2p.base.BaseRequestBean;

public class ConfigBean extends BaseRequestBean {

    public Data data;

    public class Data {
        public String realNameAuthUrl;
        public String realNameRequired;
    }
}
