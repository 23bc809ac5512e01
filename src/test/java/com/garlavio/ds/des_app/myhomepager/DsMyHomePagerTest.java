package com.garlavio.ds.des_app.myhomepager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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
import com.garlavio.ds.des_app.school.SchoolActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The "我的" tab (tab 4 of the main screen): summary, sign-in, the entries to its screens and its web pages. */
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

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Y1: logged out the tab asks to log in; logged in it shows this user's summary; logged out again, none of it. */
    @Test
    public void showsThisUsersSummaryAndAsksALoggedOutUserToLogIn() {
        MainActivity main = main();
        View page = tab(main, 4, DsMyHomePager.class).getView();
        assertEquals("立即登录", text(page, R.id.tv_user_name));
        assertEquals("--", text(page, R.id.tv_my_integral));
        assertFalse(page.findViewById(R.id.tv_sigin).isShown());
        assertEquals(DSLoginActivity.class.getName(), tap(page, R.id.lay_my_favorite));

        Activity login = open("login");
        type(login, R.id.et_input_phone, "13800138000");
        type(login, R.id.et_input_psd, "abc123");
        click(login, R.id.tv_login);
        // the first login also gets the first-login coupon (its pop-up shows): 3 coupons against 2 gift cards
        waitFor("logged in", () -> login.isFinishing() && ShadowDialog.getLatestDialog() != null);
        backTo(main);
        waitFor("name", () -> "张小花".equals(text(page, R.id.tv_user_name)));
        waitFor("points", () -> "214".equals(text(page, R.id.tv_my_integral)));
        assertEquals("336.61", text(page, R.id.tv_my_income_number));
        // the usable ones: an expired coupon, an expired and a spent card don't count
        assertEquals("3", text(page, R.id.tv_my_coupon));
        assertEquals("2", text(page, R.id.tv_my_gif_card));
        waitFor("待评价 badge", () -> page.findViewById(R.id.tv_unevaluate_conrner).isShown());
        assertEquals("1", text(page, R.id.tv_unevaluate_conrner));
        assertEquals(DsCollectionActivity.class.getName(), tap(page, R.id.lay_my_favorite));
        tapText(page.findViewById(R.id.recycle_homepager), "卡券");
        assertEquals(CardCouponActivity.class.getName(), nextScreen());

        // 设置 → 退出登录, and back on the tab no count of that user is left
        click(main, R.id.img_tosetting);
        Activity settings = startNext();
        click(settings, R.id.tv_exit_account);
        popup().findViewById(R.id.tv_second).performClick();
        waitFor("logged out", settings::isFinishing);
        backTo(main);
        assertEquals("立即登录", text(page, R.id.tv_user_name));
        for (int id : new int[] {R.id.tv_my_integral, R.id.tv_my_coupon, R.id.tv_my_gif_card}) {
            assertEquals("--", text(page, id));
        }
    }

    /** Y2: signing in gives the day's points once; a second sign-in the same day is refused. */
    @Test
    public void signsInOnceADay() {
        loginAs("13800138000");
        View stale = myTab();
        View page = myTab();
        waitFor("sign-in shown", () -> page.findViewById(R.id.tv_sigin).isShown() && stale.findViewById(R.id.tv_sigin).isShown());
        assertEquals("签到", text(page, R.id.tv_sigin));

        assertTrue(page.findViewById(R.id.tv_sigin).performClick());
        waitFor("sign-in dialog", () -> dialogShows("恭喜你获得5积分\n积分已经发放至您的账户中，请查收"));
        assertEquals("已签到", text(page, R.id.tv_sigin));
        waitFor("points after sign-in", () -> "219".equals(text(page, R.id.tv_my_integral)));
        Dialog signed = dialog();
        signed.findViewById(R.id.img_close).performClick();
        assertFalse(signed.isShowing());

        // a page still showing 签到 from before: the server refuses the second one
        assertTrue(stale.findViewById(R.id.tv_sigin).performClick());
        waitFor("refused", () -> "今天已经签到过了".equals(toast()));
        assertEquals(219, server.users.get("13800138000").get("points").getAsInt());
        // opened again the same day: signed, nothing to tap
        View again = myTab();
        waitFor("signed state", () -> "已签到".equals(text(again, R.id.tv_sigin)) && again.findViewById(R.id.tv_sigin).isShown());
        assertFalse(again.findViewById(R.id.tv_sigin).hasOnClickListeners());
    }

    /** Y13: the web pages of the tab load (学堂, 品牌招商, 我的团, 我的砍价, 报表中心, 我的收入). */
    @Test
    public void webPagesLoad() {
        loginAs("13800138000");
        View page = myTab();
        waitFor("user info", () -> page.findViewById(R.id.tv_sigin).isShown());
        String h5 = server.baseUrl();
        int[] entries = {R.id.ll_school, R.id.ll_brand, R.id.linear_personal_group, R.id.linear_personal_bargain,
                R.id.linear_porte, R.id.linear_my_income};
        String[] urls = {"/cms/view/h5/classify/code/sxy.html", "/cms/view/h5/13025000012032.html", "/group/my-group.html",
                "/cut/my-bargain.html", "/my/report-center.html", "/my/my-income.html"};
        String[] titles = {"学堂", "品牌招商", "我的团", "我的砍价", "报表中心", "我的收入"};
        for (int i = 0; i < entries.length; i++) {
            assertTrue(page.findViewById(entries[i]).performClick());
            settle();
            SchoolActivity web = (SchoolActivity) startNext();
            assertEquals(h5 + urls[i], WebPages.loaded(web));
            assertEquals(titles[i], WebPages.title(web));
        }
    }

    /** The entries' gates: login first, shop tools only for a distributor (others are offered the shop). */
    @Test
    public void entriesOpenTheirScreensBehindTheirGates() {
        loginAs("13800138000");
        View page = myTab();
        waitFor("user info", () -> page.findViewById(R.id.tv_sigin).isShown());
        assertEquals(DSMyScoreActivity.class.getName(), tap(page, R.id.my_integral));
        assertEquals(HelpCenterActivity.class.getName(), tap(page, R.id.linear_helpcenter));
        assertEquals(FansRollActivity.class.getName(), tap(page, R.id.linear_fansrolle));
        assertEquals(PartnerActivity.class.getName(), tap(page, R.id.consumer));
        assertEquals(MarketingActivity.class.getName(), tap(page, R.id.linear_maketing));
        assertEquals(DSGoodsManageActivity.class.getName(), tap(page, R.id.ll_goods_manage));

        loginAs("13700137000");
        View other = myTab();
        waitFor("user info", () -> other.findViewById(R.id.tv_sigin).isShown());
        assertTrue(other.findViewById(R.id.ll_goods_manage).performClick());
        settle();
        Dialog offer = dialog();
        assertTrue(dialogShows("您还未开通店铺功能，赶紧加入我们吧！"));
        assertNull(nextStarted());
        offer.findViewById(com.garlavio.p2p.R.id.cdlg_tv_confirm).performClick();
        settle();
        assertEquals(HelpCenterActivity.class.getName(), nextScreen());
    }
}
