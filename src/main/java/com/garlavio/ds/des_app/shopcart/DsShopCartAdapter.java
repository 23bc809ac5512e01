/*
 * Restyles two kinds of shopping-cart rows after the base adapter has bound them, giving their
 * buttons the golden border drawable and the golden text colour.
 */
package com.garlavio.ds.des_app.shopcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.shopcart.ShopData;
import com.garlavio.p2p.shopcart.ShoppingCartAdapter;

import java.util.List;

public class DsShopCartAdapter extends ShoppingCartAdapter {

    public DsShopCartAdapter(Context mContext, List<ShopData> mdata, boolean editFlage) {
        super(mContext, mdata, editFlage);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int postion) {
        // The base bind runs first, so the colours set below override whatever it applied.
        // itemtype is read only after it returns, and the holder is cast to the class that matches
        // that type (5 or 99).
        super.onBindViewHolder(viewHolder, postion);
        if (itemtype == 5) {
            ViewHolder5 holder5 = (ViewHolder5) viewHolder;
            holder5.clean_failproduct_button.setBackgroundResource(R.drawable.border_golden);
            holder5.clean_failproduct_button.setTextColor(mContext.getResources().getColor(R.color.border_golden));
        } else if (itemtype == 99) {
            ViewHolder100 holder100 = (ViewHolder100) viewHolder;
            holder100.txt_goshopp.setTextColor(mContext.getResources().getColor(R.color.border_golden));
            holder100.txt_goshopp.setBackgroundResource(R.drawable.border_golden);
        }
    }
}
