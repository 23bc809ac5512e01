/*
 * Shows ad sources as rows of name and image, and reports a tap on a row to the base class's
 * mOnItemClickListener with the row view, position and bean.
 */
package com.garlavio.ds.home.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class ObSevenAdapter extends BaseRecyclerViewAdapter {

    public ObSevenAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final HotViewHolder viewHolder = (HotViewHolder) holder;
        // Raw list: each item must be an AdSource for this cast.
        final FuncBean.Data.AdSource bean = (FuncBean.Data.AdSource) getDatas().get(position);
        // A null bean leaves the recycled holder's old text, image and click listener in place.
        if (bean != null) {
            viewHolder.tv_productname.setText(bean.name);
            GlideUtil.displaySource(mContext, bean.imageUrl, viewHolder.iv_product_pic);
            // A new listener is set on every bind, replacing the one a recycled holder carried,
            // and it captures this bind's position and bean.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps; with none set, taps do nothing.
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(((HotViewHolder) viewHolder).itemView,position,bean);
                    }
                }
            });
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        ObSevenAdapter.HotViewHolder holder = new ObSevenAdapter.HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_seven, parent, false));
        return holder;
    }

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
