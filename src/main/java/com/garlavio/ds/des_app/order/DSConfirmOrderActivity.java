package com.garlavio.ds.des_app.order;

import android.os.Bundle;
import android.view.View;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.myorder.ConfirmOrderActivity;
import com.garlavio.p2p.check.myorder.bean.ConfirmOrderBean;

@RouterMap("activity://confirmorder")
@NBSInstrumented
public class DSConfirmOrderActivity extends ConfirmOrderActivity implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        super.initView(view);
        // Every view touched here must already be set up by super.initView, which is why these
        // calls come after it.
        tvSubmitOrder.setBackgroundResource(R.drawable.btn_gradius);
        tvSubmitOrder.setTextColor(getResources().getColor(R.color.textColor6));
        // This screen hides rl_bill and shows ll_dozen, whatever visibility the base setup left
        // them with.
        rl_bill.setVisibility(View.GONE);
        ll_dozen.setVisibility(View.VISIBLE);
        tv_default.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        cbPoints.setBackgroundResource(R.drawable.checkbox_shape);
        tvTotalPrice.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tvAccountPrice.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tvTaxFee.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tvTransportFee.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_heji.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tvPrice.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        // tv_coupon_content starts yellow here. result may later switch it to textColor3 once the
        // available coupon count is known.
        tv_coupon_content.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_coupon_tip.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_coupon_discount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_giftcard_discount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_points_discount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_brokage_discount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_giftcard_value.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_giftcard_tip.setTextColor(getResources().getColor(R.color.des_theme_yellow));

    }

    @Override
    protected void setProductAdapter() {
        // Passes this activity as the Context. The adapter in turn builds ConfirmOrderAdapterTwo
        // for nested items.
        adapter = new ConfirmOrderAdapterOne(DSConfirmOrderActivity.this);
    }

    @Override
    public void result(final ConfirmOrderBean body) {
        // Super runs first, so the base handling of the response finishes before the coupon color
        // is adjusted.
        super.result(body);
        // Each link in the chain is checked, so a null body, data or allCoupon leaves the color
        // from initView unchanged.
        if (body != null &&  body.data != null && body.data.allCoupon != null){
            // Example: availableQuantity 3 keeps the yellow text, while 0 or a negative count
            // switches it to textColor3.
            if (body.data.allCoupon.availableQuantity>0){
                tv_coupon_content.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            }else{
                tv_coupon_content.setTextColor(getResources().getColor(R.color.textColor3));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing begins only after the base onCreate has returned.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The event is recorded before the base onPostCreate runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
