/*
 * A Dialog whose whole content is the caller-supplied view, set once during construction.
 */
package com.garlavio.ds.des_app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ScreenRecommendDialog extends Dialog {

    public ScreenRecommendDialog(Context context, View.OnClickListener lister, View contentView) {
        super(context);
        setContentView(contentView);
    }
}
