/*
 * Shows one order's details and the actions its status allows. initView reads the order code from
 * the intent and binds views; resume asks the presenter for the order, and initOrderInfo fills the
 * screen, rebuilds the package tabs and calls showByOrderstatus to pick the buttons and message.
 * Cancel and confirm-receive go through the presenter after a dialog, and operateSuccess reloads
 * the order. A CountDownTimer counts down unpaid orders and reloads when it ends; destroy and
 * every status redraw cancel it.
 */
package com.garlavio.p2p.check.orderoinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.orderlist.OrderTabBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：状态头、收货人、包裹和商品、金额明细，底部按状态给出操作。extra Constants.ORDER_ID 为订单号。
 */
public class OrderInfoActivity extends BaseActivity implements OrderInfoView, View.OnClickListener {

    /**
     * Created in initPresenter; must exist before resume, which calls it.
     */
    protected OrderInfoPresenter mPressenter;
    /**
     * Order code from the intent; used for every request and every jump from this screen.
     */
    protected String ordercode;
    protected int orderType;
    /** 1 可申请售后 */
    protected int isAftersale;
    /** 订单的包裹，查看物流时作页签 */
    protected List<OrderTabBean> tabs = new ArrayList<>();

    protected LinearLayout linear_orderback;
    protected TextView tv_order_status, tv_order_message;
    protected TextView tv_receiver, tv_address, tv_order_code, tv_create_time;
    protected LinearLayout ll_packages;
    protected TextView tv_productAmmount, tv_promotionAmount, tv_taxAmount, tv_orderDeliveryFeeAccounting;
    protected TextView tv_coupon, tv_gift_card, tv_points, tv_brokage, pay_amount;
    protected LinearLayout ll_bottom;
    protected TextView tv_one, tv_two, tv_more;
    /**
     * Only one timer runs at a time: runTime and showByOrderstatus cancel the old one before
     * anything else.
     */
    private CountDownTimer timer;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_order_info;
    }

    @Override
    public void initPresenter() {
        mPressenter = new OrderInfoPresenterImpl(this);
    }

    @Override
    public void initView(View view) {
        ordercode = getIntent().getStringExtra(Constants.ORDER_ID);
        ((TextView) findViewById(R.id.tv_title)).setText("订单详情");
        findViewById(R.id.iv_back).setOnClickListener(this);
        linear_orderback = (LinearLayout) findViewById(R.id.linear_orderback);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_message = (TextView) findViewById(R.id.tv_order_message);
        tv_receiver = (TextView) findViewById(R.id.orders_tv_receiver);
        tv_address = (TextView) findViewById(R.id.orders_tv_address);
        tv_order_code = (TextView) findViewById(R.id.orders_tv_order_code);
        tv_create_time = (TextView) findViewById(R.id.orders_tv_create_time);
        ll_packages = (LinearLayout) findViewById(R.id.orders_ll_child_orders);
        tv_productAmmount = (TextView) findViewById(R.id.tv_productAmmount);
        tv_promotionAmount = (TextView) findViewById(R.id.tv_promotionAmount);
        tv_taxAmount = (TextView) findViewById(R.id.tv_taxAmount);
        tv_orderDeliveryFeeAccounting = (TextView) findViewById(R.id.tv_orderDeliveryFeeAccounting);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_gift_card = (TextView) findViewById(R.id.tv_gift_card);
        tv_points = (TextView) findViewById(R.id.tv_points);
        tv_brokage = (TextView) findViewById(R.id.tv_brokage);
        pay_amount = (TextView) findViewById(R.id.pay_amount);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_more = (TextView) findViewById(R.id.tv_more);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
        // The order is fetched again on every resume call rather than once in doBusiness, so the
        // screen is reloaded whenever resume runs.
        mPressenter.getOrderInfo(ordercode);
    }

    @Override
    public void destroy() {
        // Stops the countdown so its onFinish cannot ask the presenter for the order after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon uses this listener; the action buttons get their own handlers in
        // setButton.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initOrderInfo(OrderInfoBean.DataBean orderinfo) {
        orderType = orderinfo.orderType;
        // isAftersale is read later by showByOrderstatus to decide on the after-sale button.
        isAftersale = orderinfo.canAfterSale;
        setTopStyle(orderinfo.orderStatus);
        tv_order_status.setText(orderinfo.orderStatusName);
        // A null receiver leaves the name and address views with their previous text.
        if (orderinfo.receiver != null) {
            tv_receiver.setText(orderinfo.receiver.receiverName + "  " + orderinfo.receiver.receiverMobile);
            tv_address.setText(orderinfo.receiver.detailAddress);
        }
        tv_order_code.setText("订单编号：" + orderinfo.orderCode);
        // A null creation time prints just the label instead of "null".
        tv_create_time.setText("下单时间：" + (orderinfo.orderCreateTimeStr == null ? "" : orderinfo.orderCreateTimeStr));
        tv_productAmmount.setText(UiUtils.getMoney(this, orderinfo.productAmount));
        // Deductions are shown with a leading minus; product, tax, delivery and paid amounts are
        // shown as given.
        tv_promotionAmount.setText("-" + UiUtils.getMoney(this, orderinfo.promotionAmount));
        tv_taxAmount.setText(UiUtils.getMoney(this, orderinfo.taxAmount));
        tv_orderDeliveryFeeAccounting.setText(UiUtils.getMoney(this, orderinfo.orderDeliveryFeeAccounting));
        tv_coupon.setText("-" + UiUtils.getMoney(this, orderinfo.orderPaidByCoupon));
        tv_gift_card.setText("-" + UiUtils.getMoney(this, orderinfo.orderPaidByCard));
        tv_points.setText("-" + UiUtils.getMoney(this, orderinfo.orderPaidByPoint));
        tv_brokage.setText("-" + UiUtils.getMoney(this, orderinfo.orderPaidByCommission));
        pay_amount.setText(UiUtils.getMoney(this, orderinfo.paymentAmount));

        // tabs is rebuilt on every load, so reloading after an action does not duplicate packages.
        tabs = new ArrayList<>();
        OrderListAdapter adapter = getOrderlistAdapter();
        adapter.setData(orderinfo.childOrderList);
        // The adapter renders the child orders into ll_packages through OrderListAdapter.fill.
        OrderListAdapter.fill(ll_packages, adapter);
        for (int i = 0; orderinfo.childOrderList != null && i < orderinfo.childOrderList.size(); i++) {
            OrderInfoBean.DataBean.ChildOrderListBean child = orderinfo.childOrderList.get(i);
            for (int j = 0; child.packageList != null && j < child.packageList.size(); j++) {
                // Packages without a code get no tab, and numbering uses the tab count: packages
                // with codes A, none and B become 包裹1 and 包裹2.
                if (!TextUtils.isEmpty(child.packageList.get(j).packageCode)) {
                    OrderTabBean tab = new OrderTabBean();
                    tab.orderStatusName = "包裹" + (tabs.size() + 1);
                    // Each tab keeps its child order's code, so packages of different child orders
                    // are fetched with their own order code.
                    tab.orderCode = child.orderCode;
                    tab.packageCode = child.packageList.get(j).packageCode;
                    tabs.add(tab);
                }
            }
        }
        showByOrderstatus(orderinfo);
    }

    protected void setTopStyle(int orderStatus) {
        // Status 10 gets the grey header and every other status the highlight color.
        linear_orderback.setBackgroundColor(orderStatus == 10 ? 0xFF999999 : 0xFFE93B3D);
    }

    protected OrderListAdapter getOrderlistAdapter() {
        // A subclass can override this to render child orders with another OrderListAdapter.
        return new OrderListAdapter();
    }

    /**
     * 待付款：去支付、取消订单（倒计时自动取消）；待发货：取消订单（退款）；待收货：确认收货、查看物流；
     * 已签收 / 已完成：评价、查看物流、申请售后；已取消：无操作。
     */
    protected void showByOrderstatus(final OrderInfoBean.DataBean orderinfo) {
        // Cancels any countdown from a previous load before the new status decides whether to
        // start one.
        if (timer != null) {
            timer.cancel();
        }
        // Hides every action and re-enables tv_one so a reload after a status change keeps no
        // buttons from the previous status.
        tv_one.setVisibility(View.GONE);
        tv_two.setVisibility(View.GONE);
        tv_more.setVisibility(View.GONE);
        tv_one.setEnabled(true);
        ll_bottom.setVisibility(View.VISIBLE);
        if (orderinfo.orderStatus == 1) {
            tv_order_message.setText("请尽快完成支付");
            // Starts the countdown to cancelTime; its ticks overwrite the message just set, and a
            // deadline already past keeps that message.
            runTime(orderinfo.cancelTime);
            setButton(tv_one, "去支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.ORDER_ID, ordercode);
                    bundle.putString(Constants.USER_ID, orderinfo.userId);
                    bundle.putString(Constants.ORDER_MONEY, UiUtils.getDoubleForDouble(orderinfo.paymentAmount));
                    // Unlike the list screen, isOverSea carries the order's orderBusinessType and
                    // the amount is paymentAmount.
                    bundle.putInt("isOverSea", orderinfo.orderBusinessType);
                    JumpUtils.ToActivity("pay", bundle);
                }
            });
            setButton(tv_two, "取消订单", cancelClick());
        } else if (orderinfo.orderStatus == 2) {
            // When orderRefund is present its status name replaces the message and the whole bar
            // is hidden, so no second cancel can be sent.
            if (orderinfo.orderRefund != null) {
                tv_order_message.setText(orderinfo.orderRefund.refundStatusName);
                ll_bottom.setVisibility(View.GONE);
            } else {
                tv_order_message.setText("商家正在为您打包商品");
                setButton(tv_two, "取消订单", cancelClick());
            }
        } else if (orderinfo.orderStatus == 3) {
            tv_order_message.setText("商品已发出，请注意查收");
            setButton(tv_one, "确认收货", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog dialog = new CustomDialog(OrderInfoActivity.this, "确认已收到商品？");
                    dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                        @Override
                        public void Confirm() {
                            mPressenter.confirmReceive(ordercode);
                        }
                    });
                    dialog.show();
                }
            });
            setButton(tv_two, "查看物流", logisticsClick());
        } else if (orderinfo.orderStatus == 4 || orderinfo.orderStatus == 8) {
            tv_order_message.setText("感谢您的购买，欢迎再次光临");
            if (orderinfo.commentStatus == 2) {
                // Disabled with no handler, so a tap does nothing.
                setButton(tv_one, "已评价", null);
                tv_one.setEnabled(false);
            } else {
                setButton(tv_one, "评价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.ORDER_ID, ordercode);
                        JumpUtils.ToActivity("shopevaluate", bundle);
                    }
                });
            }
            setButton(tv_two, "查看物流", logisticsClick());
            // After-sale appears only when canAfterSale was 1 in the loaded order.
            if (isAftersale == 1) {
                setButton(tv_more, "申请售后", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("OrderCode", ordercode);
                        JumpUtils.ToActivity("aftersale", bundle);
                    }
                });
            }
        } else {
            // Every other status, including unknown codes, shows 订单已取消 and hides the bar.
            tv_order_message.setText("订单已取消");
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces visibility, text and handler together so a reused button keeps nothing from its
     * last role.
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    private View.OnClickListener cancelClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(OrderInfoActivity.this, "确定要取消该订单吗？");
                dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                    @Override
                    public void Confirm() {
                        mPressenter.cancelOrder(ordercode);
                    }
                });
                dialog.show();
            }
        };
    }

    private View.OnClickListener logisticsClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabs is read at tap time, so it reflects the latest load; with no coded packages
                // a toast replaces the jump.
                if (tabs.isEmpty()) {
                    ToastUtils.showToast("暂无物流信息");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("packageList", (Serializable) tabs);
                bundle.putInt("Logisticstype", 1);
                JumpUtils.ToActivity("logistics", bundle);
            }
        };
    }

    /** 待付款倒计时：到 cancelTime（毫秒时间戳）时订单自动取消 */
    protected void runTime(long cancelTime) {
        if (timer != null) {
            timer.cancel();
        }
        // Time left until cancelTime in milliseconds; a cancelTime 125 seconds ahead gives left =
        // 125000.
        long left = cancelTime - System.currentTimeMillis();
        if (left <= 0) {
            return;
        }
        // Ticks every second over left milliseconds.
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives s = 125, shown as 剩余2分5秒.
                long s = millisUntilFinished / 1000;
                tv_order_message.setText("剩余" + (s / 60) + "分" + (s % 60) + "秒，超时订单将自动取消");
            }

            @Override
            public void onFinish() {
                // At the deadline the order is fetched again, so the status from the server
                // replaces the countdown.
                mPressenter.getOrderInfo(ordercode);
            }
        };
        timer.start();
    }

    @Override
    public void operateSuccess(String message) {
        // The toast text is fixed; the order is reloaded so the status and buttons match the
        // result of the action.
        ToastUtils.showToast("操作成功");
        mPressenter.getOrderInfo(ordercode);
    }
}
