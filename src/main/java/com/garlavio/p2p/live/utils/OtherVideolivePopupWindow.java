/*
 * Shows a full-screen confirmation popup over a translucent dark backdrop. The exit button only
 * dismisses the popup. The continue button passes the position given to the constructor to the
 * EndVideo listener, then dismisses. setEndVideo must be called before continue can be handled.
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
public class OtherVideolivePopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView tv_exit, tv_continue;
    /**
     * Passed back unchanged to EndVideo.endVideo when continue is tapped.
     */
    private int position;
    EndVideo endVideo;
    public OtherVideolivePopupWindow(Context context,final int position) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.live_view_popwindow_other_videolive, null);
        tv_exit = (TextView) mainView.findViewById(R.id.tv_exitvideo);
        tv_continue = (TextView) mainView.findViewById(R.id.tv_continuevideo);

        tv_exit.setOnClickListener(this);
        tv_continue.setOnClickListener(this);

        this.position =position;

        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Alpha 0xb0 is 176 of 255, roughly 69% opaque black, which dims the screen behind the
        // buttons.
        ColorDrawable dw = new ColorDrawable(0Xb0000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(tv_exit)){
            dismiss();
        }
        if (v.equals(tv_continue)){
            // The listener runs before dismiss, so it acts while the popup is still showing.
            endVideo.endVideo(position);
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    public interface EndVideo {
        void endVideo(int position);
    }

    public EndVideo getEndVideo() {
        return endVideo;
    }

    public void setEndVideo(EndVideo endVideo) {
        this.endVideo = endVideo;
    }
}
