/*
 * Shows a paged list of sub-shop commissions: either the settled list or a predicted one, chosen
 * by the "state" intent extra. initView reads state, sets the title and builds an adapter over
 * mData. doBusiness then asks the presenter for page 1, pull-to-refresh goes back to page 1, and
 * push-up asks for the next page. Results come back through showSubShopCommission, which replaces
 * mData on page 1 and appends on later pages, so pageNo is the shared state that tells each reply
 * how to merge. State 0 uses the settled request, while states 1 and 2 use the predicted request
 * with state passed as the predict type.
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
import com.garlavio.ds.des_app.bean.SubShopCommissionBean;
import com.garlavio.ds.des_app.myhomepager.adapter.SubShopCommissionAdapter;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through this router path; callers pass "state" as an int extra to pick the list kind.
 */
@RouterMap("activity://subshopcommission")
@NBSInstrumented
public class SubShopCommissionActivity extends BaseActivity implements View.OnClickListener, SubShopCommissionView,
        TraceFieldInterface {

    private RelativeLayout rl_back;
    private OdySwipeRefreshLayout swipe;
    private RecyclerView rv_commission;
    private TextView tv_title;
    /**
     * 0 selects the settled request, and 1 or 2 the predicted one with this value as the predict
     * type. Any other value sets no title and sends no request.
     */
    private int state = 0;
    /**
     * Page last requested, starting at 1. Refresh resets it, load-more raises it, and
     * showSubShopCommission reads it to choose between replacing and appending.
     */
    private int pageNo = 1;

    private SubShopCommissionPresenter presenter;
    /**
     * Handed to the adapter and changed in place, with a notify call after each change. It is
     * assigned only once, in initView.
     */
    private List<SubShopCommissionBean.SubCommissionList> mData;
    private SubShopCommissionAdapter adapter;
    private LinearLayoutManager manager;

    @Override
    public void initPresenter() {
        // The activity itself serves as the presenter's view.
        presenter = new SubShopCommissionPresenterImpl(SubShopCommissionActivity.this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sub_shop_profit;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        rv_commission = (RecyclerView) view.findViewById(R.id.rv_sub_shop_commission);
        manager = new LinearLayoutManager(SubShopCommissionActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commission.setLayoutManager(manager);
        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_subshop_commission);
        swipe.setOdyDefaultView(true);
        swipe.setTargetScrollWithLayout(true);
        // Read before the adapter is built, because the adapter also receives state.
        state = getIntent().getIntExtra("state", 0);
        if (state == 0) {
            tv_title.setText(getString(R.string.monthly_bonus));
        }
        if (state == 1) {
            tv_title.setText(getString(R.string.estimate_subshop_commission));
        }
        if (state == 2) {
            tv_title.setText(getString(R.string.estimate_subshop_commission));
        }

        mData = new ArrayList<>();
        adapter = new SubShopCommissionAdapter(SubShopCommissionActivity.this,mData,state);
        rv_commission.setAdapter(adapter);

        // Needs rl_back and swipe to have been found above, so it must stay after those lookups.
        initEvent();

    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, so the reply replaces the list rather than
                // appending to it.
                pageNo = 1;
                if (state == 0){
                    presenter.getSubShopCommission(pageNo);
                }
                if (state == 1){
                    presenter.getPredictSubShopCommission(state,pageNo);
                }
                if (state == 2){
                    presenter.getPredictSubShopCommission(state,pageNo);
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
                // Raised before the request, so the reply sees pageNo above 1 and appends. For
                // example, from 1 a push asks for page 2.
                pageNo ++;
                if (state == 0){
                    presenter.getSubShopCommission(pageNo);
                }
                if (state == 1){
                    presenter.getPredictSubShopCommission(state,pageNo);
                }
                if (state == 2){
                    presenter.getPredictSubShopCommission(state,pageNo);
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
        // Relies on state having been read in initView. pageNo is still 1 here, so the first reply
        // replaces the list.
        if (state == 0){
            presenter.getSubShopCommission(pageNo);
        }
        if (state == 1){
            presenter.getPredictSubShopCommission(state,pageNo);
        }
        if (state == 2){
            presenter.getPredictSubShopCommission(state,pageNo);
        }
        showTop(rv_commission);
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
        // call still runs after finish(), which returns normally.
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
    public void showSubShopCommission(SubShopCommissionBean response) {
        // Page-1 replies replace the list. A missing or empty page-1 list leaves the current rows
        // and pageNo as they are.
        if (pageNo == 1){
            if (response!=null && response.getData()!=null && response.getData().getSubCommissionList()!=null && response.getData().getSubCommissionList().size() >0){
                mData.clear();
                mData.addAll(response.getData().getSubCommissionList());
                adapter.notifyDataSetChanged();
            }
        }else {
            if (response!=null && response.getData()!=null && response.getData().getSubCommissionList()!=null && response.getData().getSubCommissionList().size() >0){
                // Example: with 10 rows shown and a reply of 4, start is 10 and count is 4, so
                // only rows 10 to 13 are announced as inserted and the earlier rows are not
                // rebound.
                int start = mData.size();
                int count = response.getData().getSubCommissionList().size();
                mData.addAll(response.getData().getSubCommissionList());
                adapter.notifyItemRangeInserted(start,count);
            }else {
                // An empty later page steps pageNo back, so the next push asks for it again.
                pageNo--;
                ToastUtils.showStr("加载完毕 ，无更多数据");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, while onPostCreate, onPostResume, onStart and
        // onStop report to the tracing classes before calling super.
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
