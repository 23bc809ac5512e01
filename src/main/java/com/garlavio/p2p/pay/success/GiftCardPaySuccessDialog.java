/*
 * Shows a dialog with a check view and a close icon, and passes a tap on the check view to a
 * caller-supplied ClickListener. Only the constructor that takes a theme inflates the layout and
 * wires both clicks; the one-argument constructor leaves the views and handlers unset. Call
 * setClickListener before the check view can be tapped.
 */
package com.garlavio.p2p.pay.success;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.pay.R;

public class GiftCardPaySuccessDialog extends Dialog {

    private TextView tv_check;
    private ImageView iv_close;
    private ClickListener listener;

    public GiftCardPaySuccessDialog(@NonNull Context context) {
        super(context);
    }

    public GiftCardPaySuccessDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_giftcard_pay, null);
        setContentView(view);

        tv_check = (TextView) findViewById(R.id.tv_check);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap each handler so the tracing engine records where
                // the click starts and ends.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener field starts as null, so this throws a NullPointerException if no
                // listener has been set.
                listener.onCheck();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Closing only dismisses the dialog; the listener is not told.
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    public interface ClickListener {
        void onCheck();
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }
}
