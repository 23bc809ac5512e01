/*
 * Turns each BrandBean into a section with a brand name and logo heading over a nested two-column
 * grid of its products, drawn by LoveGuessAdapter. Tapping the section opens the bean's ad source
 * through JumpUtils, and tapping a product opens "productdetail" with that product's mpId in a
 * Bundle under Constants.SP_ID. The heading and the grid are shown or hidden separately, depending
 * on whether brand data and products are present.
 */
package com.garlavio.ds.home.newhome.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.home.LoveGuessAdapter;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.newhome.BrandBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.recycleviewutils.DividerGridItemDecoration;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;

import java.util.List;

public class SpreadBeandAdapter extends BaseRecyclerViewAdapter<BrandBean> {
    public SpreadBeandAdapter(Context context, List<BrandBean> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_spread_beand, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (mDatas.get(position) != null) {
            // The click reads mDatas at tap time using the position captured at bind.
            viewHolder.linear_spread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toActivity(mDatas.get(position).getAdSource());
                }
            });
            // Both branches set the name and logo visibility, so a recycled row never keeps a
            // previous brand's heading.
            if (mDatas.get(position).getBrandResult() != null) {
                viewHolder.tv_spread_name.setText(mDatas.get(position).getBrandResult().getName());
                viewHolder.img_spread_icon.setVisibility(View.VISIBLE);
                GlideUtil.displaySource(mContext, mDatas.get(position).getBrandResult().getLogo(), viewHolder.img_spread_icon);
            } else {
                viewHolder.tv_spread_name.setText("");
                viewHolder.img_spread_icon.setVisibility(View.GONE);
            }
            // With no products, both linear_spread and the grid go GONE, which also hides the tap
            // target set above.
            if (mDatas.get(position).getProduct() != null && mDatas.get(position).getProduct().size() > 0) {
                viewHolder.linear_spread.setVisibility(View.VISIBLE);
                viewHolder.recycle_spread_item.setVisibility(View.VISIBLE);
                // A new layout manager and a new nested adapter are made on every bind, two
                // columns wide.
                viewHolder.recycle_spread_item.setLayoutManager(RecycleUtils.getGridLayoutManager(mContext, 2));
                viewHolder.recycle_spread_item.setAdapter(new LoveGuessAdapter(mContext, mDatas.get(position).getProduct()));

                ((BaseRecyclerViewAdapter) viewHolder.recycle_spread_item.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position1, Object model) {
                        Bundle bd = new Bundle();
                        // position1 indexes the same product list given to LoveGuessAdapter, whose
                        // entries must be LoveBean.ProductBean; position is the outer section.
                        bd.putString(Constants.SP_ID, ((LoveBean.ProductBean) mDatas.get(position).getProduct().get(position1)).mpId);
                        JumpUtils.ToActivity("productdetail", bd);
                    }

                    @Override
                    public void onItemLongClick(View v, int position, Object model) {

                    }
                });
            } else {
                viewHolder.linear_spread.setVisibility(View.GONE);
                viewHolder.recycle_spread_item.setVisibility(View.GONE);
            }
        }
    }
    class ViewHolder extends BaseRecyclerViewHolder {
        ImageView img_spread_icon;
        TextView tv_spread_name;
        LinearLayout linear_spread;
        RecyclerView recycle_spread_item;
        public ViewHolder(View itemView) {
            super(itemView);
            img_spread_icon = (ImageView) itemView.findViewById(R.id.img_spread_icon);
            tv_spread_name = (TextView) itemView.findViewById(R.id.tv_spread_name);
            linear_spread = (LinearLayout) itemView.findViewById(R.id.linear_spread);
            recycle_spread_item = (RecyclerView) itemView.findViewById(R.id.recycle_spread_item);
            // The divider is added once per holder here, not per bind, so rebinding does not stack
            // decorations.
            recycle_spread_item.addItemDecoration(new DividerGridItemDecoration(mContext));

        }
    }
}
