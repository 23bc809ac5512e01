/*
 * Logs in as a seeded buyer, opens the points screen by its key and checks it against the stub
 * server's data in one ordered flow. The flow checks the shown totals and the ledger's row count
 * under each tab. It then checks that the recharge button starts the recharge screen, and that the
 * rules link loads a page the stub server really serves. Each tab click waits for the new row
 * count before the next click, so the counts never mix.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.personalCenter.myscore.rechargescore.DSRechargeScoreActivity;

import org.junit.Test;

import java.net.URL;
import java.util.Scanner;

/** Points (key dsmyscore): the balances and the ledger filtered by its tabs. */
public class DSMyScoreActivityTest extends ScreensBase {

    /** S10: the totals, the ledger by its tabs and the points rules page. */
    @Test
    public void balancesLedgerTabsAndRules() throws Exception {
        loginAs("13800138000");
        DSMyScoreActivity points = open("dsmyscore");
        // The total waits because it comes from a server reply. The frozen and expiring values are
        // then read once, without waiting, so they rely on being filled by the time the total
        // shows.
        waitFor("balance", () -> "214".equals(text(points, R.id.tv_total_score)));
        assertEquals("20", text(points, R.id.tv_freezed_score));
        assertEquals("50", text(points, R.id.tv_expiring_score));
        RecyclerView ledger = points.findViewById(R.id.rv_my_score_list);
        // The adapter can still be null before the first reply, hence the null check. The tabs
        // must split these five entries into 1 spent and 4 gained, and 1 + 4 = 5.
        waitFor("all entries", () -> ledger.getAdapter() != null && ledger.getAdapter().getItemCount() == 5);

        click(points, R.id.rl_expenditure);
        waitFor("spent", () -> ledger.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(ledger, 0)).contains("积分抵现"));
        click(points, R.id.rl_income);
        waitFor("gained", () -> ledger.getAdapter().getItemCount() == 4);
        click(points, R.id.rl_all);
        waitFor("all again", () -> ledger.getAdapter().getItemCount() == 5);

        click(points, R.id.tv_instant_recharge);
        // Only the class name of the next screen is checked; it is not started.
        assertEquals(DSRechargeScoreActivity.class.getName(), nextScreen());

        click(points, R.id.tv_right_text);
        WebView web = startNext().findViewById(com.garlavio.p2p.R.id.web_show);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/cms/view/h5/credit-rule.html", url);
        // The "\\A" delimiter makes the Scanner return the whole stream as one token. Fetching the
        // URL shows the stub serves the page, not only that the WebView was given the address.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(in.next().contains("<title>积分规则</title>"));
        }
    }
}
