/*
 * Lets the user pick a payment channel for an order and submit it. doBusiness asks the presenter
 * for the channel list, and payTypeList stores it in payTypes and draws one row per channel.
 * Tapping a row moves the single isChoose flag and redraws the list. The pay button sends the
 * chosen channel with the order code and amount, and payResult then opens the success or failure
 * page and closes this one.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.pay.R;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

/**
 * 在线支付：extras Constants.ORDER_ID、USER_ID、ORDER_MONEY、"isOverSea"。选支付渠道后确认支付，
 * 按渠道回执进入支付成功或支付失败页。
 */
public class PayOnlineActivity extends BaseActivity implements PayOnlineView {

    protected PayOnlinePresenter mPresenter;
    /**
     * Copied from the intent in initView and reused both for the pay request and for the extras
     * handed on to the failure page.
     */
    protected String orderCode, userId, money;
    protected int isOverSea;
    protected LinearLayout ll_pay_types;
    protected TextView tv_amount, tv_order_code, tv_pay;
    /**
     * Holds the last loaded channel list, and its isChoose flags are the only record of the user's
     * choice.
     */
    private PayTypeListBean payTypes;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_pay_online;
    }

    @Override
    public void initView(View view) {
        orderCode = getIntent().getStringExtra(Constants.ORDER_ID);
        userId = getIntent().getStringExtra(Constants.USER_ID);
        money = getIntent().getStringExtra(Constants.ORDER_MONEY);
        isOverSea = getIntent().getIntExtra("isOverSea", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("在线支付");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_pay_types = (LinearLayout) findViewById(R.id.orders_ll_pay_types);
        tv_amount = (TextView) findViewById(R.id.orders_tv_pay_amount);
        tv_order_code = (TextView) findViewById(R.id.orders_tv_pay_order_code);
        tv_pay = (TextView) findViewById(R.id.orders_tv_pay);
        tv_amount.setText(UiUtils.getMoney(this, money));
        tv_order_code.setText("订单号：" + orderCode);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping pay before the list has loaded finds nothing chosen and only shows a
                // toast.
                PayTypeListBean.PayType chosen = chosen();
                if (chosen == null) {
                    ToastUtils.showToast("请选择支付方式");
                    return;
                }
                // paymentGateway is turned into a String by concatenation, because the presenter
                // takes String parameters.
                mPresenter.getPayInfoByNum(orderCode, "" + chosen.paymentGateway, money,
                        chosen.paymentConfigId, chosen.paymentThirdparty);
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new PayOnlinePresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Requires mPresenter to have been set by initPresenter.
        mPresenter.getPayList(isOverSea);
    }

    /**
     * Returns the first channel with isChoose set, or null when the list is missing or no channel
     * is set.
     */
    private PayTypeListBean.PayType chosen() {
        if (payTypes == null || payTypes.data == null || payTypes.data.payGatewayList == null) {
            return null;
        }
        for (PayTypeListBean.PayType type : payTypes.data.payGatewayList) {
            if (type.isChoose) {
                return type;
            }
        }
        return null;
    }

    @Override
    public void payTypeList(PayTypeListBean payTypeListBean) {
        payTypes = payTypeListBean;
        showTypes();
    }

    private void showTypes() {
        // All rows are removed first, so each redraw shows the list once rather than appending to
        // it.
        ll_pay_types.removeAllViews();
        if (payTypes.data == null || payTypes.data.payGatewayList == null) {
            return;
        }
        for (final PayTypeListBean.PayType type : payTypes.data.payGatewayList) {
            View row = LayoutInflater.from(this).inflate(R.layout.orders_item_pay_type, ll_pay_types, false);
            ((TextView) row.findViewById(R.id.orders_tv_pay_type)).setText(type.paymentThirdparty);
            ((ImageView) row.findViewById(R.id.orders_iv_pay_check)).setImageResource(
                    type.isChoose ? R.drawable.ic_choose : R.drawable.ic_unchoose);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (PayTypeListBean.PayType other : payTypes.data.payGatewayList) {
                        // The comparison is by identity, so after a tap exactly one channel is
                        // chosen even when two entries hold equal data.
                        other.isChoose = other == type;
                    }
                    // Redrawing rebuilds every row so that the check icons match the new flags.
                    showTypes();
                }
            });
            ll_pay_types.addView(row);
        }
    }

    @Override
    public void payResult(PayResultBean payResultBean) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.ORDER_ID, orderCode);
        // Only paid == 1 counts as success; any other value, for example 0, goes to the failure
        // page with the full set of extras so that page can start a retry.
        if (payResultBean.data.paid == 1) {
            JumpUtils.ToActivity("paySuccess", bundle);
        } else {
            bundle.putString(Constants.USER_ID, userId);
            bundle.putString(Constants.ORDER_MONEY, money);
            bundle.putInt("isOverSea", isOverSea);
            bundle.putString("payMessage", payResultBean.data.payMessage);
            JumpUtils.ToActivity("payFail", bundle);
        }
        finish();
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
