/*
 * Shows the available payment methods as a single-choice list, with a tick on the selected row.
 * Selection lives in each entry's checked field (1 = selected), not in the adapter. A tap rewrites
 * every entry's flag and then redraws the list. getChecked reads the same flags back so the caller
 * can find the chosen method.
 */
package com.garlavio.p2p.check.myorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.myorder.bean.PayWayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表，单选；选中项显示勾。
 */
public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.ViewHolder> {

    protected Context mContext;
    protected List<PayWayBean.DataEntity.PaywaylistEntity> mData = new ArrayList<>();

    public PayWayAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<PayWayBean.DataEntity.PaywaylistEntity> data) {
        // The list is kept by reference, so clicks change the caller's entries directly. Null
        // becomes an empty list.
        mData = data == null ? new ArrayList<PayWayBean.DataEntity.PaywaylistEntity>() : data;
        notifyDataSetChanged();
    }

    /**
     * Returns the first entry whose checked is 1. Returns null when the list is empty or nothing
     * is selected. If the server data marks several entries, the earliest one wins.
     */
    public PayWayBean.DataEntity.PaywaylistEntity getChecked() {
        for (PayWayBean.DataEntity.PaywaylistEntity way : mData) {
            if (way.checked == 1) {
                return way;
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.orders_item_payway, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        holder.tv_name.setText(mData.get(i).name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not taken from the bound index i,
                // because the holder may have moved since binding. For example, with three
                // methods, tapping the second sets the checked flags to 0, 1, 0. If the holder has
                // no position (-1), every flag is set to 0.
                int pos = holder.getAdapterPosition();
                for (int k = 0; k < mData.size(); k++) {
                    mData.get(k).checked = k == pos ? 1 : 0;
                }
                // A full refresh is needed because the previously ticked row, wherever it is, must
                // also hide its tick.
                notifyDataSetChanged();
            }
        });
        showItem(holder, i);
    }

    protected void showItem(ViewHolder holder, int i) {
        holder.iconChoose.setImageResource(R.drawable.ic_choose);
        // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift when
        // the selection changes.
        holder.iconChoose.setVisibility(mData.get(i).checked == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iconChoose;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.orders_tv_payway_name);
            iconChoose = (ImageView) itemView.findViewById(R.id.iconChoose);
        }
    }
}
