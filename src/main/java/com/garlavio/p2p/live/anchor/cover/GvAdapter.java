/*
 * Backs the grid of products picked for a live. Each picked SelectedProduct shows its picture and
 * a clear badge, and one extra trailing cell shows the add-products image. getItemCount reserves
 * that extra cell, and showViewHolder tells it apart by position. Both bind paths route taps to
 * the registered gvAdapterCallBack, passing the tapped product, or null when the position lies
 * past the data. getmpIds turns the current list into a comma-separated id string.
 */
package com.garlavio.p2p.live.anchor.cover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;

import java.util.List;

@SuppressWarnings("ALL")
public class GvAdapter extends BaseRecyclerViewAdapter<SelectedProduct> {
    gvAdapterCallBack mCallBack;

    public GvAdapter(Context context, List<SelectedProduct> datas) {
        super(context, datas);
    }


    @Override
    public int getItemCount() {
        // One more than the data size, for the trailing add cell; with 3 products the grid shows 4
        // cells.
        return super.getItemCount() + 1;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new GvAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_item_selectd_product_gridview, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holders, final int position) {
        ViewHolder holder = (ViewHolder) holders;

        // The last position is always the add cell, so it hides the clear badge and uses the fixed
        // add image instead of a product picture.
        if (position == getItemCount() - 1) {
            holder.iv_clear.setVisibility(View.GONE);
            holder.iv_show.setImageResource(R.drawable.startlive_addproducts);

        } else {
            holder.iv_clear.setVisibility(View.VISIBLE);

            SelectedProduct bean = mDatas.get(position);
            Glide.with(mContext).load(bean.url).into(holder.iv_show);
        }

        holder.iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    // The add cell's position equals the data size, so it fails this check and
                    // reports null; e.g. with 3 products, tapping position 3 calls onItemClick(3,
                    // null).
                    if (mDatas != null && mDatas.size() > position) {
                        mCallBack.onItemClick(position, mDatas.get(position));
                    } else {
                        mCallBack.onItemClick(position, null);
                    }
                }

            }
        });
    }

    @Override
    public void showNullDataViewHolder(BaseRecyclerViewHolder holder, final int position) {
        super.showNullDataViewHolder(holder, position);
        ((ViewHolder) holder).iv_clear.setVisibility(View.GONE);
        ((ViewHolder) holder).iv_show.setImageResource(R.drawable.startlive_addproducts);
        ((ViewHolder) holder).iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    if (mDatas != null && mDatas.size() > position) {
                        mCallBack.onItemClick(position, mDatas.get(position));
                    } else {
                        mCallBack.onItemClick(position, null);
                    }
                }

            }
        });
    }

    /**
     * Without a callback, taps on any cell do nothing.
     */
    public void setmCallBack(gvAdapterCallBack callBack) {
        mCallBack = callBack;
    }

    public interface gvAdapterCallBack {
        void onItemClick(int position, SelectedProduct bean);
    }

    /**
     * Joins every product's mpId with commas and no trailing comma, e.g. ids 12 and 34 give
     * "12,34"; an empty list gives an empty string.
     */
    public String getmpIds() {
        int n = getDatas().size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < n; i++) {
            stringBuilder.append(getDatas().get(i).mpId);
            if (i != n - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_show, iv_clear;
        RelativeLayout lay_rv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_show = (ImageView) itemView.findViewById(R.id.iv_rv_product);
            iv_clear = (ImageView) itemView.findViewById(R.id.iv_rv_clear);
            lay_rv = (RelativeLayout) itemView.findViewById(R.id.lay_rv_item);
        }
    }
}
