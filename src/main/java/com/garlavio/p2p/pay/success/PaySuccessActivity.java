/*
 * Shows a paid order's number with a selected status icon and offers three exits. Back closes the
 * screen, continue shopping opens "main" with GO_MAIN set to 0, and check order opens
 * "orderdetail" with the order id. Each exit finishes this activity, and the screen makes no
 * request; it reads only the order id extra.
 */
package com.garlavio.p2p.pay.success;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.pay.R;
import com.garlavio.p2p.utils.JumpUtils;

/**
 * 支付成功（extra Constants.ORDER_ID）：查看订单或继续购物。
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView iv_status_icon;
    protected TextView tv_continue_shopping, tv_check_order, tv_order_code;
    protected String orderCode;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_pay_success;
    }

    @Override
    public void initView(View mRootView) {
        // Read once in initView; if the extra is missing, the text null appears after the label.
        orderCode = getIntent().getStringExtra(Constants.ORDER_ID);
        ((TextView) findViewById(R.id.tv_title)).setText("支付结果");
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_status_icon = (ImageView) findViewById(R.id.iv_status_icon);
        tv_continue_shopping = (TextView) findViewById(R.id.tv_continue_shopping);
        tv_check_order = (TextView) findViewById(R.id.orders_tv_check_order);
        tv_order_code = (TextView) findViewById(R.id.orders_tv_result_order_code);
        iv_status_icon.setImageResource(R.drawable.ic_selected);
        tv_order_code.setText("订单号：" + orderCode);
        tv_continue_shopping.setOnClickListener(this);
        tv_check_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, and this one listener serves all three views.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_continue_shopping) {
            Bundle bundle = new Bundle();
            // This is the same GO_MAIN 0 bundle that the product detail menu sends for its home
            // item.
            bundle.putInt(Constants.GO_MAIN, 0);
            JumpUtils.ToActivity("main", bundle);
            finish();
        } else if (v.getId() == R.id.orders_tv_check_order) {
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ORDER_ID, orderCode);
            JumpUtils.ToActivity("orderdetail", bundle);
            finish();
        }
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
