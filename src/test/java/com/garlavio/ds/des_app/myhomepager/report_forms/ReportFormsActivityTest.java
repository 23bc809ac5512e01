/*
 * Checks the report centre's three pages, traffic, sales and sub-shops, against the stub server's
 * seeded data, and checks that a newly paid order moves the sales totals. Pages are found among
 * the activity's attached fragments by their mType. The second test reads the totals, places and
 * pays an order through the confirm and pay screens, then reads them again for both accounts. Each
 * read opens a fresh report screen so the figures come back from the server after each step.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.OrdersRoutes;

/** The report centre (key reportforms): traffic with top products, sales, sub-shops searched. */
public class ReportFormsActivityTest extends ScreensBase {

    /**
     * The buyer account for the payment test; the other login, 13900139000, is the one whose
     * rewarded total is checked.
     */
    private static final String ME = "13800138000";

    /**
     * Scans the attached fragments for the FlowStatisticsFragment with this mType (0 traffic, 1
     * sales, 2 sub-shops, as the tests use them) and fails the test if that page is not attached
     * yet.
     */
    private static View page(ReportFormsActivity reports, int type) {
        for (Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlowStatisticsFragment && ((FlowStatisticsFragment) f).mType == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static void search(View page, String word) {
        ((android.widget.EditText) page.findViewById(R.id.et_report_search)).setText(word);
        // The settle afterwards lets the search reply, rows or toast, arrive before the caller
        // asserts.
        page.findViewById(R.id.btn_report_search).performClick();
        settle();
    }

    /** The month's sales on the sales page: rewarded (customers' orders) or not (own purchases). */
    private static double sales(int id) {
        // A new report screen each call, so the total is read from the server as it stands now,
        // not from a screen opened earlier.
        ReportFormsActivity reports = open("reportforms");
        View page = page(reports, 1);
        TextView value = page.findViewById(id);
        // Waits for any text, since the value is filled in only after the reply; parseDouble then
        // throws if the text is not a number.
        waitFor("sales", () -> value.getText().length() > 0);
        return Double.parseDouble(value.getText().toString());
    }

    /** O16: traffic with the top products, the sales totals, and the sub-shops searched (empty search refused, no match empties the list). */
    @Test
    public void trafficSalesAndSubShops() {
        loginAs("13800138000");
        ReportFormsActivity reports = open("reportforms");
        View traffic = page(reports, 0);
        // Both the visit count and a top product must be in, because the page fills them in
        // separately.
        waitFor("traffic", () -> texts(traffic).contains("4390") && texts(traffic).contains("素衣 碎花连衣裙"));
        assertEquals("本月访问商品Top20", ((android.widget.TextView) traffic.findViewById(R.id.top_title)).getText().toString());

        // the month's sales summed from the seeded paid orders: no customers' (rewarded) ones, 247.00 of own purchases
        View sales = page(reports, 1);
        // Waits on the title being shown and on the rewarded value, so neither sales assertion
        // reads an empty field.
        waitFor("sales totals", () -> sales.findViewById(R.id.titile_total).isShown()
                && ((android.widget.TextView) sales.findViewById(R.id.tv_has)).getText().length() > 0);
        assertEquals("0.00", ((TextView) sales.findViewById(R.id.tv_has)).getText().toString());
        assertEquals("247.00", ((TextView) sales.findViewById(R.id.tv_no)).getText().toString());

        // Switches the pager to the sub-shops page before that fragment is looked up.
        click(reports, R.id.tv_statistics_pager2);
        View subShops = page(reports, 2);
        // Spaces alone count as empty and are refused with a toast.
        search(subShops, "  ");
        assertEquals("搜索内容不能为空", toast());
        search(subShops, "20102");
        View rows = subShops.findViewById(R.id.recycle_report);
        waitFor("one match", () -> ((android.widget.ListView) rows).getAdapter().getCount() == 1);
        // Gives the list a size so its rows are built and their texts can be read.
        layout(rows, 1080, 600);
        assertTrue(texts(rows), texts(rows).contains("20102"));
        search(subShops, "没有这家");
        // The no-match toast arrives with the reply, so the test waits for it rather than reading
        // it at once.
        waitFor("no match", () -> "没有匹配的搜索结果".equals(toast()));
        assertEquals("the last search's rows are gone", 0, ((android.widget.ListView) rows).getAdapter().getCount());
    }

    /** Sales are summed from paid orders: the buyer's own purchase unrewarded, the same order rewarded in the shop it was bought in. */
    @Test
    public void salesSummedFromPaidOrders() {
        loginAs("13900139000");
        // Read before the order, from the account whose rewarded total should later rise.
        double shopBefore = sales(R.id.tv_has);
        loginAs(ME);
        double ownBefore = sales(R.id.tv_no);
        JsonObject row = new JsonObject();
        row.addProperty("mpId", "1002");
        row.addProperty("num", 2);
        row.addProperty("checked", 1);
        // Product 1002, two of them, checked, so the confirm screen orders exactly this row.
        server.carts.computeIfAbsent(ME, k -> new JsonArray()).add(row);
        JsonObject address = new JsonObject();
        address.addProperty("id", "1");
        address.addProperty("userName", "张三");
        address.addProperty("mobile", ME);
        address.addProperty("detailAddress", "漕溪北路1号");
        address.addProperty("defaultIs", 1);
        // A default address is needed, or submitting is refused.
        server.addresses.computeIfAbsent(ME, k -> new JsonArray()).add(address);
        Activity confirm = open("orderConfirm");
        click(confirm, R.id.tvSubmitOrder);
        Activity pay = startNext();
        // unpaid, it counts nowhere
        assertEquals(ownBefore, sales(R.id.tv_no), 0.001);
        OrdersRoutes.of(server).setPaymentSucceeds(true);
        LinearLayout ways = pay.findViewById(R.id.orders_ll_pay_types);
        waitFor("pay ways", () -> ways.getChildCount() > 0);
        ways.getChildAt(0).performClick();
        click(pay, R.id.orders_tv_pay);
        // 138 is the order's amount, two of product 1002 with no coupon, added to the buyer's own
        // purchases.
        assertEquals(ownBefore + 138, sales(R.id.tv_no), 0.001);
        loginAs("13900139000");
        assertEquals(shopBefore + 138, sales(R.id.tv_has), 0.001);
    }
}
