/*
 * Follow-status response: isFollow inside data, with code and message inherited from
 * BaseRequestBean.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 当前用户是否已关注某主播：data.isFollow 0 未关注，1 已关注。
 */
public class GetFollowStatusBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int isFollow;
    }
}
