/*
 * Shows after-sale orders in three tabs (type 1 orders that can still get after-sale service, 2 in
 * progress, 3 finished) as a paged RecyclerView with pull-to-refresh and push-to-load-more. Tab
 * clicks, refreshes, resume and load-more reset or advance the paging state and ask the presenter
 * for a page. Results return through canAftersaleList, aftersaleLIst or onError. requestedPage
 * holds the page in flight and becomes pageNo only when rows arrive. The total read from page 1
 * decides when load-more stops. Lifecycle overrides report to a tracing agent before or after
 * calling super.
 */
package com.garlavio.ds.des_app.aftersale;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.utils.MessageUtil;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

//售后订单列表
@NBSInstrumented
public class AfterSaleListActivity extends BaseActivity implements View.OnClickListener, AfterSaleListView,
        TraceFieldInterface {

    protected ImageView iv_back,iv_more;
    protected RelativeLayout rl_can, rl_ing, rl_finish;
    protected TextView tv_can, tv_ing, tv_finish;
    protected View line_ing,line_can, line_finish;

    protected RelativeLayout ll_empty;
    protected OdySwipeRefreshLayout swipeLayout;
    protected RecyclerView rv_aftersale;
    protected AfterSaleListAdapter afterSaleAdapter;

    protected AfterSaleListpresenter afterSaleListpresenter;

    /**
     * Last page whose rows actually reached the adapter; load-more asks for pageNo + 1.
     */
    protected int pageNo = 1;
    /**
     * Page of the request in flight; callbacks read it to tell a first page from a later one, and
     * copy it into pageNo on success.
     */
    protected int requestedPage = 1;
    protected int type = 1;// 1：可售后订单 2：售后中订单 3：售后完成订单

    /**
     * Total row count for tab 1, taken from the first page's totalCount and compared with the
     * adapter's item count to decide whether more pages exist.
     */
    protected int CAN_AFTERSALE_SIZE;
    /**
     * Total row count shared by tabs 2 and 3, taken from the first page's getTotal; tab switches
     * to 2 or 3 zero it until the new first page answers.
     */
    protected int AFTERSALE_LIST_SIZE = 0;

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view, so every request it makes ends in one of
        // the callbacks below.
        afterSaleListpresenter = new AfterSaleListPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_after_sale;
    }

    @Override
    public void initView(View view) {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more= (ImageView) findViewById(R.id.iv_more);
        rl_can = (RelativeLayout) findViewById(R.id.rl_can);
        rl_ing = (RelativeLayout) findViewById(R.id.rl_ing);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_can = (TextView) findViewById(R.id.tv_can);
        tv_ing = (TextView) findViewById(R.id.tv_ing);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        line_ing = findViewById(R.id.line_ing);
        line_can = findViewById(R.id.line_can);
        line_finish = findViewById(R.id.line_finish);

        ll_empty = (RelativeLayout) findViewById(R.id.ll_empty);
        swipeLayout = (OdySwipeRefreshLayout) findViewById(R.id.swipeLayout);
        rv_aftersale = (RecyclerView) findViewById(R.id.rv_aftersale);

        swipeLayout.setHeaderViewBackgroundColor(0xffffff);
        swipeLayout.setTargetScrollWithLayout(true);
        swipeLayout.setOdyDefaultView(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_aftersale.setLayoutManager(layoutManager);
        // One adapter serves all tabs; setItemType chooses between order rows (1) and after-sale
        // rows (2), and each tab clears the list it fills.
        afterSaleAdapter = new AfterSaleListAdapter(this);
        rv_aftersale.setAdapter(afterSaleAdapter);

        iv_back.setOnClickListener(this);
        rl_can.setOnClickListener(this);
        rl_ing.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        swipeLayout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both counters to 1 makes the callback treat the answer as a first
                // page, so the total and the empty view are read again.
                pageNo = 1;
                requestedPage = 1;
                if(type == 1){
                    afterSaleAdapter.clearOrderList();
                    afterSaleListpresenter.canAfterSaleList(pageNo);
                }else if(type == 2){
                    afterSaleAdapter.clearAftersaleList();
                    // Tabs 2 and 3 use the same request, told apart by the second argument: 1 for
                    // in progress, 2 for finished.
                    afterSaleListpresenter.aftersaleList(pageNo,1,"");
                }else if(type == 3){
                    afterSaleAdapter.clearAftersaleList();
                    afterSaleListpresenter.aftersaleList(pageNo,2,"");
                }


            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipeLayout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(type == 1){
                    // Example: with a total of 25 and 20 rows shown, the request goes out for
                    // pageNo + 1; once 25 rows are shown, load-more is switched off instead.
                    if (afterSaleAdapter.getItemCount() < CAN_AFTERSALE_SIZE) {
                        // Only requestedPage moves here; pageNo advances in the callback, so a
                        // failed or empty answer leaves the next push asking for the same page.
                        requestedPage = pageNo + 1;
                        afterSaleListpresenter.canAfterSaleList(requestedPage);
                    } else {
                        // Ends the load-more state and tells the user nothing is left.
                        swipeLayout.setLoadMore(false);
                        ToastUtils.showToast("没有更多");
                    }

                }else if(type == 2){
                    if (afterSaleAdapter.getItemCount() < AFTERSALE_LIST_SIZE) {
                        requestedPage = pageNo + 1;
                        afterSaleListpresenter.aftersaleList(requestedPage,1,"");
                    } else {
                        swipeLayout.setLoadMore(false);
                        ToastUtils.showToast("没有更多");
                    }
                }else if(type == 3){
                    if (afterSaleAdapter.getItemCount() < AFTERSALE_LIST_SIZE) {
                        requestedPage = pageNo + 1;
                        afterSaleListpresenter.aftersaleList(requestedPage,2,"");
                    } else {
                        swipeLayout.setLoadMore(false);
                        ToastUtils.showToast("没有更多");
                    }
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
    public void resume() {
        // Only the first tab reloads on resume, from page 1; the other tabs
        // keep their loaded rows.
        if(type == 1){
            pageNo = 1;
            requestedPage = 1;
            afterSaleAdapter.clearOrderList();
            // Puts the adapter back on order rows before the reload fills it.
            afterSaleAdapter.setItemType(1);
            afterSaleListpresenter.canAfterSaleList(pageNo);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Enter and exit trace calls bracket every click, whichever branch runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.rl_can){
            // Each tab branch colours its own label, shows its own underline, hides the other two,
            // then sets type, clears rows and requests page 1.
            tv_can.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            line_can.setVisibility(View.VISIBLE);
            tv_ing.setTextColor(getResources().getColor(R.color.textColor3));
            line_ing.setVisibility(View.GONE);
            tv_finish.setTextColor(getResources().getColor(R.color.textColor3));
            line_finish.setVisibility(View.GONE);
            type = 1;
            // Both lists are cleared because the previous tab may have been 2 or 3 with after-sale
            // rows loaded.
            afterSaleAdapter.clearAftersaleList();
            afterSaleAdapter.clearOrderList();
            afterSaleAdapter.setItemType(1);
            pageNo = 1;
            requestedPage = 1;
            afterSaleListpresenter.canAfterSaleList(pageNo);
        }else if(v.getId() == R.id.rl_ing){
            tv_can.setTextColor(getResources().getColor(R.color.textColor3));
            line_can.setVisibility(View.GONE);
            tv_ing.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            line_ing.setVisibility(View.VISIBLE);
            tv_finish.setTextColor(getResources().getColor(R.color.textColor3));
            line_finish.setVisibility(View.GONE);
            type = 2;
            afterSaleAdapter.clearOrderList();
            afterSaleAdapter.clearAftersaleList();
            afterSaleAdapter.setItemType(2);
            pageNo = 1;
            requestedPage = 1;
            // Zeroed so load-more cannot use the other tab's total before this tab's first page
            // answers.
            AFTERSALE_LIST_SIZE = 0;
            afterSaleListpresenter.aftersaleList(pageNo,1,"");
        }else if(v.getId() == R.id.rl_finish){
            tv_can.setTextColor(getResources().getColor(R.color.textColor3));
            line_can.setVisibility(View.GONE);
            tv_ing.setTextColor(getResources().getColor(R.color.textColor3));
            line_ing.setVisibility(View.GONE);
            tv_finish.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            line_finish.setVisibility(View.VISIBLE);
            type = 3;
            AFTERSALE_LIST_SIZE = 0;
            // Finished orders use the same row type as in-progress ones; only the request's second
            // argument differs.
            afterSaleAdapter.setItemType(2);
            afterSaleAdapter.clearAftersaleList();
            pageNo = 1;
            requestedPage = 1;
            afterSaleListpresenter.aftersaleList(pageNo,2,"");
        }else if(v.getId() == R.id.iv_more){
            // The overflow icon is handed to MessageUtil as the anchor for its action.
            MessageUtil.setMegScan(getContext(),iv_more);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void canAftersaleList(OrderListBean orderListBean) {
        // A null bean or null data is ignored: no view, counter or adapter change.
        if (orderListBean != null && orderListBean.data !=null ){
            // Total and empty state come only from the first page. Example: totalCount 0 shows
            // ll_empty and hides swipeLayout; any other value does the reverse.
            if (requestedPage ==1 ){
                CAN_AFTERSALE_SIZE = orderListBean.data.totalCount;
                if (CAN_AFTERSALE_SIZE == 0){
                    ll_empty.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                }else {
                    ll_empty.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                }
            }

            // A null or empty page leaves the adapter and pageNo unchanged, so the next push asks
            // for that page again.
            if(orderListBean.data.orderList != null && orderListBean.data.orderList.size() > 0){
                // pageNo catches up with requestedPage only here, after rows were handed to the
                // adapter.
                afterSaleAdapter.setOrderList(orderListBean.data.orderList);
                pageNo = requestedPage;
            }
        }
    }

    @Override
    public void aftersaleLIst(AfterSaleBean refoundBaseBean) {
        // Same flow as canAftersaleList, for tabs 2 and 3, writing the shared total instead.
        if (refoundBaseBean != null && refoundBaseBean.getData() !=null ){
            if (requestedPage ==1 ){
                AFTERSALE_LIST_SIZE = refoundBaseBean.getData().getTotal();
                if (AFTERSALE_LIST_SIZE == 0){
                    ll_empty.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                }else {
                    ll_empty.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                }
            }

            // A null or empty page leaves the adapter and pageNo unchanged, same as for the first
            // tab.
            if(refoundBaseBean.getData().getOrderRefundVOs() != null && refoundBaseBean.getData().getOrderRefundVOs().size() > 0){
                afterSaleAdapter.setAfterSaleList(refoundBaseBean.getData().getOrderRefundVOs());
                pageNo = requestedPage;
            }
        }
    }

    @Override
    public void onError() {
        // Any failure shows the empty view whatever the tab; paging counters keep their values, so
        // a later refresh starts over from page 1.
        ll_empty.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing for this activity starts after the base class has run its own onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The trace event is recorded before the base class's post-create work.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        // The trace event is recorded before the base class's post-resume work.
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The monitor hears of the start before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // The monitor hears of the stop before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
