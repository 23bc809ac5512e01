/*
 * Response bean whose payload sits in the nested Data class; the getters only return the public
 * fields, so the fields and getters read the same values.
 */
package com.garlavio.p2p.live.audience.userPage.fans;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 当前用户给某主播的总贡献，和当前用户的头像、昵称、性别（"0" 为男）。
 */
public class SumUserPointBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String sex;
        public String nickname;
        /**
         * point is a plain int, so it stays 0 when never set, and 0 cannot tell a missing value
         * from no points.
         */
        public int point;
        public String headPicUrl;

        public String getSex() {
            return sex;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPoint() {
            return point;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }
    }
}
