/*
 * Exercises the order list, search, order detail, logistics, returns and evaluation against the
 * seeded orders named by the code constants, plus orders placed inside a test. Helpers open the
 * list at a chosen tab, find the list on the fragment the pager shows, and read a button's text
 * only when it is shown, so joined button texts reveal which buttons are hidden. State changes are
 * checked through the status codes stored on the stub server and through the toasts.
 */
package com.garlavio.ds.des_app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.shoporder.DesShopEvaluateActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.pay.payMode.payOnline.PayOnlineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** My orders (key orderlist), order search, order detail, logistics and evaluation. */
public class OrderListTest extends OrdersBase {

    /**
     * Seeded order codes; each name gives the state the tests rely on.
     */
    private static final String TO_RECEIVE = "S8000202601";
    private static final String RECEIVED = "S8000202602";
    private static final String DONE_IN_AFTER_SALE = "S8000202603";
    private static final String CANCELLED = "S8000202605";

    /**
     * Opens the list at the tab passed as orderlist_Key, then lays it out so the pager and rows
     * exist.
     */
    private static Activity list(int tab) {
        Bundle extras = new Bundle();
        extras.putInt("orderlist_Key", tab);
        Activity list = open("orderlist", extras);
        layout(list);
        return list;
    }

    /** The list on the page the pager shows. */
    private static RecyclerView shownList(Activity list) {
        // The page in view is the fragment with a user-visible hint and a view; the first such one
        // found is used.
        for (Fragment f : ((AppCompatActivity) list).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.orders_rv_order);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void tab(Activity list, int tab) {
        // Taps the tab row's root view, then lays out again so the newly shown page has rows.
        row(list, (RecyclerView) list.findViewById(R.id.orders_rv_tabs), tab).findViewById(R.id.ll_root).performClick();
        layout(list);
    }

    private static Activity detail(String code) {
        Bundle extras = new Bundle();
        extras.putString(Constants.ORDER_ID, code);
        return open("orderdetail", extras);
    }

    private static String button(View root, int id) {
        TextView button = root.findViewById(id);
        // A hidden button reads as an empty string, so "确认收货|查看物流|" means the third button is
        // hidden.
        return button.isShown() ? button.getText().toString() : "";
    }

    private static String button(Activity a, int id) {
        return button(a.getWindow().getDecorView(), id);
    }

    /** O1: the status tabs; an unpaid order cancelled and a shipped one received from the list. */
    @Test
    public void myOrders() {
        loginAs(ME);
        cart("1002", 2);
        address();
        String code = placeOrder();
        Activity list = list(0);
        // The new order joins the seeded ones for six in all.
        waitFor("all orders", () -> rows(shownList(list)) == 6);
        assertEquals(5, rows((RecyclerView) list.findViewById(R.id.orders_rv_tabs)));

        tab(list, 1);
        waitFor("unpaid", () -> rows(shownList(list)) == 1);
        View unpaid = row(list, shownList(list), 0);
        assertEquals("去支付", button(unpaid, R.id.tv_one));
        // The second button on an unpaid row cancels it after a confirmation, setting status 10.
        unpaid.findViewById(R.id.tv_two).performClick();
        confirmDialog();
        assertEquals("操作成功", toast());
        assertEquals(10, status(code));
        waitFor("none unpaid", () -> rows(shownList(list)) == 0);

        tab(list, 3);
        waitFor("to receive", () -> rows(shownList(list)) == 1);
        View order = row(list, shownList(list), 0);
        assertEquals("确认收货", button(order, R.id.tv_three));
        // Confirming receipt moves the shipped order to status 4 and off this tab.
        order.findViewById(R.id.tv_three).performClick();
        confirmDialog();
        assertEquals("操作成功", toast());
        assertEquals(4, status(TO_RECEIVE));
        waitFor("none to receive", () -> rows(shownList(list)) == 0);
        tab(list, 4);
        // The order just received joins the one already awaiting evaluation, making two.
        waitFor("to evaluate", () -> rows(shownList(list)) == 2);
    }

    /** O2: the search needs a keyword, finds by product name, and shows when nothing matches. */
    @Test
    public void searchMyOrders() {
        loginAs(ME);
        Activity search = open("ordersearch");
        click(search, R.id.orders_tv_search);
        assertEquals("请输入订单号或商品名称", toast());
        RecyclerView result = search.findViewById(R.id.orders_rv_result);
        type(search, R.id.orders_et_search, "保温杯");
        click(search, R.id.orders_tv_search);
        // The name matches one order, the seeded received one.
        assertEquals(1, rows(result));
        row(search, result, 0).performClick();
        assertEquals(RECEIVED, nextStarted().getStringExtra(Constants.ORDER_ID));
        type(search, R.id.orders_et_search, "没有这种商品");
        click(search, R.id.orders_tv_search);
        assertEquals(0, rows(result));
        assertTrue(search.findViewById(R.id.orders_tv_no_result).isShown());
    }

    /** O3: the detail's buttons for each status, and what they do. */
    @Test
    public void detailButtonsPerStatus() {
        loginAs(ME);
        Activity shipped = detail(TO_RECEIVE);
        assertEquals("待收货", text(shipped, R.id.tv_order_status));
        assertEquals("确认收货|查看物流|", button(shipped, R.id.tv_one) + "|" + button(shipped, R.id.tv_two) + "|" + button(shipped, R.id.tv_more));

        Activity received = detail(RECEIVED);
        assertEquals("已签收", text(received, R.id.tv_order_status));
        assertEquals("评价|查看物流|申请售后", button(received, R.id.tv_one) + "|" + button(received, R.id.tv_two) + "|" + button(received, R.id.tv_more));
        click(received, R.id.tv_more);
        // 申请售后 passes the code under "OrderCode", while evaluation passes it under ORDER_ID.
        assertEquals(RECEIVED, nextStarted().getStringExtra("OrderCode"));
        click(received, R.id.tv_one);
        assertEquals(RECEIVED, nextStarted().getStringExtra(Constants.ORDER_ID));

        // evaluated, with a return in progress: no second evaluation, no second request
        Activity done = detail(DONE_IN_AFTER_SALE);
        assertEquals("已评价|查看物流|", button(done, R.id.tv_one) + "|" + button(done, R.id.tv_two) + "|" + button(done, R.id.tv_more));
        // The already evaluated order shows its label but cannot be tapped.
        assertFalse(done.findViewById(R.id.tv_one).isEnabled());

        Activity cancelled = detail(CANCELLED);
        assertEquals("订单已取消", text(cancelled, R.id.tv_order_message));
        // A cancelled order shows no bottom buttons at all.
        assertFalse(cancelled.findViewById(R.id.ll_bottom).isShown());

        // The shipped detail, still open, is updated in place after receipt is confirmed.
        click(shipped, R.id.tv_one);
        confirmDialog();
        assertEquals("操作成功", toast());
        assertEquals("已签收", text(shipped, R.id.tv_order_status));
        assertEquals("评价", button(shipped, R.id.tv_one));
    }

    /** O4: a package's logistics; an approved return's company and number, none refused, then stored. */
    @Test
    public void logisticsAndTheReturnsCompany() {
        loginAs(ME);
        click(detail(TO_RECEIVE), R.id.tv_two);
        Activity logistics = startNext();
        assertEquals("运输中", text(logistics, R.id.tv_logitics_orderstutaus));
        assertEquals("快递公司：顺丰速运", text(logistics, R.id.orders_tv_company));
        assertEquals(3, rows((RecyclerView) logistics.findViewById(R.id.orders_rv_logistics)));

        Activity list = open("refoundlist");
        RecyclerView rv = list.findViewById(R.id.rv_aftersale);
        // The in-progress tab holds the approved return.
        click(list, R.id.rl_ing);
        row(list, rv, 0).findViewById(R.id.tv_seedetails).performClick();
        Intent intent = nextStarted();
        Activity detail = start(intent);
        assertEquals("审核通过，请寄回商品", text(detail, R.id.tv_order_status));
        assertEquals("提交物流信息", text(detail, R.id.tv_confir_tijiao));
        click(detail, R.id.tv_confir_tijiao);
        assertEquals("请选择物流公司", toast());

        // the company comes from the company screen
        click(detail, R.id.tv_company);
        // The company screen's result is handed back by hand with RESULT_OK.
        ShadowActivity.IntentForResult choose = shadowOf(detail).getNextStartedActivityForResult();
        Activity companies = start(choose.intent);
        ((ViewGroup) companies.findViewById(R.id.orders_ll_companies)).getChildAt(0).performClick();
        shadowOf(detail).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", text(detail, R.id.tv_company));
        click(detail, R.id.tv_confir_tijiao);
        assertEquals("请填写运单号", toast());
        type(detail, R.id.orders_et_courier_no, "SF9988776655");
        click(detail, R.id.tv_confir_tijiao);
        assertEquals("提交成功", toast());
        // Reopening with the same intent reloads the return, now with its new status and the
        // stored number.
        Activity again = start(intent);
        assertEquals("待收件", text(again, R.id.tv_order_status));
        assertEquals("SF9988776655", text(again, R.id.orders_et_courier_no));
    }

    /** O5: evaluating from the 待评价 tab: no rating, then no text refused; rating and text stored. */
    @Test
    public void evaluate() {
        loginAs(ME);
        Activity list = list(4);
        waitFor("to evaluate", () -> rows(shownList(list)) == 1);
        View order = row(list, shownList(list), 0);
        assertEquals("评价", button(order, R.id.tv_one));
        order.findViewById(R.id.tv_one).performClick();
        Activity evaluate = startNext();
        assertTrue(evaluate instanceof DesShopEvaluateActivity);
        RecyclerView products = evaluate.findViewById(R.id.orders_rv_evaluate);
        // the gift is not evaluated
        assertEquals(1, rows(products));
        click(evaluate, R.id.tv_submit);
        assertEquals("请为每件商品打分", toast());
        View item = row(evaluate, products, 0);
        ((RatingBar) find(item.findViewById(R.id.orders_fl_rating), RatingBar.class)).setRating(4);
        click(evaluate, R.id.tv_submit);
        assertEquals("请填写评价内容", toast());
        ((EditText) item.findViewById(R.id.orders_et_content)).setText("保温效果很好");
        click(evaluate, R.id.tv_submit);
        assertEquals("评价成功", toast());
        // commentStatus 2 and status 8 are the stored marks of the evaluated order.
        assertEquals(2, order(RECEIVED).get("commentStatus").getAsInt());
        assertEquals(8, status(RECEIVED));
    }

    /**
     * Depth-first search for the first view of the given type, the root included; returns null if
     * there is none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An unpaid order: 去支付 carries its amount; cancelling it gives back the stock and the coupon used. */
    @Test
    public void cancellingGivesBackStockAndCoupon() {
        loginAs(ME);
        cart("1002", 2);
        address();
        // with the 满100减10 coupon chosen at checkout
        Activity use = open("usecoupon");
        row(use, (RecyclerView) use.findViewById(R.id.orders_rv_coupon), 0).performClick();
        click(use, R.id.tv_ok);
        String code = placeOrder();
        // Two ordered take the stock from 200 to 198.
        assertEquals(198, server.products.get("1002").get("stock").getAsInt());

        Activity detail = detail(code);
        assertEquals("去支付|取消订单", button(detail, R.id.tv_one) + "|" + button(detail, R.id.tv_two));
        click(detail, R.id.tv_one);
        Intent pay = nextStarted();
        assertEquals(PayOnlineActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(code, pay.getStringExtra(Constants.ORDER_ID));
        // 138.00 less the 10 off gives the 128.00 passed to the pay screen.
        assertEquals("128.00", pay.getStringExtra(Constants.ORDER_MONEY));

        click(detail, R.id.tv_two);
        confirmDialog();
        assertEquals("操作成功", toast());
        assertEquals(10, status(code));
        assertEquals("订单已取消", text(detail, R.id.tv_order_message));
        // the pay countdown stops with the order: seconds later the message still says cancelled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("订单已取消", text(detail, R.id.tv_order_message));
        // Cancelling puts the two units back, giving 200.
        assertEquals(200, server.products.get("1002").get("stock").getAsInt());
        // the coupon is back: two unused again
        Activity mine = open("coupon");
        // The coupon used at checkout is unused again, so the list shows two.
        waitFor("coupons back", () -> rows((RecyclerView) mine.findViewById(R.id.orders_rv_coupon)) == 2);
    }
}
