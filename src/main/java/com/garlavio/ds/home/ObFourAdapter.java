/*
 * Binds Data.AdSource entries into tiles inflated from item_ob_four, each showing a name and an
 * image. Each bind also attaches a click handler on the container that forwards to
 * mOnItemClickListener. A null entry is skipped entirely, so its row keeps whatever text, image
 * and listener the recycled holder already had. Images go through GlideUtil.displaySource instead
 * of the display-and-into chain used by ObEightAdapter.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean.Data;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class ObFourAdapter extends BaseRecyclerViewAdapter {

    public ObFourAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        final Data.AdSource bean = (Data.AdSource) getDatas().get(position);
        // Everything below, including the click listener, is set only for a non-null entry.
        if (bean != null) {
            viewHolder.tv_productname.setText(bean.name);
            GlideUtil.displaySource(mContext, bean.imageUrl, viewHolder.iv_product_pic);
            // A fresh listener per bind replaces the recycled row's old one. It captures this
            // bind's position and bean.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The listener field is checked at click time, so clicks are simply dropped
                    // while no listener is registered.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((HotViewHolder) viewHolder).itemView, position, bean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the RecyclerView attaches the tile itself.
        HotViewHolder holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_four, parent, false));
        return holder;
    }

    /**
     * Caches the image, name and container views from item_ob_four.
     */
    public static class HotViewHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;

        public HotViewHolder(View view) {
            super(view);
            iv_product_pic = (ImageView) view.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) view.findViewById(R.id.tv_productname);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

}
