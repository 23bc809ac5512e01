package com.garlavio.ds.des_app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.addressmanage.DesSelectAddressActivity;
import com.garlavio.ds.des_app.pay.DSPayFailActivity;
import com.garlavio.ds.des_app.pay.DSPaySucessActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.pay.payMode.payOnline.PayOnlineActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Confirm order (key orderConfirm), buy now, and pay (key pay): the billing stand-in answers unpaid unless set. */
public class CheckoutPayTest extends OrdersBase {

    /** Taps the first pay gateway once the list is in, then 确认支付. */
    private static void payWithFirstGateway(Activity pay) {
        // Waits until exactly two gateways are listed, then picks the first; if the list ever
        // holds another count, the wait times out.
        LinearLayout types = pay.findViewById(R.id.orders_ll_pay_types);
        waitFor("gateways", () -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        click(pay, R.id.orders_tv_pay);
    }

    private static JsonObject newestOrder() {
        // Index 0 is taken as the order just placed, so the stub must keep this buyer's orders
        // newest first.
        return server.orders.get(ME).get(0).getAsJsonObject();
    }

    /** P8: no address refused; an address chosen for this order, a coupon and a remark; the order is made at the prices shown. */
    @Test
    public void confirmWithChosenAddressCouponAndRemark() {
        loginAs(ME);
        cart("1002", 2);
        Activity confirm = open("orderConfirm");
        assertEquals("¥138.00", text(confirm, R.id.tvTotalPrice));
        assertEquals("¥0.00", text(confirm, R.id.tvTransportFee));
        // The two unused coupons are counted as usable.
        assertEquals("2张可用", text(confirm, R.id.tv_coupon_content));
        click(confirm, R.id.tvSubmitOrder);
        assertEquals("请先添加收货地址", toast());
        // Refused before anything starts: no next screen, and the cart row stays.
        assertNull(nextStarted());
        assertEquals(1, server.carts.get(ME).size());

        // two addresses saved: the default one shows, another is chosen for this order
        address();
        // A deep copy, so changing the id, name and default flag leaves the first address as it
        // was.
        JsonObject other = server.addresses.get(ME).get(0).getAsJsonObject().deepCopy();
        other.addProperty("id", "2");
        other.addProperty("userName", "李四");
        other.addProperty("defaultIs", 0);
        server.addresses.get(ME).add(other);
        backTo(confirm);
        assertTrue(text(confirm, R.id.orders_tv_receiver).startsWith("张三"));
        click(confirm, R.id.orders_rl_address);
        // The address picker is started for a result; the test starts it and passes its result
        // code and intent back to the confirm screen itself.
        ShadowActivity.IntentForResult choose = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(DesSelectAddressActivity.class.getName(), choose.intent.getComponent().getClassName());
        Activity select = start(choose.intent);
        RecyclerView addresses = select.findViewById(R.id.shopping_rv_address);
        // Row 1 is the added, non-default 李四 address.
        row(select, addresses, 1).performClick();
        shadowOf(confirm).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        backTo(confirm);
        assertTrue(text(confirm, R.id.orders_tv_receiver).startsWith("李四"));

        // pick 满100减10 on the coupon screen
        click(confirm, R.id.orders_rl_coupon);
        Activity use = startNext();
        RecyclerView coupons = use.findViewById(R.id.orders_rv_coupon);
        // Both coupons must be loaded before row 0, 满100减10, is tapped.
        waitFor("coupons", () -> rows(coupons) == 2);
        row(use, coupons, 0).performClick();
        click(use, R.id.tv_ok);
        assertTrue(use.isFinishing());
        backTo(confirm);
        assertEquals("满100减10", text(confirm, R.id.tv_coupon_content));
        // 138.00 less the 10 off gives 128.00.
        assertEquals("¥128.00", text(confirm, R.id.tvPrice));

        type(confirm, R.id.orders_et_remark, "工作日送货");
        click(confirm, R.id.tvSubmitOrder);
        PayOnlineActivity pay = (PayOnlineActivity) startNext();
        JsonObject order = newestOrder();
        // Status 1 is unpaid, the state the pay screen expects.
        assertEquals(1, status(order.get("orderCode").getAsString()));
        assertEquals(128.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals("李四", order.getAsJsonObject("receiver").get("receiverName").getAsString());
        assertEquals("工作日送货", order.get("remark").getAsString());
        // The ordered cart row is removed once the order is made.
        assertEquals(0, server.carts.get(ME).size());
        // The stock falls from 200 to 198 for the two ordered.
        assertEquals(198, server.products.get("1002").get("stock").getAsInt());
        assertEquals("¥128.00", text(pay, R.id.orders_tv_pay_amount));
    }

    /** P9: no pay way refused; the billing stand-in answers unpaid, then this test's own call sets it paid. */
    @Test
    public void payUnpaidThenPaid() {
        loginAs(ME);
        cart("1002", 1);
        address();
        click(open("orderConfirm"), R.id.tvSubmitOrder);
        PayOnlineActivity pay = (PayOnlineActivity) startNext();
        String code = newestOrder().get("orderCode").getAsString();
        assertEquals("¥79.00", text(pay, R.id.orders_tv_pay_amount));

        // With no gateway chosen, paying is refused.
        click(pay, R.id.orders_tv_pay);
        assertEquals("请选择支付方式", toast());
        payWithFirstGateway(pay);
        Activity fail = startNext();
        assertTrue(fail instanceof DSPayFailActivity);
        assertEquals("支付未完成，请稍后重试", text(fail, R.id.orders_tv_fail_message));
        assertTrue(text(fail, R.id.orders_tv_fail_order).contains("待付款"));
        assertEquals(1, status(code));

        routes().setPaymentSucceeds(true);
        click(fail, R.id.tv_pay_again);
        // Paying again opens a new pay screen, which goes through the same gateway steps.
        payWithFirstGateway(startNext());
        Activity success = startNext();
        assertTrue(success instanceof DSPaySucessActivity);
        assertTrue(text(success, R.id.orders_tv_result_order_code).contains(code));
        // Status 2 is paid, which the order screen then shows as 待发货.
        assertEquals(2, status(code));
        click(success, R.id.orders_tv_check_order);
        assertEquals("待发货", text(startNext(), R.id.tv_order_status));
    }

    /** P5: buy now ×2 from the spec window confirms and orders just that product and quantity; the cart stays as it is. */
    @Test
    public void buyNowOrdersJustThatProduct() {
        loginAs(ME);
        // A different product sits in the cart, to show that buy now does not touch it.
        cart("1001", 2);
        address();
        Bundle extras = new Bundle();
        extras.putString(Constants.SP_ID, "1002");
        Activity detail = open("productdetail", extras);
        waitFor("stock shown", () -> text(detail, R.id.shopping_tv_product_stock).length() > 0);
        click(detail, R.id.shopping_rl_property);
        // The spec window is a popup, so it is reached through the application's latest popup
        // rather than the activity.
        View spec = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One tap on plus takes the quantity from 1 to 2.
        spec.findViewById(R.id.pw_tv_plus).performClick();
        spec.findViewById(R.id.btn_property_baynow).performClick();
        Activity confirm = startNext();
        // Two of product 1002 give ¥138.00, and with no coupon the payable price matches.
        assertEquals("¥138.00", text(confirm, R.id.tvTotalPrice));
        assertEquals("¥138.00", text(confirm, R.id.tvPrice));
        click(confirm, R.id.tvSubmitOrder);
        assertTrue(startNext() instanceof PayOnlineActivity);

        JsonArray items = newestOrder().getAsJsonArray("items");
        assertEquals(1, items.size());
        assertEquals("1002", items.get(0).getAsJsonObject().get("mpId").getAsString());
        assertEquals(2, items.get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals(138.0, newestOrder().get("amount").getAsDouble(), 0.001);
        JsonArray cart = server.carts.get(ME);
        assertEquals(1, cart.size());
        assertEquals("1001", cart.get(0).getAsJsonObject().get("mpId").getAsString());
        assertEquals(2, cart.get(0).getAsJsonObject().get("num").getAsInt());
        // Product 1001 was not ordered, so its stock stays at 50.
        assertEquals(50, server.products.get("1001").get("stock").getAsInt());
    }

    /** The cart, the confirm page and the order all take the promotion price the buyer pays. */
    @Test
    public void billedAtThePriceTheCartShows() {
        loginAs(ME);
        cart("1001", 1);
        cart("1002", 1);
        address();
        MainActivity main = open("main");
        // Tab 3 of the bar is the cart; performClick returns true only if the tab has a click
        // listener.
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick());
        settle();
        // The cart page shows the promotion total before checkout is compared with it.
        waitFor("cart total", () -> text(main, R.id.shopping_tv_total_price).contains("228.00"));

        Activity confirm = open("orderConfirm");
        assertEquals("¥228.00", text(confirm, R.id.tvTotalPrice));
        assertEquals("¥228.00", text(confirm, R.id.tvPrice));
        click(confirm, R.id.tvSubmitOrder);
        assertEquals(228.0, newestOrder().get("amount").getAsDouble(), 0.001);
        // The first item is stored at 159.0, the same price the cart and confirm screens used.
        assertEquals(159.0, newestOrder().getAsJsonArray("items").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
    }
}
