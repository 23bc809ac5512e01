package com.garlavio.ds.des_app.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.order.OrdersBase;
import com.garlavio.p2p.Constants;

import org.junit.Test;

/** After-sale (keys refoundlist, aftersale, aftersaleInfo) and the shop's orders and after-sale (key shoporder). */
public class AfterSaleTest extends OrdersBase {

    private static String label(Activity a, RecyclerView rv, int position, int id) {
        return ((TextView) row(a, rv, position).findViewById(id)).getText().toString();
    }

    /** O6: the 可售后 rows show 申请售后; applying needs a product and a reason; the request's detail withdraws it. */
    @Test
    public void afterSaleListApplyAndDetail() {
        loginAs(ME);
        Activity list = open("refoundlist");
        RecyclerView rv = list.findViewById(R.id.rv_aftersale);
        // orders that can still take a request: 01, 02 and 04 (03 has one in progress)
        assertEquals(3, rows(rv));
        View apply = row(list, rv, 0).findViewById(R.id.tv_one);
        assertTrue(apply.isShown());
        assertEquals("申请售后", ((TextView) apply).getText().toString());
        apply.performClick();
        Activity form = startNext();
        RecyclerView products = form.findViewById(R.id.orders_rv_aftersale_products);
        click(form, R.id.btn_apply_button);
        assertEquals("请选择要退货的商品", toast());
        ((CheckBox) row(form, products, 0).findViewById(R.id.checkbox_buttom)).setChecked(true);
        click(form, R.id.btn_apply_button);
        assertEquals("请填写售后原因", toast());
        type(form, R.id.orders_et_reason, "尺码不合适");
        click(form, R.id.btn_apply_button);
        assertEquals("提交成功，请等待审核", toast());
        backTo(list);
        assertEquals(2, rows(rv));

        // 售后中: the new request first, then the approved sample return
        click(list, R.id.rl_ing);
        assertEquals(2, rows(rv));
        assertEquals("等待审核", label(list, rv, 0, R.id.order_status));
        row(list, rv, 0).findViewById(R.id.tv_seedetails).performClick();
        Activity detail = startNext();
        assertEquals("撤销申请", text(detail, R.id.tv_confir_tijiao));
        click(detail, R.id.tv_confir_tijiao);
        assertEquals("已撤销", toast());
        click(list, R.id.rl_ing);
        assertEquals(1, rows(rv));
        click(list, R.id.rl_finish);
        assertEquals(2, rows(rv));
    }

    /** O7: the shop's orders, an order's detail, the shop's search, and both kinds of after-sale rows open their detail. */
    @Test
    public void shopOrdersSearchAndAfterSale() {
        loginAs(ME);
        Activity shop = open("shoporder");
        assertEquals("店铺订单", text(shop, R.id.tv_title));
        layout(shop);
        Fragment all = ((AppCompatActivity) shop).getSupportFragmentManager().getFragments().get(0);
        RecyclerView orders = all.getView().findViewById(R.id.orders_rv_order);
        assertEquals(5, rows(orders));
        // the shipped order (13)
        row(shop, orders, 2).performClick();
        Activity detail = startNext();
        assertEquals("订单已发出，等待买家收货", text(detail, R.id.tv_order_message));
        assertEquals("查看物流", text(detail, R.id.tv_two));

        // the search finds the shop's own orders and opens the shop's detail
        click(shop, R.id.ibt_search);
        Activity search = startNext();
        type(search, R.id.orders_et_search, "咖啡豆");
        click(search, R.id.orders_tv_search);
        RecyclerView found = search.findViewById(R.id.orders_rv_result);
        assertEquals(1, rows(found));
        row(search, found, 0).performClick();
        Intent shopDetail = nextStarted();
        assertEquals("M8000202612", shopDetail.getStringExtra(Constants.ORDER_ID));
        assertEquals("请尽快审核，为买家打包发货", text(start(shopDetail), R.id.tv_order_message));

        // the last tab opens the shop's after-sale list: cancel requests, then returns
        RecyclerView tabs = shop.findViewById(R.id.orders_rv_tabs);
        row(shop, tabs, rows(tabs) - 1).findViewById(R.id.ll_root).performClick();
        Activity sales = startNext();
        RecyclerView rv = sales.findViewById(R.id.rv_aftersale);
        assertEquals("取消订单申请", text(sales, R.id.tv_can));
        assertEquals(1, rows(rv));
        assertEquals("取消订单", label(sales, rv, 0, R.id.tv_status));
        row(sales, rv, 0).performClick();
        Activity cancel = startNext();
        assertEquals("待审核", text(cancel, R.id.tv_order_status));
        assertEquals("订单号：M8000202612", text(cancel, R.id.orders_tv_refound_order));
        click(sales, R.id.rl_ing);
        assertEquals(1, rows(rv));
        row(sales, rv, 0).performClick();
        Activity info = startNext();
        assertEquals("等待审核", text(info, R.id.tv_order_status));
        assertFalse(info.findViewById(R.id.liner_bottom).isShown());
    }
}
