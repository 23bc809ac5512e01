package com.garlavio.p2p.views.basepopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavio.p2p.R;

/**
 * Product-spec window shown from the bottom: the price, and a button bar whose layout the screen
 * chooses with setBtnLyaout. The window type decides which of the bar's buttons show.
 */
public class PropertyWindow extends PopupWindow {

    /**
     * Add to cart and buy now.
     */
    public static final int TYPE_ADD_BAYNOW = 1;
    /**
     * A single confirm button.
     */
    public static final int TYPE_CONFIRM = 2;
    /**
     * A single confirm button, used from the cart where the quantity is changed.
     */
    public static final int TYPE_CONFIRM_ADD_SUB = 3;
    /**
     * Like TYPE_ADD_BAYNOW; the screen greys out add to cart.
     */
    public static final int TYPE_COUPON = 4;
    /**
     * Presale: buy now only.
     */
    public static final int TYPE_PRESELL = 5;

    public TextView popupwindow_productprice;
    /**
     * The bar's buttons (ids btn_property_addtoshopcart, btn_property_confim, btn_property_baynow);
     * set by setBtnLyaout, null before it or when the layout lacks one.
     */
    public TextView btn_property_addtoshopcart;
    public TextView btn_property_confim;
    public TextView btn_property_baynow;

    private final Context mContext;
    private final FrameLayout fl_buttons;
    private int type = TYPE_ADD_BAYNOW;

    public PropertyWindow(Context context) {
        super(context);
        this.mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.views_property_window, null);
        popupwindow_productprice = (TextView) content.findViewById(R.id.popupwindow_productprice);
        fl_buttons = (FrameLayout) content.findViewById(R.id.pw_fl_buttons);
        content.findViewById(R.id.pw_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTYPE(int type) {
        this.type = type;
        applyType();
    }

    /**
     * Puts the given layout in the button bar and takes its buttons.
     */
    public void setBtnLyaout(int layout) {
        fl_buttons.removeAllViews();
        View bar = LayoutInflater.from(mContext).inflate(layout, fl_buttons, false);
        fl_buttons.addView(bar);
        btn_property_addtoshopcart = (TextView) bar.findViewById(R.id.btn_property_addtoshopcart);
        btn_property_confim = (TextView) bar.findViewById(R.id.btn_property_confim);
        btn_property_baynow = (TextView) bar.findViewById(R.id.btn_property_baynow);
        applyType();
    }

    private void applyType() {
        boolean confirm = type == TYPE_CONFIRM || type == TYPE_CONFIRM_ADD_SUB;
        setShown(btn_property_confim, confirm);
        setShown(btn_property_addtoshopcart, type == TYPE_ADD_BAYNOW || type == TYPE_COUPON);
        setShown(btn_property_baynow, type == TYPE_ADD_BAYNOW || type == TYPE_COUPON || type == TYPE_PRESELL);
    }

    private void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
