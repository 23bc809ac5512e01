/*
 * Plain holder of public fields with no logic. Until something sets them, String fields stay null
 * and int fields stay 0.
 */
package com.garlavio.p2p.webactivity;

/**
 * 路由地址里带的参数（网页分享、领取奖励等），由 JumpUtils.getUrlBean 取出
 */
public class UrlBean {
    public String url;
    public String title;
    public String description;
    public String pic;
    public String mpId;
    public String groupUrl;
    public int type;
    public String patchGrouponId;
    public int virtualGroup;
    public String rewardId;
    public String giftName;
}
