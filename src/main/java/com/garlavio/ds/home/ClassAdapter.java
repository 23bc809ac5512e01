/*
 * Adapts a list of AdSource items to rows that each show an image, a name and a divider line,
 * using the shared BaseRecyclerViewAdapter. createViewHold inflates item_recycler_class, and
 * showViewHolder binds only non-null entries. It hides the divider on the first row and sends row
 * taps, with the position and the bean, to the base class's mOnItemClickListener.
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

public class ClassAdapter extends BaseRecyclerViewAdapter {

    public ClassAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        HotViewHolder viewHolder
                = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_class, parent, false));
        return viewHolder;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        // The untyped list means each non-null element must be an AdSource for this cast to
        // succeed.
        final AdSource bean = (AdSource) getDatas().get(position);
        if(bean!=null){
            // Only position 0 hides its line, so the lines show only between rows and never above
            // the first one.
            if (position==0) {
                ( viewHolder).view_line.setVisibility(View.GONE);
            } else {
                ( viewHolder).view_line.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_productname.setText(bean.name);
            // displaySource gets the target ImageView directly, where BrandAdapter and HotAdapter
            // call display and then into.
            GlideUtil.displaySource(mContext, bean.imageUrl,viewHolder.iv_product_pic);
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnItemClickListener != null) {
                        // The bean passed is the one read when this row was bound.
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position, bean);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    public static class HotViewHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;
        public View view_line;

        public HotViewHolder(View view) {
            super(view);
            view_line = view.findViewById(R.id.view_line);
            iv_product_pic = view.findViewById(R.id.iv_product_pic);
            tv_productname = view.findViewById(R.id.tv_productname);
            ll_item = view.findViewById(R.id.ll_item);
        }
    }
}
