/*
 * Seeds one user's cart on the test server through inCart, then opens the cart either as tab 3 of
 * the main screen or by the key shoppingCart. Rows are driven by their product name, and serverRow
 * reads the server's copy back, so each change is checked where it was stored. pays waits on the
 * pay button label, which doubles as a wait for the cart's reply. The tests cover quantity limits,
 * stock, ticking, select all, clearing a failed product, checkout, gifts, edit mode (move and
 * delete) and the spec window.
 */
package com.garlavio.ds.des_app.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.order.DSConfirmOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The cart: tab 3 of the main screen and the key shoppingCart. */
public class DsShopCartTest extends ScreensBase {

    /**
     * Every test logs in as this user, and it is the key of both server.carts and server.users.
     */
    private static final String ME = "13900139000";

    /**
     * Each test seeds its rows before opening the cart; checked 1 marks a ticked row and 0 an
     * unticked one, as the server rows are read back.
     */
    private static void inCart(String mpId, int num, int checked) {
        JsonObject row = new JsonObject();
        row.addProperty("mpId", mpId);
        row.addProperty("num", num);
        row.addProperty("checked", checked);
        // computeIfAbsent creates the user's cart array on the first row, and later rows append to
        // it in order.
        server.carts.computeIfAbsent(ME, k -> new JsonArray()).add(row);
    }

    /**
     * The cart is looked up by ME without a null check, so this relies on the test having seeded
     * it through inCart first.
     */
    private static JsonObject serverRow(String mpId) {
        for (JsonElement e : server.carts.get(ME)) {
            if (e.getAsJsonObject().get("mpId").getAsString().equals(mpId)) {
                return e.getAsJsonObject();
            }
        }
        // A null result means the server dropped the row; the tests assert this after removals.
        return null;
    }

    /** The first row of the list that shows this product name (cart rows come before the recommended ones). */
    private static View cartRow(RecyclerView list, String name) {
        // Rows are found by name because their order comes from the server; rows without the name
        // view, such as recommendations, give a null t and are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = row(list, i).findViewById(R.id.shopping_tv_cart_name);
            if (t != null && name.contentEquals(t.getText())) {
                return row(list, i);
            }
        }
        throw new AssertionError("no cart row " + name);
    }

    /** The first row of the list holding a view with this id. */
    private static View withView(RecyclerView list, int id) {
        // Returns the matching view itself rather than its row, e.g. the clear-failed button or
        // the go-shopping link, which sit in rows of their own.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no row with " + id);
    }

    private static void tap(RecyclerView list, String name, int id) {
        assertTrue(cartRow(list, name).findViewById(id).performClick());
        // settle lets the request and the list refresh finish before the next check reads the row
        // or the server.
        settle();
    }

    /** Waits for the cart list to come back with this checked count on the pay button. */
    private static void pays(Activity a, String label) {
        // The count counts quantities of ticked, valid items. In the first test, three ticked rows
        // show (2) because 1006 is the failed product that is later cleared; after plus on 1003
        // (quantity 2) and 1002 (quantity 1), the label reads (3).
        waitFor(label, () -> label.equals(text(a, R.id.shopping_btn_shopcart_topay)));
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** P7: the cart tab: totals, +/− with their limits, ticks, select all, failures cleared, 去结算 (none ticked refused). */
    @Test
    public void cartTabQuantitiesTicksFailuresAndCheckout() {
        loginAs(ME);
        inCart("1003", 1, 1);
        inCart("1002", 1, 1);
        inCart("1006", 1, 1);
        MainActivity main = open("main");
        tab(main, 3, DsShopCartFragment.class);
        RecyclerView list = main.findViewById(R.id.shopping_shop_recycleview);
        pays(main, "去结算(2)");
        assertTrue(text(main, R.id.shopping_tv_total_price).contains("228"));

        tap(list, "木语 牛津纺衬衫", R.id.shopping_tv_cart_minus);
        // Quantity 1 is the floor, so minus is refused with a toast.
        says("不能再少了");
        tap(list, "木语 牛津纺衬衫", R.id.shopping_tv_cart_plus);
        assertEquals(2, serverRow("1003").get("num").getAsInt());
        pays(main, "去结算(3)");
        // With stock lowered to 2, the next plus from 2 to 3 is refused and the server keeps 2.
        server.products.get("1003").addProperty("stock", 2);
        tap(list, "木语 牛津纺衬衫", R.id.shopping_tv_cart_plus);
        says("库存不足");
        assertEquals(2, serverRow("1003").get("num").getAsInt());

        tap(list, "素衣 纯色T恤", R.id.shopping_iv_cart_check);
        assertEquals(0, serverRow("1002").get("checked").getAsInt());
        pays(main, "去结算(2)");
        // Not every row is ticked, so select all ticks 1002 again.
        click(main, R.id.shopping_iv_select_all);
        assertEquals(1, serverRow("1002").get("checked").getAsInt());
        pays(main, "去结算(3)");

        assertTrue(cartRow(list, "花颜 修护精华").isShown());
        // The clear button sits in its own row; once settled, the failed product is gone from the
        // server cart.
        withView(list, R.id.shopping_clean_failproduct_button).performClick();
        settle();
        assertEquals(null, serverRow("1006"));

        click(main, R.id.shopping_btn_shopcart_topay);
        Intent confirm = nextStarted();
        assertEquals(DSConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // Checkout from the cart marks the confirm screen with fromCart.
        assertTrue(confirm.getBooleanExtra("fromCart", false));

        // With every row ticked, select all unticks them all, which gives (0), so checkout is
        // refused and no screen starts.
        click(main, R.id.shopping_iv_select_all);
        pays(main, "去结算(0)");
        click(main, R.id.shopping_btn_shopcart_topay);
        says("请选择要结算的商品");
        assertEquals(null, nextStarted());
    }

    /** Gifts of a promotion (at most its number), edit mode: move to favourites, delete (none ticked refused), the emptied cart. */
    @Test
    public void giftsAndEditModeMoveAndDelete() {
        loginAs(ME);
        inCart("1003", 1, 1);
        inCart("1002", 1, 0);
        Activity cart = open("shoppingCart");
        RecyclerView list = cart.findViewById(R.id.shopping_shop_recycleview);

        // The promotion allows one gift, so the second pick is refused; completing saves only the
        // first pick.
        tap(list, "木语 牛津纺衬衫", R.id.shopping_tv_change_gift);
        View gifts = popup();
        RecyclerView giftList = gifts.findViewById(R.id.shopping_rv_gifts);
        row(giftList, 0).performClick();
        row(giftList, 1).performClick();
        says("最多可选1件赠品");
        gifts.findViewById(R.id.shopping_btn_complete_changegif_window).performClick();
        settle();
        assertEquals("[\"1013\"]", serverRow("1003").getAsJsonArray("giftMpIds").toString());
        assertTrue(((TextView) cartRow(list, "木语 牛津纺衬衫").findViewById(R.id.shopping_tv_cart_gift))
                .getText().toString().contains("木语 棉袜（赠品）"));

        click(cart, R.id.shopping_tv_cart_edit);
        assertTrue(cart.findViewById(R.id.shopping_btn_deleteselect).isShown());
        // Move to favourites acts on the ticked row 1003, which leaves the cart and joins the
        // user's favourites; 1002 was seeded unticked and stays.
        click(cart, R.id.shopping_btn_shopcart_move_attention);
        assertEquals(null, serverRow("1003"));
        assertTrue(server.users.get(ME).getAsJsonArray("favoriteMpIds").toString().contains("1003"));

        // Nothing is ticked after the move, so delete is refused until 1002 is ticked.
        click(cart, R.id.shopping_btn_deleteselect);
        says("请选择要删除的商品");
        tap(list, "素衣 纯色T恤", R.id.shopping_iv_cart_check);
        click(cart, R.id.shopping_btn_deleteselect);
        assertEquals(0, server.carts.get(ME).size());
        // Once the cart is empty, a row with the go-shopping link shows.
        assertTrue(withView(list, R.id.shopping_txt_goshopp).isShown());
    }

    /** A cart row's spec window: another spec of the series and a quantity (up to its stock) replace the row. */
    @Test
    public void specWindowChangesTheRow() {
        loginAs(ME);
        inCart("1001", 1, 1);
        // Stock 2 on the target spec lets the window's quantity reach 2 but not 3.
        server.products.get("1002").addProperty("stock", 2);
        Activity cart = open("shoppingCart");
        RecyclerView list = cart.findViewById(R.id.shopping_shop_recycleview);
        assertEquals("规格：碎花连衣裙", ((TextView) cartRow(list, "素衣 碎花连衣裙").findViewById(R.id.shopping_tv_cart_spec)).getText().toString());

        tap(list, "素衣 碎花连衣裙", R.id.shopping_tv_cart_spec);
        View window = popup();
        assertEquals("¥159.00", ((TextView) window.findViewById(R.id.popupwindow_productprice)).getText().toString());
        tapText(window, "纯色T恤");
        assertEquals("¥69.00", ((TextView) window.findViewById(R.id.popupwindow_productprice)).getText().toString());
        // Two plus taps from 1 go past the stock of 2, so the second tap is refused and the
        // quantity stays 2.
        window.findViewById(R.id.pw_tv_plus).performClick();
        window.findViewById(R.id.pw_tv_plus).performClick();
        says("库存不足");
        // Confirming replaces row 1001 with row 1002 at quantity 2, which is why the pay label
        // reads (2).
        window.findViewById(R.id.btn_property_confim).performClick();
        settle();
        assertEquals(null, serverRow("1001"));
        assertEquals(2, serverRow("1002").get("num").getAsInt());
        pays(cart, "去结算(2)");
        assertEquals("规格：纯色T恤", ((TextView) cartRow(list, "素衣 纯色T恤").findViewById(R.id.shopping_tv_cart_spec)).getText().toString());
    }
}
