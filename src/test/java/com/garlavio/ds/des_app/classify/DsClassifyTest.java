/*
 * Checks the categories tab of the main screen: picking a first-level category fills the
 * second-level list, each second-level row holds its own third-level list, and a third-level row
 * opens search results for that category. The search box at the top opens the search screen.
 */
package com.garlavio.ds.des_app.classify;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.search.DSSearchActivity;
import com.garlavio.ds.des_app.search.DesSearchResultActivity;

import org.junit.Test;

/** The categories tab (tab 1 of the main screen). */
public class DsClassifyTest extends ScreensBase {

    /**
     * Reads a TextView from the row at position after row() has scrolled to it and laid the list
     * out.
     */
    private static String name(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** M7: first-level categories, their children, a child opens its search results; the box opens search. */
    @Test
    public void levelsLeadToTheCategoryResults() {
        MainActivity main = open("main");
        View tab = tab(main, 1, DsClassifyFragment.class).getView();
        RecyclerView first = tab.findViewById(R.id.shopping_rv_first);
        RecyclerView second = tab.findViewById(R.id.shopping_rv_second);
        assertEquals(3, first.getAdapter().getItemCount());
        // Before any tap, the second list shows the children of the first category.
        assertEquals("女装", name(second, 0, R.id.shopping_tv_second_name));

        tapText(first, "美妆");
        assertEquals("护肤", name(second, 0, R.id.shopping_tv_second_name));
        RecyclerView third = row(second, 0).findViewById(R.id.shopping_rv_third);
        assertEquals("面霜", name(third, 0, R.id.shopping_tv_third_name));
        row(third, 0).performClick();
        Intent results = nextStarted();
        assertEquals(DesSearchResultActivity.class.getName(), results.getComponent().getClassName());
        // The tapped third-level category is passed on as its id in navCategoryIds.
        assertEquals("211", results.getStringExtra("navCategoryIds"));

        tab.findViewById(R.id.shopping_fl_serch).performClick();
        assertEquals(DSSearchActivity.class.getName(), nextScreen());
    }
}
