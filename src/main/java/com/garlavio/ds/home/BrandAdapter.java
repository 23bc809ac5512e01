/*
 * Adapts a list of AdSource items to rows that each show a name and an image, using the shared
 * BaseRecyclerViewAdapter. createViewHold inflates item_recycler_brand into a HotViewHolder, and
 * showViewHolder fills in the text and image. A tap on the row's ll_item layout goes to the base
 * class's mOnItemClickListener along with the position and the bean, provided a listener is set.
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
import com.garlavio.p2p.base.FuncBean.Data.AdSource;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class BrandAdapter extends BaseRecyclerViewAdapter {

    public BrandAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        // The list is untyped, so every element must be an AdSource or this cast throws
        // ClassCastException.
        final AdSource bean = (AdSource) getDatas().get(position);
        viewHolder.tv_productname.setText(bean.name);
        // GlideUtil.display only prepares the load for this URL; the into call loads the image
        // into the row's ImageView.
        GlideUtil.display((Context) mContext, bean.imageUrl).into(((HotViewHolder) holder).iv_product_pic);
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    // The position given is the one captured when the row was bound, because it is
                    // a final parameter.
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position, bean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        HotViewHolder viewHolder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_brand, parent, false));
        return viewHolder;
    }

    public static class HotViewHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;
        public HotViewHolder(View view) {
            super(view);
            iv_product_pic = view.findViewById(R.id.iv_product_pic);
            tv_productname = view.findViewById(R.id.tv_productname);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }
}
