/*
 * Maps an ad-slot response whose data.reg_protocol list holds the protocol entries. Only linkUrl
 * is read from each entry.
 */
package com.garlavio.ds.des_app.dslogin;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 广告位 reg_protocol（注册用户协议）的返回，取第一条的 linkUrl。
 */
public class UserPortocolBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public List<Protocol> reg_protocol;
    }

    public static class Protocol {
        public String linkUrl;
    }
}
