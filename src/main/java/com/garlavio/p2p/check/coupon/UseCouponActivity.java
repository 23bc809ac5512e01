/*
 * Lets the user pick one coupon, or none, for the current checkout. Each resume fetches the
 * checkout's coupons together with the server's current choice and hands both to the adapter in
 * select mode. The confirm button posts the adapter's selected id and closes the screen when the
 * server answers "0". The add button opens the redeem-code screen, and the next resume loads the
 * list again.
 */
package com.garlavio.p2p.check.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 结算时选优惠券：列出未使用的券（不满足条件的置灰），选一张或不选，确定后记入本次结算。
 */
public class UseCouponActivity extends BaseActivity implements View.OnClickListener {

    public static final String CHECKOUT_COUPONS = "/api/checkout/coupons";
    public static final String USE_COUPON = "/api/checkout/useCoupon";

    protected TextView tv_add, tv_ok, tv_empty;
    protected RecyclerView rv_coupon;
    protected CouponAdapter couponAdapter;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_use_coupon;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("使用优惠券");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_empty = (TextView) findViewById(R.id.orders_tv_empty);
        rv_coupon = (RecyclerView) findViewById(R.id.orders_rv_coupon);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();
        // Must come after setAdapter, which creates couponAdapter; an overriding setAdapter has to
        // assign it too.
        couponAdapter.setSelectMode(true);
        rv_coupon.setAdapter(couponAdapter);
        tv_add.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    public void setAdapter() {
        couponAdapter = new CouponAdapter(this, null);
    }

    @Override
    public void resume() {
        // Runs on every resume, so the list and the preselected coupon are fetched again each time
        // and replace any choice made before leaving the screen.
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(CHECKOUT_COUPONS, params, new OkHttpManager.ResultCallback<CouponBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(CouponBean response) {
                // A non-"0" code or missing data leaves the previous list and empty view as they
                // are.
                if ("0".equals(response.code) && response.data != null) {
                    couponAdapter.setDatas(response.data.canUseCouponList);
                    // The server's current choice becomes the tick; null leaves every row
                    // unticked.
                    couponAdapter.setSelectedId(response.data.selectedCouponId);
                    tv_empty.setVisibility(couponAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_add) {
            JumpUtils.ToActivity("addCoupon");
        } else if (v.getId() == R.id.tv_ok) {
            Map<String, String> params = new HashMap<>();
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            String id = couponAdapter.getSelectedId();
            // With nothing chosen an empty id is sent, so confirming with no coupon ticked is
            // still posted rather than skipped.
            params.put("couponId", id == null ? "" : id);
            OkHttpManager.postAsyn(USE_COUPON, new OkHttpManager.ResultCallback<BaseRequestBean>() {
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
                    // Other codes keep the screen open with no message.
                    if ("0".equals(response.code)) {
                        finish();
                    }
                }
            }, params);
        }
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
