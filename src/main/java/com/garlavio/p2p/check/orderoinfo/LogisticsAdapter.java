/*
 * Lists the track nodes of one package, one row each with remark and time. Row 0, the newest node
 * since the list comes newest first, gets the highlight color and the chosen icon; every other row
 * gets grey text and the unchosen icon. setData replaces the list and rebinds all rows.
 */
package com.garlavio.p2p.check.orderoinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流轨迹：每个节点一行，左侧时间轴，最新的节点高亮。
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    protected Context context;
    protected List<LogisticsBean.DataBean.NodeBean> mData = new ArrayList<>();

    public LogisticsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LogisticsBean.DataBean.NodeBean> data) {
        // Null becomes an empty list, which clears the rows; a given list is kept, not copied.
        mData = data == null ? new ArrayList<LogisticsBean.DataBean.NodeBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.orders_item_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_remark.setText(mData.get(position).remark);
        holder.tv_time.setText(mData.get(position).time);
        holder.tv_remark.setTextColor(position == 0 ? 0xFFE93B3D : 0xFF666666);
        // Passes the row count so an override of showItem can style rows by their place in the
        // list.
        showItem(holder, position, mData.size());
    }

    protected void showItem(ViewHolder holder, int pos, int length) {
        // Only the icon changes here: position 0 gets ic_choose, so in a 5-node track rows 1 to 4
        // get ic_unchoose.
        holder.img_icon_back.setImageResource(pos == 0 ? R.drawable.ic_choose : R.drawable.ic_unchoose);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_remark;
        public TextView tv_time;
        public View img_icon_background;
        public ImageView img_icon_back;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_time = (TextView) itemView.findViewById(R.id.orders_tv_logistics_time);
            img_icon_background = itemView.findViewById(R.id.img_icon_background);
            img_icon_back = (ImageView) itemView.findViewById(R.id.img_icon_back);
        }
    }
}
