/*
 * Full-screen popup that shows a web page with the given total money amount and a close button.
 * The constructor inflates the layout and configures the WebView with no caching, JavaScript
 * enabled and a transparent background. It appends app and session fields to the user agent, sets
 * the popup's size and touch behaviour, and finally loads the page.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;

import java.util.HashMap;
import java.util.Map;

public class AnimationPopWindow extends PopupWindow {

    public AnimationPopWindow(Context context, double totalMoney) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_animation, null);
        WebView mWeb = (WebView) contentView.findViewById(R.id.web_show);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        WebSettings ws = mWeb.getSettings();
        String userAgentString = ws.getUserAgentString();
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        mWeb.setBackgroundColor(0);
        setUserAgent(ws, userAgentString);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(contentView);
        // A non-null background together with outside touchability lets a touch outside the
        // content dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The double is concatenated directly, so 12.5 gives "totalMoney=12.5" and 100 gives
        // "totalMoney=100.0".
        mWeb.loadUrl(OdyApplication.H5URL + "/my/sjb.html" + "?totalMoney=" + totalMoney);
    }

    private void setUserAgent(WebSettings ws, String userAgentString) {
        Map<String, String> ua = new HashMap<>();
        ua.put("company", "ody");
        ua.put("appName", "ds");
        ua.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        ua.put("sessionId", OdyApplication.getSessionId());
        ua.put("version", OdyApplication.VERSION_NAME);
        Gson gson = new Gson();
        // The result is the original user agent followed by --[ the JSON of the map ]--. The key
        // order follows the HashMap, not the order in which the keys were put.
        ws.setUserAgentString(userAgentString + "--[" + gson.toJson(ua) + "]--");

    }
}
