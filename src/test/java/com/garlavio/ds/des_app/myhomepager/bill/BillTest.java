/*
 * Drives the bills screen, its monthly list and its date filter screen against the stub server,
 * logged in as a seeded account with bills. pickDate sets the three wheels of the latest popup
 * date picker and confirms. The search screen uses its views in a fixed order: edit_startdata
 * opens the start picker, end_startdata opens the end picker, and edit_enddata runs the search.
 * Each month row holds a nested RecyclerView of that month's bills, which days reaches.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreenTestBase;
import com.garlavio.ds.des_app.util.LoopView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Bills (key ds_Billes) by month, and the date filter (筛选). */
public class BillTest extends ScreenTestBase {

    /** Turns the open date picker's wheels to the date and taps 确定. */
    private static void pickDate(int year, int month, int day) {
        // Positions are zero-based from the first wheel entry: the year wheel is taken to start at
        // 1992, so 2018 is position 26; March is 2 and the 31st is 30.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LoopView) picker.findViewById(R.id.lp_first)).setInitPosition(year - 1992);
        ((LoopView) picker.findViewById(R.id.lp_second)).setInitPosition(month - 1);
        ((LoopView) picker.findViewById(R.id.lp_third)).setInitPosition(day - 1);
        // idle after the confirm runs the posted work, so the chosen date is in the field before
        // the next step.
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /**
     * Each month row holds its own list of bills; this returns the one in the row at that
     * position.
     */
    private static RecyclerView days(Activity a, RecyclerView months, int position) {
        return row(a, months, position).findViewById(R.id.recy_bill_itmedata);
    }

    /** Y3: bills by month, and the date filter (an end before the start refused). */
    @Test
    public void billsByMonthAndTheDateFilter() {
        loginAs("13800138000");
        Activity bills = open("ds_Billes");
        RecyclerView months = bills.findViewById(R.id.recy_billlist);
        // Three months of seeded bills; the newest month is the first row.
        assertEquals(3, rows(months));
        assertEquals("2018年04月", ((TextView) row(bills, months, 0).findViewById(R.id.txt_month)).getText().toString());
        assertEquals(3, rows(days(bills, months, 0)));
        click(bills, R.id.img_screen);
        Activity search = startNext();
        assertEquals("购物账单筛选", text(search, R.id.tv_right_text));

        // the end before the start is refused
        click(search, R.id.edit_startdata);
        pickDate(2018, 3, 31);
        click(search, R.id.end_startdata);
        pickDate(2018, 3, 1);
        assertEquals("2018-03-31", text(search, R.id.edit_startdata));
        click(search, R.id.edit_enddata);
        assertEquals("结束时间不能再开始时间之前", toast());

        // The same month with its ends in order: only March's bills are found, five of them.
        click(search, R.id.edit_startdata);
        pickDate(2018, 3, 1);
        click(search, R.id.end_startdata);
        pickDate(2018, 3, 31);
        click(search, R.id.edit_enddata);
        RecyclerView found = search.findViewById(R.id.recy_billlist);
        assertEquals(1, rows(found));
        assertEquals("2018年03月", ((TextView) row(search, found, 0).findViewById(R.id.txt_month)).getText().toString());
        assertEquals(5, rows(days(search, found, 0)));
    }

    /** Bill dates: a one-day range holds that day's bills (both ends count); a range without bills says so. */
    @Test
    public void oneDayAndEmptyRanges() {
        loginAs("13800138000");
        Activity bills = open("ds_Billes");
        click(bills, R.id.img_screen);
        Activity search = startNext();
        click(search, R.id.edit_startdata);
        // Start and end on the same day: that day's single bill is found, so both ends of the
        // range count.
        pickDate(2018, 4, 1);
        click(search, R.id.end_startdata);
        pickDate(2018, 4, 1);
        click(search, R.id.edit_enddata);
        RecyclerView found = search.findViewById(R.id.recy_billlist);
        assertEquals(1, rows(found));
        assertEquals(1, rows(days(search, found, 0)));
        assertFalse(search.findViewById(R.id.not_billdata).isShown());

        click(search, R.id.edit_startdata);
        // No seeded bills fall in this year, so the empty-state view shows.
        pickDate(2017, 1, 1);
        click(search, R.id.end_startdata);
        pickDate(2017, 12, 31);
        click(search, R.id.edit_enddata);
        assertTrue(search.findViewById(R.id.not_billdata).isShown());
    }

    /** The date filter's picker opens on today, so 确定 without turning a wheel gives today. */
    @Test
    public void thePickerOpensOnToday() {
        loginAs("13800138000");
        Activity bills = open("ds_Billes");
        click(bills, R.id.img_screen);
        Activity search = startNext();
        // No wheel is turned before the confirm, so the field gets whatever date the picker opened
        // on.
        click(search, R.id.edit_startdata);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Locale.ROOT keeps the digits ASCII, matching the yyyy-MM-dd text the field shows for
        // today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), text(search, R.id.edit_startdata));
    }
}
