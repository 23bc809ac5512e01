/*
 * Shows a row of tabs from OrderTabBean names and marks one as selected. setData replaces the list
 * and setChecked moves the selection, and both rebind every row. A tap reports position and tab to
 * the listener but does not change the selection itself, so the listener calls setChecked. With
 * one to six tabs each takes an equal share of the parent width.
 */
package com.garlavio.p2p.check.orderlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向页签（订单状态、包裹）：选中的一项文字高亮并显示下划线。
 */
public class OrderTabAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    protected List<OrderTabBean> mData = new ArrayList<>();
    /**
     * Index of the highlighted tab; starts at 0 so the first tab is selected before any tap.
     */
    protected int checkedPos = 0;
    protected OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicklistener(int position, OrderTabBean orderTabBean);
    }

    public OrderTabAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<OrderTabBean> data) {
        // Null becomes an empty list; any other list is kept as given, not copied.
        mData = data == null ? new ArrayList<OrderTabBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setChecked(int position) {
        checkedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.orders_item_order_tab, parent, false);
        // Width is set when a holder is created: a 1080px parent with 4 tabs gives 270px each.
        // With more than six tabs, or before the parent is measured, the layout's own width is
        // kept.
        if (mData.size() > 0 && mData.size() <= 6 && parent.getWidth() > 0) {
            view.getLayoutParams().width = parent.getWidth() / mData.size();
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        // The selected row gets the underline and the highlight text color, the others dark grey
        // with no underline.
        mHolder.view_line.setVisibility(position == checkedPos ? View.VISIBLE : View.GONE);
        mHolder.tv_order_name.setTextColor(position == checkedPos ? 0xFFE93B3D : Color.DKGRAY);
        mHolder.tv_order_name.setText(mData.get(position).orderStatusName);
        mHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicklistener(position, mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view_line;
        public TextView tv_order_name;
        public LinearLayout ll_root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view_line = itemView.findViewById(R.id.view_line);
            tv_order_name = (TextView) itemView.findViewById(R.id.tv_order_name);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
}
