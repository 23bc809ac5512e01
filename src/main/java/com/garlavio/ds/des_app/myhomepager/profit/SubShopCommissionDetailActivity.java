/*
 * Shows one sub-shop's commission detail as a header record plus a paged order list, for settled
 * (state 0) or predicted (state 1 or 2) commission. initView reads the sub-distributor id, level
 * and state from the intent, then builds the adapter over mData and a blank header record,
 * mFirstData. doBusiness and pull-to-refresh each send two requests: one for the header and one
 * for page 1 of the orders. Push-up fetches only the next order page. The header reply goes to
 * showCommissionDetail, and each order page goes to showSettledCommissionOrderList, which uses
 * pageNo to choose between replacing and appending.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.ds.des_app.bean.SubShopCommissionDetailBean;
import com.garlavio.ds.des_app.bean.SubShopCommissionOrderListBean;
import com.garlavio.ds.des_app.myhomepager.adapter.SubShopCommissionDetailAdapter;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RouterMap("activity://subshopcommissiondetail")
@NBSInstrumented
public class SubShopCommissionDetailActivity extends BaseActivity implements View.OnClickListener, SubShopCommissionDetailView,
        TraceFieldInterface {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView rv_detail;
    private SubShopCommissionDetailPresenter presenter;
    /**
     * Sub-distributor level from the intent, defaulting to 0. It is sent with every order-list
     * request and with the settled header request.
     */
    private int level;
    /**
     * Null if the extra is absent. It is passed as is to every request.
     */
    private String subDistributorId;
    private OdySwipeRefreshLayout swipe;
    private List<SubShopCommissionOrderListBean.SubCommissionList> mData;
    private SubShopCommissionDetailAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * 0 selects the settled endpoints, and 1 or 2 the predicted ones with this value as the
     * predict type. Any other value sends no request.
     */
    private int state = 0;
    /**
     * Order page last requested. Header requests do not use it.
     */
    private int pageNo = 1;
    /**
     * Blank header record the adapter shows until showCommissionDetail supplies real data through
     * setFirst.
     */
    private SubShopCommissionDetailBean.SubShopCommissionDetailData mFirstData;

    @Override
    public void initPresenter() {
        presenter = new SubShopCommissionDetailPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sub_shop_commission_detail;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        // Default title, which is kept only when state falls outside 0 to 2.
        tv_title.setText("子店佣金详情");

        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_subshop_detail);
        swipe.setOdyDefaultView(true);
        swipe.setTargetScrollWithLayout(true);

        rv_detail = (RecyclerView) view.findViewById(R.id.rv_subshop_com_detail);
        manager = new LinearLayoutManager(SubShopCommissionDetailActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detail.setLayoutManager(manager);

        level = getIntent().getIntExtra("level", 0);
        if (level == 0) {
        }
        subDistributorId = getIntent().getStringExtra("subDistributorId");
        state = getIntent().getIntExtra("state",0);
        if (state == 0){
            tv_title.setText("子店佣金详情");
        }
        if (state == 1){
            tv_title.setText("预计子店佣金详情");
        }
        if (state == 2){
            tv_title.setText("预计子店佣金详情");
        }
        mData = new ArrayList<>();
        // The outer-instance creation syntax is needed because the header data type is an inner
        // class of the bean. The outer bean is used only for this.
        mFirstData = new SubShopCommissionDetailBean().new SubShopCommissionDetailData();
        // The adapter gets both the order list and the header record, plus state to pick its
        // display.
        adapter = new SubShopCommissionDetailAdapter(SubShopCommissionDetailActivity.this,mData,mFirstData,state);
        rv_detail.setAdapter(adapter);
        initEvent();

    }

    private void initEvent() {
        rl_back.setOnClickListener(this);

        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and also reloads the header, so both parts of the
                // screen are renewed.
                pageNo = 1;
                if (state == 0){
                    // The two settled calls take their arguments in different orders: the header
                    // call is (level, id) and the order-list call is (id, level, page).
                    presenter.getSubShopCommissionDetail(level, subDistributorId);
                    presenter.getSubShopCommissionOrderList(subDistributorId, level, pageNo);
                }

                if (state == 1){
                    // The predicted header request takes state as the predict type and no level,
                    // while the predicted order list takes both.
                    presenter.getPredictSubShopCommissionDetail(state, subDistributorId);
                    presenter.getPredictSubShopCommissionOrderList(state,subDistributorId,level,pageNo);
                }
                if (state == 2){
                    presenter.getPredictSubShopCommissionDetail(state, subDistributorId);
                    presenter.getPredictSubShopCommissionOrderList(state,subDistributorId,level,pageNo);
                }

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipe.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the order list is paged, so the header is not reloaded here. Raising pageNo
                // before the request makes the reply append.
                pageNo++;
                if (state == 0){
                    presenter.getSubShopCommissionOrderList(subDistributorId, level, pageNo);
                }
                if (state == 1){
                    presenter.getPredictSubShopCommissionOrderList(state,subDistributorId,level,pageNo);
                }
                if (state == 2){
                    presenter.getPredictSubShopCommissionOrderList(state,subDistributorId,level,pageNo);
                }

            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // pageNo is 1 here, so the first order reply replaces the list. The header and order
        // requests are sent back to back, and each reply is handled by its own view callback.
        if (state == 0){
            presenter.getSubShopCommissionDetail(level, subDistributorId);
            presenter.getSubShopCommissionOrderList(subDistributorId, level, pageNo);
        }
        if (state == 1){
            presenter.getPredictSubShopCommissionDetail(state, subDistributorId);
            presenter.getPredictSubShopCommissionOrderList(state,subDistributorId,level,pageNo);
        }
        if (state == 2){
            presenter.getPredictSubShopCommissionDetail(state, subDistributorId);
            presenter.getPredictSubShopCommissionOrderList(state,subDistributorId,level,pageNo);
        }

        showTop(rv_detail);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click handling for the tracing engine. The exit
        // call still runs after finish() returns.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_big_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showOrderList(SelfSaleCommissionOrderListBean response) {
        if (pageNo == 1){

        }else {

        }

    }

    @Override
    public void showCommissionDetail(SubShopCommissionDetailBean response) {
        // A reply without data leaves the current header in the adapter, and no toast is shown.
        if (response!=null && response.getData()!=null){
            adapter.setFirst(response.getData());
        }
    }

    @Override
    public void showSettledCommissionOrderList(SubShopCommissionOrderListBean response) {
        // Receives both settled and predicted order pages, since the presenter routes both here.
        if (pageNo == 1){
            if (response!=null && response.getData()!=null && response.getData().getSubCommissionOrderList()!=null && response.getData().getSubCommissionOrderList().size() >0){
                mData.clear();
                mData.addAll(response.getData().getSubCommissionOrderList());
                adapter.notifyDataSetChanged();
            }else {
                // An empty first page keeps any existing rows and only shows a toast.
                ToastUtils.showStr("显示空页面");
            }
        }else {
            if (response!=null && response.getData()!=null && response.getData().getSubCommissionOrderList()!=null && response.getData().getSubCommissionOrderList().size() >0){
                // Example: with 10 orders shown and a full page of 10 more, start is 10 and count
                // is 10, so rows 10 to 19 are announced as inserted.
                int start = mData.size();
                int count = response.getData().getSubCommissionOrderList().size();
                mData.addAll(response.getData().getSubCommissionOrderList());
                adapter.notifyItemRangeInserted(start,count);
            }else {
                // An empty later page steps pageNo back, so the next push asks for it again.
                pageNo--;
                ToastUtils.showStr("加载完毕，没有更多数据了");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, while the other lifecycle hooks below report before
        // calling super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
