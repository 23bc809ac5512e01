/*
 * Reusable yes/no dialog with a transparent window, so only the inflated layout's own background
 * shows. Each show(message, onConfirm) call sets the text and the callback. Confirm closes the
 * dialog and then runs the callback, while cancel or a touch outside only closes it.
 */
package com.garlavio.p2p.addressmanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlavio.p2p.R;

/**
 * 地址页的确认框（删除地址、放弃编辑）：“确定”关闭并回调，“取消”只关闭
 */
public class AddressDialog extends Dialog {

    public TextView titleMessage;
    public TextView tv_dialog_cancel;
    public TextView tv_dialog_confirm;
    /**
     * Replaced on every show call; when null, confirm only closes the dialog.
     */
    private Runnable onConfirm;

    public AddressDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.views_custom_dialog, null);
        setContentView(view);
        // Guarded because getWindow can return null; the transparent background is skipped in that
        // case.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleMessage = (TextView) view.findViewById(R.id.cdlg_tv_message);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.cdlg_tv_cancel);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.cdlg_tv_confirm);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so a callback that finishes the activity
                // runs with the dialog already closed.
                dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        // A touch outside dismisses without running onConfirm, the same as cancel.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Sets the message and the callback before showing, so one instance can serve different
     * prompts.
     */
    public void show(String message, Runnable onConfirm) {
        titleMessage.setText(message);
        this.onConfirm = onConfirm;
        show();
    }
}
