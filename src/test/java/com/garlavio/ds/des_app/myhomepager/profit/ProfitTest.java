/*
 * Exercises the earnings screens against the test server: the overview and its links, the
 * withdrawal screen and its checks, the real-name and notice gates before it, income statements
 * and their paging, commission lists, reward claiming and the coin animation. Two tests point
 * Constants.BASEURL at an unreachable port for a single request and restore it in a finally block,
 * so later requests reach the server again. A helper fakes a pull past a list's end to load its
 * next page. Another builds the address records that the reward test seeds for the user.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreenTestBase;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Earnings (key myprofit), withdrawal, income detail, commissions, rewards and the coin animation. */
public class ProfitTest extends ScreenTestBase {

    /**
     * The main test user, logged in by most tests and used as the mobile in the seeded addresses.
     */
    private static final String ME = "13800138000";

    /**
     * Reads the text of one view inside the row at a given position of a list.
     */
    private static String rowText(Activity a, RecyclerView rv, int position, int id) {
        return ((TextView) row(a, rv, position).findViewById(id)).getText().toString();
    }

    /**
     * A second later (the footer has gone), the user scrolls to the end of the list, drags it up
     * past its end and lets go.
     */
    private static void pushUp(RecyclerView list) {
        // 1100 ms of looper time covers the one-second wait with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.scrollToPosition(rows(list) - 1);
        settle();
        // The touches go to the list's parent, the layout that reads the pull gesture.
        View swipe = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves to 300 and then to 20, 380 pixels upward in two
        // moves 10 ms apart, and lifts at 20.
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

    /**
     * Builds one address in the shape the address screens read; only the id, the detail line and
     * the default flag vary.
     */
    private static JsonObject address(String id, String detail, int isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("userName", "张三");
        a.addProperty("mobile", ME);
        a.addProperty("provinceName", "上海市");
        a.addProperty("cityName", "上海市");
        a.addProperty("regionName", "徐汇区");
        a.addProperty("detailAddress", detail);
        // 1 marks the default address, the one the reward screen shows first in the claim test.
        a.addProperty("defaultIs", isDefault);
        return a;
    }

    /** O10: the earnings overview and where its links lead. */
    @Test
    public void earningsOverview() {
        loginAs(ME);
        Activity profit = open("myprofit");
        // Total income is 336.61, while the cash button shows 286.61, 50 less; that 286.61 is also
        // the limit in the cash screen's hint.
        assertEquals("336.61", text(profit, R.id.tv_myprofit_total_income));
        assertEquals("214.65", text(profit, R.id.tv_myprofit_self_commission));
        assertEquals("51.96", text(profit, R.id.tv_myprofit_subshop_commission));
        assertEquals("我要提现(¥286.61)", text(profit, R.id.tv_profit_cash));
        click(profit, R.id.linear_withdrawal_record);
        assertEquals(CashRecordActivity.class.getName(), component(nextStarted()));
        click(profit, R.id.withdrawal_fee);
        assertTrue(nextStarted().getStringExtra("url").endsWith("/cms/view/h5/withdrawal-fee.html"));
    }

    /** O11: 我要提现 reaches the withdrawal screen; empty, zero and over-balance amounts refused; an amount shows its fee; a good one lowers the balance and shows in the records with its fee. */
    @Test
    public void withdraw() {
        loginAs(ME);
        Activity profit = open("myprofit");
        click(profit, R.id.tv_profit_cash);
        Activity cash = startNext();
        assertTrue(cash instanceof CashActivity);
        // The bank card number is shown masked.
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
        // Input is cut to two decimals, so 12.345 becomes 12.34.
        type(cash, R.id.et_cash_useable_amount, "12.345");
        assertEquals("12.34", amount.getText().toString());
        type(cash, R.id.et_cash_useable_amount, "100");
        // For 100 the fee is 1.00 and the tax 0.00, so the amount paid out is 100 − 1.00 − 0.00 =
        // 99.00.
        waitFor("fee", () -> "99.00".equals(text(cash, R.id.tv_cash_indeed_money)));
        assertEquals("1.00", text(cash, R.id.tv_cash_withdrawfee));
        assertEquals("0.00", text(cash, R.id.tv_cash_tax));
        click(cash, R.id.tv_cash_apply);
        assertEquals("提现成功", toast());
        assertTrue(cash.isFinishing());
        backTo(profit);
        // 286.61 − 100 = 186.61: the whole amount typed, fee included, leaves the balance.
        assertEquals("我要提现(¥186.61)", text(profit, R.id.tv_profit_cash));

        click(profit, R.id.linear_withdrawal_record);
        Activity records = startNext();
        RecyclerView rv = records.findViewById(R.id.rv_cash_record);
        // The new withdrawal is row 0 of the two records.
        assertEquals(2, rows(rv));
        assertEquals("¥99.00", rowText(records, rv, 0, R.id.tv_cash_record_indeed));
        assertEquals("手续费：¥1.00", rowText(records, rv, 0, R.id.tv_cash_record_fee));
    }

    /** Before the withdrawal screen: real-name certification when the config asks for it, and the server's notice (closed by a touch) when there is one. */
    @Test
    public void certificationAndNoticeBeforeWithdrawal() {
        // The real-name config is set to 1 before login so the cash tap checks certification. This
        // user is not certified, so a dialog shows and no screen starts.
        OdyApplication.putValueByKey(Constants.REAL_NAME_CONFIG, "1");
        loginAs("13900139000");
        Activity profit = open("myprofit");
        click(profit, R.id.tv_profit_cash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未实名认证成功", ((TextView) dialog.findViewById(com.garlavio.p2p.R.id.cdlg_tv_message)).getText().toString());
        assertNull(nextStarted());

        JsonArray notice = new JsonArray();
        JsonObject ad = new JsonObject();
        ad.addProperty("linkUrl", "/cms/view/h5/presentation.html");
        notice.add(ad);
        // Seeds a presentation ad, so the next cash tap starts the notice screen with its link
        // instead of the cash screen.
        server.seed.getAsJsonObject("ads").getAsJsonObject("APP_HOME").add("presentation", notice);
        loginAs(ME);
        click(open("myprofit"), R.id.tv_profit_cash);
        Intent intent = nextStarted();
        assertEquals(CashCommitActivity.class.getName(), component(intent));
        assertTrue(intent.getStringExtra("url").endsWith("presentation.html"));
        Activity shown = start(intent);
        long t = SystemClock.uptimeMillis();
        // A single touch down on the notice closes it.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(shown.isFinishing());
    }

    /** O12: the income statements and their self-sale orders. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomeDetail() {
        loginAs(ME);
        Activity detail = open("profitdetail");
        RecyclerView rv = detail.findViewById(R.id.rv_profit_detail);
        assertEquals(3, rows(rv));
        assertEquals("R201803", rowText(detail, rv, 1, R.id.tv_profit_detail_first));
        assertEquals("¥128.43", rowText(detail, rv, 1, R.id.tv_profit_detail_second));
        row(detail, rv, 1).findViewById(R.id.tv_profit_detail_third).performClick();
        Activity self = startNext();
        // the header and the statement's seven orders
        assertEquals(8, rows((RecyclerView) self.findViewById(R.id.rv_self_commission)));

        // a next page that can't be loaded says so and keeps the list
        String base = Constants.BASEURL;
        // Points requests at an unreachable local port for the next-page load only; the finally
        // block restores the base URL even when the wait fails.
        Constants.BASEURL = "http://127.0.0.1:1";
        try {
            pushUp(rv);
            waitFor("network error", () -> "网络异常，请稍后重试".equals(toast()));
        } finally {
            Constants.BASEURL = base;
        }
        // The failed page leaves the three rows as they were.
        assertEquals(3, rows(rv));
        // a session the server no longer knows gives the header and the empty row
        server.sessions.clear();
        assertEquals(2, rows((RecyclerView) open("profitdetail").findViewById(R.id.rv_profit_detail)));
    }

    /** The balance reply sets the limit though the user typed before it came; a failed application says so and keeps the screen. */
    @Test
    public void withdrawTypedBeforeTheBalanceAndAFailedApplication() {
        loginAs(ME);
        click(open("myprofit"), R.id.tv_profit_cash);
        // The activity is only created here, so the amount is typed before start and resume and
        // therefore before the balance reply arrives.
        ActivityController<CashActivity> controller = Robolectric.buildActivity(CashActivity.class, nextStarted()).create();
        CashActivity cash = controller.get();
        ((EditText) cash.findViewById(R.id.et_cash_useable_amount)).setText("100");
        controller.start().postCreate(null).resume().visible();
        settle();
        String base = Constants.BASEURL;
        Constants.BASEURL = "http://127.0.0.1:1";
        try {
            click(cash, R.id.tv_cash_apply);
            waitFor("network error", () -> "网络异常，请稍后重试".equals(toast()));
        } finally {
            Constants.BASEURL = base;
        }
        // The failed application keeps the screen open, and a retry with the server back succeeds
        // with the same 100.
        assertFalse(cash.isFinishing());
        click(cash, R.id.tv_cash_apply);
        assertEquals("提现成功", toast());
    }

    /** O13: self-sale commissions paid and to come, first- and second-level commissions of a statement, the sub-shops and one sub-shop's orders. */
    @Test
    public void commissions() {
        loginAs(ME);
        Activity profit = open("myprofit");
        click(profit, R.id.lay_profit_payed_self);
        Activity paid = startNext();
        RecyclerView rv = paid.findViewById(R.id.rv_self_commission);
        // the header, the date filter and the three paid orders
        assertEquals(5, rows(rv));
        assertEquals("59.70", rowText(paid, rv, 0, R.id.tv_self_sale_commission_money));
        click(profit, R.id.lay_profit_paying_self);
        Activity paying = startNext();
        RecyclerView rv2 = paying.findViewById(R.id.rv_self_commission);
        assertEquals(4, rows(rv2));
        assertEquals("25.80", rowText(paying, rv2, 0, R.id.tv_self_sale_commission_money));

        Activity detail = open("profitdetail");
        RecyclerView statements = detail.findViewById(R.id.rv_profit_detail);
        // The fourth and fifth links of statement row 1 open its first- and second-level
        // commissions on the same kind of screen, told apart by title.
        row(detail, statements, 1).findViewById(R.id.tv_profit_detail_fourth).performClick();
        Activity first = startNext();
        assertEquals("一级佣金详情", text(first, R.id.tv_name));
        RecyclerView orders = first.findViewById(R.id.rv_first_commision_detail);
        assertEquals(4, rows(orders));
        assertEquals("¥19.90", rowText(first, orders, 0, R.id.tv_subshop_amount));
        row(detail, statements, 1).findViewById(R.id.tv_profit_detail_fifth).performClick();
        Activity second = startNext();
        assertEquals("二级佣金详情", text(second, R.id.tv_name));
        RecyclerView secondOrders = second.findViewById(R.id.rv_first_commision_detail);
        assertEquals(3, rows(secondOrders));
        assertEquals("¥5.18", rowText(second, secondOrders, 0, R.id.tv_subshop_amount));

        click(profit, R.id.lay_profit_payed_subshop);
        Activity shops = startNext();
        RecyclerView list = shops.findViewById(R.id.rv_sub_shop_commission);
        // There is one sub-shop, and its row shows its level.
        assertEquals(1, rows(list));
        assertEquals("1级店", rowText(shops, list, 0, R.id.tv_subshop_stage));
        row(shops, list, 0).findViewById(R.id.lay_subshop_item).performClick();
        Activity shop = startNext();
        RecyclerView shopOrders = shop.findViewById(R.id.rv_subshop_com_detail);
        // the summary, the column header and the two paid orders
        assertEquals(4, rows(shopOrders));
        assertEquals("25.90", rowText(shop, shopOrders, 0, R.id.tv_commission_num));
    }

    /** Native text metrics: with the legacy ones the date row's labels overflow and count as scrollable. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settledSelfSaleCommissionPages() {
        loginAs(ME);
        Activity self = open("selfsalescommission");
        RecyclerView rv = self.findViewById(R.id.rv_self_commission);
        // the header, the date filter and a page of ten orders
        assertEquals(12, rows(rv));
        assertEquals("214.65", rowText(self, rv, 0, R.id.tv_self_sale_commission_money));
        // Each pull loads the next page: the first turns 12 rows into 14, two more orders. The
        // next pull finds nothing more and says so in a toast.
        pushUp(rv);
        assertEquals(14, rows(rv));
        pushUp(rv);
        assertEquals("没有更多数据", toast());
    }

    /** O15: a reward needs an address; the one chosen is used; a second claim is refused. */
    @Test
    public void claimARewardOnce() {
        loginAs(ME);
        String url = "ds://getRewarded?rewardId=RW001&giftName=不锈钢保温杯";
        // With no saved address, the no-address view shows and submit is refused.
        Activity none = open(url);
        assertTrue(none.findViewById(R.id.rl_no_adress).isShown());
        click(none, R.id.tv_submit);
        assertEquals("请选择收货地址", toast());

        JsonArray list = new JsonArray();
        list.add(address("A1", "漕溪北路1号", 1));
        list.add(address("A2", "虹桥路2号", 0));
        // Seeds two addresses; A1 is the default and is shown first.
        server.addresses.put(ME, list);
        Activity prize = open(url);
        assertEquals("不锈钢保温杯", text(prize, R.id.tv_productname));
        assertEquals("上海市上海市徐汇区漕溪北路1号", text(prize, R.id.tv_receive_address));
        click(prize, R.id.rl_address);
        Activity choose = startNext();
        RecyclerView addresses = choose.findViewById(R.id.shopping_rv_address);
        row(choose, addresses, 1).performClick();
        // The chosen address comes back as the started intent, which the test hands by hand to the
        // open reward screen as a new intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(prize, nextStarted());
        settle();
        assertEquals("上海市上海市徐汇区虹桥路2号", text(prize, R.id.tv_receive_address));
        click(prize, R.id.tv_submit);
        assertEquals("提交成功", text(prize, R.id.tv_name));
        assertTrue(prize.findViewById(R.id.rl_com).isShown());
        // A fresh screen for the same reward is refused as already claimed.
        click(open(url), R.id.tv_submit);
        assertEquals("奖励已领取", toast());
    }

    /** O17: the coin flies again and again, its frames turning. */
    @Test
    public void coinAnimation() {
        Activity screen = open("animation");
        ImageView coin = screen.findViewById(R.id.iv_money);
        assertTrue(((AnimationDrawable) coin.getDrawable()).isRunning());
        Animation flight = coin.getAnimation();
        // the frames the screen draws: the first, then one after the 2.9 s flight
        Transformation frame = new Transformation();
        long now = SystemClock.uptimeMillis();
        // The flight is active at its start time, and 3000 ms later, past its 2.9 s length,
        // getTransformation returns false because it has ended.
        assertTrue(flight.getTransformation(now, frame));
        assertFalse(flight.getTransformation(now + 3000, frame));
        // Running pending work lets the screen start the next flight.
        idle();
        Animation next = coin.getAnimation();
        // A new animation object is set, and it is active at the same moment the old one had
        // ended.
        assertNotSame(flight, next);
        assertTrue(next.getTransformation(now + 3000, frame));
    }
}
