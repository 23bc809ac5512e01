/*
 * Holds a response with a product name and a product URL, both strings, on top of the fields
 * inherited from BaseRequestBean.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;

public class HotBean extends BaseRequestBean {
    public String productName;
    public String productUrl;
}
