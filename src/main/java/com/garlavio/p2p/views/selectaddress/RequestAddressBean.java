package com.garlavio.p2p.views.selectaddress;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * Response of the region list: the regions directly under one parent code.
 */
public class RequestAddressBean extends BaseRequestBean {

    public List<Data> data;

    public static class Data {
        public String name;
        public String code;
    }
}
