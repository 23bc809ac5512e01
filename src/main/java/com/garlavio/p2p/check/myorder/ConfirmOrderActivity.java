/*
 * Order confirmation screen. It shows the products, the address, the coupon, gift card and points
 * lines, and the price breakdown, then submits the order. Pricing and submission go through
 * ConfirmOrderPresenter. The presenter keeps the buy-now item and the chosen address, and sends
 * them with every confirmOrder and submitOrder call. Each successful confirm returns to result(),
 * which redraws everything and stores confirmData. The address click and the submit button both
 * read that stored data. A successful submit returns to submitResult(), which posts an event,
 * opens the paid or payment screen, and closes this one. initPresenter must run before doBusiness
 * and resume, because both call mPresenter.
 */
package com.garlavio.p2p.check.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.check.myorder.bean.ConfirmOrderBean;
import com.garlavio.p2p.check.myorder.bean.SubmitOrderBean;
import com.garlavio.p2p.data.EventbusMessage;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单：购物车里勾选的商品（立即购买时为 extras mpId、num 的那件商品）、收货地址（可为本单另选）、
 * 优惠券 / 礼品卡 / 积分抵扣和应付金额，提交后去支付。
 */
public class ConfirmOrderActivity extends BaseActivity implements ConfirmOrderView, View.OnClickListener {

    /** 选收货地址（key selectAddress）的请求码 */
    protected static final int SELECT_ADDRESS = 1;

    /**
     * Created in initPresenter. doBusiness, resume, onClick and onActivityResult all assume it is
     * already set.
     */
    protected ConfirmOrderPresenter mPresenter;
    protected OrderClassOneAdapter adapter;
    protected RecyclerView rv_products;
    protected RelativeLayout rl_address, rl_coupon, rl_giftcard, rl_bill;
    protected LinearLayout ll_dozen;
    protected TextView tv_receiver, tv_address, tv_no_address, tv_default;
    protected TextView tv_coupon_tip, tv_coupon_content, tv_giftcard_tip, tv_giftcard_value, tv_points;
    protected CheckBox cbPoints;
    protected EditText et_remark;
    protected TextView tvTotalPrice, tvTaxFee, tvTransportFee, tv_coupon_discount, tv_giftcard_discount,
            tv_points_discount, tv_brokage_discount, tvAccountPrice;
    protected TextView tv_heji, tvPrice, tvSubmitOrder;
    /**
     * The last successfully priced data, or null before the first successful confirm. Submitting
     * is blocked while it is null.
     */
    protected ConfirmOrderBean.DataBean confirmData;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_confirm_order;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("确认订单");
        // This activity handles every click. onClick dispatches on the view id for back, address,
        // coupon, gift card and submit.
        findViewById(R.id.iv_back).setOnClickListener(this);
        rv_products = (RecyclerView) findViewById(R.id.orders_rv_products);
        rl_address = (RelativeLayout) findViewById(R.id.orders_rl_address);
        rl_coupon = (RelativeLayout) findViewById(R.id.orders_rl_coupon);
        rl_giftcard = (RelativeLayout) findViewById(R.id.orders_rl_giftcard);
        rl_bill = (RelativeLayout) findViewById(R.id.rl_bill);
        ll_dozen = (LinearLayout) findViewById(R.id.ll_dozen);
        tv_receiver = (TextView) findViewById(R.id.orders_tv_receiver);
        tv_address = (TextView) findViewById(R.id.orders_tv_address);
        tv_no_address = (TextView) findViewById(R.id.orders_tv_no_address);
        tv_default = (TextView) findViewById(R.id.tv_default);
        tv_coupon_tip = (TextView) findViewById(R.id.tv_coupon_tip);
        tv_coupon_content = (TextView) findViewById(R.id.tv_coupon_content);
        tv_giftcard_tip = (TextView) findViewById(R.id.tv_giftcard_tip);
        tv_giftcard_value = (TextView) findViewById(R.id.tv_giftcard_value);
        tv_points = (TextView) findViewById(R.id.orders_tv_points);
        cbPoints = (CheckBox) findViewById(R.id.cbPoints);
        et_remark = (EditText) findViewById(R.id.orders_et_remark);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvTaxFee = (TextView) findViewById(R.id.tvTaxFee);
        tvTransportFee = (TextView) findViewById(R.id.tvTransportFee);
        tv_coupon_discount = (TextView) findViewById(R.id.tv_coupon_discount);
        tv_giftcard_discount = (TextView) findViewById(R.id.tv_giftcard_discount);
        tv_points_discount = (TextView) findViewById(R.id.tv_points_discount);
        tv_brokage_discount = (TextView) findViewById(R.id.tv_brokage_discount);
        tvAccountPrice = (TextView) findViewById(R.id.tvAccountPrice);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSubmitOrder = (TextView) findViewById(R.id.tvSubmitOrder);

        rv_products.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the product list moves with the surrounding page
        // instead of scrolling on its own.
        rv_products.setNestedScrollingEnabled(false);
        // A protected hook for swapping in another adapter. It must run before
        // rv_products.setAdapter, because it is what assigns the adapter field.
        setProductAdapter();
        rv_products.setAdapter(adapter);
        rl_address.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        rl_giftcard.setOnClickListener(this);
        tvSubmitOrder.setOnClickListener(this);
    }

    protected void setProductAdapter() {
        adapter = new OrderClassOneAdapter(this);
    }

    @Override
    public void initPresenter() {
        mPresenter = new ConfirmOrderPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Buy-now mode takes the item id and quantity from the extras "mpId" and "num", both
        // strings. It must be set before the first confirmOrder, so that pricing covers only that
        // item.
        if (getIntent().getBooleanExtra("buyNow", false)) {
            mPresenter.setBuyNow(getIntent().getStringExtra("mpId"), getIntent().getStringExtra("num"));
        }
        // Each toggle reprices the order with or without points. result() never calls setChecked,
        // so redrawing does not fire this listener.
        cbPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.confirmOrder(isChecked);
            }
        });
    }

    @Override
    public void resume() {
        // Reprices using the current state of the points box. Any choice made on the address,
        // coupon or gift card pages shows up only through a confirmOrder call like this one.
        mPresenter.confirmOrder(cbPoints.isChecked());
    }

    @Override
    public void result(ConfirmOrderBean body) {
        // With no body or no data, both the screen and confirmData keep their previous values.
        if (body == null || body.data == null) {
            return;
        }
        confirmData = body.data;
        ConfirmOrderBean.ReceiverBean receiver = body.data.receiver;
        // With no receiver, only the "no address" prompt is shown. Submitting is then refused by
        // onClick.
        if (receiver == null) {
            tv_no_address.setVisibility(View.VISIBLE);
            tv_receiver.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            tv_default.setVisibility(View.GONE);
        } else {
            tv_no_address.setVisibility(View.GONE);
            tv_receiver.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_receiver.setText(receiver.receiverName + "  " + receiver.receiverMobile);
            tv_address.setText(receiver.detailAddress);
            // The default tag appears only when isDefault is 1.
            tv_default.setVisibility(receiver.isDefault == 1 ? View.VISIBLE : View.GONE);
        }
        adapter.setData(body.data.merchantList);
        // A coupon that is already applied, meaning couponId is non-null, shows its name.
        // Otherwise the count of usable coupons is shown. For example, availableQuantity 3 shows
        // "3张可用", while 0 or no allCoupon shows "无可用优惠券".
        if (body.data.allCoupon != null && body.data.allCoupon.couponId != null) {
            tv_coupon_content.setText(body.data.allCoupon.couponName);
        } else {
            int n = body.data.allCoupon == null ? 0 : body.data.allCoupon.availableQuantity;
            tv_coupon_content.setText(n > 0 ? n + "张可用" : "无可用优惠券");
        }
        // When availableQuantity is greater than 0, the line shows either the number selected (for
        // example, 2 selected shows "已选2张") or, if none are selected, the usable balance. A count
        // of 0, or no giftCard object, shows "无可用礼品卡".
        if (body.data.giftCard != null && body.data.giftCard.availableQuantity > 0) {
            tv_giftcard_value.setText(body.data.giftCard.selectedQuantity > 0
                    ? "已选" + body.data.giftCard.selectedQuantity + "张"
                    : "可用余额" + UiUtils.getMoney(this, body.data.giftCard.balance));
        } else {
            tv_giftcard_value.setText("无可用礼品卡");
        }
        // No points object counts as 0 available points.
        int points = body.data.points == null ? 0 : body.data.points.available;
        tv_points.setText("可用" + points + "积分");
        // An already ticked box stays enabled even when 0 points are available, so the user can
        // still untick it.
        cbPoints.setEnabled(points > 0 || cbPoints.isChecked());
        tvTotalPrice.setText(UiUtils.getMoney(this, body.data.productAmount));
        tvTaxFee.setText(UiUtils.getMoney(this, body.data.taxAmount));
        tvTransportFee.setText(UiUtils.getMoney(this, body.data.deliveryFee));
        // Each discount is shown with a "-" prefix.
        tv_coupon_discount.setText("-" + UiUtils.getMoney(this, body.data.couponDiscount));
        tv_giftcard_discount.setText("-" + UiUtils.getMoney(this, body.data.giftCardDiscount));
        tv_points_discount.setText("-" + UiUtils.getMoney(this, body.data.pointsDiscount));
        tv_brokage_discount.setText("-" + UiUtils.getMoney(this, body.data.brokerageDiscount));
        // The payable amount appears both in the summary and in the bottom bar.
        tvAccountPrice.setText(UiUtils.getMoney(this, body.data.amount));
        tvPrice.setText(UiUtils.getMoney(this, body.data.amount));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.orders_rl_address) {
            Bundle bundle = new Bundle();
            // Passes the current receiver id, or null when nothing has been priced yet or there is
            // no receiver.
            bundle.putString("addressId", confirmData == null || confirmData.receiver == null ? null : confirmData.receiver.receiverId);
            // The request code SELECT_ADDRESS is matched again in onActivityResult.
            JumpUtils.ToActivityForResult(this, "selectAddress", bundle, SELECT_ADDRESS);
        } else if (v.getId() == R.id.orders_rl_coupon) {
            // Opened without a result; a coupon chosen there reaches this page only through the
            // next confirmOrder call.
            JumpUtils.ToActivity("usecoupon");
        } else if (v.getId() == R.id.orders_rl_giftcard) {
            // Opened without a result, like the coupon page; a gift card choice shows up only
            // after repricing.
            JumpUtils.ToActivity("usegiftcard");
        } else if (v.getId() == R.id.tvSubmitOrder) {
            // Clicks before the first successful pricing do nothing.
            if (confirmData == null) {
                return;
            }
            if (confirmData.receiver == null) {
                ToastUtils.showToast("请先添加收货地址");
                return;
            }
            // The remark is trimmed, so a remark made only of spaces is sent as an empty string.
            mPresenter.submitOrder(cbPoints.isChecked(), et_remark.getText().toString().trim());
        }
    }

    /** 选好的地址用于本单，回到本页时（resume）重新算价 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, keeps the address the presenter already has.
        if (requestCode == SELECT_ADDRESS && resultCode == RESULT_OK && data != null) {
            // The presenter keeps this id and sends it with every later confirm and submit.
            mPresenter.setAddressId(data.getStringExtra("addressId"));
        }
    }

    @Override
    public void submitResult(SubmitOrderBean submitOrderBean) {
        // An event with flag 10 is posted before leaving the page.
        EventbusMessage message = new EventbusMessage();
        message.flag = 10;
        EventBus.getDefault().post(message);
        Bundle bundle = new Bundle();
        // The presenter only calls submitResult when data is non-null, so data can be read here
        // without a check.
        bundle.putString(Constants.ORDER_ID, submitOrderBean.data.orderCode);
        // When isPaid is 1, the order goes straight to the paid screen. Any other value opens the
        // payment screen with the user id, the amount and isOverSea set to 0.
        if (submitOrderBean.data.isPaid == 1) {
            JumpUtils.ToActivity("paySuccess", bundle);
        } else {
            bundle.putString(Constants.USER_ID, submitOrderBean.data.userId);
            bundle.putString(Constants.ORDER_MONEY, submitOrderBean.data.amount);
            bundle.putInt("isOverSea", 0);
            JumpUtils.ToActivity("pay", bundle);
        }
        // Closes this page after navigating, so it does not stay underneath the next screen.
        finish();
    }

    @Override
    public void destroy() {
    }
}
