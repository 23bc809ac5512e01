/*
 * A drop-down menu with two entries, home and shopping cart, that forwards each tap to a
 * caller-supplied listener.
 */
package com.garlavio.p2p.productdetail.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.produtdetail.R;

@NBSInstrumented
public class SelectMenu extends PopupWindow implements View.OnClickListener {
    /**
     * The window is full width with wrapped height. Because it is focusable and outside-touchable,
     * a tap outside closes it.
     */
    private Context mContext;
    private View mContentView;
    private ColorDrawable mColorDrawable;
    private TextView tv_home;
    private TextView tv_shop_cart;
    private clickSelectMenuListener mListener;

    public SelectMenu(Context context){
        super(context);
        this.mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.produtdetail_popup_select_menu, null);


        tv_home = (TextView) mContentView.findViewById(R.id.tv_home);
        tv_shop_cart = (TextView) mContentView.findViewById(R.id.tv_shop_cart);

        tv_home.setOnClickListener(this);
        tv_shop_cart.setOnClickListener(this);

        this.setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);// 可以获取焦点
        this.setOutsideTouchable(true); //设置点击弹窗外部时即消失

        this.mColorDrawable = new ColorDrawable(Color.TRANSPARENT);//产生一个透明背景
        this.setBackgroundDrawable(mColorDrawable);//设置弹窗的背景
    }

    /**
     * Call this before the menu is shown. While no listener is set, taps on either entry are
     * ignored.
     */
    public void setClickSelectListener(clickSelectMenuListener listener){
        this.mListener = listener;
    }

    public interface clickSelectMenuListener{
        void clickHome();
        void clickShopCart();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Compares the tapped view against the two stored entry views, so views other than these
        // two fall through without any action.
        if(v.equals(tv_home)){
            if(mListener != null){
                mListener.clickHome();
            }
        }else if(v.equals(tv_shop_cart)){
            if(mListener != null){
                mListener.clickShopCart();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
