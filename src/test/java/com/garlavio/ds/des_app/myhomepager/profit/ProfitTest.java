package com.garlavio.ds.des_app.myhomepager.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreenTestBase;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Earnings (key myprofit), real-name check, withdrawal, commission details and rewards. */
public class ProfitTest extends ScreenTestBase {

    private static final String ME = "13800138000";

    private static String rowText(Activity a, RecyclerView rv, int position, int id) {
        return ((TextView) row(a, rv, position).findViewById(id)).getText().toString();
    }

    /**
     * A second later (the footer has gone), the user scrolls to the end of the list, drags it up
     * past its end and lets go.
     */
    private static void pushUp(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.scrollToPosition(rows(list) - 1);
        settle();
        View swipe = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        int[] ys = {400, 300, 20};
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, ys[0], 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, ys[1], 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, ys[2], 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, ys[2], 0));
        settle();
    }

    private static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void earningsAndWhereTheyLead() {
        loginAs(ME);
        Activity profit = open("myprofit");
        assertEquals("336.61", text(profit, R.id.tv_myprofit_total_income));
        assertEquals("214.65", text(profit, R.id.tv_myprofit_self_commission));
        assertEquals("51.96", text(profit, R.id.tv_myprofit_subshop_commission));
        assertEquals("我要提现(¥286.61)", text(profit, R.id.tv_profit_cash));
        click(profit, R.id.lay_profit_payed_self);
        Intent self = nextStarted();
        assertEquals(SelfSaleCommissionActivity.class.getName(), component(self));
        assertEquals(1, self.getIntExtra("state", 0));
        click(profit, R.id.lay_profit_paying_subshop);
        Intent sub = nextStarted();
        assertEquals(SubShopCommissionActivity.class.getName(), component(sub));
        assertEquals(2, sub.getIntExtra("state", 0));
        click(profit, R.id.linear_withdrawal_record);
        assertEquals(CashRecordActivity.class.getName(), component(nextStarted()));
        // 我要提现 shows the withdrawal notice first
        click(profit, R.id.tv_profit_cash);
        Intent notice = nextStarted();
        assertEquals(CashCommitActivity.class.getName(), component(notice));
        assertTrue(notice.getStringExtra("url").contains("presentation"));
    }

    @Test
    public void realNameMustBeCertifiedBeforeWithdrawal() {
        OdyApplication.putValueByKey(Constants.REAL_NAME_CONFIG, "1");
        loginAs("13900139000");
        Activity profit = open("myprofit");
        click(profit, R.id.tv_profit_cash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未实名认证成功", ((TextView) dialog.findViewById(com.garlavio.p2p.R.id.cdlg_tv_message)).getText().toString());
        assertNull(nextStarted());

        loginAs(ME);
        click(open("myprofit"), R.id.tv_profit_cash);
        assertEquals(CashCommitActivity.class.getName(), component(nextStarted()));
    }

    @Test
    public void withdrawToTheCard() {
        loginAs(ME);
        Activity cash = open("cashactivity");
        assertEquals("6222************445", text(cash, R.id.tv_cash_bank_num));
        EditText amount = cash.findViewById(R.id.et_cash_useable_amount);
        assertTrue(amount.getHint().toString().contains("286.61"));
        click(cash, R.id.tv_cash_apply);
        assertEquals("请输入提现金额", toast());
        type(cash, R.id.et_cash_useable_amount, "1000");
        click(cash, R.id.tv_cash_apply);
        assertEquals("您输入的金额超过了余额", toast());
        type(cash, R.id.et_cash_useable_amount, "0");
        click(cash, R.id.tv_cash_apply);
        assertEquals("提现金额必须大于0元", toast());
        type(cash, R.id.et_cash_useable_amount, "12.345");
        assertEquals("12.34", amount.getText().toString());
        type(cash, R.id.et_cash_useable_amount, "100");
        click(cash, R.id.tv_cash_apply);
        assertEquals("提现成功", toast());
        assertTrue(cash.isFinishing());

        Activity records = open("cashrecord");
        RecyclerView rv = records.findViewById(R.id.rv_cash_record);
        assertEquals(2, rows(rv));
        assertEquals("¥99.00", rowText(records, rv, 0, R.id.tv_cash_record_indeed));
        assertEquals("手续费：¥1.00", rowText(records, rv, 0, R.id.tv_cash_record_fee));
        EditText again = open("cashactivity").findViewById(R.id.et_cash_useable_amount);
        assertTrue(again.getHint().toString().contains("186.61"));
    }

    /** Native text metrics: with the legacy ones the date row's labels overflow and count as scrollable. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selfSaleCommissionPages() {
        loginAs(ME);
        Activity self = open("selfsalescommission");
        RecyclerView rv = self.findViewById(R.id.rv_self_commission);
        // the header, the date filter and a page of ten orders
        assertEquals(12, rows(rv));
        assertEquals("214.65", rowText(self, rv, 0, R.id.tv_self_sale_commission_money));
        pushUp(rv);
        assertEquals(14, rows(rv));
        pushUp(rv);
        assertEquals("没有更多数据", toast());
    }

    @Test
    public void statementsLeadToTheirCommissions() {
        loginAs(ME);
        Activity detail = open("profitdetail");
        RecyclerView rv = detail.findViewById(R.id.rv_profit_detail);
        assertEquals(3, rows(rv));
        assertEquals("R201803", rowText(detail, rv, 1, R.id.tv_profit_detail_first));
        assertEquals("¥128.43", rowText(detail, rv, 1, R.id.tv_profit_detail_second));
        row(detail, rv, 1).findViewById(R.id.tv_profit_detail_fourth).performClick();
        Activity first = startNext();
        assertEquals("一级佣金详情", text(first, R.id.tv_name));
        RecyclerView orders = first.findViewById(R.id.rv_first_commision_detail);
        assertEquals(4, rows(orders));
        assertEquals("¥19.90", rowText(first, orders, 0, R.id.tv_subshop_amount));

        row(detail, rv, 1).findViewById(R.id.tv_profit_detail_third).performClick();
        Activity self = startNext();
        // the header and the statement's seven orders
        assertEquals(8, rows((RecyclerView) self.findViewById(R.id.rv_self_commission)));
    }

    @Test
    public void subShopCommissionAndItsOrders() {
        loginAs(ME);
        Activity shops = open("subshopcommission");
        RecyclerView rv = shops.findViewById(R.id.rv_sub_shop_commission);
        assertEquals(3, rows(rv));
        assertEquals("1级店", rowText(shops, rv, 0, R.id.tv_subshop_stage));
        row(shops, rv, 0).findViewById(R.id.lay_subshop_item).performClick();
        Activity detail = startNext();
        RecyclerView orders = detail.findViewById(R.id.rv_subshop_com_detail);
        assertEquals(4, rows(orders));
        assertEquals("19.90", rowText(detail, orders, 0, R.id.tv_commission_num));
    }

    @Test
    public void claimARewardOnce() {
        loginAs(ME);
        String url = "ds://getRewarded?rewardId=RW001&giftName=不锈钢保温杯";
        Activity none = open(url);
        assertTrue(none.findViewById(R.id.rl_no_adress).isShown());
        click(none, R.id.tv_submit);
        assertEquals("请选择收货地址", toast());

        JsonObject address = new JsonObject();
        address.addProperty("id", "A1");
        address.addProperty("userName", "张三");
        address.addProperty("mobile", ME);
        address.addProperty("provinceName", "上海市");
        address.addProperty("cityName", "上海市");
        address.addProperty("regionName", "徐汇区");
        address.addProperty("detailAddress", "漕溪北路1号");
        address.addProperty("defaultIs", 1);
        JsonArray list = new JsonArray();
        list.add(address);
        server.addresses.put(ME, list);
        Activity prize = open(url);
        assertEquals("不锈钢保温杯", text(prize, R.id.tv_productname));
        assertEquals("上海市上海市徐汇区漕溪北路1号", text(prize, R.id.tv_receive_address));
        click(prize, R.id.tv_submit);
        assertEquals("提交成功", text(prize, R.id.tv_name));
        assertTrue(prize.findViewById(R.id.rl_com).isShown());
        click(open(url), R.id.tv_submit);
        assertEquals("奖励已领取", toast());
    }
}
