/*
 * Shows a list of Data.AdSource entries as tiles of an image and a name, inflated from
 * item_ob_eight. Each bind sets the name and loads the image through GlideUtil. It then attaches a
 * click handler on the tile's container that forwards to the base adapter's mOnItemClickListener
 * with the row view, position and bean.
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

public class ObEightAdapter extends BaseRecyclerViewAdapter {

    public ObEightAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        // No null check comes before bean.name is read, so every entry in the list must be
        // non-null.
        final Data.AdSource bean = (Data.AdSource) getDatas().get(position);
        viewHolder.tv_productname.setText(bean.name);
        // GlideUtil.display returns a request that is then pointed at this holder's image view
        // with into.
        GlideUtil.display(mContext, bean.imageUrl).into(((HotViewHolder) holder).iv_product_pic);
        // A new listener is set on every bind, replacing the one a recycled row carried. The final
        // position and bean it captures are therefore those of the current item.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mOnItemClickListener != null) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks.
                    mOnItemClickListener.onItemClick(((HotViewHolder) viewHolder).itemView, position, bean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the tile itself.
        HotViewHolder holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_eight, parent, false));
        return holder;
    }

    /**
     * Caches the image, name and container views found in item_ob_eight.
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
