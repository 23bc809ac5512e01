/*
 * Lists income records page by page in a RecyclerView inside a swipe layout. pageNo is the shared
 * state: doBusiness loads page 1, pull-to-refresh resets it to 1, and push-to-load-more advances
 * it before asking the presenter. The presenter answers through showProfitDetailList or
 * loadFailed. Both stop the spinners, then either replace the list for page 1, append to it for
 * later pages, or step pageNo back so the next push retries the same page.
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
import com.garlavio.ds.des_app.bean.ProfitDetailBean;
import com.garlavio.ds.des_app.myhomepager.adapter.ProfitDetailAdapter;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RouterMap("activity://profitdetail")
@NBSInstrumented
public class ProfitDetailActivity extends BaseActivity implements View.OnClickListener, ProfitDetailView,
        TraceFieldInterface {


    private RelativeLayout rl_back;
    private RecyclerView rv_detail;
    private TextView tv_title;
    /**
     * Built in initPresenter with this activity as its view, and every page request goes through
     * it.
     */
    private ProfitDetailPresenter presenter;
    private ProfitDetailAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<ProfitDetailBean.IncomeList> mData;
    private OdySwipeRefreshLayout swipeRefresh;
    /**
     * The last page requested, counting from 1; only page 1 replaces the list, and higher pages
     * append.
     */
    private int pageNo = 1;

    @Override
    public void initPresenter() {
        presenter = new ProfitDetailPresenterImpl(this);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_profit_detail;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        rv_detail = (RecyclerView) view.findViewById(R.id.rv_profit_detail);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText(R.string.my_profit_detail);
        swipeRefresh = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_profit_detail);
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOdyDefaultView(true);
        rv_detail = (RecyclerView) view.findViewById(R.id.rv_profit_detail);
        manager = new LinearLayoutManager(this);
        //设置横向滑动还是竖向滑动
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detail.setLayoutManager(manager);
        // The adapter gets this same list object, so later edits to mData appear after a notify
        // call.
        mData = new ArrayList<>();
        adapter = new ProfitDetailAdapter(this, mData);
        rv_detail.setAdapter(adapter);
        // Listeners are attached only after swipeRefresh and the adapter exist.
        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
        swipeRefresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 so that its answer replaces the whole list.
                pageNo = 1;
                presenter.getProfitDetailList(pageNo);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipeRefresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves forward before the request and is moved back when that
                // page comes back empty or fails. For example, after an empty page 3 the next push
                // asks for page 3 again.
                pageNo++;
                presenter.getProfitDetailList(pageNo);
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
        showTop(rv_detail);
        // The first load uses the current pageNo, which is 1 on a fresh activity.
        presenter.getProfitDetailList(pageNo);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the back row is handled here, and other ids fall through without effect.
        switch (v.getId()) {
            case R.id.rl_big_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void showProfitDetailList(ProfitDetailBean response) {
        // Both spinners are stopped first, whichever gesture started the request.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setLoadMore(false);
        // Page 1 replaces the list, and a null or empty answer clears it, so a refresh after all
        // records are gone shows an empty list.
        if (pageNo == 1) {
            if (response != null && response.getData() != null && response.getData().getData() != null && response.getData().getData().size() > 0) {
                mData.clear();
                mData.addAll(response.getData().getData());
                adapter.notifyDataSetChanged();
            } else {
                mData.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // Later pages append; for example, when each answer holds 10 rows, the list holds 20
            // after page 2.
            if (response != null && response.getData() != null && response.getData().getData() != null && response.getData().getData().size() > 0) {
                mData.addAll(response.getData().getData());
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page marks the end, and a toast says nothing more could be
                // loaded.
                pageNo--;
                ToastUtils.showStr("没有更多，加载完毕");
            }

        }

    }

    @Override
    public void loadFailed() {
        // Spinners stop on failure too, so the user can repeat the gesture.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setLoadMore(false);
        // A failed later page is asked for again by the next push.
        if (pageNo > 1) {
            pageNo--;
        }
        // A failed page 1 keeps pageNo at 1, and the list stays as it was.
        ToastUtils.showStr("网络异常，请稍后重试");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base setup, while the other lifecycle hooks report to the agent
        // before calling super.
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
