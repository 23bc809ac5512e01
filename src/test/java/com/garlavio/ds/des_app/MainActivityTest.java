package com.garlavio.ds.des_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvatro.UpLevelActivity;
import com.calvatro.recordsdk.utils.ToolUtil;
import com.garlavio.ds.des_app.classify.DsClassifyFragment;
import com.garlavio.ds.des_app.myhomepager.DsMyHomePager;
import com.garlavio.ds.des_app.myhomepager.cardcoupon.CardCouponActivity;
import com.garlavio.ds.des_app.school.SchoolFragment;
import com.garlavio.ds.des_app.shopcart.DsShopCartFragment;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen (key main) and its tabs. */
public class MainActivityTest extends ScreensBase {

    private static final String ME = "13800138000";
    private static final Class<?>[] TABS = {CategoryHomeFragment.class, DsClassifyFragment.class,
            SchoolFragment.class, DsShopCartFragment.class, DsMyHomePager.class};
    private static final int[] MARKS = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};

    /** Exactly the fragment of tab i and its mark show. */
    private static void assertShows(MainActivity main, int i) {
        for (int j = 0; j < TABS.length; j++) {
            Fragment f = fragment(main, TABS[j].asSubclass(Fragment.class));
            assertEquals("tab " + j + " shown", i == j, f != null && f.isVisible());
            assertEquals("mark " + j, i == j, main.findViewById(MARKS[j]).getVisibility() == View.VISIBLE);
        }
    }

    /** Adds one product to the cart on its detail screen, as the user does. */
    private static void addToCart(String mpId) {
        ToolUtil.setContext(RuntimeEnvironment.getApplication());
        Bundle extras = new Bundle();
        extras.putString(Constants.SP_ID, mpId);
        Activity detail = open("productdetail", extras);
        waitFor("product shown", () -> text(detail, R.id.tv_product_name).length() > 0);
        click(detail, R.id.shopping_layout_addshopping);
        waitFor("added", () -> "加入购物车成功".equals(toast()));
    }

    private static boolean back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return a.isFinishing();
    }

    /** The cart tab's count badge. */
    private static View badge(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).findViewById(com.garlavio.p2p.R.id.tab_tv_dot);
    }

    /** M2: the five tabs switch; the cart badge shows the cart count; back twice leaves. */
    @Test
    public void tabsCartBadgeAndBackTwice() {
        loginAs(ME);
        MainActivity main = main();
        assertShows(main, 0);
        for (int i : new int[]{4, 3, 2, 1, 0}) {
            tab(main, i, TABS[i].asSubclass(Fragment.class));
            assertShows(main, i);
        }
        assertEquals("chat setting stored", "kf_9527", OdyApplication.getValueByKey("siteId", ""));

        View badge = badge(main);
        assertEquals(View.GONE, badge.getVisibility());
        addToCart("1001");
        addToCart("1002");
        waitFor("badge 2", () -> badge.isShown() && "2".contentEquals(((TextView) badge).getText()));

        assertFalse(back(main));
        assertEquals("再按一次退出程序", toast());
        assertTrue(back(main));
    }

    /** Another screen asks for the main screen with GO_MAIN: that tab shows; without it the tab stays. */
    @Test
    public void goMainPicksTheTab() {
        JumpUtils.ToActivity("main");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        settle();
        MainActivity main = controller.get();
        tab(main, 4, DsMyHomePager.class);
        Bundle extras = new Bundle();
        extras.putInt(Constants.GO_MAIN, 0);
        JumpUtils.ToActivity("main", extras);
        controller.newIntent(nextStarted());
        settle();
        assertShows(main, 0);
        tab(main, 3, DsShopCartFragment.class);
        JumpUtils.ToActivity("main");
        controller.newIntent(nextStarted());
        settle();
        assertShows(main, 3);
    }

    /** M3: the server's upgrade answer for an older app version opens the upgrade screen. */
    @Test
    public void olderVersionOpensTheUpgradeScreen() {
        main();
        assertNull("1.0.0 on the server is no upgrade for 1.5.2", nextStarted());

        server.seed.getAsJsonObject("appVersion").addProperty("versionName", "1.6.0");
        server.seed.getAsJsonObject("appVersion").addProperty("versionCode", 160);
        main();
        Intent upgrade = nextStarted();
        assertEquals(UpLevelActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("1.6.0", upgrade.getStringExtra("versionName"));
        assertEquals("160", upgrade.getStringExtra("versionCode"));
        assertTrue(upgrade.getStringExtra("obtainUrl").endsWith(".apk"));
        assertEquals("分销商城发现新版本 V1.6.0", text(start(upgrade), R.id.home_tv_up_title));
    }

    private static int coupons() {
        Activity list = open("coupon");
        RecyclerView rv = list.findViewById(R.id.orders_rv_coupon);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void passwordLogin() {
        Activity login = open("login");
        type(login, R.id.et_input_phone, ME);
        type(login, R.id.et_input_psd, "abc123");
        click(login, R.id.tv_login);
        waitFor("logged in", login::isFinishing);
    }

    /** M4: a login gets the first-login coupon and the pop-up with the ad; the next login gets neither. */
    @Test
    public void firstLoginCouponPopupOnce() {
        MainActivity main = main();
        passwordLogin();
        waitFor("pop-up", () -> main.dialog != null && main.dialog.isShowing());
        Dialog popup = main.dialog;
        ViewPager pages = popup.findViewById(R.id.viewpager_screen_recommend);
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(pages.getChildAt(0).performClick());
        assertEquals(CardCouponActivity.class.getName(), nextScreen());
        assertFalse(popup.isShowing());
        assertEquals(3, coupons());

        passwordLogin();
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue("no second pop-up", d == popup || d.findViewById(R.id.viewpager_screen_recommend) == null);
        }
        assertEquals(3, coupons());
    }

    /** M5: a ds://main link with distributeId and shareCode opens the main screen, which stores both;
     *  a second link delivered while it is in the background stores the second link's values. */
    @Test
    public void sharedLinkOpensMainAndStoresBoth() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ds://main?distributeId=20001&shareCode=SC8K2"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        settle();
        assertEquals("20001", OdyApplication.getValueByKey(Constants.DISTRIBUTOR_ID, ""));
        assertEquals("SC8K2", OdyApplication.getValueByKey(Constants.SHARE_CODE, ""));

        Intent second = new Intent(link).setData(Uri.parse("ds://main?distributeId=30003&shareCode=SC9Q1"));
        main.pause().stop().restart().start().newIntent(second).resume();
        settle();
        assertEquals("30003", OdyApplication.getValueByKey(Constants.DISTRIBUTOR_ID, ""));
        assertEquals("SC9Q1", OdyApplication.getValueByKey(Constants.SHARE_CODE, ""));
    }

    /** M8: the group-buy tab loads its H5 page. */
    @Test
    public void groupBuyTabLoadsItsPage() {
        WebView web = tab(main(), 2, SchoolFragment.class).getView().findViewById(com.garlavio.p2p.R.id.web_show);
        assertEquals(OdyApplication.H5URL + "/cms/view/h5/1137022600000704.html", shadowOf(web).getLastLoadedUrl());
    }

    private static TextView cartText(View cart, int id) {
        return cart.findViewById(id);
    }

    /** M9: the first tap on the cart tab shows the cart, not in edit mode, with 去结算; 编辑/完成 toggles. */
    @Test
    public void cartTabFirstTapShowsTheCart() {
        loginAs(ME);
        addToCart("1001");
        View cart = tab(main(), 3, DsShopCartFragment.class).getView();
        waitFor("cart shown", () -> cartText(cart, com.garlavio.p2p.R.id.shopping_btn_shopcart_topay).getText().toString().startsWith("去结算("));
        assertEquals("编辑", cartText(cart, com.garlavio.p2p.R.id.shopping_tv_cart_edit).getText().toString());
        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_ll_settle).isShown());
        assertFalse(cart.findViewById(com.garlavio.p2p.R.id.shopping_ll_edit_buttons).isShown());

        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_tv_cart_edit).performClick());
        assertEquals("完成", cartText(cart, com.garlavio.p2p.R.id.shopping_tv_cart_edit).getText().toString());
        assertFalse(cart.findViewById(com.garlavio.p2p.R.id.shopping_ll_settle).isShown());
        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_ll_edit_buttons).isShown());
        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_tv_cart_edit).performClick());
        assertEquals("编辑", cartText(cart, com.garlavio.p2p.R.id.shopping_tv_cart_edit).getText().toString());
        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_ll_settle).isShown());
    }

    /** Each tap on the cart tab leaves edit mode and reloads the cart. */
    @Test
    public void cartTabTapLeavesEditModeAndReloads() {
        loginAs(ME);
        MainActivity main = main();
        View cart = tab(main, 3, DsShopCartFragment.class).getView();
        RecyclerView rows = cart.findViewById(com.garlavio.p2p.R.id.shopping_shop_recycleview);
        waitFor("cart shown", () -> rows.getAdapter() != null);
        assertEquals(0, productRows(rows));
        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_tv_cart_edit).performClick());
        assertEquals("完成", cartText(cart, com.garlavio.p2p.R.id.shopping_tv_cart_edit).getText().toString());

        tab(main, 0, CategoryHomeFragment.class);
        addToCart("1001");
        tab(main, 3, DsShopCartFragment.class);
        assertEquals("编辑", cartText(cart, com.garlavio.p2p.R.id.shopping_tv_cart_edit).getText().toString());
        assertTrue(cart.findViewById(com.garlavio.p2p.R.id.shopping_ll_settle).isShown());
        waitFor("the added row, with its quantity", () -> productRows(rows) == 1);
    }

    /** Product rows of the cart list that show their quantity buttons (not in edit mode). */
    private static int productRows(RecyclerView rows) {
        layout(rows, 1080, 4000);
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View num = rows.getChildAt(i).findViewById(com.garlavio.p2p.R.id.shopping_ll_cart_num);
            n += num != null && num.isShown() ? 1 : 0;
        }
        return n;
    }

    /** M10: the environment screen (key CHANGEENV of 我的's 换个环境) switches the backend. */
    @Test
    public void switchEnvironment() {
        String base = Constants.BASEURL;
        String h5 = OdyApplication.H5URL;
        String share = OdyApplication.SHAREURL;
        try {
            Activity env = open("CHANGEENV");
            assertEquals("当前接口地址：" + base, text(env, com.garlavio.p2p.R.id.tv_env_current));
            ((RadioButton) env.findViewById(com.garlavio.p2p.R.id.set_test)).performClick();
            assertEquals("已切换至测试环境，请注意登录账号！", toast());
            assertEquals("http://dsapp.test.shopvendor.example", Constants.BASEURL);
            assertEquals("http://dsh5.test.shopvendor.example", OdyApplication.H5URL);
            assertTrue(env.isFinishing());
            // the production servers are reached over https
            Activity line = open("CHANGEENV");
            ((RadioButton) line.findViewById(com.garlavio.p2p.R.id.set_line)).performClick();
            assertEquals("https://api.storefront.example", Constants.BASEURL);
            assertEquals("https://m.storefront.example", OdyApplication.H5URL);
        } finally {
            Constants.BASEURL = base;
            OdyApplication.H5URL = h5;
            OdyApplication.SHAREURL = share;
        }
    }
}
