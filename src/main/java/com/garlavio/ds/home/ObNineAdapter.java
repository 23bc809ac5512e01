/*
 * Renders Data.AdSource entries as name-and-image tiles inflated from item_ob_nine. Each non-null
 * entry gets a click handler on its container that reports the row view, position and bean to
 * mOnItemClickListener. Null entries leave the recycled holder unchanged, including any listener
 * it already has. Loading goes through GlideUtil.displaySource into the tile's image view.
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

public class ObNineAdapter extends BaseRecyclerViewAdapter {

    public ObNineAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        final Data.AdSource bean = (Data.AdSource) getDatas().get(position);
        // A null entry skips the whole bind, so the row shows the previous item's content if the
        // holder was recycled.
        if (bean != null) {
            viewHolder.tv_productname.setText(bean.name);
            GlideUtil.displaySource(mContext, bean.imageUrl, viewHolder.iv_product_pic);
            // Replacing the listener on each bind keeps a recycled tile from reporting its earlier
            // item. The captured position and bean belong to this bind.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Registration is checked per click, so a listener added after binding still
                    // gets events.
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
        // Inflated with attachToRoot false so the parent supplies layout params without attaching
        // the tile.
        HotViewHolder holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_nine, parent, false));
        return holder;
    }

    /**
     * Caches the image, name and container views found in item_ob_nine.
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
