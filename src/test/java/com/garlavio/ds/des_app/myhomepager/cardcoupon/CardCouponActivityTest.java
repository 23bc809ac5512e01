/*
 * Drives the cards-and-coupons screen through one user's session. It checks the starting counts
 * and the points link, then gives a card to a second user through the list, detail and give
 * screens, and redeems a coupon code from the coupons list. After each change it returns to the
 * same screen instance and waits for the counts to change. At the end it logs in as the recipient
 * and checks that this same screen now shows the recipient's counts.
 */
package com.garlavio.ds.des_app.myhomepager.cardcoupon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreenTestBase;
import com.garlavio.ds.des_app.personalCenter.myscore.DSMyScoreActivity;

import org.junit.Test;

/** Cards and coupons (key cardCoupon): this user's counts and where each leads. */
public class CardCouponActivityTest extends ScreenTestBase {

    /** Y4: the usable cards and coupons of this user, counted again as they are given away or added. */
    @Test
    public void countsFollowThisUsersCardsAndCoupons() {
        loginAs("13800138000");
        CardCouponActivity cards = open("cardCoupon");
        // The points label is awaited first as the sign that the counts have arrived; the card and
        // coupon labels are then read with plain asserts.
        waitFor("counts", () -> "214分".equals(text(cards, R.id.tv_myintegral)));
        assertEquals("2张", text(cards, R.id.tv_mygift_card));
        assertEquals("2个", text(cards, R.id.tv_my_redpacket));
        click(cards, R.id.re_myintegral);
        // Only the started intent is checked; the points screen itself is never built.
        assertEquals(DSMyScoreActivity.class.getName(), nextStarted().getComponent().getClassName());

        // give the first card away
        click(cards, R.id.re_mygift_card);
        Activity list = startNext();
        layout(list);
        // The first fragment of the list screen is taken as the user's own cards, and its row 0 is
        // the card given away.
        Fragment mine = ((AppCompatActivity) list).getSupportFragmentManager().getFragments().get(0);
        row(list, mine.getView().findViewById(R.id.recycler_list), 0).performClick();
        Activity info = startNext();
        click(info, R.id.orders_tv_give);
        Activity give = startNext();
        type(give, R.id.orders_et_give_mobile, "13900139000");
        click(give, R.id.orders_tv_give_confirm);
        assertEquals("转赠成功", toast());
        backTo(cards);
        // Two cards less the one given leaves 1张.
        waitFor("one card left", () -> "1张".equals(text(cards, R.id.tv_mygift_card)));

        // redeem a coupon code
        click(cards, R.id.re_my_redpacket);
        click(startNext(), R.id.tv_add);
        Activity add = startNext();
        type(add, R.id.orders_et_coupon_code, "NEW2026");
        click(add, R.id.btn_ok);
        assertEquals("兑换成功", toast());
        backTo(cards);
        waitFor("three coupons", () -> "3个".equals(text(cards, R.id.tv_my_redpacket)));

        // the friend has the card now
        loginAs("13900139000");
        backTo(cards);
        // The recipient's card count includes the card just given. The coupon redeemed earlier
        // stays with the first user, so the recipient shows 2个.
        waitFor("friend's cards", () -> "3张".equals(text(cards, R.id.tv_mygift_card)));
        assertEquals("2个", text(cards, R.id.tv_my_redpacket));
    }
}
