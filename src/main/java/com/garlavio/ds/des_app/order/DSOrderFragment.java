/*
 * Fragment for one order-list page that replaces the adapter with DSOrderAdapter, built from the
 * inherited data, activity and presenter.
 */
package com.garlavio.ds.des_app.order;

import com.garlavio.p2p.check.orderlist.OrderFragment;

public class DSOrderFragment extends OrderFragment {
    @Override
    protected void setAdapter() {
        mAdapter = new DSOrderAdapter(mData, getActivity(), presenter);
    }


}
