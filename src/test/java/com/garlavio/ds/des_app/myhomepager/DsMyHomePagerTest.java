package com.garlavio.ds.des_app.myhomepager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.myhomepager.cardcoupon.CardCouponActivity;
import com.garlavio.ds.des_app.myhomepager.collect.DsCollectionActivity;
import com.garlavio.ds.des_app.myhomepager.fansroll.FansRollActivity;
import com.garlavio.ds.des_app.myhomepager.helpcenter.HelpCenterActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.MarketingActivity;
import com.garlavio.ds.des_app.myhomepager.partner.PartnerActivity;
import com.garlavio.ds.des_app.personalCenter.myscore.DSMyScoreActivity;
import com.garlavio.ds.des_app.personalCenter.seller.goodsmanage.DSGoodsManageActivity;

import org.junit.Test;

/** The "我的" tab (tab 4 of the main screen): summary, sign-in and the entries to its screens. */
public class DsMyHomePagerTest extends ScreensBase {

    private static View myTab() {
        MainActivity main = main();
        return tab(main, 4, DsMyHomePager.class).getView();
    }

    private static String tap(View page, int id) {
        assertTrue(page.findViewById(id).performClick());
        settle();
        return nextScreen();
    }

    @Test
    public void loggedInShowsSummaryAndSignsInOncePerDay() {
        loginAs("13800138000");
        View page = myTab();
        waitFor("name", () -> "张小花".equals(text(page, R.id.tv_user_name)));
        waitFor("points", () -> "214".equals(text(page, R.id.tv_my_integral)));
        assertEquals("336.61", text(page, R.id.tv_my_income_number));
        waitFor("待评价 badge", () -> page.findViewById(R.id.tv_unevaluate_conrner).isShown());
        assertEquals("1", text(page, R.id.tv_unevaluate_conrner));
        waitFor("sign-in shown", () -> "签到".equals(text(page, R.id.tv_sigin)) && page.findViewById(R.id.tv_sigin).isShown());

        assertTrue(page.findViewById(R.id.tv_sigin).performClick());
        waitFor("sign-in dialog", () -> dialogShows("恭喜你获得5积分\n积分已经发放至您的账户中，请查收"));
        assertEquals("已签到", text(page, R.id.tv_sigin));
        waitFor("points after sign-in", () -> "219".equals(text(page, R.id.tv_my_integral)));
        assertEquals(219, server.users.get("13800138000").get("points").getAsInt());
        Dialog signed = dialog();
        signed.findViewById(R.id.img_close).performClick();
        assertFalse(signed.isShowing());

        // the page opened again the same day: signed, nothing to tap
        View again = myTab();
        waitFor("signed state", () -> "已签到".equals(text(again, R.id.tv_sigin)) && again.findViewById(R.id.tv_sigin).isShown());
        assertFalse(again.findViewById(R.id.tv_sigin).hasOnClickListeners());
    }

    @Test
    public void entriesOpenTheirScreens() {
        loginAs("13800138000");
        View page = myTab();
        waitFor("user info", () -> "张小花".equals(text(page, R.id.tv_user_name)));
        assertEquals(DsCollectionActivity.class.getName(), tap(page, R.id.lay_my_favorite));
        assertEquals(DSMyScoreActivity.class.getName(), tap(page, R.id.my_integral));
        assertEquals(HelpCenterActivity.class.getName(), tap(page, R.id.linear_helpcenter));
        assertEquals(FansRollActivity.class.getName(), tap(page, R.id.linear_fansrolle));
        assertEquals(PartnerActivity.class.getName(), tap(page, R.id.consumer));
        assertEquals(MarketingActivity.class.getName(), tap(page, R.id.linear_maketing));
        assertEquals(DSGoodsManageActivity.class.getName(), tap(page, R.id.ll_goods_manage));
        android.support.v7.widget.RecyclerView grid = page.findViewById(R.id.recycle_homepager);
        tapText(grid, "卡券");
        assertEquals(CardCouponActivity.class.getName(), nextScreen());
    }

    @Test
    public void loggedOutShowsPlaceholdersAndAsksToLogIn() {
        View page = myTab();
        assertEquals("立即登录", text(page, R.id.tv_user_name));
        assertEquals("--", text(page, R.id.tv_my_integral));
        assertFalse(page.findViewById(R.id.tv_sigin).isShown());
        assertEquals(DSLoginActivity.class.getName(), tap(page, R.id.lay_my_favorite));
        assertEquals(DSLoginActivity.class.getName(), tap(page, R.id.ll_goods_manage));
        // help needs no login
        assertEquals(HelpCenterActivity.class.getName(), tap(page, R.id.linear_helpcenter));
    }

    @Test
    public void shopToolsOfANonDistributorOfferTheShop() {
        loginAs("13700137000");
        View page = myTab();
        waitFor("user info", () -> page.findViewById(R.id.tv_sigin).isShown());
        assertTrue(page.findViewById(R.id.ll_goods_manage).performClick());
        settle();
        Dialog offer = dialog();
        assertTrue(dialogShows("您还未开通店铺功能，赶紧加入我们吧！"));
        assertEquals(null, nextStarted());
        offer.findViewById(com.garlavio.p2p.R.id.cdlg_tv_confirm).performClick();
        settle();
        assertEquals(HelpCenterActivity.class.getName(), nextScreen());
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
