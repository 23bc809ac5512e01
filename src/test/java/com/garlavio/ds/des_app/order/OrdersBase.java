package com.garlavio.ds.des_app.order;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreenTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.OrdersRoutes;

/** Helpers for the orders tests: the buyer 13800138000, cart rows, an address, rows of a list. */
public abstract class OrdersBase extends ScreenTestBase {

    protected static final String ME = "13800138000";

    protected static OrdersRoutes routes() {
        return OrdersRoutes.of(server);
    }

    /** A checked cart row, as the cart screen leaves it. */
    protected static void cart(String mpId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("mpId", mpId);
        row.addProperty("num", num);
        row.addProperty("checked", 1);
        server.carts.computeIfAbsent(ME, k -> new JsonArray()).add(row);
    }

    /** A default receiving address, as the address screen saves it. */
    protected static void address() {
        JsonObject a = new JsonObject();
        a.addProperty("id", "1");
        a.addProperty("userName", "张三");
        a.addProperty("mobile", ME);
        a.addProperty("provinceName", "上海市");
        a.addProperty("cityName", "上海市");
        a.addProperty("regionName", "徐汇区");
        a.addProperty("detailAddress", "漕溪北路1号");
        a.addProperty("defaultIs", 1);
        server.addresses.computeIfAbsent(ME, k -> new JsonArray()).add(a);
    }

    /** Places an unpaid order for the cart through the confirm screen; returns its code. */
    protected static String placeOrder() {
        Activity confirm = open("orderConfirm");
        click(confirm, R.id.tvSubmitOrder);
        assertNotNull("pay screen", nextStarted());
        return server.orders.get(ME).get(0).getAsJsonObject().get("orderCode").getAsString();
    }

    /** The server's order (seeded sample codes are S8000 + 2026 + key). */
    protected static JsonObject order(String code) {
        for (JsonElement e : server.orders.get(ME)) {
            if (e.getAsJsonObject().get("orderCode").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected static int status(String code) {
        return order(code).get("orderStatus").getAsInt();
    }
}
