/*
 * Shows a prompt dialog with no title bar, with a caller-supplied title and a confirm button that
 * closes it; building the dialog also sends a stop request to PlayerService with the "small"
 * action, so the small-window player is stopped even if the dialog is never shown.
 */
package com.garlavio.p2p.live.shareview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.PlayerService;

/**
 * 提示dialog
 */
public class ShareDialog extends Dialog {
    View mView;
    public String screenwidth;
    public String screenheight;

    private void init() {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ShareDialog(Context context, String titleName) {
        super(context);
        init();
        mView = LayoutInflater.from(context).inflate(R.layout.live_warm_prompt, null);
        setContentView(mView);

        TextView titleMessage = (TextView) mView.findViewById(R.id.tv_live_dialog_title);
        TextView tv_live_dialog_confirm = (TextView) mView.findViewById(R.id.tv_live_dialog_confirm);

        titleMessage.setText(titleName);

        tv_live_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //停止小窗口服务
        Intent intent = new Intent(getContext(), PlayerService.class);
        intent.setAction("small");
        getContext().stopService(intent);

    }
}
