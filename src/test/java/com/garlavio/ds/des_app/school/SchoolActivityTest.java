/*
 * Tests reach the article web screen in two ways: by tapping the home tab's headline row, or by
 * opening the key h5 with a URL extra. headlineArticle first waits for the category pager's
 * adapter. It then waits for the first page's list to hold a headline row that carries data, finds
 * the index of that row, clicks the row's content view and casts the next started screen. menu
 * opens the overflow popup and taps one item by its text. The tests check that collecting works
 * once and is then refused, that logged-out menu items lead to login, and that a non-article page
 * gets a shorter menu.
 */
package com.garlavio.ds.des_app.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.myhomepager.collect.DsCollectionActivity;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.ds.home.newhome.adapter.ViewpagerFragmentAdapter;
import com.garlavio.ds.home.newhome.category.CategoryAdapter;
import com.garlavio.ds.home.newhome.category.CategoryData;
import com.garlavio.p2p.webactivity.WebActivity;

import org.junit.Test;

/** The web page screen (key h5) with an article: its menu collects the article once. */
public class SchoolActivityTest extends ScreensBase {

    /** Taps the home tab's headline: the article opens in the web page screen. */
    private static SchoolActivity headlineArticle() {
        // The home fragment's view holds the category pager; main() supplies the main screen that
        // hosts it.
        View home = fragment(main(), CategoryHomeFragment.class).getView();
        ViewPager pager = home.findViewById(com.garlavio.ds.home.R.id.viewPager_category);
        // The pager's adapter is set only after the category tabs arrive, so the cast below needs
        // this wait first.
        waitFor("category tabs", () -> pager.getAdapter() != null);
        RecyclerView list = ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(com.garlavio.ds.home.R.id.recycle_category);
        // Both the adapter and a headline row carrying its bean are needed, because a headline row
        // without data has nothing to open.
        waitFor("headlines", () -> list.getAdapter() != null && ((CategoryAdapter) list.getAdapter()).getDatas().stream()
                .anyMatch(d -> d.getItemType() == CategoryData.ITEM_HEAD_LINE && d.getHeadLinesBean() != null));
        // The wait above guarantees that a headline row exists, so this scan stops before running
        // past the end of the list.
        int at = 0;
        while (((CategoryAdapter) list.getAdapter()).getDatas().get(at).getItemType() != CategoryData.ITEM_HEAD_LINE) {
            at++;
        }
        // performClick returns true only when a listener handled the click, so an unwired row
        // fails here instead of later.
        assertTrue(row(list, at).findViewById(com.garlavio.p2p.R.id.sb_fl_content).performClick());
        // The cast fails if the click opened any screen other than the web page screen.
        return (SchoolActivity) startNext();
    }

    /**
     * The popup must be open before tapText can look up the item, hence the click comes first.
     */
    private static void menu(SchoolActivity page, String item) {
        click(page, com.garlavio.p2p.R.id.iv_menu_more);
        tapText(popup(), item);
    }

    /** An article page collects its article once; the favourites (Y5) list it. */
    @Test
    public void headlineArticleIsCollectedOnce() {
        // Collecting needs a user; the logged-out path is covered by the other test.
        loginAs("13800138000");
        SchoolActivity article = headlineArticle();
        WebView web = article.findViewById(com.garlavio.p2p.R.id.web_show);
        assertEquals(server.baseUrl() + "/cms/view/h5/article/3001.html", shadowOf(web).getLastLoadedUrl());
        menu(article, "收藏");
        waitFor("collected", () -> "收藏成功".equals(toast()));
        // The same article a second time gets a different toast, which shows the server refused a
        // duplicate.
        menu(article, "收藏");
        waitFor("refused", () -> "已经收藏过了".equals(toast()));
        // the favourites' article tab holds it now
        DsCollectionActivity favourites = open("descollect");
        // Switches the favourites to their article tab before its count text is read.
        click(favourites, R.id.txt_shop);
        waitFor("3 articles", () -> texts(favourites.findViewById(R.id.viewpager_ds_collection)).contains("共3篇文章"));
    }

    /** The web page screen of the H5 pages (Y13): its menu fits the page and needs a login. */
    @Test
    public void menuNeedsLoginAndFitsThePage() {
        // One Bundle serves both screens; the second putString replaces the article URL with the
        // hotline page.
        Bundle extras = new Bundle();
        extras.putString(WebActivity.EXTRA_URL, server.baseUrl() + "/cms/view/h5/article/3001.html");
        SchoolActivity article = open("h5", extras);
        // Logged out, both menu items open the login screen instead of acting.
        menu(article, "收藏");
        assertEquals(DSLoginActivity.class.getName(), nextScreen());
        menu(article, "消息");
        assertEquals(DSLoginActivity.class.getName(), nextScreen());

        extras.putString(WebActivity.EXTRA_URL, server.baseUrl() + "/cms/view/h5/hotline.html");
        SchoolActivity page = open("h5", extras);
        click(page, com.garlavio.p2p.R.id.iv_menu_more);
        // The whole popup text equals these two items, so this non-article page has no collect
        // item.
        assertEquals("首页|消息|", texts(popup()));
    }
}
