/*
 * Shows a row of promotion badges from a list of image addresses. Each badge is a 28×14dp
 * ImageView built in code with a 4dp right margin and loaded through GlideUtil.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.PxUtils;

import java.util.List;

/**
 * 商品的促销角标，一行横排
 */
public class PromotionAdapter extends BaseRecyclerViewAdapter<String> {

    public PromotionAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // No layout is inflated; the holder wraps a bare ImageView, which is what lets
        // showViewHolder cast itemView back to ImageView.
        ImageView icon = new ImageView(mContext);
        // The badge sizes and the margin are given in dp and converted with PxUtils.dipTopx.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(PxUtils.dipTopx(28), PxUtils.dipTopx(14));
        params.rightMargin = PxUtils.dipTopx(4);
        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new BaseRecyclerViewHolder(icon);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Each string in mDatas is passed to GlideUtil as the image source for its position.
        GlideUtil.displaySource(mContext, mDatas.get(position), (ImageView) holder.itemView);
    }
}
