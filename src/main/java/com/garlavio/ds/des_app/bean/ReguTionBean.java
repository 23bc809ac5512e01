/*
 * Maps the withdrawal rules response. data.regulationDescs holds the rule lines as plain strings,
 * and there are no getters.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 提现规则说明（/api/seller/withdraw/regulation）
 */
public class ReguTionBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public List<String> regulationDescs;
    }
}
