package com.garlavio.ds.des_app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.shoporder.DesShopEvaluateActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.pay.payMode.payOnline.PayOnlineActivity;

import org.junit.Test;

/** My orders (key orderlist), order detail, evaluate, logistics and order search. */
public class OrderListTest extends OrdersBase {

    private static final String TO_RECEIVE = "S8000202601";
    private static final String RECEIVED = "S8000202602";

    private static Activity list(int tab) {
        Bundle extras = new Bundle();
        extras.putInt("orderlist_Key", tab);
        Activity list = open("orderlist", extras);
        layout(list);
        return list;
    }

    /** The list on the page the pager shows. */
    private static RecyclerView shownList(Activity list) {
        for (Fragment f : ((AppCompatActivity) list).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.orders_rv_order);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static Activity detail(String code) {
        Bundle extras = new Bundle();
        extras.putString(Constants.ORDER_ID, code);
        return open("orderdetail", extras);
    }

    @Test
    public void tabsAndConfirmReceipt() {
        loginAs(ME);
        Activity list = list(0);
        waitFor("all orders", () -> rows(shownList(list)) == 5);
        // the 待收货 tab
        RecyclerView tabs = list.findViewById(R.id.orders_rv_tabs);
        assertEquals(5, rows(tabs));
        row(list, tabs, 3).findViewById(R.id.ll_root).performClick();
        layout(list);
        waitFor("to receive", () -> rows(shownList(list)) == 1);
        View order = row(list, shownList(list), 0);
        assertEquals("确认收货", ((android.widget.TextView) order.findViewById(R.id.tv_three)).getText().toString());
        order.findViewById(R.id.tv_three).performClick();
        confirmDialog();
        assertEquals("操作成功", toast());
        assertEquals(4, status(TO_RECEIVE));
        waitFor("list reloaded", () -> rows(shownList(list)) == 0);
    }

    @Test
    public void payOrCancelAnUnpaidOrder() {
        loginAs(ME);
        cart("1002", 2);
        address();
        // with the 满100减10 coupon chosen at checkout
        Activity use = open("usecoupon");
        row(use, (RecyclerView) use.findViewById(R.id.orders_rv_coupon), 0).performClick();
        click(use, R.id.tv_ok);
        String code = placeOrder();
        assertEquals(198, server.products.get("1002").get("stock").getAsInt());

        Activity list = list(1);
        waitFor("unpaid", () -> rows(shownList(list)) == 1);
        View order = row(list, shownList(list), 0);
        order.findViewById(R.id.tv_one).performClick();
        Intent pay = nextStarted();
        assertEquals(PayOnlineActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(code, pay.getStringExtra(Constants.ORDER_ID));
        assertEquals("128.00", pay.getStringExtra(Constants.ORDER_MONEY));

        order.findViewById(R.id.tv_two).performClick();
        confirmDialog();
        assertEquals("操作成功", toast());
        assertEquals(10, status(code));
        assertEquals(200, server.products.get("1002").get("stock").getAsInt());
        // the coupon is back: two unused again
        Activity mine = open("coupon");
        waitFor("coupons back", () -> rows((RecyclerView) mine.findViewById(R.id.orders_rv_coupon)) == 2);
    }

    @Test
    public void detailThenEvaluate() {
        loginAs(ME);
        Activity detail = detail(RECEIVED);
        assertEquals("已签收", text(detail, R.id.tv_order_status));
        assertEquals("申请售后", text(detail, R.id.tv_more));
        assertEquals("评价", text(detail, R.id.tv_one));
        click(detail, R.id.tv_one);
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
        assertEquals(2, order(RECEIVED).get("commentStatus").getAsInt());
        assertEquals(8, status(RECEIVED));
    }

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

    @Test
    public void logisticsOfAShippedOrder() {
        loginAs(ME);
        Activity detail = detail(TO_RECEIVE);
        assertEquals("待收货", text(detail, R.id.tv_order_status));
        click(detail, R.id.tv_two);
        Activity logistics = startNext();
        assertEquals("运输中", text(logistics, R.id.tv_logitics_orderstutaus));
        assertEquals("快递公司：顺丰速运", text(logistics, R.id.orders_tv_company));
        assertEquals(3, rows((RecyclerView) logistics.findViewById(R.id.orders_rv_logistics)));
    }

    @Test
    public void searchNeedsAKeywordAndFindsByProductName() {
        loginAs(ME);
        Activity search = open("ordersearch");
        click(search, R.id.orders_tv_search);
        assertEquals("请输入订单号或商品名称", toast());
        RecyclerView result = search.findViewById(R.id.orders_rv_result);
        type(search, R.id.orders_et_search, "保温杯");
        click(search, R.id.orders_tv_search);
        assertEquals(1, rows(result));
        row(search, result, 0).performClick();
        assertEquals(RECEIVED, nextStarted().getStringExtra(Constants.ORDER_ID));
        type(search, R.id.orders_et_search, "没有这种商品");
        click(search, R.id.orders_tv_search);
        assertEquals(0, rows(result));
        assertTrue(search.findViewById(R.id.orders_tv_no_result).isShown());
    }
}
