/*
 * Lists the products of one merchant on the checkout page, one row per
 * ConfirmOrderBean.ProductBean. Each row shows a picture loaded through GlideUtil, the name, a
 * formatted price and a quantity. OrderClassOneAdapter creates one instance per merchant row and
 * hands it that merchant's productList through setData. Gift items, marked by isGift == 1, get a
 * name prefix and a gray price.
 */
package com.garlavio.p2p.check.myorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.myorder.bean.ConfirmOrderBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算页一个商家下的商品行；赠品标出且价格置灰。
 */
public class OrderClassTwoAdapter extends RecyclerView.Adapter<OrderClassTwoAdapter.ViewHolder> {

    protected Context context;
    protected List<ConfirmOrderBean.ProductBean> mData = new ArrayList<>();

    public OrderClassTwoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ConfirmOrderBean.ProductBean> data) {
        // A null list is replaced by an empty one, so binding and getItemCount work on a merchant
        // with no products.
        mData = data == null ? new ArrayList<ConfirmOrderBean.ProductBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.orders_item_confirm_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        showItem(holder, position);
    }

    protected void showItem(ViewHolder holder, int position) {
        ConfirmOrderBean.ProductBean product = mData.get(position);
        // Only isGift == 1 counts as a gift. Any other value, including 0, shows the plain name;
        // for example, a gift named "Cup" is shown as "[赠品] Cup".
        holder.tv_name.setText(product.isGift == 1 ? "[赠品] " + product.name : product.name);
        holder.tv_price.setText(UiUtils.getMoney(context, product.price));
        // These are opaque ARGB color ints: gray for gifts and red for all other items.
        holder.tv_price.setTextColor(product.isGift == 1 ? 0xFF999999 : 0xFFE93B3D);
        // For example, num 2 gives "x2".
        holder.tv_count.setText("x" + product.num);
        // The image request is started on every bind, so a recycled row gets the current product's
        // picture.
        GlideUtil.display(context, product.picUrl).into(holder.iv_pic);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.orders_iv_product);
            tv_name = (TextView) itemView.findViewById(R.id.orders_tv_product_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_count = (TextView) itemView.findViewById(R.id.orders_tv_product_num);
        }
    }
}
