/*
 * Checks the partners screen, whose pager holds one page of sub-shops per level. One helper
 * switches the pager to a level, lets pending work run, takes that page's fragment from the
 * adapter and waits for its list to fill. Another helper types a word on a page and taps search.
 * The test reads level one's count, finds a shop on level two, narrows level one by search, and
 * opens the match's own sub-shops.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;

import org.junit.Test;

/** Partners (key partner): sub-shops by level, searched, and a shop's own sub-shops. */
public class PartnerActivityTest extends ScreensBase {

    private static View level(PartnerActivity partners, int i) {
        ViewPager pager = partners.findViewById(R.id.viewPager);
        // Switches without animation so the page is current right away.
        pager.setCurrentItem(i, false);
        settle();
        // The fragment for that position is taken from the pager's adapter to reach its view.
        View page = ((PartnerFragment) pager.getAdapter().instantiateItem(pager, i)).getView();
        RecyclerView list = page.findViewById(R.id.partner_list);
        waitFor("level " + (i + 1), () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return page;
    }

    private static void search(View page, String word) {
        ((EditText) page.findViewById(R.id.queryWord)).setText(word);
        page.findViewById(R.id.search).performClick();
        settle();
    }

    /** O9: partners by level, searched (no match, one match), and a partner's own sub-shops. */
    @Test
    public void levelsSearchAndSubShops() {
        loginAs("13800138000");
        PartnerActivity partners = open("partner");
        View first = level(partners, 0);
        RecyclerView list = first.findViewById(R.id.partner_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The level-one total label agrees with the three rows listed.
        assertEquals("3", ((android.widget.TextView) first.findViewById(R.id.all)).getText().toString());
        assertTrue(texts(level(partners, 1)).contains("孙二铺"));

        // A word that matches no shop empties the list.
        search(first, "没有这家");
        waitFor("no match", () -> list.getAdapter().getItemCount() == 0);
        // This word matches one shop, whose more link opens the sub-shops screen for it.
        search(first, "吴");
        waitFor("one match", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.more).performClick();
        SubShopActivity subShops = (SubShopActivity) startNext();
        assertEquals("20102", text(subShops, R.id.did));
        RecyclerView rows = subShops.findViewById(R.id.list);
        waitFor("its sub-shops", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The shop found on level two is the matched shop's only sub-shop.
        assertTrue(texts(row(rows, 0)).contains("孙二铺"));
    }
}
