/*
 * Unfollow response wrapper; data.isFollow carries the follow state the server reports after the
 * change.
 */
package com.garlavio.p2p.live.Concernedpeople;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 取消关注的返回：data 为取消后的状态，不为 null 表示取消成功。
 */
public class FanCancelBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int isFollow;
    }
}
