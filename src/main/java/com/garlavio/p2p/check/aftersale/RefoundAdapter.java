/*
 * Shows the products of an order as checkable rows for a return and reports which ones are ticked.
 * setData installs the product list with a parallel list of flags, all false, so index i in
 * checked belongs to index i in mData. onBindViewHolder reads and writes those flags through each
 * row's checkbox, and getSelected walks both lists to collect the ticked products in list order. A
 * new setData call drops all earlier ticks.
 */
package com.garlavio.p2p.check.aftersale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderoinfo.OrderInfoBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货：勾选要退的商品。
 */
public class RefoundAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    protected List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> mData = new ArrayList<>();
    /**
     * One flag per product, in the same order as mData; it is rebuilt only in setData, so the two
     * lists must be replaced together.
     */
    protected List<Boolean> checked = new ArrayList<>();

    public RefoundAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> data) {
        mData = data;
        checked = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            checked.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list each time, empty when nothing is ticked. Example: flags [false, true,
     * true] yield products 1 and 2.
     */
    public List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> getSelected() {
        List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> selected = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (checked.get(i)) {
                selected.add(mData.get(i));
            }
        }
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.orders_item_refound_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product = mData.get(position);
        viewHolder.tv_name.setText(product.name);
        viewHolder.tv_num.setText("x" + product.num);
        viewHolder.tv_shopcart_price.setText(UiUtils.getMoney(mContext, product.price));
        GlideUtil.display(mContext, product.picUrl).into(viewHolder.iv_pic);
        // The holder may be recycled from another row, so its old listener is removed first;
        // otherwise setChecked below would fire it and write this row's state into the earlier
        // row's flag.
        viewHolder.checkbox_buttom.setOnCheckedChangeListener(null);
        viewHolder.checkbox_buttom.setChecked(checked.get(position));
        viewHolder.checkbox_buttom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the position at click time rather than the bound position, because rows
                // can move after binding; -1 (no position) during a layout change is skipped, so
                // checked.set never gets an invalid index.
                int pos = viewHolder.getAdapterPosition();
                if (pos >= 0) {
                    checked.set(pos, isChecked);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox, which fires the listener
                // above, so both paths update checked the same way.
                viewHolder.checkbox_buttom.toggle();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox_buttom;
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_num;
        public TextView tv_shopcart_price;

        public ViewHolder(View itemView) {
            super(itemView);
            checkbox_buttom = (CheckBox) itemView.findViewById(R.id.checkbox_buttom);
            iv_pic = (ImageView) itemView.findViewById(R.id.orders_iv_product);
            tv_name = (TextView) itemView.findViewById(R.id.orders_tv_product_name);
            tv_num = (TextView) itemView.findViewById(R.id.orders_tv_product_num);
            tv_shopcart_price = (TextView) itemView.findViewById(R.id.tv_shopcart_price);
        }
    }
}
