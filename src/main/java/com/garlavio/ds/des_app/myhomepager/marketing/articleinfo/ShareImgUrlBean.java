/*
 * Response shape for the share image request; data or its URL may be null.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.articleinfo;

import com.garlavio.p2p.base.BaseRequestBean;

public class ShareImgUrlBean extends BaseRequestBean {
    public Data data;

    public static class Data {
        public String sharePromoteImgUrl;
    }
}
