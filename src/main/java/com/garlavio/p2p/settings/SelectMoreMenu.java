/*
 * Full-width popup whose one tappable area is a container inflated from a layout, and tapping it
 * calls clickHome on a registered listener. The constructor builds the window,
 * setClickSelectListener supplies the callback, and onClick routes taps inside event tracing.
 */
package com.garlavio.p2p.settings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.myhomepager.R;

@NBSInstrumented
public class SelectMoreMenu extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private View mContentView;
    private ColorDrawable mColorDrawable;

    public interface clickSelectMenuListener{
        public abstract void clickHome();
    }

    public void setClickSelectListener(clickSelectMenuListener listener){
        mListener = listener;
    }

    private clickSelectMenuListener mListener;

    private LinearLayout lay_home;
    public SelectMoreMenu(Context context) {
        super(context);

        mContext = context;
        // The layout is inflated with a null parent, so its root layout params are dropped and the
        // later setWidth and setHeight calls size the window.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.setting_popup_select_more_menu,null);
        lay_home = (LinearLayout) mContentView.findViewById(R.id.popup_contianer);
        lay_home.setOnClickListener(this);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Color 0 is fully transparent, so the popup has a background drawable, which outside-tap
        // dismissal relies on, without showing any backdrop.
        mColorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(mColorDrawable);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only a tap on the container reaches the listener, and the tap is ignored if no listener
        // has been set yet.
        if(v.equals(lay_home)&& mListener!=null){
            mListener.clickHome();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
