/*
 * Binds a list of Data.AdSource items into rows that show an image, a price and a product name.
 * The base adapter creates rows through createViewHold, which inflates item_hot_recommend into a
 * HotViewHolder. It fills each position through showViewHolder. Both casts there assume every list
 * item is an AdSource and every holder is a HotViewHolder, so a list of any other type fails with
 * a ClassCastException at bind time.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean.Data;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

public class HotRecommendAdapter extends BaseRecyclerViewAdapter {

    public HotRecommendAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        HotViewHolder viewHolder = (HotViewHolder) holder;
        Data.AdSource bean = (Data.AdSource) getDatas().get(position);
        // Items with no bean or no refObject clear the row, so a recycled holder does not keep
        // what it showed before.
        if (bean != null && bean.refObject != null) {
            GlideUtil.displaySource(mContext, bean.imageUrl, viewHolder.iv_product_hot);
            // A non-empty promotion price takes precedence over the regular price. Appending ""
            // turns either getter's result into text, whatever its declared type.
            if (!StringUtils.isEmpty(bean.refObject.getPromotionPrice())) {
                viewHolder.tv_price.setText(bean.refObject.getPromotionPrice() + "");
            } else {
                viewHolder.tv_price.setText(bean.refObject.getPrice() + "");
            }
            viewHolder.tv_product_name.setText(bean.refObject.getName());
        } else {
            viewHolder.iv_product_hot.setImageDrawable(null);
            viewHolder.tv_price.setText("");
            viewHolder.tv_product_name.setText("");
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params the row is measured with.
        HotViewHolder holder = new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hot_recommend, parent, false));
        return holder;
    }

    /**
     * Looks up the three row views once per inflated layout, so later binds reuse the fields and
     * do not search the view tree again.
     */
    public static class HotViewHolder extends BaseRecyclerViewHolder {

        public ImageView iv_product_hot;
        public TextView tv_price;
        public TextView tv_product_name;

        public HotViewHolder(View view) {
            super(view);
            iv_product_hot = (ImageView) view.findViewById(R.id.iv_product_hot);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        }
    }

}
