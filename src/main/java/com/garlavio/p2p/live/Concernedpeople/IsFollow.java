/*
 * Follow response wrapper with the same shape as FanCancelBean; data.isFollow holds the state
 * after following.
 */
package com.garlavio.p2p.live.Concernedpeople;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 关注某人的返回：data 为关注后的状态，不为 null 表示关注成功。
 */
public class IsFollow extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int isFollow;
    }
}
