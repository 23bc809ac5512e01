/*
 * Reply for the current user. HomePagePressenterImpl passes data to the view only when the code is
 * "0" and data is present. isDistributor is text and is compared as a string.
 */
package com.garlavio.p2p;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 当前用户信息。
 */
public class UserInfoBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public String nickname;
        public String mobile;
        public String headPicUrl;
        public String url120x120;
        /** "1" 为分销商 */
        public String isDistributor;
        public int type;

        public String getUrl120x120() {
            return url120x120;
        }

        public String getIsDistributor() {
            return isDistributor;
        }

        public int getType() {
            return type;
        }
    }
}
