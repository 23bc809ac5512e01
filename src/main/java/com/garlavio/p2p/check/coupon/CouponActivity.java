/*
 * Lists the user's coupons for one of three statuses chosen by tabs, and reloads whenever a tab is
 * picked or the page resumes. selectTab stores the status in couponStatus, restyles the tabs and
 * calls loadCoupons, which sends that status with the login token. Each callback first checks that
 * its status still matches couponStatus, so only the latest tab's answer reaches the shared
 * adapter and empty view. Errors, failures and bad responses empty the list and show the empty
 * view.
 */
package com.garlavio.p2p.check.coupon;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的优惠券：未使用 / 已使用 / 已过期三个页签，右上角添加（兑换码）。
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

    public static final String COUPON_LIST = "/api/my/coupon/list";

    protected TextView tv_add, tv_unused, tv_have_used, tv_over_due, tv_empty;
    protected View line_unused, line_have_used, line_over_due;
    protected RecyclerView rv_coupon;
    protected CouponAdapter couponAdapter;
    /** 0 未使用，1 已使用，2 已过期 */
    protected int couponStatus = 0;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_coupon;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("我的优惠券");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_unused = (TextView) findViewById(R.id.tv_unused);
        tv_have_used = (TextView) findViewById(R.id.tv_have_used);
        tv_over_due = (TextView) findViewById(R.id.tv_over_due);
        tv_empty = (TextView) findViewById(R.id.orders_tv_empty);
        line_unused = findViewById(R.id.line_unused);
        line_have_used = findViewById(R.id.line_have_used);
        line_over_due = findViewById(R.id.line_over_due);
        rv_coupon = (RecyclerView) findViewById(R.id.orders_rv_coupon);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();
        rv_coupon.setAdapter(couponAdapter);
        tv_add.setOnClickListener(this);
        findViewById(R.id.rl_unused).setOnClickListener(this);
        findViewById(R.id.rl_have_used).setOnClickListener(this);
        findViewById(R.id.rl_over_due).setOnClickListener(this);
    }

    /**
     * Hook for subclasses to supply their own adapter; it must assign couponAdapter, since
     * initView installs it right after and the callbacks use it.
     */
    protected void setAdapter() {
        couponAdapter = new CouponAdapter(this, null);
    }

    /** 回到页面时回到“未使用”并重新加载 */
    @Override
    public void resume() {
        // Every resume jumps back to the first tab and fetches again, so the list is refreshed
        // after returning from the add screen and the tab chosen before leaving is not kept.
        selectTab(0);
    }

    private void selectTab(int status) {
        couponStatus = status;
        // The chosen tab gets the first color and its underline; the other two get the second
        // color and no underline.
        tv_unused.setTextColor(status == 0 ? 0xFFE93B3D : 0xFF666666);
        tv_have_used.setTextColor(status == 1 ? 0xFFE93B3D : 0xFF666666);
        tv_over_due.setTextColor(status == 2 ? 0xFFE93B3D : 0xFF666666);
        line_unused.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        line_have_used.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        line_over_due.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        loadCoupons();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_add) {
            JumpUtils.ToActivity("addCoupon");
        } else if (v.getId() == R.id.rl_unused) {
            selectTab(0);
        } else if (v.getId() == R.id.rl_have_used) {
            selectTab(1);
        } else if (v.getId() == R.id.rl_over_due) {
            selectTab(2);
        }
    }

    private void loadCoupons() {
        // Captures the tab this request is for. Example: tab 0 is loading when the user taps tab
        // 1; when the tab 0 answer arrives, 0 differs from couponStatus 1 and the answer is
        // dropped instead of overwriting tab 1's list.
        final int status = couponStatus;
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("couponStatus", "" + status);
        OkHttpManager.getAsyn(COUPON_LIST, params, new OkHttpManager.ResultCallback<CouponBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
                clearCoupons(status);
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
                clearCoupons(status);
            }

            @Override
            public void onResponse(CouponBean response) {
                if (status != couponStatus) {
                    return;
                }
                // A non-"0" code or missing data is shown as an empty list rather than keeping the
                // previous tab's rows.
                if (!"0".equals(response.code) || response.data == null) {
                    clearCoupons(status);
                    return;
                }
                couponAdapter.setDatas(response.data.canUseCouponList);
                tv_empty.setVisibility(couponAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Same staleness check as onResponse, so a late failure for an old tab does not wipe the
     * current list; the caller's toast still appears.
     */
    private void clearCoupons(int status) {
        if (status != couponStatus) {
            return;
        }
        couponAdapter.setDatas(null);
        tv_empty.setVisibility(View.VISIBLE);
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
