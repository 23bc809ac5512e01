/*
 * Loads, pages and shows the orders for one status value, which it reads from its arguments. The
 * presenter fetches pages and reports back through orderList, loadFailed and operateSuccess.
 * pageNo and totalCount are updated only from successful results. The list is reloaded from page
 * one on resume, when its tab becomes visible, and after any order action succeeds. mData is the
 * same list handed to the adapter, so clearing or appending to it changes what the adapter shows.
 */
package com.garlavio.p2p.check.orderlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个订单状态的订单列表：下拉刷新、上拉加载，每次回到页面时重新取第一页。
 */
public class OrderFragment extends BaseFragment implements OrderListView,
        OrderRecycleViewNewAdapter.OnOrderItemClick {

    private static final String ORDER_STATUS = "orderStatus";

    protected OdySwipeRefreshLayout odySwipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected FrameLayout fl_empty;
    protected OrderRecycleViewNewAdapter mAdapter;
    /**
     * Shared with mAdapter, which receives it both at construction and in setDatas.
     */
    protected List<OrderListBean.DataBean.OrderListItemBean> mData = new ArrayList<>();
    protected OrderListPresenter presenter;
    protected int orderStatus;
    /**
     * The last page that was successfully loaded, not the page being requested.
     */
    protected int pageNo = 1;
    /**
     * The server's total number of orders, used to decide whether load-more should request another
     * page.
     */
    protected int totalCount;

    /**
     * Writes the status into the fragment passed in and returns that same instance. A caller can
     * therefore pass a subclass and get it back configured.
     */
    public static OrderFragment getInstance(int orderStatus, OrderFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_STATUS, orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.orders_fragment_order_list;
    }

    @Override
    public void initView(View view) {
        // With no arguments the status defaults to 0.
        orderStatus = getArguments() == null ? 0 : getArguments().getInt(ORDER_STATUS, 0);
        odySwipeRefreshLayout = (OdySwipeRefreshLayout) view.findViewById(R.id.orders_swipe_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.orders_rv_order);
        fl_empty = (FrameLayout) view.findViewById(R.id.orders_fl_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        View empty = setOrderEmptyView();
        if (empty != null) {
            fl_empty.addView(empty);
        }
    }

    @Override
    public void initPresenter() {
        // The presenter must exist before setAdapter, because the adapter is given the presenter.
        // setOrderListUrl runs in between so a subclass can set it up first.
        presenter = new OrderListPresenterImpl(this);
        setOrderListUrl();
        setAdapter();
        mAdapter.setOnOrderItemClick(this);
        recyclerView.setAdapter(mAdapter);
    }

    /** 子类可换成自己的列表地址 */
    protected void setOrderListUrl() {
    }

    protected void setAdapter() {
        mAdapter = new OrderRecycleViewNewAdapter(mData, getActivity(), presenter);
    }

    protected View setOrderEmptyView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.empty_order_view, fl_empty, false);
    }

    @Override
    public void doBusiness(Context mContext) {
        odySwipeRefreshLayout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.getOrderList(orderStatus, pageNo);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        odySwipeRefreshLayout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with 20 orders loaded and totalCount 25, the next page is
                // requested. With 25 loaded, loading stops and "没有更多了" is shown.
                if (mData.size() < totalCount) {
                    presenter.getOrderList(orderStatus, pageNo + 1);
                } else {
                    odySwipeRefreshLayout.setLoadMore(false);
                    ToastUtils.showToast("没有更多了");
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
    public void onResume() {
        super.onResume();
        // Going back to page 1 on every resume throws away any extra pages loaded earlier.
        pageNo = 1;
        presenter.getOrderList(orderStatus, pageNo);
    }

    /** 切到这个页签时重新取第一页：别的页签里的操作可能改了这里的订单 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initPresenter has run; the null check skips the load in that
        // case.
        if (isVisibleToUser && presenter != null) {
            pageNo = 1;
            presenter.getOrderList(orderStatus, pageNo);
        }
    }

    @Override
    public void orderList(OrderListBean orderListBean, int pageNo) {
        // Both indicators are stopped first, so they end even when the result carries no data.
        odySwipeRefreshLayout.setRefreshing(false);
        odySwipeRefreshLayout.setLoadMore(false);
        // With no data, the current list and pageNo stay as they were.
        if (orderListBean.data == null) {
            return;
        }
        // The page number is taken from the result, so a failed load-more leaves pageNo unchanged
        // and the same page is requested next time.
        this.pageNo = pageNo;
        totalCount = orderListBean.data.totalCount;
        // Page 1 replaces the list; later pages are appended to it.
        if (pageNo == 1) {
            mData.clear();
        }
        if (orderListBean.data.orderList != null) {
            mData.addAll(orderListBean.data.orderList);
        }
        mAdapter.setDatas(mData);
        // The empty view and the list are shown one at a time, depending on whether any orders are
        // present.
        fl_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        odySwipeRefreshLayout.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadFailed() {
        odySwipeRefreshLayout.setRefreshing(false);
        odySwipeRefreshLayout.setLoadMore(false);
        // After a failure, orders already on screen stay visible. The empty view appears only if
        // nothing was loaded.
        if (mData.isEmpty()) {
            fl_empty.setVisibility(View.VISIBLE);
            odySwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void operateSuccess(String message) {
        ToastUtils.showToast("操作成功");
        // Reloads page 1 so the list shows the order's new state after the action.
        pageNo = 1;
        presenter.getOrderList(orderStatus, pageNo);
    }

    @Override
    public void onOrderItemClickListener(OrderListBean.DataBean.OrderListItemBean orderListItemBean) {
        Bundle bundle = new Bundle();
        // The order code is passed under Constants.ORDER_ID, the same key EvaluateActivity reads.
        bundle.putString(Constants.ORDER_ID, orderListItemBean.orderCode);
        JumpUtils.ToActivity("orderdetail", bundle);
    }
}
