package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import com.garlavio.p2p.base.BaseView;

public interface GoodsManageView extends BaseView {
    /**
     * The presenter passes the total item count as code, or 0 with null data after a request
     * error.
     */
    void setGoodsData(int code, GoodsListBean.Data data);

    void noFaild(boolean netError);
}
