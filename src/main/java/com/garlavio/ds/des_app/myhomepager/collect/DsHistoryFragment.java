/*
 * Shows browsing history through HistoryImpl, whose getList answers through initData. initData
 * flattens the grouped history into rows, then replaces or appends them. requestedPage is the page
 * asked for, and pageNo is the last page that arrived. pageNo catches up only when a usable
 * response lands, so a load-more that fails is retried for the same page. canLoadMore turns false
 * after the last page or an empty or null response, and stops further pushes. Edit mode and delete
 * are passed to the adapter, and DataSucceed reloads from page 1.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DsHistoryFragment extends BaseFragment implements HistoryView {
    /**
     * Last page actually received; replaced by requestedPage only in initData.
     */
    protected int pageNo = 1;
    /**
     * Page of the request in flight; set on refresh and load-more.
     */
    protected int requestedPage = 1;
    protected boolean status;
    protected HistoryPresenter mPresenter;
    protected HistoryAdapter adapter;
    protected OdySwipeRefreshLayout swipe_refresh;
    protected RecyclerView recycler_history;
    /**
     * When false, a push only shows a toast and sends no request.
     */
    protected boolean canLoadMore = true;

    @Override
    public void initPresenter() {
        mPresenter = new HistoryImpl(this);
        mPresenter.getList(pageNo);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_history;
    }

    @Override
    public void initView(View view) {
        swipe_refresh = (OdySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recycler_history = (RecyclerView) view.findViewById(R.id.recycler_history);
        swipe_refresh.setHeaderViewBackgroundColor(0xffffff);
        swipe_refresh.setTargetScrollWithLayout(true);
        swipe_refresh.setOdyDefaultView(true);
    }

    @Override
    public void doBusiness(Context mContext) {
        recycler_history.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        // Starts with no data; initData fills it and ignores any response that arrives while the
        // adapter is still null.
        adapter = new HistoryAdapter(getContext(), null);
        recycler_history.setAdapter(adapter);
        swipe_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Both counters go back to 1, so the reply replaces the list.
                pageNo = 1;
                requestedPage = 1;
                mPresenter.getList(pageNo);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        swipe_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // pageNo advances only when the requested page arrives.
                    requestedPage = pageNo + 1;
                    mPresenter.getList(requestedPage);
                } else {
                    ToastUtils.showShort("没有更多数据了");
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
        swipe_refresh.setCanLoadMore(true);
    }

    @Override
    public void initData(HistoryBean bean) {
        if (adapter != null) {
            if (bean != null && bean.data != null && bean.data.data != null) {
                // Accepts the requested page only now that its data arrived.
                pageNo = requestedPage;
                // With a total of 3 pages, once page 3 arrives pageNo is 3 and loading more stops.
                if (pageNo >= bean.data.getTotalPage()) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                setAdapterData(pageNo, bean.data.getData());
            } else {
                // A null reply leaves pageNo as it was and disables loading more until a refresh.
                canLoadMore = false;
            }
        }
    }

    /**
     * Each History group adds one row per FootStepVO, tagged with the group name and not chosen;
     * two groups of 2 and 3 items give 5 rows.
     */
    public void setAdapterData(int pageNo, List<HistoryBean.History> list) {
        List<HistoryDataBean> dataList = new ArrayList<>();
        for (HistoryBean.History history : list) {
            for (HistoryBean.FootStepVO footV : history.values) {
                HistoryDataBean bean = new HistoryDataBean();
                bean.setChoose(false);
                bean.setName(history.name);
                bean.setProduct(footV);
                dataList.add(bean);
            }
        }
        if (dataList.size() > 0) {
            // pageNo is the received page here, so page 2 and later append.
            if (pageNo > 1) {
                adapter.addItemLast(dataList);
            } else {
                adapter.setDatas(dataList);
            }
        } else {
            canLoadMore = false;
            // An empty page 1 replaces the list too: nothing is left.
            if (pageNo == 1) {
                adapter.setDatas(dataList);
            }
        }
    }

    /**
     * Stores the mode and passes it to the adapter when one exists.
     */
    public void setEditStatus(boolean status) {

        this.status = status;
        if (adapter != null) {
            adapter.setEditFlat(status);
        }
    }

    /**
     * Sends the adapter's chosen ids to the presenter; does nothing before the adapter exists.
     */
    public void delete() {
        if (adapter != null) {
            mPresenter.delete(adapter.getMpIds());
        }
    }

    /**
     * Resets both counters and reloads from page 1, so the list matches the data after the change.
     */
    @Override
    public void DataSucceed() {
        pageNo = 1;
        requestedPage = 1;
        mPresenter.getList(pageNo);
    }
}
