/*
 * Paged list of feedback entries with pull-to-refresh and push-to-load-more. Every resume and
 * every pull resets PAGENO to 1 and asks FeedBackListImpl for that page. Load-more moves PAGENO
 * forward only while the adapter holds fewer rows than the server total. initList handles each
 * reply: the first page replaces the rows and records the total, later pages are appended, and an
 * empty first page swaps in the empty view. Tapping an entry opens the detail screen with its id,
 * and the top button opens the feedback form.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

@NBSInstrumented
public class FeedBackListActivity extends BaseActivity implements FeedBackListView,View.OnClickListener,FeedbackListAdapter.FeedbackClick, TraceFieldInterface {

    private ImageView img_finish_icon;//返回按钮
    private TextView tv_feedback;//意见反馈按钮
    private RelativeLayout ll_empty;//list为空的时候显示的界面
    private LinearLayout ll_content;//list内容

    private RecyclerView lv_feedback;
    private OdySwipeRefreshLayout swipeLayout;
    private FeedbackListAdapter adapter;
    private FeedBackListPresenter presenter;

    /**
     * Holds the page last requested. initList reads it to tell a first page, which replaces the
     * rows, from a later one, which is appended. It must therefore still hold the requested value
     * when the reply arrives.
     */
    private int PAGENO = 1;
    /**
     * Taken from the last non-empty first-page reply and compared against the adapter's row count
     * by load-more. It stays 0 until such a reply arrives, so load-more only shows the no-more
     * message before then.
     */
    private int totalSize = 0;//列表总条数

    @Override
    public void initPresenter() {
        presenter = new FeedBackListImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.layout_feedback_list;
    }

    @Override
    public void initView(View view) {
        img_finish_icon = (ImageView) findViewById(R.id.img_finish_icon);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        lv_feedback = (RecyclerView) findViewById(R.id.lv_feedback);
        ll_empty = (RelativeLayout) findViewById(R.id.ll_empty);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        swipeLayout = (OdySwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // The colour 0x00ffffff has alpha 00, so the pull header's background is fully
        // transparent.
        swipeLayout.setHeaderViewBackgroundColor(0x00ffffff);
        swipeLayout.setTargetScrollWithLayout(true);
        swipeLayout.setOdyDefaultView(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_feedback.setLayoutManager(linearLayoutManager);
        adapter = new FeedbackListAdapter();
        // The activity receives row taps through itemClickListener.
        adapter.setItemClickListener(this);
        lv_feedback.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        tv_feedback.setOnClickListener(this);
        img_finish_icon.setOnClickListener(this);

        swipeLayout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the rows instead of adding to them.
                PAGENO = 1;
                presenter.getList(PAGENO);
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
                // With a total of 25 and 20 rows shown, this asks for page 2. With all 25 shown,
                // it stops the spinner and shows a "no more" toast.
                if (adapter.getItemCount() < totalSize) {
                    PAGENO++;
                    presenter.getList(PAGENO);
                }else{
                    swipeLayout.setLoadMore(false);
                    ToastUtils.showToast("没有更多");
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
        // Every resume reloads from the first page, so the reply replaces the list.
        PAGENO = 1;
        presenter.getList(PAGENO);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initList(FeedBackListBean bean) {
        // Both spinners are stopped on any reply, including a null bean, before any checks are
        // made.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMore(false);
        if (bean != null) {
            if (bean.data != null) {
                if (bean.data.listObj != null
                        && bean.data.listObj.size() > 0) {
                    // Only a first page resets the total and clears the old rows, so a later page
                    // never changes totalSize.
                    if (PAGENO == 1) {
                        totalSize = bean.data.total;
                        adapter.clear();
                        ll_content.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                    }
                    // Rows are appended after any clear, so page 2 follows the 20 rows of page 1
                    // in order.
                    adapter.addData(bean.data.listObj);
                } else {
                    // An empty later page changes nothing, and the rows already shown stay in
                    // place.
                    if (PAGENO == 1) {
                        ll_content.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Opens the feedback form through the "feedback" route.
        if(v.getId() == R.id.tv_feedback) {
                //意见反馈
            JumpUtils.ToActivity("feedback");
        }else if(v.getId() == R.id.img_finish_icon) {
                //返回
                finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void itemClickListener(FeedBackListBean.FeedBackBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("feedbackId",bean.id);
        JumpUtils.ToActivity("feedbackdetail",bundle);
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
