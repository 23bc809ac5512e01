/*
 * Redeems a coupon by code. The button reads the trimmed code, refuses an empty one, and posts it
 * with the stored login token to the bind endpoint. A loading view covers the request. The screen
 * closes only when the server answers with code "0"; network errors and failure messages are shown
 * as toasts while the user stays on the page.
 */
package com.garlavio.p2p.check.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 用兑换码添加优惠券。
 */
public class AddCouponActivity extends BaseActivity {

    public static final String BIND_COUPON = "/api/my/coupon/bind";

    protected EditText et_code;
    protected TextView btn_ok;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_add_coupon;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("添加优惠券");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_code = (EditText) findViewById(R.id.orders_et_coupon_code);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        String code = et_code.getText().toString().trim();
        // Input of only spaces is empty after the trim, so it is rejected here with no request
        // sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入兑换码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Falls back to an empty token when no login value is stored; the request is still sent.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("couponCode", code);
        showLoading();
        OkHttpManager.postAsyn(BIND_COUPON, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // Other codes leave the screen open with no message.
                if ("0".equals(response.code)) {
                    ToastUtils.showToast("兑换成功");
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Hiding is done here rather than in each branch above, so no branch has to clear
                // the loading view itself.
                hideLoading();
            }
        }, params);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
