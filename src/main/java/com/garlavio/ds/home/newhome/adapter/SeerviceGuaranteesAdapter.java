/*
 * Typed adapter that shows each AdSource's name and image in a guarantee cell, reading mDatas
 * directly; it sets no click handling.
 */
package com.garlavio.ds.home.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class SeerviceGuaranteesAdapter extends BaseRecyclerViewAdapter<FuncBean.Data.AdSource>{
    public SeerviceGuaranteesAdapter(Context context, List<FuncBean.Data.AdSource> datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        Viewholder viewholder= (Viewholder) holder;
        // A null entry is skipped, so the holder keeps its earlier contents.
        if(mDatas.get(position)!=null){
            viewholder.tv_text.setText(mDatas.get(position).name);
            GlideUtil.displaySource(mContext, mDatas.get(position).imageUrl, viewholder.img_pic);
        }
    }

    @Override
   protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(mContext).inflate(R.layout.item_category_authentic_guarantee,parent,false));
    }

    /**
     * Inner (non-static) holder, looking up the text and image views once when it is created.
     */
    class Viewholder extends BaseRecyclerViewHolder{
        TextView tv_text; ImageView img_pic;

        public Viewholder(View itemView) {
            super(itemView);
            tv_text= (TextView) itemView.findViewById(R.id.tv_text);
            img_pic= (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }
}
