package com.garlavio.ds.des_app.personalCenter.myscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.personalCenter.myscore.rechargescore.DSRechargeScoreActivity;

import org.junit.Test;

/** Points (key dsmyscore): the balances and the ledger filtered by its tabs. */
public class DSMyScoreActivityTest extends ScreensBase {

    @Test
    public void balancesAndLedgerTabs() {
        loginAs("13800138000");
        DSMyScoreActivity points = open("dsmyscore");
        waitFor("balance", () -> "214".equals(text(points, R.id.tv_total_score)));
        assertEquals("20", text(points, R.id.tv_freezed_score));
        assertEquals("50", text(points, R.id.tv_expiring_score));
        RecyclerView ledger = points.findViewById(R.id.rv_my_score_list);
        waitFor("all entries", () -> ledger.getAdapter() != null && ledger.getAdapter().getItemCount() == 5);

        click(points, R.id.rl_expenditure);
        waitFor("spent", () -> ledger.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(ledger, 0)).contains("积分抵现"));
        click(points, R.id.rl_income);
        waitFor("gained", () -> ledger.getAdapter().getItemCount() == 4);
        click(points, R.id.rl_all);
        waitFor("all again", () -> ledger.getAdapter().getItemCount() == 5);

        click(points, R.id.tv_instant_recharge);
        assertEquals(DSRechargeScoreActivity.class.getName(), nextScreen());
    }
}
