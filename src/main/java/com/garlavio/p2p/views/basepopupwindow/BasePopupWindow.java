package com.garlavio.p2p.views.basepopupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * Full-width popup built from a layout. The subclass constructor calls init itself, after its own
 * fields are set; mData is whatever the subclass was built with.
 */
public class BasePopupWindow<T> extends PopupWindow {

    protected Context mContext;
    protected T mData;
    protected View mMenuView;
    private Dialog loadingDialog;

    public BasePopupWindow(Context context, T data) {
        super(context);
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Inflates layout into mMenuView and makes it the content: full width, wrap height, focusable,
     * dismissed by a touch outside.
     */
    public void init(Context context, int layout) {
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss; the layout draws its own.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows a small spinner dialog over the screen until hideLoading.
     */
    public void showLoading() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(mContext));
            Window window = loadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (RuntimeException e) {
                // A context that is not an Activity has no window to show a dialog in.
                loadingDialog = null;
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
