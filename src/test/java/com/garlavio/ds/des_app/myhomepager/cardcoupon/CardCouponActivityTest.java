package com.garlavio.ds.des_app.myhomepager.cardcoupon;

import static org.junit.Assert.assertEquals;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.order.DSCouponActivity;
import com.garlavio.ds.des_app.personalCenter.myscore.DSMyScoreActivity;

import org.junit.Test;

/** Cards and coupons (key cardCoupon): the counts and where each leads. */
public class CardCouponActivityTest extends ScreensBase {

    @Test
    public void countsAndEntries() {
        loginAs("13800138000");
        CardCouponActivity cards = open("cardCoupon");
        waitFor("counts", () -> "214分".equals(text(cards, R.id.tv_myintegral)));
        assertEquals("4张", text(cards, R.id.tv_mygift_card));
        assertEquals("3个", text(cards, R.id.tv_my_redpacket));
        click(cards, R.id.re_myintegral);
        assertEquals(DSMyScoreActivity.class.getName(), nextScreen());
        click(cards, R.id.re_my_redpacket);
        assertEquals(DSCouponActivity.class.getName(), nextScreen());
    }
}
