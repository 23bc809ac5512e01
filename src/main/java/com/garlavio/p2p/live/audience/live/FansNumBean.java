/*
 * Response holding the fan count and follow count in data, with code and message inherited from
 * BaseRequestBean.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 某人的粉丝数和关注数。
 */
public class FansNumBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int fanCount;
        public int followCount;
    }
}
