/*
 * Shows the registration user agreement in the web view of the parent AgreementActivity, with a
 * title and colour for this app. initView runs the parent's setup, then requests the ad slot. When
 * the reply has at least one entry, the first link is made absolute if needed and loaded.
 */
package com.garlavio.ds.des_app.dslogin;

import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.register1.registerAgreement.AgreementActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 用户协议（路由 userprotocol）：取广告位 reg_protocol 的链接，拿到后在网页里打开。
 */
public class UserProtocolActivity extends AgreementActivity {

    @Override
    public void initView(View view) {
        // flag is set before super.initView, so it already holds 1 while the parent's setup runs.
        flag = 1;
        super.initView(view);
        tv_name.setText("用户协议");
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        getUserProtocol();
    }

    private void getUserProtocol() {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", "reg_protocol");
        params.put("pageCode", "APP_HOME");
        params.put("platform", "3");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, new OkHttpManager.ResultCallback<UserPortocolBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UserPortocolBean response) {
                // A missing data object, a missing list or an empty list leaves the page as it is.
                // Request errors also change nothing, because onError is empty.
                if (response.data == null || response.data.reg_protocol == null || response.data.reg_protocol.isEmpty()) {
                    return;
                }
                linkUrl = response.data.reg_protocol.get(0).linkUrl;
                // A site-relative link such as /a.html becomes OdyApplication.H5URL followed by
                // /a.html. Absolute links are used unchanged.
                if (linkUrl != null && linkUrl.startsWith("/")) {
                    linkUrl = OdyApplication.H5URL + linkUrl;
                }
                // The null check on wv skips loading when there is no web view. linkUrl still
                // keeps the value.
                if (linkUrl != null && wv != null) {
                    wv.loadUrl(linkUrl);
                }
            }
        });
    }
}
