/*
 * Reply for today's sign-in state. HomePagePressenterImpl passes data to the view only for code
 * "0" with data present.
 */
package com.garlavio.p2p;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 今日签到状态
 */
public class SigninListBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        /** 1 今日已签到，0 未签到 */
        public int isSigned;

        public int getIsSigned() {
            return isSigned;
        }
    }
}
