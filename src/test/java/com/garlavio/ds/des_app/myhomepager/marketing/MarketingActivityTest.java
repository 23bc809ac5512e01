/*
 * Runs the articles screen through two flows on a controller-built activity, so that a
 * pause-to-resume cycle can make its tabs reload after an editor closes. Helpers wait for a tab's
 * list to fill, join the text of all its rows, and find the first row holding a given text. The
 * first test searches tab 0, opens an article page, and then writes, reads and deletes an article
 * of the user's own. The second saves a draft on leaving the editor, checks that it shows only on
 * the own tab, and publishes it.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.myhomepager.WebPages;
import com.garlavio.ds.des_app.myhomepager.marketing.article.NewArticleActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoActivity;
import com.garlavio.ds.des_app.school.SchoolActivity;
import com.garlavio.p2p.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Articles (key marketing): the three tabs, search, writing, drafts and deleting one's own. */
public class MarketingActivityTest extends ScreensBase {

    /** The list of tab i, once loaded. */
    private static RecyclerView tab(MarketingActivity marketing, int i) {
        // Each tab is one fragment in mListFragment; the tests use index 0 for the first tab and
        // index 2 for the user's own articles.
        View page = marketing.mListFragment.get(i).getView();
        RecyclerView list = page.findViewById(R.id.recycle_marketing);
        // Waits for an adapter with at least one row, so a tab that stays empty fails here on the
        // timeout.
        waitFor("tab " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String rows(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            all.append(texts(row(list, i)));
        }
        return all.toString();
    }

    /**
     * Returns the first row whose joined text contains the given text, and fails the test with
     * that text when no row does.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Logs in, starts the screen by its key, and builds it from the started intent, keeping the
     * controller for the later lifecycle cycles.
     */
    private static ActivityController<MarketingActivity> marketing() {
        loginAs("13800138000");
        JumpUtils.ToActivity("marketing");
        return Robolectric.buildActivity(MarketingActivity.class, nextStarted()).setup();
    }

    /** Taps + on the own-articles tab: the editor. */
    private static NewArticleActivity newArticle(MarketingActivity marketing) {
        // The add button lives in the own-articles fragment at index 2.
        marketing.mListFragment.get(2).getView().findViewById(R.id.btn_rl_add).performClick();
        return (NewArticleActivity) startNext();
    }

    /** Y9: browse, search, open an article page; write (an empty title refused), read and delete one's own. */
    @Test
    public void browsesSearchesWritesReadsAndDeletes() {
        ActivityController<MarketingActivity> controller = marketing();
        MarketingActivity marketing = controller.get();
        RecyclerView headlines = tab(marketing, 0);
        assertTrue(rows(headlines).contains("[置顶]夏季穿搭指南：一条碎花裙的五种搭配"));
        assertTrue(rows(headlines).contains("办公室零食清单"));
        EditText search = marketing.findViewById(R.id.edit_markrting);
        search.setText("穿搭");
        // Sends the keyboard's search action straight to the field, as pressing search would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Exactly one article on the first tab matches the search word.
        waitFor("found", () -> headlines.getAdapter().getItemCount() == 1);
        rowWith(headlines, "夏季穿搭指南").findViewById(R.id.linear_item_marketing).performClick();
        SchoolActivity page = (SchoolActivity) startNext();
        // The article page loads from the test server's base URL with the article's id in the
        // query.
        assertEquals(server.baseUrl() + "/my/market-article-detail.html?id=3001&currentTab=1", WebPages.loaded(page));
        assertEquals("夏季穿搭指南：一条碎花裙的五种搭配", WebPages.title(page));
        click(marketing, R.id.tv_marketing_cancle);
        // Cancel clears the search, and the tab goes back to its three rows.
        waitFor("all again", () -> headlines.getAdapter().getItemCount() == 3);

        click(marketing, R.id.tv_marketing_pager2);
        RecyclerView mine = tab(marketing, 2);
        assertFalse(rows(mine).contains("绿茶的冲泡方法"));
        // Counted before writing, so publishing can be checked as one more row and deleting as
        // back to this count.
        int before = mine.getAdapter().getItemCount();
        NewArticleActivity editor = newArticle(marketing);
        click(editor, R.id.tv_add_essay);
        // An empty title is refused before anything is sent.
        assertEquals("请输入文章标题", toast());
        type(editor, R.id.edit_new_articel_title, "我的新文章");
        type(editor, R.id.test_edit, "正文第一段");
        click(editor, R.id.tv_add_essay);
        waitFor("published", editor::isFinishing);
        assertEquals("操作成功", toast());
        // Cycling the controller through stop and resume makes the screen reload before the new
        // count is awaited.
        controller.pause().stop().restart().start().resume();
        waitFor("listed", () -> mine.getAdapter().getItemCount() == before + 1);

        rowWith(mine, "我的新文章").findViewById(R.id.linear_item_marketing).performClick();
        ArticleInfoActivity info = (ArticleInfoActivity) startNext();
        waitFor("read", () -> "我的新文章".equals(text(info, R.id.tv_essayinfo_titile)));

        // Deleting from the row's own button needs no lifecycle cycle; the count returns to its
        // value before writing.
        rowWith(mine, "我的新文章").findViewById(R.id.tv_delete).performClick();
        waitFor("deleted", () -> mine.getAdapter().getItemCount() == before);
        assertFalse(rows(mine).contains("我的新文章"));
    }

    /**
     * Article drafts: kept on leaving the editor (an opening text with a link too), seen by their author alone,
     * edited, then published for all.
     */
    @Test
    public void draftIsSavedEditedAndPublished() {
        ActivityController<MarketingActivity> controller = marketing();
        MarketingActivity marketing = controller.get();
        click(marketing, R.id.tv_marketing_pager2);
        RecyclerView mine = tab(marketing, 2);
        NewArticleActivity editor = newArticle(marketing);
        type(editor, R.id.edit_new_articel_title, "半成品");
        type(editor, R.id.test_edit, "还没写完，见 http://shop.example/look");
        // A back key press on the editor opens a popup, and tapping its save choice keeps the
        // draft and closes the editor.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapText(popup(), "保存草稿");
        waitFor("saved", editor::isFinishing);

        controller.pause().stop().restart().start().resume();
        waitFor("draft listed", () -> rows(mine).contains("[草稿]半成品"));
        // Tab 1 must not show the draft, since only its author sees it.
        assertFalse(rows(tab(marketing, 1)).contains("半成品"));

        rowWith(mine, "[草稿]半成品").findViewById(R.id.linear_item_marketing).performClick();
        NewArticleActivity draft = (NewArticleActivity) startNext();
        // The draft opens in the same editor, filled with its saved text, link included.
        waitFor("draft loaded", () -> "还没写完，见 http://shop.example/look".equals(text(draft, R.id.test_edit)));
        assertEquals("半成品", text(draft, R.id.edit_new_articel_title));
        type(draft, R.id.edit_new_articel_title, "成品");
        click(draft, R.id.tv_add_essay);
        waitFor("published", draft::isFinishing);

        controller.pause().stop().restart().start().resume();
        // After publishing, the article appears on tab 1 once the screen reloads.
        waitFor("published for all", () -> rows(tab(marketing, 1)).contains("成品"));
        // my list reloads on its own reply: the draft gives way to the article
        waitFor("draft published", () -> !rows(mine).contains("半成品"));
        assertTrue(rows(mine).contains("成品"));
    }
}
