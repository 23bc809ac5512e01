/*
 * Binds a list of products into rows of the item_seckill layout, showing name, picture, a current
 * price, an optional struck-through older price and a rank badge for the first three rows. The
 * base adapter calls createViewHold to build a RankViewHolder and showViewHolder to fill it for a
 * position. showViewHolder casts both the holder and the data item, so the list given to the
 * constructor must hold ResultBean.ProductBean entries. Taps on a row go to the inherited
 * mOnItemClickListener with the row view, position and bean.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.List;

public class RankAdapter extends BaseRecyclerViewAdapter {


    public RankAdapter(final Context context, List datas) {
        super(context, datas);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        // The cast holds because createViewHold only ever creates RankViewHolder instances.
        RankViewHolder viewHolder = (RankViewHolder) holder;
        final ResultBean.ProductBean bean = (ResultBean.ProductBean) getDatas().get(position);

        viewHolder.tv_productname.setText(bean.name);
        // A non-empty promotionPrice becomes the main price and the regular price moves to the
        // old-price line; otherwise price is the main price and marketPrice, when present, fills
        // the old-price line.
        if (bean.promotionPrice != null && bean.promotionPrice.length() > 0) {
            viewHolder.tv_productcost.setText(UiUtils.getMoney(mContext, bean.promotionPrice));
            viewHolder.tv_productcost_old.setVisibility(View.VISIBLE);
            viewHolder.tv_productcost_old.setText("￥" + bean.price);
        } else {
            viewHolder.tv_productcost.setText(UiUtils.getMoney(mContext, bean.price));
            if (bean.marketPrice != null) {
                viewHolder.tv_productcost_old.setVisibility(View.VISIBLE);
                viewHolder.tv_productcost_old.setText("￥" + bean.marketPrice);
            } else {
                // Hiding explicitly matters because a recycled row may still show an old price
                // from an earlier item.
                viewHolder.tv_productcost_old.setVisibility(View.GONE);
            }
        }
        // The strike-through bit is ORed into the existing paint flags, so other flags survive and
        // repeating it on rebinds changes nothing.
        viewHolder.tv_productcost_old.getPaint().setAntiAlias(true);
        viewHolder.tv_productcost_old.getPaint().setFlags(
                viewHolder.tv_productcost_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Positions 0 to 2 show badges 1 to 3, e.g. position 2 shows "3"; later rows hide the
        // badge so a recycled row loses its old number.
        if (position < 3) {
            viewHolder.tv_rank.setText((position + 1) + "");
            viewHolder.tv_rank.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_rank.setVisibility(View.GONE);
        }
        // The listener captures this bind's position and bean, and does nothing when no item
        // listener is set.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(((RankViewHolder) holder).itemView, position, bean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        GlideUtil
                .display((Context) mContext, bean.picUrl)
                .into(((RankViewHolder) holder).iv_product_pic);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        RankViewHolder holder = new RankViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_seckill, parent, false));
        return holder;
    }

    public static class RankViewHolder extends BaseRecyclerViewHolder {

        public LinearLayout ll_item;
        public TextView tv_rank;
        public TextView tv_productname;
        public TextView tv_productcost;
        public TextView tv_productcost_old;
        public ImageView iv_product_pic;

        public RankViewHolder(View itemView) {
            super(itemView);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) itemView.findViewById(R.id.tv_productname);
            tv_productcost = (TextView) itemView.findViewById(R.id.tv_productcost);
            tv_productcost_old = (TextView) itemView.findViewById(R.id.tv_productcost_old);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_rank = (TextView) itemView.findViewById(R.id.tv_rank);
        }
    }


}
