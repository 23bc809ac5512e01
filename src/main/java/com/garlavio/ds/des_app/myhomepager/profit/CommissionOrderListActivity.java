/*
 * Sets up the screen for the orders behind a commission. initPresenter creates a ComOrderListImpl
 * bound to this activity as its ComOrderListView. initView finds the swipe layout, turns on its
 * default view and makes the target scroll with the layout. The click handler makes only the
 * tracing enter and exit calls.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

//佣金详情的订单集合
@NBSInstrumented
public class CommissionOrderListActivity extends BaseActivity implements View.OnClickListener, ComOrderListView {

    private OdySwipeRefreshLayout swipe;
    private RecyclerView rv_orderlist_commission;
    private ComOrderListImpl mPresenter;
    private int pageNo = 1;

    @Override
    public void initPresenter() {
        // Passing this makes the activity the receiver of initList callbacks.
        mPresenter = new ComOrderListImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comorderlist;
    }

    @Override
    public void initView(View view) {
        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_self_sale);
        swipe.setOdyDefaultView(true);
        swipe.setTargetScrollWithLayout(true);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void initList(ComOrderListBean bean) {

    }
}
