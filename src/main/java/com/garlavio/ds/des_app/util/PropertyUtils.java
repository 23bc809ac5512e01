/*
 * Applies one theme to a property pop-up window. It sets the window's type and button layout,
 * colours the add-to-cart button by type, and gives the price the theme colour and the confirm and
 * buy-now buttons a golden background with white text. A null context or window makes it return
 * without changes.
 */
package com.garlavio.ds.des_app.util;

import android.content.Context;

import com.calvatro.recordsdk.utils.ToolUtil;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.views.basepopupwindow.PropertyWindow;

public class PropertyUtils {


    public static void initPropertyWindow(Context context, PropertyWindow popwindow, int type) {
        if (context == null || popwindow == null) return;
        popwindow.setTYPE(type);
        popwindow.setBtnLyaout(R.layout.btn_property_checked);
        // The coupon type turns add-to-cart into a grey, unclickable button with the cannot-add
        // text, taking its text colour from ToolUtil's context rather than the argument. Other
        // types get theme-coloured text on white.
        if (type == PropertyWindow.TYPE_COUPON) {
            popwindow.btn_property_addtoshopcart.setBackgroundResource(R.color.app_background);
            popwindow.btn_property_addtoshopcart.setClickable(false);
            popwindow.btn_property_addtoshopcart.setTextColor(ToolUtil.mContext.getResources().getColor(R.color.button_text_gary));
            popwindow.btn_property_addtoshopcart.setText(R.string.cannot_add_shopcar);
        } else {
            popwindow.btn_property_addtoshopcart.setTextColor(context.getResources().getColor(R.color.theme_color));
            popwindow.btn_property_addtoshopcart.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        popwindow.popupwindow_productprice.setTextColor(context.getResources().getColor(R.color.theme_color));
        popwindow.btn_property_confim.setBackgroundResource(R.drawable.golden_button_background);
        popwindow.btn_property_confim.setTextColor(context.getResources().getColor(R.color.white));
        popwindow.btn_property_baynow.setBackgroundResource(R.drawable.golden_button_background);
        popwindow.btn_property_baynow.setTextColor(context.getResources().getColor(R.color.white));
    }


}
