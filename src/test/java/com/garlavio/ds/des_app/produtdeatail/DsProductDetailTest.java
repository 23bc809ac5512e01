package com.garlavio.ds.des_app.produtdeatail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvatro.recordsdk.utils.ToolUtil;
import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.order.DSConfirmOrderActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.data.EventbusMessage;
import com.google.gson.JsonArray;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Product detail (key productdetail): add to cart, buy now, favourites, sold out, coupon product. */
public class DsProductDetailTest extends AppTestBase {

    private static final String ME = "13800138000";
    private final List<Integer> flags = new ArrayList<>();

    @Subscribe
    public void onEvent(EventbusMessage m) {
        flags.add(m.flag);
    }

    /** The analytics SDK's init at start-up (SplashActivity) gives it the application; screens read it. */
    @Before
    public void analyticsStarted() {
        ToolUtil.setContext(RuntimeEnvironment.getApplication());
    }

    private static Activity product(String mpId) {
        Bundle extras = new Bundle();
        extras.putString(Constants.SP_ID, mpId);
        Activity a = open("productdetail", extras);
        waitFor("product shown", () -> text(a, R.id.tv_product_name).length() > 0);
        return a;
    }

    private static JsonArray favourites() {
        JsonArray f = server.users.get(ME).getAsJsonArray("favoriteMpIds");
        return f == null ? new JsonArray() : f;
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    @Test
    public void addToCartBuyNowAndCollect() {
        loginAs(ME);
        Activity a = product("1001");
        assertEquals("素衣 碎花连衣裙", text(a, R.id.tv_product_name));

        EventBus.getDefault().register(this);
        try {
            click(a, R.id.shopping_layout_addshopping);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        says("加入购物车成功");
        assertTrue(flags.contains(10));
        JsonArray cart = server.carts.get(ME);
        assertEquals(1, cart.size());
        assertEquals("1001", cart.get(0).getAsJsonObject().get("mpId").getAsString());

        click(a, R.id.shopping_layout_bayNow);
        Intent confirm = nextStarted();
        assertEquals(DSConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1001", confirm.getStringExtra("mpId"));
        assertEquals("1", confirm.getStringExtra("num"));
        assertTrue(confirm.getBooleanExtra("buyNow", false));

        // 1001 is among the seeded favourites: the heart shows it, a tap takes it out, another puts it back
        waitFor("shown as collected", () -> a.findViewById(R.id.ll_collect).isSelected());
        click(a, R.id.ll_collect);
        says("已取消收藏");
        assertFalse(a.findViewById(R.id.ll_collect).isSelected());
        assertFalse(favourites().toString().contains("1001"));
        click(a, R.id.ll_collect);
        says("收藏成功");
        assertTrue(a.findViewById(R.id.ll_collect).isSelected());
        assertTrue(favourites().toString().contains("1001"));
    }

    @Test
    public void soldOutCouponProductAndLoggedOut() {
        Activity soldOut = product("1006");
        assertTrue(text(soldOut, R.id.shopping_tvBuyItNow).startsWith("已售罄"));
        assertFalse(soldOut.findViewById(R.id.shopping_layout_bayNow).isEnabled());
        click(soldOut, R.id.ll_collect);
        assertEquals(DSLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs(ME);
        Activity coupon = product("1012");
        click(coupon, R.id.shopping_layout_addshopping);
        says("该商品不能加入购物车");
        assertTrue(server.carts.get(ME) == null || server.carts.get(ME).size() == 0);
    }
}
