/*
 * Screen listing the sub-shops of one distributor, whose id and level come from the launching
 * intent and are sent with each request. The id is also shown at the top. It reuses PartnerAdapter
 * for rows and keeps the same paging scheme as PartnerFragment: refresh and search reset to page
 * 1, load more asks for the next page, and each reply replaces or appends rows. The lifecycle
 * overrides report to the tracing agent around each super call.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.recycleviewutils.FullyLinearLayoutManager;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.List;

@NBSInstrumented
public class SubShopActivity extends BaseActivity implements SubShopView, View.OnClickListener, TraceFieldInterface {

    private TextView did;
    private String id;
    private String queryCondition;
    private RelativeLayout rl_big_back;
    private EditText queryWord;
    private int level;
    private SubShopPresenter presenter;
    private OdySwipeRefreshLayout refresh;
    /**
     * pageNo is the last page applied, and requestedPage the most recent page sent. They start at
     * 1, and refresh and search reset both.
     */
    private int pageNo = 1;
    private int requestedPage = 1;
    private int PAGE_SIZE = 10;
    RecyclerView list;
    private PartnerAdapter adapter;

    @Override
    public void initPresenter() {
        presenter = new SubShopPresenterImp(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sub_shop;
    }

    @Override
    public void initView(View view) {
        // Both extras come from the row click in PartnerAdapter. A missing level falls back to 0,
        // and a missing id leaves this null.
        id = getIntent().getStringExtra("id");
        level = getIntent().getIntExtra("level", 0);
        did = (TextView) view.findViewById(R.id.did);
        queryWord = (EditText) view.findViewById(R.id.queryWord);
        refresh = (OdySwipeRefreshLayout) view.findViewById(R.id.refresh);
        tv_title = (TextView) findViewById(R.id.tv_name);
        tv_title.setText(R.string.partner_view_sub_shop);
        list = (RecyclerView) findViewById(R.id.list);
        rl_big_back = (RelativeLayout) findViewById(R.id.rl_big_back);
        list.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        // This constructor leaves the adapter's level at 0. The "more" control is hidden here
        // because the list's context is this activity.
        adapter = new PartnerAdapter(getContext());
        list.setAdapter(adapter);
        did.setText(id);
        // Called last because the listeners need rl_big_back and refresh to be found first.
        initListener();
    }

    @Override
    public void initListener() {
        rl_big_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // An alpha of zero makes the refresh header's background fully transparent.
        refresh.setHeaderViewBackgroundColor(0x00FFFFFF);
        refresh.setTargetScrollWithLayout(true);
        refresh.setOdyDefaultView(true);
        findViewById(R.id.search).setOnClickListener(this);
        refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                requestedPage = 1;
                // The stored queryCondition is kept, so refresh reloads page 1 with the current
                // filter.
                presenter.querySubList(level, queryCondition, id, pageNo, PAGE_SIZE);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested; pageNo advances only when it arrives, and
                // setDistributerAdapter reads requestedPage to append instead of replace.
                requestedPage = pageNo + 1;
                presenter.querySubList(level, queryCondition, id, requestedPage, PAGE_SIZE);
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
        // The first load sends page 1 with no filter, since queryCondition is still null.
        presenter.querySubList(level, queryCondition, id, pageNo, PAGE_SIZE);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setDistributerAdapter(List<DistributorListBean.Data.Distributor> list) {
        // The choice uses requestedPage, the page requested most recently.
        if (requestedPage > 1) {
            adapter.addItemLast(list);
        } else {
            adapter.setDatas(list);
        }
        // Worked example: with page 1 shown, load more sends requestedPage 2, the reply is
        // appended and pageNo becomes 2. The next load more then asks for page 3.
        pageNo = requestedPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.search) {
            pageNo = 1;
            requestedPage = 1;
            // The search text is stored for later refresh and load more. An empty field drops the
            // filter from the request.
            queryCondition = queryWord.getText().toString();
            presenter.querySubList(level, queryCondition, id, pageNo, PAGE_SIZE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate has set up the screen.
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
        // Reports the start to the agent's state monitor before the framework's own onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
