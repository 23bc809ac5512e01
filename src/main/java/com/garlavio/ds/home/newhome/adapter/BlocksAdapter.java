/*
 * Binds a list of ad sources to image-only cells, loading each imageUrl into a RoundedImageView.
 * Corner rounding depends on the cell's position, and any cell other than the first and third is
 * reset to no rounding.
 */
package com.garlavio.ds.home.newhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.views.imgview.RoundedImageView;

import java.util.List;

public class BlocksAdapter extends BaseRecyclerViewAdapter {

    public BlocksAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        HotViewHolder viewHolder = (HotViewHolder) holder;
        // The list is raw, so every item must be an AdSource or the cast throws
        // ClassCastException.
        FuncBean.Data.AdSource bean = (FuncBean.Data.AdSource) getDatas().get(position);
        // A null item leaves the holder showing whatever it was last bound to.
        if (bean != null) {
            GlideUtil.displaySource(mContext, bean.imageUrl, viewHolder.img_blocks);
            // Only positions 0 and 2 get rounded corners, and they get different corners. Other
            // positions get no rounded corners.
            if(position==0){
                viewHolder.img_blocks.setCircle(0, 0, 0, 20);

            }else if(position==2){
                viewHolder.img_blocks.setCircle(0,0,20,20);
            }else{
                // The reset is needed because a recycled holder may still carry the corners set
                // for position 0 or 2.
                viewHolder.img_blocks.setCircle(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        BlocksAdapter.HotViewHolder holder = new BlocksAdapter.HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_blocks, parent, false));
        return holder;
    }
    public static class HotViewHolder extends BaseRecyclerViewHolder {
        public RoundedImageView img_blocks;

        public HotViewHolder(View view) {
            super(view);
            img_blocks = (RoundedImageView) view.findViewById(R.id.img_blocks);
        }
    }
}
