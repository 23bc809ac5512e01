/*
 * Fragment for one distributor level that shows five statistics counts and a paged, searchable
 * list of distributors. doBusiness asks the presenter for the statistics and the first page.
 * Pull-to-refresh, push-to-load-more and the search button each send a new list request. Each
 * reply arrives in setDistributerAdapter, which replaces or appends rows and stops both spinners.
 * The paging fields are shared between the listeners and that callback, so the page sent and the
 * page applied stay linked.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.recycleviewutils.FullyLinearLayoutManager;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.List;

@NBSInstrumented
public class PartnerFragment extends BaseFragment implements PartnerView, View.OnClickListener {

    private OdySwipeRefreshLayout refresh;
    private TextView today;
    private TextView yesterday;
    private TextView week;
    private TextView month;
    private TextView all;
    private TextView search;
    private EditText queryWord;
    private RecyclerView partnerList;
    private PartnerPresenter partnerPresenter;
    private PartnerAdapter adapter;

    private int level;
    /**
     * pageNo is the last page applied to the adapter. requestedPage is the page sent most
     * recently. Both start at 1, and refresh or search resets both.
     */
    private int pageNo = 1;
    private int requestedPage = 1;
    private int PAGE_SIZE = 10;
    private String queryCondition;

    @Override
    public void initPresenter() {
        partnerPresenter = new PartnerPresenterImp(this);
    }

    public static PartnerFragment newInstance(int level) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        PartnerFragment fragment = new PartnerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_partner;
    }

    @Override
    public void initView(View view) {
        // The arguments come from newInstance, so the fragment must be built through it or this
        // read fails.
        level = getArguments().getInt("level");
        refresh = (OdySwipeRefreshLayout) view.findViewById(R.id.refresh);
        today = (TextView) view.findViewById(R.id.today);
        yesterday = (TextView) view.findViewById(R.id.yesterday);
        week = (TextView) view.findViewById(R.id.week);
        month = (TextView) view.findViewById(R.id.month);
        all = (TextView) view.findViewById(R.id.all);
        search = (TextView) view.findViewById(R.id.search);
        queryWord = (EditText) view.findViewById(R.id.queryWord);
        partnerList = (RecyclerView) view.findViewById(R.id.partner_list);
        partnerList.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        adapter = new PartnerAdapter(getContext(), level);
        partnerList.setAdapter(adapter);
        // An alpha of zero makes the refresh header's background fully transparent.
        refresh.setHeaderViewBackgroundColor(0x00FFFFFF);
        refresh.setTargetScrollWithLayout(true);
        refresh.setOdyDefaultView(true);
        refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current search text in queryCondition, so it reloads page 1 of
                // the same filtered list.
                pageNo = 1;
                requestedPage = 1;
                partnerPresenter.distributorList(level, queryCondition, pageNo, PAGE_SIZE);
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
                // setDistributerAdapter reads requestedPage to choose between append and replace.
                requestedPage = pageNo + 1;
                partnerPresenter.distributorList(level, queryCondition, requestedPage, PAGE_SIZE);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        search.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {
        // The two requests are sent independently, so their replies may arrive in either order.
        partnerPresenter.subStatistics(level);
        partnerPresenter.distributorList(level, queryCondition, pageNo, PAGE_SIZE);
    }

    @Override
    public void setStatisticData(StatisticBean.Data data) {
        // The counts are Strings, so setText treats them as text. Integer values would be taken as
        // resource ids.
        today.setText(data.todayCount);
        yesterday.setText(data.lastDayCount);
        week.setText(data.weekCount);
        month.setText(data.monthCount);
        all.setText(data.totalCount);
    }

    @Override
    public void setDistributerAdapter(List<DistributorListBean.Data.Distributor> list) {
        // Page 1 replaces the list and later pages append. The choice uses requestedPage, the
        // page requested most recently.
        if (requestedPage > 1) {
            adapter.addItemLast(list);
        }else {
            adapter.setDatas(list);
        }
        // Worked example: after page 2 is shown, pageNo is 2. Load more sends requestedPage 3, the
        // reply is appended and pageNo becomes 3. A later refresh resets both to 1 and the reply
        // replaces the list.
        pageNo = requestedPage;
        // Both indicators are cleared whichever action sent the request.
        refresh.setRefreshing(false);
        refresh.setLoadMore(false);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.search) {
            pageNo = 1;
            requestedPage = 1;
            // The search text is stored so that later refresh and load more keep the same filter.
            // An empty field leaves the filter out of the request.
            queryCondition = queryWord.getText().toString();
            partnerPresenter.distributorList(level, queryCondition, pageNo, PAGE_SIZE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
