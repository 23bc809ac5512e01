/*
 * Shows an order's detail by extending the shared order-info screen and applying this app's theme
 * yellow. initView recolors the amount and action labels after the parent setup runs. setTopStyle
 * picks the header gradient from the order status, and showByOrderstatus lets the parent configure
 * the tv_one action button before restyling it. For presale orders (orderType 3) with no refund,
 * showByOrderstatus also rewires tv_one by presell.status into deposit payment, balance
 * confirmation or balance payment. getOrderlistAdapter plugs in the DS adapter chain for the
 * product rows.
 */
package com.garlavio.ds.des_app.order;

import android.os.Bundle;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.check.orderoinfo.OrderInfoActivity;
import com.garlavio.p2p.check.orderoinfo.OrderInfoBean;
import com.garlavio.p2p.check.orderoinfo.OrderListAdapter;
import com.garlavio.p2p.utils.JumpUtils;

public class DSOrderDetailActivity extends OrderInfoActivity {
    @Override
    public void initView(View view) {
        super.initView(view);
        // These calls run after super.initView, so each one only replaces the text color the
        // parent set with des_theme_yellow.
        tv_productAmmount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_promotionAmount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_taxAmount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_orderDeliveryFeeAccounting.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        pay_amount.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_more.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_coupon.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_gift_card.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_points.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_brokage.setTextColor(getResources().getColor(R.color.des_theme_yellow));
    }

    @Override
    protected void setTopStyle(int orderStatus) {
        // Status 1 gets the red gradient, 10 or 8 the cancel gradient, and any other value the
        // yellow one; for example, status 8 gives the cancel gradient.
        if (orderStatus == 1) {
            linear_orderback.setBackgroundResource(R.drawable.red_gradual_change_orderinfp);
        } else if (orderStatus == 10 || orderStatus == 8) {
            linear_orderback.setBackgroundResource(R.drawable.cancel_order_gradient);
        } else {
            linear_orderback.setBackgroundResource(R.drawable.yellow_gradual_change_orderinfo);
        }
        // This check runs last, so a presale order always ends with the yellow header; for
        // example, orderType 3 with status 10 is first set to the cancel gradient and then
        // overwritten.
        if(orderType == 3){
            linear_orderback.setBackgroundResource(R.drawable.yellow_gradual_change_orderinfo);
        }
    }

    @Override
    public void initOrderInfo(final OrderInfoBean.DataBean orderinfo) {
        // Only delegates, so behavior is the same as the parent's.
        super.initOrderInfo(orderinfo);
    }


    @Override
    protected void showByOrderstatus(final OrderInfoBean.DataBean orderinfo) {
        // The parent runs first and sets tv_one's text, visibility and listener; the branches
        // below only change its background and text color, except in the presale block.
        super.showByOrderstatus(orderinfo);
        if (orderinfo.orderStatus == 1) {
            tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
            tv_one.setTextColor(getResources().getColor(R.color.textColor6));
        } else if (orderinfo.orderStatus == 4
                || orderinfo.orderStatus == 8) {
            // For status 4 or 8, commentStatus 1 gives the golden button and 2 the grey outlined
            // one; any other commentStatus keeps the parent's styling.
            if (orderinfo.commentStatus == 1 || orderinfo.commentStatus == 2) {
                if (orderinfo.commentStatus == 1) {
                    tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
                    tv_one.setTextColor(getResources().getColor(R.color.textColor6));
                } else if (orderinfo.commentStatus == 2) {
                    tv_one.setBackgroundResource(R.drawable.grey_stroke_white_solid);
                    tv_one.setTextColor(getResources().getColor(R.color.textColor6));
                }
                // Only reached when commentStatus is 1 or 2, so tv_more is recolored only in that
                // case.
                if (isAftersale == 1) {
                    tv_more.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                }
            }
        }else if(orderinfo.orderStatus == 3){
            tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
            tv_one.setTextColor(getResources().getColor(R.color.textColor6));
        }
        // For orderType 3, presell is read without a null check, so it must be non-null whenever
        // there is no orderRefund.
        if (orderType == 3 && orderinfo.orderRefund == null) {
            if(orderinfo.presell.status == 10){//定金尾款阶段：待支付定金
                runTime(orderinfo.cancelTime);
                tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
                tv_one.setText("支付定金");
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setTextColor(getResources().getColor(R.color.textColor6));
                // The tap opens the "pay" route with the inherited ordercode, the user id,
                // downPrice turned into a string by concatenation, and orderBusinessType under the
                // key "isOverSea".
                tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.ORDER_ID, ordercode);
                        bundle.putString(Constants.USER_ID, orderinfo.userId);
                        bundle.putString(Constants.ORDER_MONEY, orderinfo.presell.downPrice+"");
                        bundle.putInt("isOverSea", orderinfo.orderBusinessType);
                        JumpUtils.ToActivity("pay", bundle);
                    }
                });
            }
            // Each status has its own if, not else-if, but the values are distinct, so at most one
            // block runs; in this block the button shows grey and disabled, so taps do nothing.
            if(orderinfo.presell.status == 20) {
                tv_order_status.setText("已付定金");
                tv_order_message.setText("您已付过定金，请于指定日期支付尾款");
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setText("支付尾款");
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_one.setBackgroundResource(R.drawable.grey_solid_shape);
                tv_one.setEnabled(false);
            }
            if(orderinfo.presell.status == 25){//定金尾款阶段：待确认订单
                tv_order_status.setText("已付定金");
                tv_order_message.setText("您已付过定金，请于指定日期支付尾款");
                tv_one.setText("确认尾款");
                tv_one.setVisibility(View.VISIBLE);
                tv_one.setTextColor(getResources().getColor(R.color.textColor6));
                tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
                // Unlike the pay taps, this one reads orderinfo.orderCode rather than the
                // ordercode field, and sends business type 6 to the "orderConfirm" route.
                tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bd = new Bundle();
                        bd.putString(Constants.ORDER_ID, orderinfo.orderCode);
                        bd.putInt(Constants.BUSSNIESS_TYPE, 6);
                        JumpUtils.ToActivity("orderConfirm", bd);
                    }
                });
            }
            // Same flow as status 10, but it charges finalPayment and does not call setVisibility,
            // so tv_one stays as visible as the parent left it.
            if(orderinfo.presell.status == 30){//定金尾款阶段：待支付尾款
                tv_order_status.setText("已付定金");
                tv_order_message.setText("您已付过定金，请于指定日期支付尾款");
                tv_one.setText("支付尾款");
                tv_one.setTextColor(getResources().getColor(R.color.textColor6));
                tv_one.setBackgroundResource(R.drawable.radus_golden_btn);
                tv_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.ORDER_ID, ordercode);
                        bundle.putString(Constants.USER_ID, orderinfo.userId);
                        bundle.putString(Constants.ORDER_MONEY, orderinfo.presell.finalPayment+"");
                        bundle.putInt("isOverSea", orderinfo.orderBusinessType);
                        JumpUtils.ToActivity("pay", bundle);
                    }
                });
            }
        }

    }


    @Override
    protected OrderListAdapter getOrderlistAdapter() {
        // The detail list then builds DSOrderPackageListAdapter, which builds DSProductAdapter.
        return new DSOrderListAdapter();
    }
}
