package com.garlavio.ds.des_app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.pay.DSPayFailActivity;
import com.garlavio.ds.des_app.pay.DSPaySucessActivity;
import com.garlavio.p2p.pay.payMode.payOnline.PayOnlineActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Confirm order (key orderConfirm) and pay (key pay): the billing stand-in answers unpaid unless set. */
public class CheckoutPayTest extends OrdersBase {

    /** Taps the first pay gateway once the list is in, then 确认支付. */
    private static void payWithFirstGateway(Activity pay) {
        LinearLayout types = pay.findViewById(R.id.orders_ll_pay_types);
        waitFor("gateways", () -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        click(pay, R.id.orders_tv_pay);
    }

    @Test
    public void confirmWithCouponThenPayUnpaidThenPaid() {
        loginAs(ME);
        cart("1002", 2);
        address();
        Activity confirm = open("orderConfirm");
        assertEquals("¥138.00", text(confirm, R.id.tvTotalPrice));
        assertEquals("¥0.00", text(confirm, R.id.tvTransportFee));
        assertEquals("2张可用", text(confirm, R.id.tv_coupon_content));
        assertTrue(text(confirm, R.id.orders_tv_receiver).startsWith("张三"));

        // pick 满100减10 on the coupon screen
        click(confirm, R.id.orders_rl_coupon);
        Activity use = startNext();
        RecyclerView coupons = use.findViewById(R.id.orders_rv_coupon);
        waitFor("coupons", () -> rows(coupons) == 2);
        row(use, coupons, 0).performClick();
        click(use, R.id.tv_ok);
        assertTrue(use.isFinishing());
        backTo(confirm);
        assertEquals("满100减10", text(confirm, R.id.tv_coupon_content));
        assertEquals("¥128.00", text(confirm, R.id.tvPrice));

        click(confirm, R.id.tvSubmitOrder);
        PayOnlineActivity pay = (PayOnlineActivity) startNext();
        JsonObject order = server.orders.get(ME).get(0).getAsJsonObject();
        String code = order.get("orderCode").getAsString();
        assertEquals(1, status(code));
        assertEquals(128.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(0, server.carts.get(ME).size());
        assertEquals(198, server.products.get("1002").get("stock").getAsInt());
        assertEquals("¥128.00", text(pay, R.id.orders_tv_pay_amount));

        // the billing stand-in answers unpaid
        click(pay, R.id.orders_tv_pay);
        assertEquals("请选择支付方式", toast());
        payWithFirstGateway(pay);
        Activity fail = startNext();
        assertTrue(fail instanceof DSPayFailActivity);
        assertEquals("支付未完成，请稍后重试", text(fail, R.id.orders_tv_fail_message));
        assertTrue(text(fail, R.id.orders_tv_fail_order).contains("待付款"));
        assertEquals(1, status(code));

        // this test's own call lets it answer paid
        routes().setPaymentSucceeds(true);
        click(fail, R.id.tv_pay_again);
        payWithFirstGateway(startNext());
        Activity success = startNext();
        assertTrue(success instanceof DSPaySucessActivity);
        assertTrue(text(success, R.id.orders_tv_result_order_code).contains(code));
        assertEquals(2, status(code));

        // 查看订单: waiting for shipping; cancelling now asks the shop for a refund
        click(success, R.id.orders_tv_check_order);
        Activity detail = startNext();
        assertEquals("待发货", text(detail, R.id.tv_order_status));
        click(detail, R.id.tv_two);
        confirmDialog();
        assertEquals("操作成功", toast());
        assertTrue(order(code).has("refund"));
    }

    @Test
    public void submitWithoutAddressIsRefused() {
        loginAs(ME);
        cart("1002", 1);
        Activity confirm = open("orderConfirm");
        assertEquals("¥10.00", text(confirm, R.id.tvTransportFee));
        assertEquals("¥79.00", text(confirm, R.id.tvPrice));
        click(confirm, R.id.tvSubmitOrder);
        assertEquals("请先添加收货地址", toast());
        assertNull(nextStarted());
        assertEquals(1, server.carts.get(ME).size());
    }
}
