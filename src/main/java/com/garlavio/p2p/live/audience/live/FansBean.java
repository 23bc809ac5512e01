/*
 * Holds a response whose data is a list of fans, each with a user id, a head picture URL and an
 * isLoginUser integer flag.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class FansBean extends BaseRequestBean {

    public boolean success;
    public int status;
    public String desc;
    public List<Data> data;


    public static class Data {

        public String fanUserId;
        public String headPicUrl;
        public int isLoginUser;
    }
}
