/*
 * Binds one package's products to rows showing picture, name, unit price and quantity. getView
 * reuses a row through its ViewHolder when it is given one, and showTtem does the binding.
 */
package com.garlavio.p2p.check.orderoinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹里的商品行：图、名称、单价、数量，赠品标出。
 */
public class ProductAdapter extends BaseAdapter {

    protected List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> mData = new ArrayList<>();

    public void setData(List<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean> data) {
        // Null becomes an empty list, so a package without products renders no rows.
        mData = data == null ? new ArrayList<OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created once per inflated row and stored as its tag, so a recycled row
        // skips the findViewById lookups. Under OrderListAdapter.fill, convertView is null and
        // every row is new.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orders_item_product, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showTtem(holder, position, parent);
        return convertView;
    }

    /**
     * Protected so a subclass can change how a row is bound; pos indexes mData, and parent only
     * supplies the Context.
     */
    protected void showTtem(ViewHolder holder, int pos, ViewGroup parent) {
        OrderInfoBean.DataBean.ChildOrderListBean.PackageListBean.ProductListBean product = mData.get(pos);
        // Gifts (isGift == 1) get a "[赠品] " prefix; any other value shows the bare name.
        holder.tv_name.setText(product.isGift == 1 ? "[赠品] " + product.name : product.name);
        holder.tv_price.setText(UiUtils.getMoney(parent.getContext(), product.price));
        // Quantity is shown with an x prefix, so num 2 gives "x2".
        holder.tv_num.setText("x" + product.num);
        GlideUtil.display(parent.getContext(), product.picUrl).into(holder.iv_pic);
    }

    /**
     * Caches the four child views of one row.
     */
    public static class ViewHolder {
        public ImageView iv_pic;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_num;

        public ViewHolder(View view) {
            iv_pic = (ImageView) view.findViewById(R.id.orders_iv_product);
            tv_name = (TextView) view.findViewById(R.id.orders_tv_product_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_num = (TextView) view.findViewById(R.id.orders_tv_product_num);
        }
    }
}
