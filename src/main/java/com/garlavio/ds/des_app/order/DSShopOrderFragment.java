/*
 * Seller order-list page on top of OrderFragment. It swaps in the seller list endpoint, a seller
 * adapter and its own empty-state view, and opens the seller order detail screen when a row is
 * tapped.
 */
package com.garlavio.ds.des_app.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.check.orderlist.OrderFragment;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.utils.JumpUtils;

public class DSShopOrderFragment extends OrderFragment {

    @Override
    protected void setAdapter() {
        mAdapter = new DSShopOrderAdapter(mData, getActivity(), presenter);
    }

    @Override
    protected void setOrderListUrl() {

        presenter.setOrderListUrl("/api/seller/order/list");
    }

    @Override
    public void initView(View view) {
        super.initView(view);

    }

    @Override
    protected View setOrderEmptyView() {
        // attachToRoot is false, so the view picks up odySwipeRefreshLayout's layout params
        // without being added to it; it is returned for the caller to place.
        View noOrderView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_order_view, odySwipeRefreshLayout, false);
        return noOrderView;
    }
    @Override
    public void onOrderItemClickListener(OrderListBean.DataBean.OrderListItemBean orderListItemBean) {
        Bundle bundle = new Bundle();
        // Only the order code is forwarded, under Constants.ORDER_ID, to the shoporderdetail
        // route.
        bundle.putString(Constants.ORDER_ID, orderListItemBean.orderCode);
        JumpUtils.ToActivity("shoporderdetail", bundle);
    }
}
