/*
 * Lazily builds one progress dialog for the first activity passed to show, then reuses it on later
 * calls. show does nothing for a null or finishing activity, or when the dialog is already
 * showing. hide dismisses the dialog only while it is showing.
 */
package com.garlavio.p2p.base;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 页面的“加载中”对话框（BaseActivity、BaseFragment 共用）。
 */
class Loading {

    private ProgressDialog dialog;

    void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
