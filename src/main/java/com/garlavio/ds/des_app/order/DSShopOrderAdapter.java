/*
 * Renders one row of the shop order list on top of the parent's rendering. It replaces the count,
 * order-code and amount texts and rebuilds the product thumbnails. It maps orderStatus to a status
 * label and to whether the bottom action bar shows. For shipped or finished orders, the only
 * action is a logistics button that opens the "logistics" route with one tab per package that has
 * a code.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.check.orderlist.OrderListPresenter;
import com.garlavio.p2p.check.orderlist.OrderRecycleViewNewAdapter;
import com.garlavio.p2p.check.orderlist.OrderTabBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DSShopOrderAdapter extends OrderRecycleViewNewAdapter {

    public DSShopOrderAdapter(List<OrderListBean.DataBean.OrderListItemBean> data, Context context, OrderListPresenter presenter) {
        super(data, context, presenter);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int position) {
        // The parent binds first, and everything below overrides or adds to its result.
        super.showViewHolder(viewHolder, position);
        final OrderListBean.DataBean.OrderListItemBean orderListItemBean = mDatas.get(position);
        OrderRecycleViewNewAdapter.OrderViewHolder holder = (OrderRecycleViewNewAdapter.OrderViewHolder) viewHolder;

        holder.tv_product_num.setText("共"+orderListItemBean.totalCount+"件商品");
        holder.tv_date.setText("订单号:"+orderListItemBean.orderCode);
        // The amount is formatted by UiUtils.getDoubleForDouble and prefixed with the currency
        // sign.
        holder.tv_money.setText("¥"+ UiUtils.getDoubleForDouble(orderListItemBean.amount));

        // Holders are recycled, so without clearing, the thumbnails of an earlier order would pile
        // up in ll_pic.
        holder.ll_pic.removeAllViews();
        // The null check sits in the loop condition, so a null productList adds no images.
        for (int i = 0; orderListItemBean.productList != null && i < orderListItemBean.productList.size(); i++) {

            ImageView img = new ImageView(mContext);
            // Sizes and margins are raw pixels: 200 by 200 with a 5 px left margin, centered
            // vertically.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
            params.setMargins(5, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            img.setLayoutParams(params);
            GlideUtil.display(mContext, orderListItemBean.productList.get(i).picUrl).into(img);
            holder.ll_pic.addView(img);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderItemClick.onOrderItemClickListener(orderListItemBean);
            }
        });
        // Row click and amount color apply whatever the status.
        holder.tv_money.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
        // Statuses 1, 2 and 10 hide the bottom bar; 3, 4 and 8 show it with only the logistics
        // button; any other status hides the bar and keeps the parent's status text.
        if(mDatas.get(position).orderStatus == 1){
            holder.tv_status.setText("待付款");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            holder.ll_bottom.setVisibility(View.GONE);
        }else if(mDatas.get(position).orderStatus == 2) {
            holder.tv_status.setText("待发货");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            holder.ll_bottom.setVisibility(View.GONE);
        }else if(mDatas.get(position).orderStatus == 3
                || mDatas.get(position).orderStatus == 8 || mDatas.get(position).orderStatus == 4){
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            // Status 3 reads as awaiting receipt, while 4 and 8 share the completed label.
            if(mDatas.get(position).orderStatus == 3){
                holder.tv_status.setText("待收货");
            }else {
                holder.tv_status.setText("交易完成");
            }
            holder.ll_bottom.setVisibility(View.VISIBLE);
            // The other two buttons are hidden explicitly, because a recycled holder may still
            // show them from an earlier bind or from the parent.
            holder.tv_three.setVisibility(View.GONE);
            holder.tv_one.setVisibility(View.GONE);
            holder.tv_two.setVisibility(View.VISIBLE);
            holder.tv_two.setText("查看物流");
            holder.tv_two.setBackgroundResource(R.drawable.grey_stroke_white_solid);
            holder.tv_two.setTextColor(mContext.getResources().getColor(R.color.textColor6));
            holder.tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    List<OrderTabBean> tabs = new ArrayList<>();
                    // Without packages the tap does nothing; packages with an empty code are
                    // skipped, but labels use the original index, so packages [A, "", C] give tabs
                    // named 1 and 3.
                    if(orderListItemBean.packageList != null && orderListItemBean.packageList.size() > 0){
                        for (int i = 0; i < orderListItemBean.packageList.size(); i++) {
                            if(!TextUtils.isEmpty(orderListItemBean.packageList.get(i).packageCode)){
                                OrderTabBean orderTabBean = new OrderTabBean();
                                orderTabBean.orderStatusName = "包裹"+(i+1);
                                orderTabBean.orderCode = orderListItemBean.orderCode;
                                orderTabBean.packageCode = orderListItemBean.packageList.get(i).packageCode;
                                tabs.add(orderTabBean);
                            }
                        }
                        // If every package code is empty, the logistics page still opens with an
                        // empty tab list; the ArrayList is what makes the Serializable cast hold.
                        bundle.putSerializable("packageList", (Serializable) tabs);
                        bundle.putInt("Logisticstype", 2);
                        JumpUtils.ToActivity("logistics", bundle);
                    }

                }
            });
        }else if(mDatas.get(position).orderStatus == 10) {
            holder.tv_status.setText("已取消");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            holder.ll_bottom.setVisibility(View.GONE);
        }else {
            // Status text and color stay as the parent set them for these statuses.
            holder.ll_bottom.setVisibility(View.GONE);
        }
    }
}
