/*
 * Fills the checkout list with one row per merchant, built from ConfirmOrderBean.MerchantBean.
 * Each row shows the merchant name, an item count and a subtotal. It also holds a nested vertical
 * RecyclerView that lists that merchant's products through its own OrderClassTwoAdapter. The
 * nested adapter is created during binding, so every bind pairs the row with a fresh adapter
 * holding the current merchant's productList.
 */
package com.garlavio.p2p.check.myorder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.myorder.bean.ConfirmOrderBean;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页的商家分组：商家名、组内商品（OrderClassTwoAdapter）、件数与小计。
 */
public class OrderClassOneAdapter extends RecyclerView.Adapter<OrderClassOneAdapter.ViewHolder> {

    protected Context context;
    /**
     * Holds only the inner adapter created by the latest showItem call. It is replaced on every
     * bind, so it does not point to any particular row.
     */
    protected OrderClassTwoAdapter adapter;
    protected List<ConfirmOrderBean.MerchantBean> mData = new ArrayList<>();

    public OrderClassOneAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ConfirmOrderBean.MerchantBean> data) {
        // A null list becomes an empty list, so getItemCount returns 0 instead of throwing. A
        // non-null list is kept by reference, so later changes to it show up after the next
        // notify.
        mData = data == null ? new ArrayList<ConfirmOrderBean.MerchantBean>() : data;
        notifyDataSetChanged();
    }

    /** 每个分组各建一个商品适配器 */
    public void setClassTwoAdapter() {
        // Creating a new adapter here, rather than reusing one, keeps each row's products
        // separate. A shared inner adapter would leave every row showing the last merchant bound.
        adapter = new OrderClassTwoAdapter(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.orders_item_confirm_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        showItem(holder, position);
    }

    public void showItem(ViewHolder holder, int position) {
        ConfirmOrderBean.MerchantBean merchant = mData.get(position);
        holder.tv_merchant.setText(merchant.merchantName);
        // For example, totalNum 3 gives "共3件".
        holder.tv_num.setText("共" + merchant.totalNum + "件");
        // UiUtils.getMoney formats the merchant subtotal; the context is passed along with the
        // amount.
        holder.tvItemTotal.setText("小计：" + UiUtils.getMoney(context, merchant.amount));
        setClassTwoAdapter();
        adapter.setData(merchant.productList);
        holder.rv_products.setLayoutManager(new LinearLayoutManager(context));
        // Turning off nested scrolling lets the product list move with the outer list instead of
        // scrolling on its own inside the row.
        holder.rv_products.setNestedScrollingEnabled(false);
        holder.rv_products.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_merchant;
        public RecyclerView rv_products;
        public TextView tv_num;
        public TextView tvItemTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_merchant = (TextView) itemView.findViewById(R.id.orders_tv_merchant);
            rv_products = (RecyclerView) itemView.findViewById(R.id.orders_rv_merchant_products);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tvItemTotal = (TextView) itemView.findViewById(R.id.tvItemTotal);
        }
    }
}
