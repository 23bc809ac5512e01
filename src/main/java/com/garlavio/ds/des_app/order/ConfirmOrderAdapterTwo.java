/*
 * Nested item adapter that lets the base class bind each row and then recolors the price of
 * non-gift items.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.myorder.OrderClassTwoAdapter;

public class ConfirmOrderAdapterTwo extends OrderClassTwoAdapter {
    public ConfirmOrderAdapterTwo(Context context) {
        super(context);
    }


    @Override
    protected void showItem(ViewHolder viewHolder, int position) {
        super.showItem(viewHolder, position);
        // Only rows with isGift 0 get the yellow price. Any other value keeps whatever color the
        // base binding gave tv_price.
        if (mData.get(position).isGift == 0) {
            viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
        }
    }

}
