/*
 * Shows a list of ad pictures in a RecyclerView through the base adapter. createViewHold inflates
 * item_ob_pic into a HotViewHolder, and showViewHolder loads each item's image URL into that
 * holder. It also wires a row click that hands the item to the base class's item listener. The raw
 * data list must hold FuncBean.Data.AdSource objects, because each one is cast on bind.
 */
package com.garlavio.ds.home.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class ObPicAdapter extends BaseRecyclerViewAdapter {

    public ObPicAdapter(Context mContext, List datas) {
        super(mContext, datas);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder viewHolder, final int position) {
        HotViewHolder holder = (HotViewHolder) viewHolder;
        // The cast fails with a ClassCastException if the list holds any other type.
        final FuncBean.Data.AdSource bean = (FuncBean.Data.AdSource) getDatas().get(position);
        GlideUtil.display(mContext,bean.imageUrl).into(((HotViewHolder) viewHolder).iv_product_pic);

            // A fresh listener replaces the old one on each bind, so a recycled row reports the
            // position and bean it was last bound with.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // With no listener set, a click is only traced and does nothing else.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(((HotViewHolder) viewHolder).itemView, position,bean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        HotViewHolder holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_pic, parent, false));
        return holder;
    }

    public static class HotViewHolder extends BaseRecyclerViewHolder {

        public ImageView iv_product_pic;
        public LinearLayout ll_item;

        public HotViewHolder(View v) {
            super(v);
            iv_product_pic = (ImageView) v.findViewById(R.id.iv_product_pic);
            ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
        }


    }

}
