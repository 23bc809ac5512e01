/*
 * Drives the home tab of the main screen. home waits for the category pager's adapter, and every
 * other lookup depends on that. page fetches the list of pager page i and waits until its sections
 * are in. first finds the adapter index of the first row of a section type. The tests check the
 * tab titles and tab switching, sections that open search results and product detail, a tab whose
 * ads start with an entry row, login prompts for logged-out entries, and recovery from an
 * unreachable server.
 */
package com.garlavio.ds.home.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.produtdeatail.DsProductDetailActivity;
import com.garlavio.ds.des_app.search.DSSearchActivity;
import com.garlavio.ds.des_app.search.DesSearchResultActivity;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.newhome.adapter.ViewpagerFragmentAdapter;
import com.garlavio.ds.home.newhome.category.CategoryAdapter;
import com.garlavio.ds.home.newhome.category.CategoryData;
import com.garlavio.ds.home.qrcode.SweepActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.message.MessageCenterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The home tab (tab 0): its category tabs, menu, search, and the 推荐 page. */
public class CategoryHomeFragmentTest extends ScreensBase {

    /**
     * The pager's adapter is set only after the tab reply arrives; callers then use the returned
     * view.
     */
    private static View home(MainActivity main) {
        View home = fragment(main, CategoryHomeFragment.class).getView();
        ViewPager pager = home.findViewById(R.id.viewPager_category);
        waitFor("category tabs", () -> pager.getAdapter() != null);
        return home;
    }

    /** The list of page i of the home tab, once its sections are in. */
    private static RecyclerView page(View home, int i) {
        ViewPager pager = home.findViewById(R.id.viewPager_category);
        // getItem returns the fragment for page i; a page that is not shown may not have a view
        // yet, which is why the entry test waits for page 1's view before calling in.
        View page = ((ViewpagerFragmentAdapter) pager.getAdapter()).getItem(i).getView();
        RecyclerView list = page.findViewById(R.id.recycle_category);
        // More than ten rows is taken as the sign that the sections reply is in; a shorter list
        // keeps the wait going.
        waitFor("sections", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        return list;
    }

    /**
     * Reads the adapter's data rather than the views, so rows off screen count too; the index is
     * then used with row().
     */
    private static int first(RecyclerView list, int type) {
        java.util.List<CategoryData> rows = ((CategoryAdapter) list.getAdapter()).getDatas();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getItemType() == type) {
                return i;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** M6: the top category tabs, the sections and products of a tab; a product, the search box and a tile open their screens. */
    @Test
    public void tabsSectionsProductsSearchAndTiles() {
        View home = home(main());
        // Six category pages, whose titles start with the five names checked below.
        assertEquals(6, ((ViewPager) home.findViewById(R.id.viewPager_category)).getAdapter().getCount());
        RecyclerView titles = home.findViewById(R.id.recycler_title);
        assertTrue(texts(titles).startsWith("推荐|女装|美妆|食品|男装|"));
        tapText(titles, "美妆");
        // Tapping the third title moves the pager to item 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager_category)).getCurrentItem());

        RecyclerView list = page(home, 0);
        // Sized tall so that the sections checked below are laid out before texts reads them.
        layout(list, 1080, 6000);
        String top = texts(list);
        assertTrue(top, top.contains("女装|男装|美妆|食品|领券中心|签到积分|"));
        assertTrue(top, top.contains("正品保证|7天退换|极速发货|售后无忧|"));
        tapText(list, "女装");
        Intent result = nextStarted();
        assertEquals(DesSearchResultActivity.class.getName(), result.getComponent().getClassName());
        // The 女装 tile opens search results for category 11.
        assertEquals("11", result.getStringExtra("navCategoryIds"));
        // The headline row fills in after the other sections, so its text is waited for.
        waitFor("headlines", () -> texts(row(list, first(list, CategoryData.ITEM_HEAD_LINE))).contains("夏季穿搭指南：一条碎花裙的五种搭配"));
        View card = row(list, first(list, CategoryData.ITEM_RECOMMEND_PRODUCT));
        assertEquals("花颜 保湿面霜", ((android.widget.TextView) card.findViewById(R.id.tv_product_name)).getText().toString());
        // The click goes to the card's inner layout, which opens product 1005's detail.
        assertTrue(card.findViewById(R.id.rl_search_item).performClick());
        Intent detail = nextStarted();
        assertEquals(DsProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1005", detail.getStringExtra(Constants.SP_ID));
        // The recommended products section arrives after the rest of the page.
        waitFor("recommended products", () -> ((CategoryAdapter) list.getAdapter()).getDatas().stream()
                .anyMatch(d -> d.getItemType() == CategoryData.ITEM_RECOMMEND_PRODUCTS));

        assertTrue(home.findViewById(R.id.img_search_content).performClick());
        assertEquals(DSSearchActivity.class.getName(), nextScreen());
    }

    /** A tab whose page opens with its entry row (nothing above it) shows the entries. */
    @Test
    public void aTabOpeningWithItsEntriesShowsThem() {
        // Changes the seed before main() opens: removing banner and four_blocks for the 女装 tab
        // leaves the new entry row at the top of its page.
        JsonObject women = server.seed.getAsJsonObject("ads").getAsJsonObject("APP_WOMEN_HOME");
        women.remove("banner");
        women.remove("four_blocks");
        women.add("spread_entry1", new JsonParser().parse("[{\"id\": \"3101\", \"name\": \"连衣裙专区\", \"linkUrl\": \"ds://searchresult?navCategoryIds=111\"},"
                + " {\"id\": \"3102\", \"name\": \"T恤专区\", \"linkUrl\": \"ds://searchresult?navCategoryIds=112\"}]"));
        View home = home(main());
        ViewPager pager = home.findViewById(R.id.viewPager_category);
        ViewpagerFragmentAdapter pages = (ViewpagerFragmentAdapter) pager.getAdapter();
        // Page 1 is not the current page, so its fragment's view may come later.
        waitFor("女装 page", () -> pages.getItem(1).getView() != null);
        RecyclerView list = pages.getItem(1).getView().findViewById(R.id.recycle_category);
        waitFor("entries", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list, 1080, 2000);
        String shown = texts(list);
        assertTrue(shown, shown.contains("连衣裙专区") && shown.contains("T恤专区"));
    }

    /** Logged out, messages, sharing and the headlines' 更多 ask to log in (scanning doesn't); logged in, messages open. */
    @Test
    public void loggedOutEntriesAskToLogIn() {
        // No login yet, so each entry below except scanning should open the login screen.
        MainActivity main = main();
        View home = home(main);
        assertTrue(home.findViewById(R.id.img_message).performClick());
        assertEquals(DSLoginActivity.class.getName(), nextScreen());
        assertTrue(home.findViewById(R.id.iv_menu).performClick());
        tapText(popup(), "分享");
        assertEquals(DSLoginActivity.class.getName(), nextScreen());
        assertTrue(home.findViewById(R.id.iv_menu).performClick());
        // Scanning needs no user and opens its screen directly.
        tapText(popup(), "扫码");
        assertEquals(SweepActivity.class.getName(), nextScreen());
        RecyclerView list = page(home, 0);
        waitFor("headlines", () -> texts(row(list, first(list, CategoryData.ITEM_HEAD_LINE))).contains("更多"));
        tapText(row(list, first(list, CategoryData.ITEM_HEAD_LINE)), "更多");
        assertEquals(DSLoginActivity.class.getName(), nextScreen());

        // Logging in while the screen stays open is enough for messages to open the message
        // center.
        loginAs("13800138000");
        assertTrue(home.findViewById(R.id.img_message).performClick());
        assertEquals(MessageCenterActivity.class.getName(), nextScreen());
    }

    /** An unreachable server shows the failure view; a tap on it loads the tab again. */
    @Test
    public void unreachableServerShowsFailureAndATapReloads() {
        String base = Constants.BASEURL;
        // Port 1 on the loopback address refuses connections, so the tab's load fails.
        Constants.BASEURL = "http://127.0.0.1:1";
        MainActivity main;
        View failure;
        try {
            main = main();
            failure = fragment(main, CategoryHomeFragment.class).getView().findViewById(R.id.ll_notdataH5);
            waitFor("failure view", failure::isShown);
        } finally {
            Constants.BASEURL = base;
        }
        // The tap reloads against the restored URL; six tabs then appear and the failure view is
        // set to GONE.
        assertTrue(failure.performClick());
        View home = home(main);
        assertEquals(6, ((ViewPager) home.findViewById(R.id.viewPager_category)).getAdapter().getCount());
        assertEquals(View.GONE, failure.getVisibility());
    }
}
