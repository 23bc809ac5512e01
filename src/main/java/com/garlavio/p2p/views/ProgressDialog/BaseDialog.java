package com.garlavio.p2p.views.ProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog built from a layout. mData is what the subclass was built with; the subclass
 * calls init with its layout and registers its views' clicks on this.
 */
public class BaseDialog<T> extends Dialog implements View.OnClickListener {

    protected Context mContext;
    protected T mData;
    protected View mView;

    public BaseDialog(Context context, T data) {
        super(context);
        this.mContext = context;
        this.mData = data;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Inflates layout into mView and makes it the dialog's content.
     */
    public void init(int layout) {
        mView = LayoutInflater.from(mContext).inflate(layout, null);
        setContentView(mView);
    }

    /**
     * Nothing to do here; subclasses handle their own views.
     */
    @Override
    public void onClick(View v) {
    }
}
