/*
 * Seller-side order detail screen built on OrderInfoActivity. It points the presenter at the
 * seller detail endpoint, recolors the amount labels, and replaces the header background and
 * bottom-bar logic with rules keyed on the numeric order status. The base class calls these
 * overrides during setup and when order data arrives.
 */
package com.garlavio.ds.des_app.order;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.orderoinfo.OrderInfoActivity;
import com.garlavio.p2p.check.orderoinfo.OrderInfoBean;
import com.garlavio.p2p.check.orderoinfo.OrderListAdapter;
import com.garlavio.p2p.utils.JumpUtils;

import java.io.Serializable;

@NBSInstrumented
public class DSShopOrderDetailActivity extends OrderInfoActivity implements TraceFieldInterface {
    @Override
    public void initPresenter() {
        // super runs first, so any URL the base setup assigns is overwritten by the seller detail
        // path rather than the reverse.
        super.initPresenter();
        mPressenter.setOrderinfoUrl("/api/seller/order/detail");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Every amount label gets the same theme color; this must follow super.initView because
        // the later setTextColor call is the one that sticks.
        tv_productAmmount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_promotionAmount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_taxAmount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_orderDeliveryFeeAccounting.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        pay_amount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_coupon.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_gift_card.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_points.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_brokage.setTextColor(getResources().getColor(R.color.des_theme_yellow));
    }


    @Override
    protected void setTopStyle(int orderStatus) {
        // Status 1 gets one gradient, 10 and 8 share a second, and every other value, including 3,
        // 4 and unknown codes, falls through to the third.
        if (orderStatus == 1) {
            linear_orderback.setBackgroundResource(R.drawable.red_gradual_change_orderinfp);
        } else if (orderStatus == 10 || orderStatus == 8) {
            linear_orderback.setBackgroundResource(R.drawable.cancel_order_gradient);
        } else {
            linear_orderback.setBackgroundResource(R.drawable.yellow_gradual_change_orderinfo);
        }

    }

    @Override
    public void initOrderInfo(OrderInfoBean.DataBean orderinfo) {
        super.initOrderInfo(orderinfo);

    }


    @Override
    protected void showByOrderstatus(OrderInfoBean.DataBean orderinfo) {
        // Status 1 and 2 hide the bottom bar, 3, 4 and 8 show it with a single logistics button,
        // and any other value gets the cancelled text with the bar hidden.
        if (orderinfo.orderStatus == 1) {
            tv_order_message.setText("等待买家付款");
            ll_bottom.setVisibility(View.GONE);
        } else if (orderinfo.orderStatus == 2) {
            tv_order_message.setText("请尽快审核，为买家打包发货");
            ll_bottom.setVisibility(View.GONE);
        } else if (orderinfo.orderStatus == 3 || orderinfo.orderStatus == 4 || orderinfo.orderStatus == 8) {
            // Within this group only 3 gets the shipped-awaiting-receipt text; 4 and 8 both show
            // the buyer-confirmed message.
            if (orderinfo.orderStatus == 3) {
                tv_order_message.setText("订单已发出，等待买家收货");
            } else {
                tv_order_message.setText("买家已确认收货");
            }
            ll_bottom.setVisibility(View.VISIBLE);
            // tv_one and tv_more are hidden, so tv_two, relabelled as the logistics button, is the
            // bar's only action.
            tv_one.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
            tv_two.setVisibility(View.VISIBLE);
            tv_two.setText("查看物流");
            tv_two.setBackgroundResource(R.drawable.grey_stroke_white_solid);
            tv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Bundle bundle = new Bundle();
                    // The logistics route receives tabs under packageList plus a fixed type of 2;
                    // the cast needs the list's runtime type to be Serializable, or the click
                    // throws ClassCastException.
                    bundle.putSerializable("packageList", (Serializable) tabs);
                    bundle.putInt("Logisticstype", 2);
                    JumpUtils.ToActivity("logistics", bundle);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


        } else {
            tv_order_message.setText("订单已取消");
            ll_bottom.setVisibility(View.GONE);

        }


    }

    @Override
    public void resume() {
        // Each call re-fetches the detail for ordercode instead of reusing loaded data, so the
        // screen refreshes whenever the base class invokes this hook.
        mPressenter.getOrderInfo(ordercode);

    }

    @Override
    protected OrderListAdapter getOrderlistAdapter() {
        return new DSOrderListAdapter();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, whereas the post-create, post-resume, start and
        // stop hooks below report to the agent before calling super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
