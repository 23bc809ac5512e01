/*
 * Callbacks that receive home-page results as bean Data objects or a sign-in message, plus a
 * Context the implementer supplies.
 */
package com.garlavio.p2p;

import android.content.Context;

import com.garlavio.p2p.base.BaseView;

public interface HomePageView extends BaseView {
    //获取首页收益滚动信息
    void getSummary(SummaryBean.Data data);
    //签到返回信息
    void doSign(String message);
    //签到列表返回数据
    void getSignList(SigninListBean.Data data);
    //获取用户信息
    void getUserinfo(UserInfoBean.Data data);
    //获取上下文对象
    Context getContext();
}
