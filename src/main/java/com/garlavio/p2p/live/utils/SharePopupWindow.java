/*
 * Shows a bottom share sheet at full width and content height. Tapping one of five logo rows
 * passes its number, 1 to 5 in ll_logo1 to ll_logo5 order, to the sharback listener and then
 * dismisses. The cancel button and the backdrop area only dismiss. The listener must be set with
 * setSharback before any logo is tapped.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.live.R;

import java.util.HashMap;

@NBSInstrumented
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    View mainView;
    Context context;
    private LinearLayout ll_logo1, ll_logo2, ll_logo3, ll_logo4, ll_logo5;
    private TextView tv_cancle;
    private View view_dismiss;
    /**
     * These maps are declared here but not read or written in the shown code.
     */
    private HashMap<String, Object> map_wxFriend;
    private HashMap<String, Object> map_circle;
    private HashMap<String, Object> map_qzone;
    private HashMap<String, Object> map_qqFriend;
    private HashMap<String, Object> map_sina;

    public SharePopupWindow(final Context context) {
        this.context = context;
        mainView = LayoutInflater.from(context).inflate(R.layout.live_view_popwindow_share, null);
        ll_logo1 = (LinearLayout) mainView.findViewById(R.id.ll_logo1);
        ll_logo2 = (LinearLayout) mainView.findViewById(R.id.ll_logo2);
        ll_logo3 = (LinearLayout) mainView.findViewById(R.id.ll_logo3);
        ll_logo4 = (LinearLayout) mainView.findViewById(R.id.ll_logo4);
        ll_logo5 = (LinearLayout) mainView.findViewById(R.id.ll_logo5);
        tv_cancle = (TextView) mainView.findViewById(R.id.tv_cancle);
        view_dismiss = mainView.findViewById(R.id.view_share_dismiss);

        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);


        ll_logo1.setOnClickListener(this);
        ll_logo2.setOnClickListener(this);
        ll_logo3.setOnClickListener(this);
        ll_logo4.setOnClickListener(this);
        ll_logo5.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        view_dismiss.setOnClickListener(this);
    }


    /**
     * The checks are separate ifs, and each view matches at most one. For a logo row the listener
     * runs before dismiss, so it is called while the sheet is still showing.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(ll_logo1)) {
            sharback.selectprodut(1);
            dismiss();
        }
        if (v.equals(ll_logo2)) {
            sharback.selectprodut(2);
            dismiss();
        }
        if (v.equals(ll_logo3)) {
            sharback.selectprodut(3);
            dismiss();
        }
        if (v.equals(ll_logo4)) {
            sharback.selectprodut(4);
            dismiss();
        }
        if (v.equals(ll_logo5)) {
            sharback.selectprodut(5);
            dismiss();
        }
        if (v.equals(tv_cancle)) {
            dismiss();
        }
        if (v.equals(view_dismiss)) {
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public sharback getSharback() {
        return sharback;
    }

    public void setSharback(sharback sharback) {
        this.sharback = sharback;
    }

    /**
     * Receives the tapped row's number: 1 for ll_logo1 through 5 for ll_logo5.
     */
    public interface sharback {
        void selectprodut(int i);
    }

    /**
     * Set through setSharback; onClick calls it for every logo tap.
     */
    sharback sharback;
}
