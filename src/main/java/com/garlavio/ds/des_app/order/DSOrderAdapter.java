/*
 * Order list adapter that lets OrderRecycleViewNewAdapter bind each row first. It then recolors
 * the amount and replaces the amount label. It also styles the status text and action buttons by
 * the row's orderStatus, and for statuses 4 and 8 by commentStatus.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.check.orderlist.OrderListPresenter;
import com.garlavio.p2p.check.orderlist.OrderRecycleViewNewAdapter;

import java.util.List;

public class DSOrderAdapter extends OrderRecycleViewNewAdapter {
    public DSOrderAdapter(List<OrderListBean.DataBean.OrderListItemBean> data, Context context, OrderListPresenter orderListPresenter) {
        super(data, context, orderListPresenter);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        super.showViewHolder(holder, position);
        // The cast assumes every holder passed in is an OrderViewHolder. Any other holder type
        // throws ClassCastException here.
        OrderViewHolder orderViewHolder = ((OrderViewHolder) holder);
        orderViewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
        // The total_amount string resource is applied to every row, replacing whatever text super
        // set on tv_actual_amount.
        orderViewHolder.tv_actual_amount.setText(R.string.total_amount);
        // Status 1 turns tv_one into a golden button. Status 2 only recolors the status text.
        // Status 3 gives tv_three a yellow outline. Statuses outside 1, 2, 3, 4 and 8 get only the
        // common styling above.
        if (mDatas.get(position).orderStatus==1){
            orderViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            orderViewHolder.tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
            orderViewHolder.tv_one.setTextColor(mContext.getResources().getColor(R.color.textColor6));

        }else if (mDatas.get(position).orderStatus==2){
            orderViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));

        }else if (mDatas.get(position).orderStatus==3){
            orderViewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            orderViewHolder.tv_three.setBackgroundResource(R.drawable.theme_yellow_stroke_white_soild);
            orderViewHolder.tv_three.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));

        }else if (mDatas.get(position).orderStatus==8||mDatas.get(position).orderStatus==4){
            // For statuses 4 or 8 only tv_one changes. commentStatus 1 gets the golden background
            // and 2 gets grey_stroke_white_solid. Any other value leaves tv_one as super set it,
            // and the status text color is not changed.
            if (mDatas.get(position).commentStatus==1){
                orderViewHolder.tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
                orderViewHolder.tv_one.setTextColor(mContext.getResources().getColor(R.color.textColor6));
            }else if (mDatas.get(position).commentStatus==2){
                orderViewHolder.tv_one.setBackgroundResource(R.drawable.grey_stroke_white_solid);
                orderViewHolder.tv_one.setTextColor(mContext.getResources().getColor(R.color.textColor6));

            }
        }



    }
}
