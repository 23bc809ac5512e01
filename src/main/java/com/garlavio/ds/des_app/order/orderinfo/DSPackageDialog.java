/*
 * A package dialog whose close button gets the gold rounded background and a different text colour
 * right after the base constructor runs.
 */
package com.garlavio.ds.des_app.order.orderinfo;

import android.content.Context;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.orderoinfo.PackageDialog;

public class DSPackageDialog extends PackageDialog {

    public DSPackageDialog(Context context) {
        super(context);
        tv_close.setBackgroundResource(R.drawable.radus_golden_btn);
        tv_close.setTextColor(context.getResources().getColor(R.color.textColor6));
    }
}
