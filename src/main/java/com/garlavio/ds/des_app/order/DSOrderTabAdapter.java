/*
 * Tab strip adapter restyled with the theme yellow. The tab at checkedPos shows its underline and
 * a yellow title, while the others hide the underline and use light_black. A tap passes the tab's
 * position and bean to the listener.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.orderlist.OrderTabAdapter;

public class DSOrderTabAdapter extends OrderTabAdapter {

    public DSOrderTabAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes the parent created every holder as an ItemViewHolder.
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        // The underline color is set on every bind; visibility alone decides whether it shows.
        mHolder.view_line.setBackgroundResource(R.color.des_theme_yellow);
        // Example: with checkedPos 2, only the item at position 2 gets the visible underline and
        // yellow text.
        if(position == checkedPos){
            mHolder.view_line.setVisibility(View.VISIBLE);
            mHolder.tv_order_name.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
        }else {
           mHolder.view_line.setVisibility(View.GONE);
           mHolder.tv_order_name.setTextColor(mContext.getResources().getColor(R.color.light_black));
        }
        mHolder.tv_order_name.setText(mData.get(position).orderStatusName);
        mHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured at bind time is passed to the listener together with
                // the tab bean at that index.
                listener.onItemClicklistener(position, mData.get(position));
            }
        });
    }
}
