/*
 * Shows one gift card's name, balance, number and spending records, and offers a give button when
 * the server allows it. initView reads the card id from the intent and wires the buttons. resume()
 * requests CONSUME_LIST for that id. A successful response is handed to show(), which fills the
 * header and rebuilds the record rows. The card id is the only state kept between these steps, so
 * initView has to run before resume().
 */
package com.garlavio.p2p.check.giftcard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 礼品卡详情（extra "giftCardId"）：余额、消费记录，可转赠。
 */
public class GiftCardConsumerActivity extends BaseActivity {

    protected String giftCardId;
    protected TextView tv_name, tv_balance, tv_card_no, tv_give, tv_empty;
    protected LinearLayout ll_records;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_giftcard_consumer;
    }

    @Override
    public void initView(View view) {
        // A missing extra leaves this null, and the null is then sent as the giftCardId parameter.
        giftCardId = getIntent().getStringExtra("giftCardId");
        ((TextView) findViewById(R.id.tv_title)).setText("礼品卡详情");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.orders_tv_card_name);
        tv_balance = (TextView) findViewById(R.id.orders_tv_card_balance);
        tv_card_no = (TextView) findViewById(R.id.orders_tv_card_no);
        tv_give = (TextView) findViewById(R.id.orders_tv_give);
        tv_empty = (TextView) findViewById(R.id.orders_tv_empty);
        ll_records = (LinearLayout) findViewById(R.id.orders_ll_records);
        // The give button forwards the same card id under the key "giftCardId".
        tv_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("giftCardId", giftCardId);
                JumpUtils.ToActivity("givegiftcard", bundle);
            }
        });
    }

    @Override
    public void resume() {
        // The user token is added here by hand because this GET does not go through
        // GiftCardRequest.post.
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("giftCardId", giftCardId);
        OkHttpManager.getAsyn(GiftCardRequest.CONSUME_LIST, params, new OkHttpManager.ResultCallback<GiftCardConsumeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(GiftCardConsumeBean response) {
                // A response with a code other than "0", or with no data, leaves the views exactly
                // as they were.
                if ("0".equals(response.code) && response.data != null) {
                    show(response.data);
                }
            }
        });
    }

    /**
     * Can be called again on every fetch. The record rows are cleared first, so repeated calls
     * never stack duplicate rows.
     */
    private void show(GiftCardConsumeBean.DataBean data) {
        // With no card object the header keeps its previous text, but the give button and the
        // records are still refreshed.
        if (data.card != null) {
            tv_name.setText(data.card.name);
            tv_balance.setText("余额 " + UiUtils.getMoney(this, data.card.balance));
            tv_card_no.setText("卡号：" + data.card.cardNo);
        }
        // Any value other than 1, including the default 0, hides the give button.
        tv_give.setVisibility(data.canGive == 1 ? View.VISIBLE : View.GONE);
        ll_records.removeAllViews();
        // A null records list is treated like an empty one.
        for (int i = 0; data.records != null && i < data.records.size(); i++) {
            GiftCardConsumeBean.DataBean.RecordBean record = data.records.get(i);
            // Each row shows the remark, followed by two spaces and the order code when there is
            // one. For example, remark "消费" with code "A1" shows "消费  A1". The amount gets a "-"
            // prefix because it is money spent.
            View row = LayoutInflater.from(this).inflate(R.layout.orders_item_giftcard_record, ll_records, false);
            ((TextView) row.findViewById(R.id.orders_tv_record_remark)).setText(record.remark
                    + (record.orderCode == null ? "" : "  " + record.orderCode));
            ((TextView) row.findViewById(R.id.orders_tv_record_time)).setText(record.time);
            ((TextView) row.findViewById(R.id.orders_tv_record_amount)).setText("-" + UiUtils.getMoney(this, record.amount));
            ll_records.addView(row);
        }
        // The empty hint depends on the rows actually added, so a null list and an empty list both
        // show it.
        tv_empty.setVisibility(ll_records.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void destroy() {
    }
}
