/*
 * Lets the user pick a start and an end date, then lists bills for that range. The TYPE extra
 * chooses the kind: 0 means shopping bills and any other value means earnings bills. Every query
 * goes through the presenter with a page number and the two date strings. Results come back
 * through setData, which builds a new adapter for page 1 or appends to the existing one for later
 * pages. Pull-to-refresh and search reset pageNo to 1, load-more raises it, and setData lowers it
 * again when a later page is empty. The fields flag, pageNo, pageCount and pull are shared by the
 * click handler, the refresh callbacks and setData.
 */
package com.garlavio.ds.des_app.myhomepager.bill.BillesSearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.garlavio.ds.des_app.myhomepager.bill.BillBean;
import com.garlavio.ds.des_app.myhomepager.bill.BillDataAdapter;
import com.garlavio.ds.des_app.myhomepager.bill.BillPressenter;
import com.garlavio.ds.des_app.myhomepager.bill.BillPressenterImpr;
import com.garlavio.ds.des_app.myhomepager.bill.BillView;
import com.garlavio.ds.des_app.util.SelectTimePopupWindow;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.DateUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

/**
 * 账单查询
 */
@NBSInstrumented
public class BillesToSearchActivity extends BaseActivity implements BillView, View.OnClickListener, SelectTimePopupWindow.SelectedTimeListener, TraceFieldInterface {
    ImageView back;
    TextView tv_right_text;
    RecyclerView recy_billlist;

    OdySwipeRefreshLayout swipeRefreshLayout;

    RelativeLayout not_billdata;

    LinearLayout ll_screen;


    EditText edit_startdata;// 开始日期

    EditText edit_enddata;//结束日期

    Button begin_ssear;//开始搜素

    /**
     * 0 selects shopping bills and any other value selects earnings bills; it is set once in
     * initPresenter and then only read.
     */
    int type;
    BillDataAdapter billDataAdapter;
    /**
     * Set in onClick just before the picker opens, and read in selectedToString to decide which
     * field receives the picked date.
     */
    int flag = 0;//选择开始日期 还是 结束日期

    /**
     * The 1-based page passed to the presenter; refresh and search reset it to 1, load more raises
     * it, and setData lowers it after an empty later page.
     */
    int pageNo = 1;
    BillPressenter mPressenter;
    /**
     * Size of the last non-empty page received; load more fires only when this is at least 10.
     */
    int pageCount;
    /**
     * Cleared when the first page comes back empty, which blocks load more until a non-empty page
     * sets it again.
     */
    boolean pull = true;
    SelectTimePopupWindow mSelectTimePwd;
    @Override
    public int bindLayout() {
        return R.layout.ds_activity_billes_to_search;
    }

    @Override
    public void initPresenter() {
        // A missing extra gives 0, so the screen defaults to shopping bills.
        type = getIntent().getIntExtra("TYPE", 0);
        mPressenter = new BillPressenterImpr(this);
    }

    @Override
    public void initView(View view) {
        back = (ImageView) view.findViewById(R.id.back);
        tv_right_text = (TextView) view.findViewById(R.id.tv_right_text);
        not_billdata = (RelativeLayout) view.findViewById(R.id.not_billdata);
        swipeRefreshLayout = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recy_billlist = (RecyclerView) view.findViewById(R.id.recy_billlist);
        ll_screen = (LinearLayout) view.findViewById(R.id.ll_screen);

        edit_startdata = (EditText) view.findViewById(R.id.edit_startdata);
        edit_enddata = (EditText) view.findViewById(R.id.end_startdata);
        // TYPE_NULL stops both fields from taking typed text, so the dates can come only from the
        // picker that onClick opens.
        edit_startdata.setInputType(InputType.TYPE_NULL);
        edit_enddata.setInputType(InputType.TYPE_NULL);
        begin_ssear = (Button) view.findViewById(R.id.edit_enddata);

        initFailed();
    }

    @Override
    public void doBusiness(Context mContext) {
        recy_billlist.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        ll_notdataH5.setOnClickListener(this);
        back.setOnClickListener(this);
        begin_ssear.setOnClickListener(this);
        edit_startdata.setOnClickListener(this);
        edit_enddata.setOnClickListener(this);

        // One picker instance serves both date fields, and flag tells selectedToString where each
        // result goes.
        mSelectTimePwd = new SelectTimePopupWindow(getContext());
        mSelectTimePwd.setSelectedTimeListner(this);
        if (type == 0) {
            tv_right_text.setText("购物账单筛选");
        } else {
            tv_right_text.setText("收益账单筛选");

        }
        //刷新
        swipeRefreshLayout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with whatever dates are in the fields, empty ones
                // included, so setData replaces the adapter.
                pageNo = 1;
                if (type == 0) {
                    mPressenter.getBillData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
                } else {
                    mPressenter.getBillToSellerData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });

        swipeRefreshLayout.setHeaderViewBackgroundColor(ContextCompat.getColor(mContext, R.color.app_background));
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOdyDefaultView(true);

        //加载更多
        swipeRefreshLayout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Together the two tests mean pull is true and pageCount is at least 10. A last
                // page of 10 items asks for the next page, while a page of 7 is treated as the end
                // and does nothing.
                if (pull && pageCount > 10
                        || (pull && pageCount == 10)
                        ) {
                    // pageNo is raised before the request; if that page comes back empty, setData
                    // lowers it again.
                    pageNo++;
                    if (type == 0) {
                        mPressenter.getBillData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
                    } else {
                        mPressenter.getBillToSellerData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
                    }

                }
            }

            @Override
            public void onPushEnable(boolean enable) {
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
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
        if (view.equals(back)) {
            finish();
        } else if(view.equals(ll_notdataH5)){
            // Retry from the no-data view requests the current pageNo with the current dates,
            // without resetting the page.
            if (type == 0) {
                //购物账单
                mPressenter.getBillData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
            } else {
                //商家账单
                mPressenter.getBillToSellerData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
            }
        } else if (view.equals(edit_startdata)) {
            //选择开始时间
            flag = 0;
            // If the picker is already open, for example from the other field, it is dismissed and
            // shown again at the bottom of ll_screen. flag has already been switched, so the next
            // pick goes to the field just tapped.
            if (!mSelectTimePwd.isShowing()) {
                mSelectTimePwd.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);//设置窗口的位置
            } else {
                mSelectTimePwd.dismiss();// 关闭
                mSelectTimePwd.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);
            }
        } else if (view.equals(edit_enddata)) {
            flag = 1;
            //选择结束时间
            if (!mSelectTimePwd.isShowing()) {
                mSelectTimePwd.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);//设置窗口的位置
            } else {
                mSelectTimePwd.dismiss();// 关闭
                mSelectTimePwd.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);
            }
        } else if (view.equals(begin_ssear)) {
            // Search always starts again from page 1, so its result replaces the list instead of
            // appending to it.
            pageNo = 1;

            //查询
            //结束时间不能再开始时间之前
            if ((DateUtils.parseDateToTimeMills(edit_startdata.getText().toString()) >= DateUtils.parseDateToTimeMills(edit_enddata.getText().toString()))
                    && DateUtils.parseDateToTimeMills(edit_startdata.getText().toString()) != DateUtils.parseDateToTimeMills(edit_enddata.getText().toString())) {
                ToastUtils.showStr("结束时间不能再开始时间之前");
            } else if (type == 0) {
                //购物账单
                mPressenter.getBillData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
            } else {
                //商家账单
                mPressenter.getBillToSellerData(pageNo, "" + edit_startdata.getText().toString(), "" + edit_enddata.getText().toString());
            }
        }
        // Paired with onClickEventEnter at the top; no branch returns early, so every click
        // reaches this exit.
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void selected(int year, int month, int day) {

    }

    @Override
    public void selectedToString(String year, String month, String day) {
        // flag 0 writes the start field and any other value writes the end field. The text is the
        // picker's year, month and day strings joined with hyphens, with no padding added here.
        if (flag == 0) {
            edit_startdata.setText(year + "-" + month + "-" + day);
        } else {
            edit_enddata.setText(year + "-" + month + "-" + day);
        }
    }

    @Override
    public void setData(long totalCount, BillBean.Data data) {
        // State 2 falls to the last branch of loadFail, so every response that reaches setData
        // first calls showFailed with false.
        loadFail(2);

        if (data != null && data.data != null && data.data.size() > 0) {
            // pageCount holds only this page's size, which is what onLoadMore compares against 10.
            pageCount = data.data.size();
            pull = true;
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            not_billdata.setVisibility(View.GONE);
            // Page 1 builds a fresh adapter and drops earlier rows; later pages append through
            // addItemLast to the adapter made for page 1.
            if (pageNo == 1) {
                billDataAdapter = new BillDataAdapter(getContext(), data.data);
                recy_billlist.setAdapter(billDataAdapter);
            } else {
                billDataAdapter.addItemLast(data.data);
            }
        } else {
            // An empty or failed page after the first leaves the list, pull and pageCount unchanged
            // and steps pageNo back, so the next load more asks for that page again.
            if (pageNo == 1) {
                // An empty first page swaps the list for the no-data view and blocks load more.
                pull = false;
                not_billdata.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                pageNo--;
            }
        }
    }

    @Override
    public void loadFail(int state) {
        // States 0 and 1 both call showFailed with true and that state. Any other value, such as
        // the 2 passed from setData, calls showFailed with false.
        if (state == 1) {
            showFailed(true, 1);
        } else if (state == 0) {
            showFailed(true, state);
        } else {
            showFailed(false, state);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate and is keyed by the class name, like the other
        // lifecycle hooks below.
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
        // Start and stop are reported to the NBS application state monitor before the superclass
        // method runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
