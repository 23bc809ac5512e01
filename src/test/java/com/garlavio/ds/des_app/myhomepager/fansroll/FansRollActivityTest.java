/*
 * Checks the fans page for a user who has fans and a user who has none. The three counts are read
 * from their labels, and each row's tap is judged by the screen it starts. The fans and customers
 * rows start the same list screen, told apart by title. The distributors' row opens a web page
 * under the test server's base URL.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.myhomepager.WebPages;
import com.garlavio.ds.des_app.school.SchoolActivity;

import org.junit.Test;

/** The fans page (key fansrolle): counts, the fans list and the distributors' page. */
public class FansRollActivityTest extends ScreensBase {

    /** Y6: the counts, the fans and customers lists, and the distributors' page. */
    @Test
    public void countsAndLists() {
        loginAs("13800138000");
        FansRollActivity fans = open("fansrolle");
        waitFor("counts", () -> "我的粉丝(3)".equals(text(fans, R.id.tv_fans_myfansnumber))
                && "我的分销商(3)".equals(text(fans, R.id.consume_text)));
        assertEquals("我的顾客(2)", text(fans, R.id.tv_fans_mycustomerCount));

        click(fans, R.id.relative_my_fans);
        FansListActivity list = (FansListActivity) startNext();
        assertEquals("我的粉丝", text(list, R.id.tv_name));
        RecyclerView rows = list.findViewById(R.id.recycle_fans_list);
        // The adapter is null until the list is set up, so it is checked before counting.
        waitFor("fans", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(rows, 0)).contains("小鱼儿"));

        // The first fans screen is tapped again; the list screen built above is left open.
        click(fans, R.id.relative_my_customer);
        FansListActivity customers = (FansListActivity) startNext();
        assertEquals("我的顾客", text(customers, R.id.tv_name));

        click(fans, R.id.relative_my_consume);
        SchoolActivity web = (SchoolActivity) startNext();
        assertEquals(server.baseUrl() + "/my/my-distributors.html", WebPages.loaded(web));
        assertEquals("我的分销商", WebPages.title(web));
    }

    /** A row opens its list only when its count is above 0. */
    @Test
    public void noFansNothingToOpen() {
        loginAs("13700137000");
        FansRollActivity fans = open("fansrolle");
        waitFor("counts", () -> "我的粉丝(0)".equals(text(fans, R.id.tv_fans_myfansnumber)));
        // With zero fans the arrow is hidden and a tap starts nothing. settle runs pending work so
        // that a late start would still show up in nextStarted.
        assertFalse(fans.findViewById(R.id.fans_next).isShown());
        fans.findViewById(R.id.relative_my_fans).performClick();
        settle();
        assertEquals(null, nextStarted());
    }
}
