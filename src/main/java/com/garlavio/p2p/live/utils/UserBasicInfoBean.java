/*
 * Holds the parsed reply of the basic-info request: a description, a success flag and a status,
 * plus a nested record of one user's profile fields.
 */
package com.garlavio.p2p.live.utils;

import com.garlavio.p2p.base.BaseRequestBean;

public class UserBasicInfoBean extends BaseRequestBean {

    public String desc;
    public boolean success;
    public int status;
    public Data data;

    public static class Data {
        public long companyId;
        public long createTime;
        public String headPicUrl;
        public long id;
        public int isLoginUser;
        public String nickname;
        public int point;
        public String sex;
        public String userCity;
    }
}
