/*
 * Searches orders by a typed keyword and lists the matches, reusing the order list's presenter,
 * adapter and view callbacks. A search trims the input, rejects empty text, points the presenter
 * at the search URL and asks for page 1. Results replace the shown list, and an empty or failed
 * result shows the no-result text. Tapping an order opens its detail, and a finished order action
 * re-runs the last search.
 */
package com.garlavio.p2p.check.ordersearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.check.orderlist.OrderListPresenter;
import com.garlavio.p2p.check.orderlist.OrderListPresenterImpl;
import com.garlavio.p2p.check.orderlist.OrderListView;
import com.garlavio.p2p.check.orderlist.OrderRecycleViewNewAdapter;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单搜索：按订单号或商品名搜订单，点结果进订单详情。
 */
public class OrdersearchActivity extends BaseActivity implements OrderListView,
        OrderRecycleViewNewAdapter.OnOrderItemClick {

    protected EditText et_search;
    protected TextView tv_search, tv_no_result;
    protected RecyclerView rv_result;
    protected OrderRecycleViewNewAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter and refilled in place on every result.
     */
    protected List<OrderListBean.DataBean.OrderListItemBean> mData = new ArrayList<>();
    protected OrderListPresenter presenter;
    /**
     * The last searched keyword, kept so operateSuccess can repeat the search.
     */
    private String keyword;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_order_search;
    }

    @Override
    public void initView(View mRootView) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search = (EditText) findViewById(R.id.orders_et_search);
        tv_search = (TextView) findViewById(R.id.orders_tv_search);
        tv_no_result = (TextView) findViewById(R.id.orders_tv_no_result);
        rv_result = (RecyclerView) findViewById(R.id.orders_rv_result);
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action; any other action falls
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initPresenter() {
        // The presenter must exist before setAdapter runs, because it passes the presenter to the
        // adapter. rv_result must already have been looked up by initView.
        presenter = new OrderListPresenterImpl(this);
        setAdapter();
        mAdapter.setOnOrderItemClick(this);
        rv_result.setAdapter(mAdapter);
    }

    /**
     * Protected so a subclass can search against another endpoint.
     */
    protected String getSearchurl() {
        return Constants.SEARCH_ORDER_LIST;
    }

    protected void setAdapter() {
        mAdapter = new OrderRecycleViewNewAdapter(mData, this, presenter);
    }

    private void search() {
        keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入订单号或商品名称");
            return;
        }
        // The URL is set before each search, so the presenter queries getSearchurl's endpoint
        // rather than whatever it last used.
        presenter.setOrderListUrl(getSearchurl());
        presenter.searchOrder(keyword, 1);
    }

    @Override
    public void orderList(OrderListBean orderListBean, int pageNo) {
        mData.clear();
        if (orderListBean.data != null && orderListBean.data.orderList != null) {
            mData.addAll(orderListBean.data.orderList);
        }
        mAdapter.setDatas(mData);
        tv_no_result.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadFailed() {
        mData.clear();
        mAdapter.setDatas(mData);
        tv_no_result.setVisibility(View.VISIBLE);
    }

    @Override
    public void operateSuccess(String message) {
        ToastUtils.showToast("操作成功");
        // Repeats page 1 of the last search after an action succeeds.
        presenter.searchOrder(keyword, 1);
    }

    @Override
    public void onOrderItemClickListener(OrderListBean.DataBean.OrderListItemBean item) {
        Bundle bundle = new Bundle();
        // The order code travels under Constants.ORDER_ID to the page registered as "orderdetail".
        bundle.putString(Constants.ORDER_ID, item.orderCode);
        JumpUtils.ToActivity("orderdetail", bundle);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
