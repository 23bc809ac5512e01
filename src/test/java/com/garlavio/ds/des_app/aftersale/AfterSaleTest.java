package com.garlavio.ds.des_app.aftersale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.order.OrdersBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** After-sale list (key refoundlist), apply (aftersale), detail (aftersaleInfo), shop orders and their after-sale. */
public class AfterSaleTest extends OrdersBase {

    private static String label(Activity a, RecyclerView rv, int position, int id) {
        return ((TextView) row(a, rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void applyThenWithdrawTheRequest() {
        loginAs(ME);
        Activity list = open("refoundlist");
        RecyclerView rv = list.findViewById(R.id.rv_aftersale);
        // orders that can still take a request: 01, 02 and 04 (03 has one in progress)
        assertEquals(3, rows(rv));
        assertEquals("申请售后", label(list, rv, 0, R.id.tv_one));
        row(list, rv, 0).findViewById(R.id.tv_one).performClick();
        Activity apply = startNext();
        RecyclerView products = apply.findViewById(R.id.orders_rv_aftersale_products);
        click(apply, R.id.btn_apply_button);
        assertEquals("请选择要退货的商品", toast());
        ((CheckBox) row(apply, products, 0).findViewById(R.id.checkbox_buttom)).setChecked(true);
        click(apply, R.id.btn_apply_button);
        assertEquals("请填写售后原因", toast());
        type(apply, R.id.orders_et_reason, "尺码不合适");
        click(apply, R.id.btn_apply_button);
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

    @Test
    public void sendTheGoodsBackOfAnApprovedReturn() {
        loginAs(ME);
        Activity list = open("refoundlist");
        RecyclerView rv = list.findViewById(R.id.rv_aftersale);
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
        ShadowActivity.IntentForResult choose = shadowOf(detail).getNextStartedActivityForResult();
        Activity companies = start(choose.intent);
        ((android.view.ViewGroup) companies.findViewById(R.id.orders_ll_companies)).getChildAt(0).performClick();
        shadowOf(detail).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("顺丰速运", text(detail, R.id.tv_company));
        click(detail, R.id.tv_confir_tijiao);
        assertEquals("请填写运单号", toast());
        type(detail, R.id.orders_et_courier_no, "SF9988776655");
        click(detail, R.id.tv_confir_tijiao);
        assertEquals("提交成功", toast());
        Activity again = start(intent);
        assertEquals("待收件", text(again, R.id.tv_order_status));
        assertEquals("SF9988776655", text(again, R.id.orders_et_courier_no));
    }

    @Test
    public void shopOrdersDetailAndTheirAfterSale() {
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

        // the last tab opens the shop's after-sale list
        RecyclerView tabs = shop.findViewById(R.id.orders_rv_tabs);
        row(shop, tabs, rows(tabs) - 1).findViewById(R.id.ll_root).performClick();
        Activity sales = startNext();
        RecyclerView rv = sales.findViewById(R.id.rv_aftersale);
        assertEquals("取消订单申请", text(sales, R.id.tv_can));
        assertEquals(1, rows(rv));
        click(sales, R.id.rl_ing);
        assertEquals(1, rows(rv));
        row(sales, rv, 0).performClick();
        Activity info = startNext();
        assertEquals("等待审核", text(info, R.id.tv_order_status));
        assertFalse(info.findViewById(R.id.liner_bottom).isShown());
    }
}
