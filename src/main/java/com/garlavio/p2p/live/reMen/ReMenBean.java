package com.garlavio.p2p.live.reMen;

/**
 * 热门列表的返回（只判断 data 是否存在）。
 */
public class ReMenBean {

    public reMenData data;

    /**
     * 一页热门直播。
     */
    public static class reMenData {
    }
}
