/*
 * Shows one of three report screens, chosen by mType: type 0 has flow statistics and a
 * top-products list, type 1 has sales statistics and monthly reward and no-reward totals, and type
 * 2 has sub-shop totals and a searchable, paged sub-shop list. doBusiness seeds the header adapter
 * with an empty FlowBean, picks the list adapter and header rows, and asks the presenter for data.
 * The presenter's show callbacks refill the backing lists in place and notify the adapters. Only
 * type 2 enables pull-to-refresh and load-more, which share pageNo and isClickState with the
 * search button. setType must be called before doBusiness, because mType defaults to 0.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.ViewUtils;
import com.garlavio.p2p.views.odyscorllviews.OdyScrollView;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FlowStatisticsFragment extends BaseFragment implements ReportFormView, View.OnClickListener {

    private TextView tv_no;
    private TextView tv_has;

    @Override
    public void initPresenter() {
        // presenter stays null until this runs, and both doBusiness and the swipe listeners call
        // it.
        presenter = new ReportFormPresenterImpl(this);
    }

    /**
     * 0, 1 or 2 select a screen; any other value skips all setup in doBusiness except creating the
     * empty list and calling showTop.
     */
    int mType = 0;
    /**
     * Backing list of ReportAdapter. For types 0 to 2 it holds exactly one FlowBean, and showFlow
     * and showSubShopTotal replace that element in place so the adapter keeps the same reference.
     */
    private List<FlowBean> mFlowData;
    RecyclerView recycle_statistics;
    ListView recycle_report;
    private ReportAdapter mReportAdapter;
    private ReportListAdapter adapter;
    private OdySwipeRefreshLayout swipe;
    private EditText et_search;
    private Button btn_search;
    private SubShopAdapter mSubShopAdapter;
    private List<SubShopInfoBean.SubShopInfoData> mSubShopData;
    /**
     * True only when the current first-page request came from the search button, so an empty
     * result shows the no-match toast; pull-to-refresh sets it back to false.
     */
    private boolean isClickState;
    private OdyScrollView scrollView;
    private TextView mTop_title;
    private LinearLayout titile_total;

    public void setType(int type){
        this.mType = type;
    }
    private ReportFormPresenter presenter;
    private List<TopShopBean.TopShopData> mTopShopData;
    private ReportTop10Adapter mTopShopAdapter;
    LinearLayout titile_top10;
    RelativeLayout titile_edit_search;
    /**
     * 1-based page of the sub-shop list. Refresh and search reset it to 1, and load-more
     * increments it. showSubShopInfo reads it when a response arrives, so the latest value decides
     * whether that response replaces the list or is appended to it.
     */
    private int pageNo = 1;

    @Override
    public int bindLayout() {
        return R.layout.fragment_flow_statistics;
    }

    @Override
    public void initView(View mView) {

        titile_top10 = (LinearLayout) mView.findViewById(R.id.titile_top10);
        titile_edit_search = (RelativeLayout) mView.findViewById(R.id.titile_edit_search);

        recycle_statistics = (RecyclerView) mView.findViewById(R.id.recycle_statistics);
        recycle_statistics.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_report = (ListView) mView.findViewById(R.id.recycle_report);
        swipe = (OdySwipeRefreshLayout)mView.findViewById(R.id.swipe_report);

        swipe.setOdyDefaultView(true);
        swipe.setTargetScrollWithLayout(true);
        et_search = (EditText) mView.findViewById(R.id.et_report_search);
        btn_search = (Button) mView.findViewById(R.id.btn_report_search);
        scrollView = (OdyScrollView)mView. findViewById(R.id.ody_sv);
        mTop_title = (TextView)mView. findViewById(R.id.top_title);

        titile_total = (LinearLayout) mView.findViewById(R.id.titile_total);

        tv_no = (TextView) mView.findViewById(R.id.tv_no);
        tv_has = (TextView) mView.findViewById(R.id.tv_has);
        // Listeners are wired only after every view is found, because they read et_search and
        // btn_search.
        initEvent();
    }

    private void initEvent() {
        btn_search.setOnClickListener(this);
        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; only type 2 fetches anything, and the other types
                // disable the swipe layout.
                pageNo = 1;
                if (mType == 2){
                    isClickState = false;
                    presenter.getSubShopTotalInfo();
                    // The trimmed search text is sent again, so a refresh keeps the current
                    // filter.
                    presenter.getSubShopInfo(pageNo,et_search.getText().toString().trim());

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
                // pageNo advances before the type check, and the totals are requested again with
                // every extra page.
                pageNo ++;
                if (mType == 2){
                    presenter.getSubShopTotalInfo();
                    presenter.getSubShopInfo(pageNo,et_search.getText().toString().trim());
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
        // A new list on each call. For types 0 to 2 the FlowBean added below gets an empty Flow
        // for all eight metrics, so each metric getter returns a non-null Flow until a response
        // replaces it.
        mFlowData = new ArrayList<FlowBean>();
        if (mType == 0) {
            mTop_title.setText("本月访问商品Top20");
            FlowBean mFlowBean = new FlowBean();
            mFlowData.add(mFlowBean);
            // This local variable shadows the field of the same name, which is why the adapter
            // below is given this.mFlowData, the list.
            FlowBean.FlowData mFlowData = mFlowBean.new FlowData();
            mFlowData.setPv(mFlowBean.new Flow());
            mFlowData.setSale(mFlowBean.new Flow());
            mFlowData.setUv(mFlowBean.new Flow());
            mFlowData.setShare(mFlowBean.new Flow());
            mFlowData.setVip(mFlowBean.new Flow());
            mFlowData.setNoRewardSaleAmount(mFlowBean.new Flow());
            mFlowData.setRewardSaleAmount(mFlowBean.new Flow());
            mFlowData.setTotalSaleAmount(mFlowBean.new Flow());
            mFlowBean.setData(mFlowData);
            mReportAdapter = new ReportAdapter(getActivity(), this.mFlowData, mType);
            mTopShopData = new ArrayList<TopShopBean.TopShopData>();
            recycle_statistics.setAdapter(mReportAdapter);
            adapter = new ReportListAdapter(getContext(), mTopShopData);
            recycle_report.setAdapter(adapter);
            // Swipe is disabled here, and the top list is requested only as page 1, so this screen
            // never pages.
            swipe.setEnabled(false);

            titile_top10.setVisibility(View.VISIBLE);
            titile_edit_search.setVisibility(View.GONE);
            titile_total.setVisibility(View.GONE);

            presenter.getFlowStatic();
            presenter.getTopShop(1);
        } else if (mType == 1){

            mTop_title.setText("本月销售商品Top20");
            FlowBean mFlowBean = new FlowBean();
            mFlowData.add(mFlowBean);
            FlowBean.FlowData mFlowData = mFlowBean.new FlowData();
            mFlowData.setPv(mFlowBean.new Flow());
            mFlowData.setSale(mFlowBean.new Flow());
            mFlowData.setUv(mFlowBean.new Flow());
            mFlowData.setShare(mFlowBean.new Flow());
            mFlowData.setVip(mFlowBean.new Flow());
            mFlowData.setNoRewardSaleAmount(mFlowBean.new Flow());
            mFlowData.setRewardSaleAmount(mFlowBean.new Flow());
            mFlowData.setTotalSaleAmount(mFlowBean.new Flow());
            mFlowBean.setData(mFlowData);
            mReportAdapter = new ReportAdapter(getActivity(), this.mFlowData, mType);
            swipe.setEnabled(false);
            mTopShopData = new ArrayList<TopShopBean.TopShopData>();
            recycle_statistics.setAdapter(mReportAdapter);
            adapter = new ReportListAdapter(getContext(), mTopShopData);
            recycle_report.setAdapter(adapter);
            titile_top10.setVisibility(View.GONE);
            titile_edit_search.setVisibility(View.GONE);
            titile_total.setVisibility(View.VISIBLE);
            // showFlow fills tv_no and tv_has from this response's month totals.
            presenter.getSaleInfo();
        }
        else if (mType == 2){
            FlowBean mFlowBean = new FlowBean();
            mFlowData.add(mFlowBean);
            FlowBean.FlowData mFlowData = mFlowBean.new FlowData();
            mFlowData.setPv(mFlowBean.new Flow());
            mFlowData.setSale(mFlowBean.new Flow());
            mFlowData.setUv(mFlowBean.new Flow());
            mFlowData.setShare(mFlowBean.new Flow());
            mFlowData.setVip(mFlowBean.new Flow());
            mFlowData.setNoRewardSaleAmount(mFlowBean.new Flow());
            mFlowData.setRewardSaleAmount(mFlowBean.new Flow());
            mFlowData.setTotalSaleAmount(mFlowBean.new Flow());
            mFlowBean.setData(mFlowData);
            mReportAdapter = new ReportAdapter(getActivity(), this.mFlowData, mType);
            recycle_statistics.setAdapter(mReportAdapter);
            swipe.setEnabled(true);
            titile_top10.setVisibility(View.GONE);
            titile_edit_search.setVisibility(View.VISIBLE);
            titile_total.setVisibility(View.GONE);
            mSubShopData = new ArrayList<SubShopInfoBean.SubShopInfoData>();
            mSubShopAdapter = new SubShopAdapter(getActivity(), mSubShopData);
            recycle_report.setAdapter(mSubShopAdapter);

            // Only the totals are requested here; the sub-shop list stays empty until the first
            // refresh or search.
            presenter.getSubShopTotalInfo();
        }
        showTop(scrollView);
    }

    @Override
    public void showFlow(FlowBean response) {
        if (response != null) {
            // Clearing and adding, instead of reassigning the field, keeps the list instance that
            // ReportAdapter holds.
            mFlowData.clear();
            mFlowData.add(response);
            mReportAdapter.notifyDataSetChanged();
            // Type 1 only: each missing level (data, the Flow, or its month) makes that total show
            // "0.00".
            if (mType == 1) {
                if (response.getData() != null && response.getData().getNoRewardSaleAmount() != null && response.getData().getNoRewardSaleAmount().getMonth() != null) {
                    tv_no.setText(response.getData().getNoRewardSaleAmount().getMonth());
                } else {
                    tv_no.setText("0.00");
                }

                if (response.getData() != null && response.getData().getRewardSaleAmount() != null && response.getData().getRewardSaleAmount().getMonth() != null) {
                    tv_has.setText(response.getData().getRewardSaleAmount().getMonth());
                } else {
                    tv_has.setText("0.00");
                }

            }
        }
    }

    @Override
    public void showTopShop(TopShopBean response) {
        // A null or empty response leaves the previous top list on screen.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            mTopShopData.clear();
            mTopShopData.addAll(response.getData());
            adapter.notifyDataSetChanged();
            // The ListView height is recomputed after each data change.
            ViewUtils.setListViewHeight(recycle_report);
        }
    }

    @Override
    public void showSubShopTotal(FlowBean response) {
        // Same in-place replacement as showFlow, without the type-1 totals.
        if (response != null) {
            mFlowData.clear();
            mFlowData.add(response);
            mReportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSubShopInfo(SubShopInfoBean response) {
        // Page 1 replaces the list. An empty first page clears it, and only a search (isClickState
        // true) also shows the no-match toast; an empty refresh clears the list silently.
        if(pageNo == 1){
            if (response != null && response.getData() != null && response.getData().size() > 0) {
                mSubShopData.clear();
                mSubShopData.addAll(response.getData());
                mSubShopAdapter.notifyDataSetChanged();
                ViewUtils.setListViewHeight(recycle_report);
            }
            else {
                mSubShopData.clear();
                mSubShopAdapter.notifyDataSetChanged();
                ViewUtils.setListViewHeight(recycle_report);
                if(isClickState){
                    ToastUtils.showStr("没有匹配的搜索结果");
                }
            }
        }else {
            // Later pages are appended. An empty page shows the end-of-data toast, but pageNo
            // stays advanced, so the next load-more asks for the page after it.
            if (response!=null && response.getData()!= null && response.getData().size() >0){
                mSubShopData.addAll(response.getData());
                mSubShopAdapter.notifyDataSetChanged();
                ViewUtils.setListViewHeight(recycle_report);
            }else {
                ToastUtils.showStr("加载完毕");
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Tracing enter and exit come in pairs, so every path through the switch must reach
        // onClickEventExit exactly once.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_report_search:
                // A blank search ends the trace and breaks out before any request is made.
                if (StringUtils.isEmpty(et_search.getText().toString().trim())) {
                    ToastUtils.showStr("搜索内容不能为空");
                       NBSEventTraceEngine.onClickEventExit();
                    break;
                }
                // There is no break after this block, so control falls through to default, which
                // ends the trace for both the search path and the non-type-2 path.
                if (mType == 2) {
                    pageNo = 1;
                    isClickState = true;
                    presenter.getSubShopInfo(pageNo,et_search.getText().toString().trim());
                }
            default:
                NBSEventTraceEngine.onClickEventExit();
                break;
        }
    }
}
