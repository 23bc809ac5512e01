/*
 * Screen side of order detail: shows the loaded order and reports finished actions.
 */
package com.garlavio.p2p.check.orderoinfo;

import com.garlavio.p2p.base.BaseView;

public interface OrderInfoView extends BaseView {

    void initOrderInfo(OrderInfoBean.DataBean orderinfo);

    void operateSuccess(String message);
}
