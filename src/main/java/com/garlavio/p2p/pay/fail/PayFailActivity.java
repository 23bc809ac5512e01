/*
 * Shows an unfinished payment: a message from the "payMessage" extra or a default text, followed
 * by the order number, status and amount due loaded by a GET to ORDER_DETAIL in doBusiness. Pay
 * again rebuilds the online payment extras from this screen's own intent and opens "pay". Check
 * order opens "orderdetail". Each of the three buttons closes this screen.
 */
package com.garlavio.p2p.pay.fail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.pay.R;
import com.garlavio.p2p.pay.payMode.payOnline.PayFailBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 支付未完成：显示订单状态和应付金额，可重新支付或查看订单。extras 同在线支付页，另有 "payMessage"。
 */
public class PayFailActivity extends BaseActivity implements View.OnClickListener {

    public static final String ORDER_DETAIL = "/api/my/order/detail";

    protected TextView tv_pay_again, tv_check_order, tv_message, tv_order_info;
    /**
     * Read from the intent in initView; both doBusiness and the buttons depend on it having been
     * set there first.
     */
    protected String orderCode;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_pay_fail;
    }

    @Override
    public void initView(View mRootView) {
        orderCode = getIntent().getStringExtra(Constants.ORDER_ID);
        ((TextView) findViewById(R.id.tv_title)).setText("支付结果");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_pay_again = (TextView) findViewById(R.id.tv_pay_again);
        tv_check_order = (TextView) findViewById(R.id.orders_tv_check_order);
        tv_message = (TextView) findViewById(R.id.orders_tv_fail_message);
        tv_order_info = (TextView) findViewById(R.id.orders_tv_fail_order);
        String message = getIntent().getStringExtra("payMessage");
        // A null message and an empty message both fall back to the default text.
        tv_message.setText(message == null || message.isEmpty() ? "支付未完成" : message);
        tv_pay_again.setOnClickListener(this);
        tv_check_order.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("orderCode", orderCode);
        OkHttpManager.getAsyn(ORDER_DETAIL, params, new OkHttpManager.ResultCallback<PayFailBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(PayFailBean response) {
                // The order info stays blank unless code is "0" and data is present; network and
                // server errors leave it untouched, since only onResponse acts here.
                if ("0".equals(response.code) && response.data != null) {
                    tv_order_info.setText("订单号：" + response.data.orderCode + "\n订单状态："
                            + response.data.orderStatusName + "\n应付金额："
                            + UiUtils.getMoney(PayFailActivity.this, response.data.paymentAmount));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_pay_again) {
            // The four extras are copied through so the payment page gets the same order, user,
            // amount and overseas flag it was first started with; isOverSea defaults to 0 when
            // absent.
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ORDER_ID, orderCode);
            bundle.putString(Constants.USER_ID, getIntent().getStringExtra(Constants.USER_ID));
            bundle.putString(Constants.ORDER_MONEY, getIntent().getStringExtra(Constants.ORDER_MONEY));
            bundle.putInt("isOverSea", getIntent().getIntExtra("isOverSea", 0));
            JumpUtils.ToActivity("pay", bundle);
            // Finishing after each jump removes this result screen from the back stack.
            finish();
        } else if (v.getId() == R.id.orders_tv_check_order) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ORDER_ID, orderCode);
            // The order detail page receives only the order id.
            JumpUtils.ToActivity("orderdetail", bundle);
            finish();
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
