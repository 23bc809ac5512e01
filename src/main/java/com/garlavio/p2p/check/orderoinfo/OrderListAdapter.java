/*
 * Renders an order's child orders without a list control. Each row shows the child order code and
 * lays its package rows into a LinearLayout through the static fill, which PackageListAdapter
 * reuses for products.
 */
package com.garlavio.p2p.check.orderoinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情里的子订单：每个子订单下列出它的包裹。
 */
public class OrderListAdapter extends BaseAdapter {

    protected List<OrderInfoBean.DataBean.ChildOrderListBean> mData = new ArrayList<>();

    public void setData(List<OrderInfoBean.DataBean.ChildOrderListBean> data) {
        // A null list becomes an empty one, so getCount and getView never dereference null.
        mData = data == null ? new ArrayList<OrderInfoBean.DataBean.ChildOrderListBean>() : data;
        notifyDataSetChanged();
    }

    /**
     * Factory for the nested adapter; a subclass can override it to render packages differently.
     */
    public PackageListAdapter getPackageAdapter() {
        return new PackageListAdapter();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated each time; fill passes null for it
        // anyway.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orders_item_child_order, parent, false);
        OrderInfoBean.DataBean.ChildOrderListBean child = mData.get(position);
        ((TextView) view.findViewById(R.id.orders_tv_child_code)).setText("订单号：" + child.orderCode);
        PackageListAdapter packageAdapter = getPackageAdapter();
        packageAdapter.setData(child.packageList);
        fill((LinearLayout) view.findViewById(R.id.orders_ll_packages), packageAdapter);
        return view;
    }

    /** 把适配器的每一行依次放进线性布局（嵌在详情页的滚动视图里，不用列表控件） */
    public static void fill(LinearLayout layout, BaseAdapter adapter) {
        // Clearing first makes a repeated fill replace the rows instead of appending duplicates.
        layout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            layout.addView(adapter.getView(i, null, layout));
        }
    }
}
