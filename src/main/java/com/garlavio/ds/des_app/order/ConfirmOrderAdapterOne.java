/*
 * Product list adapter for the order confirmation screen. It keeps the base row binding, recolors
 * each row's total and count in the theme yellow, and uses ConfirmOrderAdapterTwo for nested
 * items.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.myorder.OrderClassOneAdapter;

public class ConfirmOrderAdapterOne extends OrderClassOneAdapter {

    public ConfirmOrderAdapterOne(Context mContext) {
        super(mContext);
    }

    @Override
    public void showItem(ViewHolder viewHolder, int position) {
        super.showItem(viewHolder, position);
        // This runs after super.showItem, so these colors replace any that the base binding set on
        // the same views.
        viewHolder.tvItemTotal.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
        viewHolder.tv_num.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
    }

    @Override
    public void setClassTwoAdapter() {
        adapter = new ConfirmOrderAdapterTwo(context);
    }

}
