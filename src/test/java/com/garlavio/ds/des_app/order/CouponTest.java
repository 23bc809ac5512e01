/*
 * Checks the coupon list's unused, expired and used tabs against the seeded coupons, then redeems
 * codes on the add screen, where empty, invalid and already redeemed codes are each refused with
 * their own toast.
 */
package com.garlavio.ds.des_app.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;

import org.junit.Test;

/** My coupons (key coupon) by state, and redeeming a code (addCoupon). */
public class CouponTest extends OrdersBase {

    /** P10: three tabs; an empty, wrong or used code refused; a good code adds a coupon. */
    @Test
    public void couponTabsAndRedeemByCode() {
        loginAs(ME);
        Activity coupons = open("coupon");
        RecyclerView rv = coupons.findViewById(R.id.orders_rv_coupon);
        assertEquals(2, rows(rv));
        assertEquals("满100减10", ((TextView) row(coupons, rv, 0).findViewById(R.id.tv_name)).getText().toString());
        click(coupons, R.id.rl_over_due);
        // Each of the expired and used tabs holds one seeded coupon.
        assertEquals(1, rows(rv));
        click(coupons, R.id.rl_have_used);
        assertEquals(1, rows(rv));

        click(coupons, R.id.tv_add);
        Activity add = startNext();
        click(add, R.id.btn_ok);
        assertEquals("请输入兑换码", toast());
        type(add, R.id.orders_et_coupon_code, "WRONG");
        click(add, R.id.btn_ok);
        assertEquals("兑换码无效", toast());
        type(add, R.id.orders_et_coupon_code, "NEW2026");
        click(add, R.id.btn_ok);
        assertEquals("兑换成功", toast());
        Activity again = open("addCoupon");
        // The same code in lower case is refused as already redeemed, so the match ignores case.
        type(again, R.id.orders_et_coupon_code, "new2026");
        click(again, R.id.btn_ok);
        assertEquals("该兑换码已兑换过", toast());
        backTo(coupons);
        // Back on the list, the unused tab holds three: the two seeded and the one redeemed.
        assertEquals(3, rows(rv));
    }
}
