package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import com.garlavio.p2p.base.BaseView;

public interface GoodsManageView extends BaseView {
    /**
     * The presenter passes the total item count as code, or 0 with null data after a request
     * error. flag is the tab the request was made for: 1 all goods, 0 recommended goods.
     */
    void setGoodsData(int code, GoodsListBean.Data data, int flag);

    void noFaild(boolean netError);
}
