/*
 * Popup form of the same web page: it inflates layout_cash, loads the url into its WebView and
 * fills the screen. It closes on any touch on its content and, with outside touch enabled, on
 * touches outside it; the caller still has to show it.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.garlavio.ds.des_app.R;

public class CashCommitPopWindow extends PopupWindow {
    public CashCommitPopWindow(Context context, String url) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_cash, null);
        WebView mWeb= (WebView) contentView.findViewById(R.id.web_show);
        WebSettings ws =mWeb.getSettings();
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        mWeb.setBackgroundColor(0);
        setContentView(contentView);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup when the
        // user touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        mWeb.loadUrl(url);
        // Returning true consumes the touch after dismissing, so the event does not go on to the
        // content views.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }
}
