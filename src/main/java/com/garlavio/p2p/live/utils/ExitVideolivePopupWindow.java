/*
 * Full-screen confirmation popup for leaving a live stream: it states the current viewer count,
 * passes the exit tap straight to the caller's listener, and closes itself only when the continue
 * button is tapped.
 */
package com.garlavio.p2p.live.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.live.R;

@NBSInstrumented
public class ExitVideolivePopupWindow extends PopupWindow implements View.OnClickListener{
    private TextView tv_watch_num , tv_exit , tv_continue ;

    public ExitVideolivePopupWindow(Context context, int viewersCount,View.OnClickListener exitListener) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.live_view_popwindow_exit_videolive, null);
        tv_watch_num = (TextView)mainView.findViewById(R.id.tv_watch_num) ;
        tv_exit = (TextView)mainView.findViewById(R.id.tv_exit) ;
        tv_continue = (TextView)mainView.findViewById(R.id.tv_continue) ;
        // For viewersCount 12, the label reads 有12人正在观看，.
        tv_watch_num.setText("有"+viewersCount+"人正在观看，");
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // The 0xb0 alpha dims the screen behind the popup with black at about 69% opacity.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // The popup does not dismiss itself on exit; closing it and leaving the stream are left to
        // the caller's listener.
        tv_exit.setOnClickListener(exitListener);
        tv_continue.setOnClickListener(ExitVideolivePopupWindow.this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only tv_continue is routed to this listener, and the equals check ensures that no other
        // view can close the popup through it.
        if(v.equals(tv_continue)){
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
