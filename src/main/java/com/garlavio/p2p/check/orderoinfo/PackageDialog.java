/*
 * A title-less dialog telling the user the order shipped as several packages. setPackageCount
 * fills the count into the message, and the close text dismisses the dialog.
 */
package com.garlavio.p2p.check.orderoinfo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlavio.p2p.check.R;

/**
 * 说明订单分成多个包裹发出。
 */
public class PackageDialog extends Dialog {

    protected TextView tv_close;
    protected TextView tv_content;

    public PackageDialog(Context context) {
        super(context);
        // Android requires window features before content is set, so this call must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orders_dialog_package);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_content = (TextView) findViewById(R.id.orders_tv_package_content);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPackageCount(int count) {
        // Only the number varies; a count of 3 is spliced between the two fixed phrases.
        tv_content.setText("您的订单已拆成" + count + "个包裹发出，可切换页签查看每个包裹的物流。");
    }
}
