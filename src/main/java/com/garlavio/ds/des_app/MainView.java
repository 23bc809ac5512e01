/*
 * Callbacks a main-screen presenter drives on its view, beyond BaseView: context access, upgrade
 * data, message counts, user info, coupon ad sources and the cart item count.
 */
package com.garlavio.ds.des_app;

import android.content.Context;

import com.garlavio.p2p.UpGradeBean;
import com.garlavio.p2p.UserInfoBean;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.message.MessageCenterBean;

import java.util.List;

public interface MainView extends BaseView{
    Context Context();
    void Upgrade(UpGradeBean.Data data);
    void initMsgCount(MessageCenterBean.Data data);

    /**
     * 获取用户信息
     */
    void getUserinfo(UserInfoBean.Data data);

    void firstCoupon(List<FuncBean.Data.AdSource> data);

    void initCartNum(int num);
}
