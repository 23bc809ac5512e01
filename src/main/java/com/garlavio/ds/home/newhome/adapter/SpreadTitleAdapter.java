/*
 * Shows each AdSource as a single title image in a recycler cell, with no text and no click
 * handling.
 */
package com.garlavio.ds.home.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class SpreadTitleAdapter extends BaseRecyclerViewAdapter<FuncBean.Data.AdSource> {
    public SpreadTitleAdapter(Context context, List<FuncBean.Data.AdSource> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        SpreadTitleViewHolder holder = new SpreadTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_spread_title, parent, false));
        return holder;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {

        SpreadTitleViewHolder viewHolder = (SpreadTitleViewHolder) holder;
        // Unlike the sibling adapters there is no null check, so every entry must be non-null or
        // binding throws.
        GlideUtil.displaySource(mContext, ((FuncBean.Data.AdSource) getDatas().get(position)).imageUrl, viewHolder.image_spread_title);
    }

    public static class SpreadTitleViewHolder extends BaseRecyclerViewHolder {
        public ImageView image_spread_title;

        public SpreadTitleViewHolder(View view) {
            super(view);
            image_spread_title = (ImageView) view.findViewById(R.id.image_spread_title);
        }
    }
}
