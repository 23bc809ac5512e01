/*
 * Styles each row of a logistics timeline by its position. The first row gets the theme colour and
 * a check icon, the last row gets the delivery icon on white, and every other row gets a grey dot
 * over the connecting line.
 */
package com.garlavio.ds.des_app.order.orderinfo;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.orderoinfo.LogisticsAdapter;

public class DSLogisticsAdapter extends LogisticsAdapter {

    public DSLogisticsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void showItem(ViewHolder holder, int pos, int length) {
        // When length is 1, pos 0 matches this branch first, so a lone row gets the first-row
        // style and not the last-row one.
        if (pos == 0) {
            holder.tv_remark.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            holder.img_icon_background.setBackgroundResource(R.drawable.orderinfo_lin_center);
            holder.img_icon_back.setImageResource(R.drawable.ic_choose);
        } else if (pos == length-1) {
            holder.img_icon_back.setImageResource(R.drawable.order_delivery);
            holder.img_icon_background.setBackgroundResource(R.color.white);
        } else {
            holder.img_icon_back.setImageResource(R.drawable.grey_dot);
            holder.img_icon_background.setBackgroundResource(R.drawable.orderinfo_lin_center);
        }
    }
}
