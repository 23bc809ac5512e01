/*
 * Shows a seller's self-sale commission screen: a header with order amount and commission, and a
 * paged list of orders below it. The intent's state picks the data source: 0 is settled
 * commission, 1 and 2 are predicted commission with the state sent as the predict type, and 3 is a
 * reconciliation detail keyed by the passed code. Requests go through SelfSaleCommissionPresenter,
 * and results come back through the SelfSaleCommissionView callbacks. The date range lives in the
 * adapter's header and is copied into startTime and endTime before each list request. pageNo and
 * canLoadMore are shared by the refresh, load-more and search paths and by the result callbacks.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.bean.ReconSelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.ds.des_app.myhomepager.adapter.SelfSaleCommissionAdapter;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RouterMap("activity://selfsalescommission")
@NBSInstrumented
public class SelfSaleCommissionActivity extends BaseActivity implements View.OnClickListener, SelfSaleCommissionView, SelfSaleCommissionAdapter.onSelfSaleListener {
    private RelativeLayout rl_back;//toolbar
    private TextView tv_title;//toolbar
    private OdySwipeRefreshLayout swipe;//刷新框架布局
    private LinearLayoutManager manager;//线性布局
    private RecyclerView rv_commission;
    private LinearLayout lay_root;

    private SelfSaleCommissionPresenter presenter;
    private SelfSaleCommissionAdapter adapter;
    private List<SelfSaleCommissionOrderListBean.OrderList> mData;
    /**
     * Read once from the intent extra "state", default 0; values 0 to 3 select a request path, and
     * any other value sends no request at all.
     */
    private int state;//根据不同状态，判断显示不同的内容
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Only read when state is 3; it comes from the extra named "recode", not "reconCode".
     */
    private String reconCode;//通过Intent传入的reconCode
    /**
     * 1-based page last requested; load-more raises it before sending, and the callbacks lower it
     * again when that page comes back unusable, so it tracks the page actually shown.
     */
    private int pageNo = 1;
    /**
     * Cleared when a list page holds fewer than 10 rows, the page size the presenter sends; only
     * showSelfCommissionOrderList updates it.
     */
    private boolean canLoadMore = true;

    @Override
    public void initPresenter() {
        presenter = new SelfSaleCommissionPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_self_sales;
    }

    @Override
    public void initView(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText(getString(R.string.self_sale_commission));

        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_self_sale);

        swipe.setOdyDefaultView(true);
        swipe.setTargetScrollWithLayout(true);

        lay_root = (LinearLayout) view.findViewById(R.id.lay_self_sale_root);


        rv_commission = (RecyclerView) view.findViewById(R.id.rv_self_commission);

        state = getIntent().getIntExtra("state", 0);
        reconCode = getIntent().getStringExtra("recode");
        // States 0 and 3 keep the settled title and any other state shows the predicted one; a
        // non-empty "title" extra below overrides both.
        if (state == 0 || state == 3) {
            tv_title.setText(getString(R.string.self_sale_commission));
        } else {
            tv_title.setText(getString(R.string.predict_self_sale_commission));
        }

        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_commission.setLayoutManager(manager);
        // This list is handed to the adapter, so the callbacks change it in place and then notify
        // the adapter instead of replacing it.
        mData = new ArrayList<>();

        // The adapter also owns the date pickers read by getTime and fires onSearchClicked through
        // the listener set on the next line.
        adapter = new SelfSaleCommissionAdapter(this, mData, findViewById(R.id.lay_self_sale_root), state);
        adapter.setListener(this);
        rv_commission.setAdapter(adapter);

        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);

        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, so the page-1 branch of the callbacks
                // replaces the rows instead of appending.
                pageNo = 1;
                // The range must be read from the adapter before any request, since the presenter
                // takes the dates as arguments.
                getTime();
                if (state == 0) {
                    presenter.getSelfSaleCommission();
                    presenter.getSelfSaleCommissionOrderList(startTime, endTime, pageNo);
                }
                if (state == 1) {
                    // The state itself, 1 or 2, is passed through as the predict type.
                    presenter.getPredictSelfSaleCommission(state);
                    presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
                }
                if (state == 2) {
                    presenter.getPredictSelfSaleCommission(state);
                    presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
                }
                if (state == 3) {
                    presenter.getReconSelfSaleCommission(reconCode, pageNo);
                }

            }
        });

        swipe.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }

            @Override
            public void onLoadMore() {
                // After a short page nothing is requested and only a toast is shown.
                if (!canLoadMore) {
                    ToastUtils.showShort("没有更多数据");
                } else {
                    // Raised before the request; if that page comes back empty or failed, the
                    // callback lowers it back, e.g. requesting page 3 with nothing returned leaves
                    // pageNo at 2.
                    pageNo++;
                    getTime();
                    // Load-more fetches only the next list page; the header summary is left as it
                    // is.
                    if (state == 0) {
                        presenter.getSelfSaleCommissionOrderList(startTime, endTime, pageNo);
                    }
                    if (state == 1) {
                        presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
                    }
                    if (state == 2) {
                        presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
                    }
                    if (state == 3) {
                        presenter.getReconSelfSaleCommission(reconCode, pageNo);
                    }

                }

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        getTime();
        // First load uses pageNo 1 and fetches both the header summary and the first list page for
        // the chosen state.
        if (state == 0) {
            presenter.getSelfSaleCommission();
            presenter.getSelfSaleCommissionOrderList(startTime, endTime, pageNo);
        }
        if (state == 1) {
            presenter.getPredictSelfSaleCommission(state);
            presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
        }
        if (state == 2) {
            presenter.getPredictSelfSaleCommission(state);
            presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
        }
        if (state == 3) {
            presenter.getReconSelfSaleCommission(reconCode, pageNo);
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
    public void onClick(View view) {
        // Enter and exit calls bracket the click so the tracing agent records it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_big_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showSelfSaleCommission(SelfSaleCommissionBean response) {
        // A response counts as success only when code is "0" and data is present; otherwise the
        // header keeps its previous values.
        if (response != null && response.code.equals("0") && response.getData() != null) {
            adapter.setTitleString(response.getData().getOrderAmount(), response.getData().getCommission());
        }
    }

    @Override
    public void showSelfCommissionOrderList(SelfSaleCommissionOrderListBean response) {
        // Page 1 replaces all rows, and later pages append to the end.
        if (pageNo == 1) {
            if (response != null && response.code.equals("0") && response.getData() != null && response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                // A page shorter than 10 rows is taken as the last: 7 rows sets canLoadMore false,
                // while exactly 10 keeps it true so one more request is allowed.
                if (response.getData().getOrderList().size() < 10) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                mData.clear();
                mData.addAll(response.getData().getOrderList());
                adapter.notifyDataSetChanged();
            } else {
                // An empty or failed first page clears the list, so rows from an earlier date
                // range do not stay on screen.
                mData.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (response != null && response.code.equals("0") && response.getData() != null && response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                if (response.getData().getOrderList().size() < 10) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                // Appended rows start after the old ones: with 10 rows held and 10 new, start is
                // 10 and count is 10, notifying positions 10 to 19.
                int start = mData.size();
                int count = response.getData().getOrderList().size();
                mData.addAll(response.getData().getOrderList());
                adapter.notifyItemRangeInserted(start, count);
            } else {
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again.
                pageNo--;
                ToastUtils.showShort("没有更多数据了...");
            }
        }
    }

    /**
     * The presenter implementation sends predicted summary and list responses to
     * showSelfSaleCommission and showSelfCommissionOrderList, so states 1 and 2 are drawn there.
     */
    @Override
    public void showPredictSelfSaleCommission(SelfSaleCommissionBean response) {

    }

    @Override
    public void showPredictSelfSaleCommissionOrderList(SelfSaleCommissionOrderListBean response) {
    }

    @Override
    public void showReconSelfSaleCommission(ReconSelfSaleCommissionBean response) {
        // Every successful recon page refreshes the header totals, rows change only when the page
        // has orders, and canLoadMore is never changed here; a failed first page shows a toast and
        // keeps the old rows.
        if (pageNo == 1) {
            if (response != null && response.code.equals("0") && response.getData() != null) {
                adapter.setTitleString(response.getData().getOrderAmount(), response.getData().getCommission());
                if (response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                    mData.clear();
                    mData.addAll(response.getData().getOrderList());
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showShort("出错了，网络错误");
            }

        } else {
            if (response != null && response.code.equals("0") && response.getData() != null) {
                adapter.setTitleString(response.getData().getOrderAmount(), response.getData().getCommission());
                if (response.getData().getOrderList() != null && response.getData().getOrderList().size() > 0) {
                    int start = mData.size();
                    int count = response.getData().getOrderList().size();
                    mData.addAll(response.getData().getOrderList());
                    adapter.notifyItemRangeInserted(start, count);
                }
            } else {
                // Only a failed later page undoes the page increment; a successful but empty one
                // leaves pageNo raised.
                pageNo--;
                ToastUtils.showShort("加载完毕，无更多数据");
            }

        }

    }

    @Override
    public void onSearchClicked() {
        // A new search restarts at page 1 and reloads only the list for states 0 to 2; state 3
        // sends nothing.
        pageNo = 1;
        getTime();
        if (state == 0) {
            presenter.getSelfSaleCommissionOrderList(startTime, endTime, pageNo);
        }
        if (state == 1) {
            presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
        }
        if (state == 2) {
            presenter.getPredictSelfSaleCommissionOrderList(state, startTime, endTime, pageNo);
        }
    }

    /**
     * Copies the header's current date range into the fields the request calls pass to the
     * presenter.
     */
    private void getTime() {
        startTime = adapter.getStartTime();
        endTime = adapter.getEndTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing for this screen starts under its class name once the base creation has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Reports start and stop to the tracing agent's state monitor before handing over to the
        // base class.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
