/*
 * Shows Data.AdSource images as tiles inflated from item_ob_show, with no text. Each bind loads
 * the image through GlideUtil. When the list holds more than one entry, each bind also narrows the
 * tile to three quarters of the screen width. Clicks on the tile container go to the base
 * adapter's mOnItemClickListener with the row view, position and bean.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean.Data;
import com.garlavio.p2p.config.OdySysEnv;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class ObShowAdapter extends BaseRecyclerViewAdapter {

    public ObShowAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        // bean.imageUrl is read without a null check, so every entry must be non-null.
        final Data.AdSource bean = (Data.AdSource) getDatas().get(position);
        GlideUtil.display(mContext, bean.imageUrl).into(((HotViewHolder) holder).iv_product_pic);
        // The width is set only when there is more than one entry. Multiplying before dividing
        // keeps the integer result close: a SCREEN_WIDTH of 1080 gives 3240 / 4 = 810 pixels. With
        // a single entry, the width from the inflated layout is left as is.
        if(mDatas.size()>1){
            ((HotViewHolder) holder).ll_item.getLayoutParams().width = OdySysEnv.SCREEN_WIDTH*3/4;
        }
        // The listener is replaced on each bind and captures this bind's position and bean.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(((HotViewHolder) viewHolder).itemView, position, bean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the tile.
        HotViewHolder holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_show, parent, false));
        return holder;
    }

    /**
     * Caches the image view and the container whose width showViewHolder may change.
     */
    public static class HotViewHolder extends BaseRecyclerViewHolder {

        public ImageView iv_product_pic;
        public LinearLayout ll_item;

        public HotViewHolder(View view) {
            super(view);
            iv_product_pic = (ImageView) view.findViewById(R.id.iv_product_pic);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

}
