/*
 * Builds a titleless message dialog from views_custom_dialog, with a transparent window so the
 * layout's own background shows. Confirm dismisses the dialog and then calls the callback; cancel
 * only dismisses it. MUST_COMFIRM hides cancel and its divider and blocks both back and outside
 * touches. Any other type, 0 by default, also lets an outside touch close the dialog.
 */
package com.garlavio.p2p.views.ProgressDialog;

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
 * Message dialog with 取消 and 确定. 确定 closes it and calls CustomDialogCallBack.Confirm; 取消
 * only closes it. With type MUST_COMFIRM there is no 取消 and back or an outside touch does not
 * close it.
 */
public class CustomDialog extends Dialog {

    public static final int MUST_COMFIRM = 3;

    private CustomDialogCallBack callBack;

    public CustomDialog(Context context, String msg) {
        this(context, msg, 0);
    }

    public CustomDialog(Context context, String msg, int type) {
        super(context);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.views_custom_dialog, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) view.findViewById(R.id.cdlg_tv_message)).setText(msg);
        View cancel = view.findViewById(R.id.cdlg_tv_cancel);
        view.findViewById(R.id.cdlg_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so it may be set after construction; it runs
                // with the dialog already dismissed.
                dismiss();
                if (callBack != null) {
                    callBack.Confirm();
                }
            }
        });
        if (type == MUST_COMFIRM) {
            cancel.setVisibility(View.GONE);
            view.findViewById(R.id.cdlg_v_divider).setVisibility(View.GONE);
            // setCancelable(false) stops both the back key and outside touches from closing the
            // dialog.
            setCancelable(false);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setCanceledOnTouchOutside(true);
        }
    }

    public interface CustomDialogCallBack {
        void Confirm();
    }

    public void SetCustomDialogCallBack(CustomDialogCallBack callBack) {
        this.callBack = callBack;
    }
}
