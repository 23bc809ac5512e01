/*
 * Exercises the favourites screen's edit mode on two tabs. On the product tab, each deletion is
 * checked both against the server's stored list for the user and against the reloaded page text.
 * On the history tab, one row is deleted and then every remaining row. A helper joins the text of
 * the whole pager, so a check passes whichever page holds the text.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.google.gson.JsonArray;

import org.junit.Test;

/** The favourites (key descollect): products, articles and browsing history, edited and deleted. */
public class DsCollectionActivityTest extends ScreensBase {

    /**
     * Reads the favourite product ids stored on the test server for this one user; the delete
     * checks count these.
     */
    private static JsonArray favourites() {
        return server.users.get("13800138000").getAsJsonArray("favoriteMpIds");
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of every view under the pager, so one string covers all tabs.
     */
    private static String pages(DsCollectionActivity a) {
        return texts(a.findViewById(R.id.viewpager_ds_collection));
    }

    /** Favourites: only the chosen products go (nothing chosen sends nothing); the articles tab counts its own. */
    @Test
    public void chosenProductsAreDeleted() {
        loginAs("13800138000");
        DsCollectionActivity a = open("descollect");
        waitFor("products", () -> pages(a).contains("共3件商品"));
        assertTrue(pages(a).contains("素衣 碎花连衣裙"));
        click(a, R.id.tv_like_right);
        assertEquals("完成", text(a, R.id.tv_like_right));
        // nothing chosen: nothing is sent
        click(a, R.id.tv_like_delete);
        assertEquals(3, favourites().size());
        assertNull(toast());

        // Row 0 of the products fragment is chosen, and its name is kept to prove it is gone after
        // the reload.
        RecyclerView products = a.mListFragment.get(0).getView().findViewById(R.id.rv_like_content);
        View first = row(products, 0);
        String name = text(first, R.id.home_tv_like_name);
        first.performClick();
        click(a, R.id.tv_like_delete);
        // The server's list is checked first, then the page, whose count changes only after the
        // list reloads.
        waitFor("deleted", () -> favourites().size() == 2);
        waitFor("list reloaded", () -> pages(a).contains("共2件商品"));
        assertEquals("操作成功", toast());
        assertFalse(pages(a).contains(name));

        click(a, R.id.tv_like_right);
        assertEquals("编辑", text(a, R.id.tv_like_right));
        // Leaving edit mode hides the delete button.
        assertFalse(a.findViewById(R.id.tv_like_delete).isShown());
        click(a, R.id.txt_shop);
        waitFor("articles", () -> pages(a).contains("共2篇文章"));
    }

    /** Y5: history: nothing chosen is refused; deleting the last rows empties the list. */
    @Test
    public void historyIsDeletedToTheLastRow() {
        loginAs("13800138000");
        DsCollectionActivity a = open("descollect");
        click(a, R.id.txt_history);
        // The history fragment is read only after its tab has been tapped.
        RecyclerView days = a.fragment.getView().findViewById(R.id.recycler_history);
        waitFor("history", () -> pages(a).contains("素衣 纯色T恤") && pages(a).contains("花颜 丝绒口红"));
        click(a, R.id.tv_like_right);
        click(a, R.id.tv_like_delete);
        // Unlike the products tab, an empty choice on history is refused with a toast.
        assertEquals("请选择要删除的商品", toast());

        View today = row(days, 0);
        assertTrue(texts(today).contains("素衣 纯色T恤"));
        today.findViewById(R.id.iv_history_choose).performClick();
        click(a, R.id.tv_like_delete);
        waitFor("reloaded without it", () -> !pages(a).contains("素衣 纯色T恤"));
        assertTrue(pages(a).contains("花颜 修护精华"));

        // The count is taken once before the loop, so each remaining row is chosen exactly once.
        int left = days.getAdapter().getItemCount();
        for (int i = 0; i < left; i++) {
            row(days, i).findViewById(R.id.iv_history_choose).performClick();
        }
        click(a, R.id.tv_like_delete);
        // Deleting every row leaves the adapter with no items.
        waitFor("nothing left", () -> days.getAdapter().getItemCount() == 0);
        assertFalse(pages(a).contains("花颜 修护精华"));
    }
}
