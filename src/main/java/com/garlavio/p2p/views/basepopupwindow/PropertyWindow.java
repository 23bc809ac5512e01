package com.garlavio.p2p.views.basepopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

/**
 * Product-spec window shown from the bottom: the price, once setData has given it a series the
 * specs (one product each) and a quantity, and a button bar whose layout the screen chooses with
 * setBtnLyaout. The window type decides which of the bar's buttons show.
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
    private final View ll_choose;
    private final TextView tv_spec_name;
    private final LinearLayout ll_specs;
    private final TextView tv_num;
    private PropertyBean.Data data;
    /** The chosen spec's product (null until setData) and the quantity. */
    private String mpId;
    private int num = 1;

    public PropertyWindow(Context context) {
        super(context);
        this.mContext = context;
        View content = LayoutInflater.from(context).inflate(R.layout.views_property_window, null);
        popupwindow_productprice = (TextView) content.findViewById(R.id.popupwindow_productprice);
        fl_buttons = (FrameLayout) content.findViewById(R.id.pw_fl_buttons);
        ll_choose = content.findViewById(R.id.pw_ll_choose);
        tv_spec_name = (TextView) content.findViewById(R.id.pw_tv_spec_name);
        ll_specs = (LinearLayout) content.findViewById(R.id.pw_ll_specs);
        tv_num = (TextView) content.findViewById(R.id.pw_tv_num);
        content.findViewById(R.id.pw_tv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num <= 1) {
                    ToastUtils.showShort("不能再少了");
                    return;
                }
                num--;
                show();
            }
        });
        content.findViewById(R.id.pw_tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a series the product's own stock is the limit.
                if (chosen() != null ? num >= chosen().stockNum : data != null && num >= data.stockNum) {
                    ToastUtils.showShort("库存不足");
                    return;
                }
                num++;
                show();
            }
        });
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

    /**
     * Shows the series' specs with mpId's chosen, and the quantity num; the user's choice is then
     * read with getMpId and getNum.
     */
    public void setData(PropertyBean.Data data, String mpId, int num) {
        this.data = data;
        this.mpId = mpId;
        this.num = Math.max(1, num);
        ll_choose.setVisibility(View.VISIBLE);
        boolean specs = !TextUtils.isEmpty(data.specName) && data.serialProducts != null;
        tv_spec_name.setText(data.specName);
        tv_spec_name.setVisibility(specs ? View.VISIBLE : View.GONE);
        ll_specs.removeAllViews();
        for (int i = 0; specs && i < data.serialProducts.size(); i++) {
            final PropertyBean.SerialProduct product = data.serialProducts.get(i);
            TextView tag = new TextView(mContext);
            tag.setText(product.spec);
            tag.setBackgroundResource(R.drawable.views_bg_spec);
            tag.setPadding(PxUtils.dipTopx(10), PxUtils.dipTopx(4), PxUtils.dipTopx(10), PxUtils.dipTopx(4));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = PxUtils.dipTopx(8);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PropertyWindow.this.mpId = product.mpId;
                    PropertyWindow.this.num = (int) Math.max(1, Math.min(PropertyWindow.this.num, product.stockNum));
                    show();
                }
            });
            ll_specs.addView(tag, lp);
        }
        show();
    }

    public String getMpId() {
        return mpId;
    }

    public int getNum() {
        return num;
    }

    private PropertyBean.SerialProduct chosen() {
        for (int i = 0; data != null && data.serialProducts != null && i < data.serialProducts.size(); i++) {
            if (data.serialProducts.get(i).mpId.equals(mpId)) {
                return data.serialProducts.get(i);
            }
        }
        return null;
    }

    /** The chosen spec marked, with its price, and the quantity. */
    private void show() {
        PropertyBean.SerialProduct chosen = chosen();
        for (int i = 0; i < ll_specs.getChildCount(); i++) {
            ll_specs.getChildAt(i).setSelected(data.serialProducts.get(i) == chosen);
        }
        if (chosen != null) {
            popupwindow_productprice.setText(UiUtils.getMoney(mContext, chosen.price));
        }
        tv_num.setText(String.valueOf(num));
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
