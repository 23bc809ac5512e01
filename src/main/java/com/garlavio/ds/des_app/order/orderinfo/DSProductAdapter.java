/*
 * Keeps the base product row rendering, then recolours the price text in theme yellow, taking
 * resources from the parent view's context.
 */
package com.garlavio.ds.des_app.order.orderinfo;

import android.view.ViewGroup;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.orderoinfo.ProductAdapter;

public class DSProductAdapter extends ProductAdapter {
    @Override
    protected void showTtem(ViewHolder holder, int pos, ViewGroup parent) {
        super.showTtem(holder, pos, parent);

        holder.tv_price.setTextColor(parent.getContext().getResources().getColor(R.color.des_theme_yellow));
    }
}
