/*
 * Shows the user's withdrawal records in a paged list with pull-to-refresh and push-to-load-more.
 * doBusiness asks the presenter for the first page. The presenter posts the request and hands the
 * parsed response back through showRecordList. That method either replaces the rows in mData or
 * appends to them, depending on pageNo. pageNo is the only paging state: refresh resets it to 1,
 * load-more raises it before the request, and an empty later page lowers it again.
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
import com.garlavio.ds.des_app.bean.WithDrawRecordBean;
import com.garlavio.ds.des_app.myhomepager.adapter.CashRecordAdapter;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录界面
 */

@NBSInstrumented
@RouterMap("activity://cashrecord")
public class CashRecordActivity extends BaseActivity implements View.OnClickListener, CashRecordView,
        TraceFieldInterface {

    private RelativeLayout rl_bak;
    private TextView tv_title;
    private RecyclerView rv_record;
    private LinearLayoutManager manager;
    /**
     * Rows shown by the adapter; the code changes this list in place with clear and addAll and
     * then notifies the adapter, rather than giving the adapter a new list.
     */
    private List<WithDrawRecordBean.WithdrawRecordList> mData;
    private CashRecordAdapter adapter;
    private CashRecordPresenter presenter ;
    /**
     * Page most recently requested; starting at 1 makes the first request a page-1 load, and
     * showRecordList reads it to choose between replacing and appending.
     */
    private int pageNo = 1;
    private OdySwipeRefreshLayout swipe;
    /**
     * Divider that is visible only while records are shown; showRecordList toggles it.
     */
    private View line;

    @Override
    public void initPresenter() {
        // Must run before doBusiness or any swipe listener fires, since each of them calls through
        // presenter.
        presenter = new CashRecordPresenterImpl(this) ;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_cash_record;
    }

    @Override
    public void initView(View view) {
        rl_bak = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        rv_record = (RecyclerView) view.findViewById(R.id.rv_cash_record);
        line = (View) findViewById(R.id.line) ;

        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_cash_record);
        swipe.setTargetScrollWithLayout(true);
        swipe.setOdyDefaultView(true);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv_record.setLayoutManager(manager);

        // The list is built before the adapter so the adapter is created around the same instance
        // that later responses fill.
        mData = new ArrayList<>();
        adapter = new CashRecordAdapter(CashRecordActivity.this, mData);
        rv_record.setAdapter(adapter);
        tv_title.setText("提现记录");
        // Runs last in initView because it registers listeners on rl_bak and swipe, which must
        // already be assigned.
        initEvent();
    }

    private void initEvent() {
        rl_bak.setOnClickListener(this);
        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace every row instead of being appended.
                pageNo = 1;
                presenter.getRecordList(pageNo);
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
                // pageNo is raised before the request; if that page comes back empty,
                // showRecordList lowers it again, so the next load-more asks for the same page.
                pageNo += 1;
                presenter.getRecordList(pageNo);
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
        presenter.getRecordList(pageNo);
        showTop(rv_record);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        // Every click is wrapped in tracing enter and exit calls; the exit call comes after the
        // switch so both branches reach it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_big_back://返回上一页面
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showRecordList(WithDrawRecordBean response) {
        // pageNo is read when the response arrives, which tells a page-1 load from a later page;
        // after two load-mores it is 3, so the rows returned are appended.
        if (pageNo == 1) {
            // A page counts as having data only when the response is non-null, its code is "0" and
            // its record list is non-empty; anything else hides the divider and shows the
            // empty-records toast.
            if (response != null && response.code.equals("0") && response.getData().getRecordList() != null && response.getData().getRecordList().size() > 0) {
                line.setVisibility(View.VISIBLE);
                mData.clear();
                mData.addAll(response.getData().getRecordList());
                adapter.notifyDataSetChanged();
            } else {
                line.setVisibility(View.GONE);
                ToastUtils.showShort("没有提现记录!");
            }
        } else {
            if (response != null && response.code.equals("0") && response.getData().getRecordList() != null && response.getData().getRecordList().size() > 0) {
                // start is taken before addAll: with 20 rows held and 10 arriving, positions 20
                // through 29 are reported as inserted.
                int start = mData.size();
                int count = response.getData().getRecordList().size();
                mData.addAll(response.getData().getRecordList());
                adapter.notifyItemRangeInserted(start, count);
                line.setVisibility(View.VISIBLE);
            } else {
                // Steps back so pageNo again names the last page that returned data.
                pageNo -= 1;
                ToastUtils.showStr("加载完毕，没有更多数据");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after super.onCreate has returned.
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
