/*
 * Lets the user choose a payment method and returns it to the caller. doBusiness fetches
 * PAY_WAY_LIST and passes the data to paywaylist(), which fills the adapter. Confirm reads the
 * adapter's checked entry and returns its id and name with RESULT_OK. The back button finishes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.garlavio.p2p.check.myorder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.myorder.bean.PayWayBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 选择支付方式；确定后把所选方式的 id 和名称（"payWayId"、"payWayName"）作结果返回。
 */
public class ChoosePayWayActivity extends BaseActivity implements PayWayView {

    public static final String PAY_WAY_LIST = "/api/checkout/payWayList";

    protected PayWayAdapter adapter;
    protected RecyclerView rv_payway;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_choose_payway;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("支付方式");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_payway = (RecyclerView) findViewById(R.id.orders_rv_payway);
        rv_payway.setLayoutManager(new LinearLayoutManager(this));
        // setAdapter() is a protected hook that lets a subclass supply its own adapter. It has to
        // run before rv_payway.setAdapter, because it is what assigns the adapter field.
        setAdapter();
        rv_payway.setAdapter(adapter);
        findViewById(R.id.orders_tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayWayBean.DataEntity.PaywaylistEntity way = adapter.getChecked();
                // The adapter returns null when no method is checked; the page then stays open
                // with a prompt.
                if (way == null) {
                    ToastUtils.showToast("请选择支付方式");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("payWayId", way.id);
                data.putExtra("payWayName", way.name);
                // The id and name go back as extras on a RESULT_OK intent to whichever activity
                // started this one for a result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    protected void setAdapter() {
        adapter = new PayWayAdapter(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(PAY_WAY_LIST, params, new OkHttpManager.ResultCallback<PayWayBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onResponse(PayWayBean response) {
                // A response with any other code leaves the list unchanged.
                if ("0".equals(response.code)) {
                    paywaylist(response);
                }
            }
        });
    }

    @Override
    public void paywaylist(PayWayBean payWayBean) {
        // Null data leaves the adapter holding whatever it had before.
        if (payWayBean.data != null) {
            adapter.setData(payWayBean.data.paywaylist);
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
