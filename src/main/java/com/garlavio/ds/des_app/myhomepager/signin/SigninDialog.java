/*
 * Sign-in success dialog. The String passed in is the points amount, inserted into the message.
 * The window background is made transparent, and touching outside does not close the dialog. The
 * close icon is the only click registered here and calls dismiss.
 */
package com.garlavio.ds.des_app.myhomepager.signin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.views.ProgressDialog.BaseDialog;

/**
 * 签到成功弹窗
 */
@NBSInstrumented
public class SigninDialog extends BaseDialog<String> {
    public SigninDialog(Context context, String mData) {
        super(context, mData);
        init(R.layout.personal_sign_success);
        // Clears the default window background so only the layout's own drawing shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        // The amount is joined in as-is, so a value of 5 reads "恭喜你获得5积分" on the first line.
        tv_title.setText("恭喜你获得" + mData + "积分\n积分已经发放至您的账户中，请查收");
        mView.findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles the click first, and then the close icon dismisses the dialog.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
