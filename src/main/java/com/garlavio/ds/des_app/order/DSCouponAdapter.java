/*
 * Coupon row adapter whose showItem styles each row from its isAvailable flag. It replaces the
 * base showItem entirely, since it never calls super.
 */
package com.garlavio.ds.des_app.order;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.coupon.CouponAdapter;
import com.garlavio.p2p.check.coupon.CouponBean;

import java.util.List;

public class DSCouponAdapter extends CouponAdapter {

    public DSCouponAdapter(Context mContext, List<CouponBean.DataBean.CanUseCouponListBean> datas) {
        super(mContext, datas);
    }

    @Override
    protected void showItem(Holder holder, int position) {
        // The checkbox drawable is set only when the value is 1. Any other value leaves cb_select
        // untouched by this method.
        if (mDatas.get(position).isAvailable == 1) {
            holder.cb_select.setButtonDrawable(R.drawable.checkbox_coupon);
        }

        // Value 0 sets every text to textColor9 and uses the mycoupon_deraction_gray decoration.
        // Any other value takes the else branch. Example: isAvailable 2 gets the theme colors but
        // no checkbox drawable.
        if (mDatas.get(position).isAvailable == 0) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.tv_des.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.iv_decoration.setBackgroundResource(R.drawable.mycoupon_deraction_gray);
            holder.tv_icon.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.tv_use_rule.setTextColor(mContext.getResources().getColor(R.color.textColor9));
        } else {
            // Both branches set the same five text colors and the decoration, so a recycled holder
            // carries none of these over from its previous row.
            holder.iv_decoration.setBackgroundResource(R.drawable.ds_coupon_decoration);
            holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            holder.tv_des.setTextColor(mContext.getResources().getColor(R.color.textColor6));
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            holder.tv_icon.setTextColor(mContext.getResources().getColor(R.color.des_theme_yellow));
            holder.tv_use_rule.setTextColor(mContext.getResources().getColor(R.color.textColor6));
        }
    }
}
