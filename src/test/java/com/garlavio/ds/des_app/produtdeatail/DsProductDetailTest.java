package com.garlavio.ds.des_app.produtdeatail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.recordsdk.utils.ToolUtil;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.order.DSConfirmOrderActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.data.EventbusMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Product detail (key productdetail): the product, the spec window, add to cart, buy now, favourites, share. */
public class DsProductDetailTest extends ScreensBase {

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

    private static Activity detail(String mpId) {
        Bundle extras = new Bundle();
        extras.putString(Constants.SP_ID, mpId);
        return open("productdetail", extras);
    }

    private static Activity product(String mpId) {
        Activity a = detail(mpId);
        waitFor("product shown", () -> text(a, R.id.tv_product_name).length() > 0);
        waitFor("stock shown", () -> text(a, R.id.shopping_tv_product_stock).length() > 0);
        return a;
    }

    private static JsonArray favourites() {
        JsonArray f = server.users.get(ME).getAsJsonArray("favoriteMpIds");
        return f == null ? new JsonArray() : f;
    }

    private static JsonObject cartRow(int i) {
        return server.carts.get(ME).get(i).getAsJsonObject();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** P3: a product's price, stock, picture placeholder, comments and recommendations; collect and un-collect; an unknown id is refused. */
    @Test
    public void productShownCollectedAndUnknownRefused() {
        loginAs(ME);
        Activity a = product("1001");
        assertEquals("素衣 碎花连衣裙", text(a, R.id.tv_product_name));
        assertEquals("¥159.00", text(a, R.id.tv_product_price));
        assertEquals("库存 50 件", text(a, R.id.shopping_tv_product_stock));
        waitFor("comments", () -> text(a, R.id.shopping_tv_comment_title).startsWith("商品评价（2）"));
        waitFor("recommendations", () -> a.findViewById(R.id.ll_recommend).isShown());
        // the product has no picture: the screen's placeholder shows
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.shopping_pager_banner)).getChildAt(0);
        ImageView picture = (ImageView) pager.getChildAt(0);
        assertEquals(R.drawable.item_default, shadowOf(picture.getDrawable()).getCreatedFromResId());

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

        detail("9999");
        says("商品不存在");
    }

    /** P4: the spec window: the series' spec and a quantity chosen go into add to cart and buy now. */
    @Test
    public void specWindowChoosesProductAndQuantity() {
        loginAs(ME);
        Activity a = product("1001");
        click(a, R.id.shopping_rl_property);
        View window = popup();
        assertTrue(shows(window, "款式"));
        assertTrue(shows(window, "碎花连衣裙"));
        assertEquals("¥159.00", text(window, R.id.popupwindow_productprice));
        window.findViewById(R.id.pw_tv_minus).performClick();
        says("不能再少了");
        tapText(window, "纯色T恤");
        assertEquals("¥69.00", text(window, R.id.popupwindow_productprice));
        window.findViewById(R.id.pw_tv_plus).performClick();
        window.findViewById(R.id.pw_tv_plus).performClick();
        assertEquals("3", text(window, R.id.pw_tv_num));

        EventBus.getDefault().register(this);
        try {
            window.findViewById(R.id.btn_property_addtoshopcart).performClick();
            says("加入购物车成功");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(flags.contains(10));
        assertEquals(1, server.carts.get(ME).size());
        assertEquals("1002", cartRow(0).get("mpId").getAsString());
        assertEquals(3, cartRow(0).get("num").getAsInt());

        // the window opens again on the choice, and buy now takes it
        click(a, R.id.shopping_rl_property);
        assertEquals("3", text(popup(), R.id.pw_tv_num));
        popup().findViewById(R.id.btn_property_baynow).performClick();
        Intent confirm = nextStarted();
        assertEquals(DSConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1002", confirm.getStringExtra("mpId"));
        assertEquals("3", confirm.getStringExtra("num"));
        assertTrue(confirm.getBooleanExtra("buyNow", false));
    }

    /** A spec with less stock than the quantity chosen brings the quantity down to its stock. */
    @Test
    public void specWithLessStockLowersTheQuantity() {
        loginAs(ME);
        server.products.get("1001").addProperty("stock", 2);
        Activity a = product("1002");
        click(a, R.id.shopping_rl_property);
        View window = popup();
        window.findViewById(R.id.pw_tv_plus).performClick();
        window.findViewById(R.id.pw_tv_plus).performClick();
        assertEquals("3", text(window, R.id.pw_tv_num));
        tapText(window, "碎花连衣裙");
        assertEquals("2", text(window, R.id.pw_tv_num));
    }

    /** P6: share a product: the share panel copies this product's link. */
    @Test
    public void shareAProduct() {
        loginAs(ME);
        Activity a = product("1001");
        click(a, R.id.img_share);
        tapText(popup().findViewById(com.calvatro.sharesdksharedemo.R.id.recycle_share_item), "复制链接");
        says("内容已复制到剪切板");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString(), clip.getText().toString()
                .endsWith("素衣 碎花连衣裙:" + server.baseUrl() + "/h5/product.html?mpId=1001&shareCode=20001"));
    }

    /** A sold-out product can't be bought, a coupon product can't go in the cart, collecting logged out asks to log in. */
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
