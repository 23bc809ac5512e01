/*
 * Row adapter for the change-product list that keeps the base row rendering and then recolours
 * only the price text to the theme yellow.
 */
package com.garlavio.ds.des_app.aftersale;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.aftersale.ChangeProductAdapter;

public class DSChangeProductAdapter extends ChangeProductAdapter {

    public DSChangeProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected void showItem(ChangeProductAdapter.ViewHolder holder, int position) {
        super.showItem(holder, position);
        holder.tv_price.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
    }
}
