/*
 * Declares four parameterless void home-page requests, so any results must be delivered another
 * way.
 */
package com.garlavio.p2p;

public interface HomePagePressenter {
        //获取首页台头滚动
        void getSummary();
        //每日签到
        void doSign();
        //获取签到列表
        void getSignList();
        //获取用户信息
        void getUserInfo();
}
