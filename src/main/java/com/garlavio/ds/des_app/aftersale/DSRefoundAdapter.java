/*
 * Refund list adapter that reuses the base binding for each row, then replaces the checkbox
 * drawable and recolours the price.
 */
package com.garlavio.ds.des_app.aftersale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.aftersale.RefoundAdapter;

public class DSRefoundAdapter extends RefoundAdapter {

    public DSRefoundAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds only if every holder this adapter binds is a RefoundAdapter.ViewHolder;
        // any other holder type throws ClassCastException here.
        RefoundAdapter.ViewHolder dsviewHolder = (RefoundAdapter.ViewHolder) holder;
        dsviewHolder.checkbox_buttom.setButtonDrawable(R.drawable.checkbox_coupon);
        dsviewHolder.tv_shopcart_price.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
    }
}
