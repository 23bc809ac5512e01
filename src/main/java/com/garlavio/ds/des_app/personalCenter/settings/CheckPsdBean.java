/*
 * A request bean that adds one public string field, data, to BaseRequestBean.
 */
package com.garlavio.ds.des_app.personalCenter.settings;

import com.garlavio.p2p.base.BaseRequestBean;

public class CheckPsdBean extends BaseRequestBean {

    public String data;
}
