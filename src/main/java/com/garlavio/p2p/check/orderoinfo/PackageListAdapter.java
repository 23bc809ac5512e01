/*
 * Renders the packages of one child order, each as a heading followed by its products. The
 * products are laid into a LinearLayout via OrderListAdapter.fill.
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
 * 子订单里的包裹：包裹名和包裹里的商品。
 */
public class PackageListAdapter extends BaseAdapter {

    protected List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean> mData = new ArrayList<>();

    public void setData(List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean> data) {
        mData = data == null ? new ArrayList<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean>() : data;
        notifyDataSetChanged();
    }

    /**
     * Factory for the product adapter used for each package; a subclass can override it to supply
     * a ProductAdapter subclass.
     */
    protected ProductAdapter setAdapter() {
        return new ProductAdapter();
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
        // A fresh row is inflated for every position, since fill always passes a null convertView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orders_item_package, parent, false);
        OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean pkg = mData.get(position);
        TextView name = (TextView) view.findViewById(R.id.orders_tv_package_name);
        // The heading is numbered when there are several packages or this one has a code. Two
        // packages give 包裹1 and 包裹2, while a single package with a null code is labelled 商品.
        name.setText(mData.size() > 1 || pkg.packageCode != null ? "包裹" + (position + 1) : "商品");
        ProductAdapter productAdapter = setAdapter();
        productAdapter.setData(pkg.productList);
        OrderListAdapter.fill((LinearLayout) view.findViewById(R.id.orders_ll_products), productAdapter);
        return view;
    }
}
