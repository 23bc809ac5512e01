/*
 * Shows a first- or second-level commission detail: a header with distributor id, commission and
 * order count above a paged list of orders. The launching intent supplies state, which picks the
 * title and is sent as the commission level, and reconCode, which selects the reconciliation.
 * doBusiness asks for the first page, pull-to-refresh resets pageNo to 1 and push-to-load-more
 * raises it. showReconCommission reads pageNo when the response arrives to choose between
 * replacing the header and rows or appending rows.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.garlavio.ds.des_app.bean.ReconSelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.ds.des_app.myhomepager.adapter.FirstCommissionAdapter;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

//一级佣金详情界面
@NBSInstrumented
@RouterMap("activity://firstcommission")
public class FirstCommissionDetailActivity extends BaseActivity implements View.OnClickListener, FirstCommissionView,
        TraceFieldInterface {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView rv_detail;
    private LinearLayoutManager manager;
    /**
     * Rows shown by the adapter; the code changes this list in place and then notifies the
     * adapter, rather than giving it a new list.
     */
    private List<SelfSaleCommissionOrderListBean.OrderList> mData;
    private FirstCommissionAdapter adapter;
    private FirstCommissionPresenter presenter;
    private OdySwipeRefreshLayout swipe;
    private String reconCode;
    private int state = 1;//state = 1 一级佣金详情, 其他 二级佣金详情
    /**
     * Page most recently requested; it starts at 1 so the first request loads page 1.
     */
    private int pageNo = 1;

    @Override
    public void initPresenter() {
        // Must run before doBusiness or any swipe listener fires, because each of them goes
        // through presenter.
        presenter = new FirstCommissionPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_frirst_commission_detail;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);

        // A missing "state" extra gives 1; any other value, such as 2, titles the screen
        // second-level and is also sent unchanged as the commission level.
        state = getIntent().getIntExtra("state", 1);
        if (state == 1) {
            tv_title.setText("一级佣金详情");
        } else {
            tv_title.setText("二级佣金详情");
        }

        // Read once and reused for every page request; Android returns null here when the extra is
        // absent, and that value then goes into each request.
        reconCode = getIntent().getStringExtra("reconCode");

        rv_detail = (RecyclerView) view.findViewById(R.id.rv_first_commision_detail);
        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_first_commission_detail);
        swipe.setTargetScrollWithLayout(true);
        swipe.setOdyDefaultView(true);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv_detail.setLayoutManager(manager);

        // The list is built before the adapter so the adapter is created around the same instance
        // that responses fill.
        mData = new ArrayList<>();
        adapter = new FirstCommissionAdapter(this, mData);
        rv_detail.setAdapter(adapter);
        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the header and rows rather than
                // append.
                pageNo = 1;
                presenter.getSubShopCommissionDeatail(reconCode, state, pageNo);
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
                // Raised before the request; an empty reply lowers it again, so the next load-more
                // asks for the same page.
                pageNo += 1;
                presenter.getSubShopCommissionDeatail(reconCode, state, pageNo);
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
        // Uses the state and reconCode read in initView, so initView has to run first.
        presenter.getSubShopCommissionDeatail(reconCode, state, pageNo);
        showTop(rv_detail);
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
        switch (view.getId()) {
            case R.id.rl_big_back://返回上一个页面
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * On page 1, the header and rows are replaced whenever the response has data, so an empty
     * order list still shows the header with no rows. On later pages, only a non-empty order list
     * is appended. An empty later page steps pageNo back and shows no message.
     */
    @Override
    public void showReconCommission(ReconSelfSaleCommissionBean response) {
        // pageNo is read when the response arrives; after one load-more it is 2, so the rows
        // returned are appended.
        if (pageNo == 1) {
            if (response != null && response.getData() != null) {
                // The header is set from the response data before the rows are replaced, and one
                // notifyDataSetChanged redraws both.
                adapter.setFirstTitle(response.getData().getDistributorId(), response.getData().getCommission(), response.getData().getOrderCount());
                mData.clear();
                if (response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                    mData.addAll(response.getData().getOrderList());
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showStr("没有数据,显示空页面");
            }
        } else {
            if (response != null && response.getData() != null && response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                // start is taken before addAll: with 10 rows held and 10 arriving, positions 10
                // through 19 are reported as inserted.
                int start = mData.size();
                int count = response.getData().getOrderList().size();
                mData.addAll(response.getData().getOrderList());
                adapter.notifyItemRangeInserted(start, count);
            } else {
                // Steps back so pageNo again names the last page that returned rows.
                pageNo -= 1;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
