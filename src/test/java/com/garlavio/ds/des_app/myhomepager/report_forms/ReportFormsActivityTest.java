package com.garlavio.ds.des_app.myhomepager.report_forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;

import org.junit.Test;

/** The report centre (key reportforms): traffic with top products, sales, sub-shops searched. */
public class ReportFormsActivityTest extends ScreensBase {

    private static View page(ReportFormsActivity reports, int type) {
        for (Fragment f : reports.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlowStatisticsFragment && ((FlowStatisticsFragment) f).mType == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static void search(View page, String word) {
        ((android.widget.EditText) page.findViewById(R.id.et_report_search)).setText(word);
        page.findViewById(R.id.btn_report_search).performClick();
        settle();
    }

    @Test
    public void trafficSalesAndSubShops() {
        loginAs("13800138000");
        ReportFormsActivity reports = open("reportforms");
        View traffic = page(reports, 0);
        waitFor("traffic", () -> texts(traffic).contains("4390") && texts(traffic).contains("素衣 碎花连衣裙"));
        assertEquals("本月访问商品Top20", ((android.widget.TextView) traffic.findViewById(R.id.top_title)).getText().toString());

        View sales = page(reports, 1);
        waitFor("sales totals", () -> sales.findViewById(R.id.titile_total).isShown()
                && ((android.widget.TextView) sales.findViewById(R.id.tv_has)).getText().length() > 0);

        click(reports, R.id.tv_statistics_pager2);
        View subShops = page(reports, 2);
        search(subShops, "  ");
        assertEquals("搜索内容不能为空", toast());
        search(subShops, "没有这家");
        waitFor("no match", () -> "没有匹配的搜索结果".equals(toast()));
        search(subShops, "20102");
        View rows = subShops.findViewById(R.id.recycle_report);
        waitFor("one match", () -> ((android.widget.ListView) rows).getAdapter().getCount() == 1);
        layout(rows, 1080, 600);
        assertTrue(texts(rows), texts(rows).contains("20102"));
    }
}
