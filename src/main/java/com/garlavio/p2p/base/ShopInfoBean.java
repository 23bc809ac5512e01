/*
 * Reply carrying the current user's head picture URL, nickname and mobile in data, which may be
 * null.
 */
package com.garlavio.p2p.base;

/**
 * 店铺（当前用户）信息。
 */
public class ShopInfoBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public String headPicUrl;
        public String nickname;
        public String mobile;
    }
}
