package com.garlavio.ds.des_app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.produtdeatail.DsProductDetailActivity;
import com.garlavio.p2p.Constants;

import org.junit.Test;

/** The search screen (key search) and the results screen (key searchresult). */
public class DsSearchTest extends ScreensBase {

    /** The next screen the app asks for, once its reply is in. */
    private static Intent started() {
        Intent[] intent = new Intent[1];
        waitFor("a screen is started", () -> intent[0] != null || (intent[0] = nextStarted()) != null);
        return intent[0];
    }

    private static Activity results(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(key, value);
        return open("searchresult", extras);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.shopping_recycler_seachreuslt);
    }

    private static String name(Activity a, int position) {
        return ((TextView) row(list(a), position).findViewById(R.id.tv_product_name)).getText().toString();
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** P1: hot words, a word, a suggestion, a brand, the default word for an empty box; history kept and cleared; no default word refused. */
    @Test
    public void searchByWordSuggestionBrandDefaultWordAndHistory() {
        Activity search = open("search");
        assertTrue(search.findViewById(R.id.shopping_ll_hot).isShown());
        assertEquals("连衣裙", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());

        type(search, R.id.et_search, "坚果");
        click(search, R.id.shopping_tv_search);
        Intent next = started();
        assertEquals(DesSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("坚果", next.getStringExtra("keyword"));

        type(search, R.id.et_search, "口红");
        ListView suggest = search.findViewById(R.id.shopping_lv_suggest);
        waitFor("suggestions", () -> suggest.isShown() && suggest.getCount() == 2
                && "花颜 丝绒口红".equals(suggest.getItemAtPosition(1)));
        suggest.performItemClick(null, 1, 1);
        assertEquals("花颜 丝绒口红", started().getStringExtra("keyword"));

        type(search, R.id.et_search, "花颜");
        click(search, R.id.shopping_tv_search);
        assertEquals("502", started().getStringExtra("brandIds"));

        type(search, R.id.et_search, "");
        click(search, R.id.shopping_tv_search);
        assertEquals("连衣裙", started().getStringExtra("keyword"));

        // the words searched are there on the next visit, until cleared
        Activity again = open("search");
        assertTrue(again.findViewById(R.id.shopping_ll_history).isShown());
        assertTrue(texts(again.findViewById(R.id.shopping_flow_history)).contains("坚果|"));
        click(again, R.id.shopping_tv_clear_history);
        assertFalse(again.findViewById(R.id.shopping_ll_history).isShown());

        // no default word from the server: an empty box is refused
        server.seed.remove("defaultWord");
        Activity bare = open("search");
        click(bare, R.id.shopping_tv_search);
        says("请输入搜索内容");
        assertEquals(null, nextStarted());
    }

    /** P2: results of a keyword sorted, filtered (low price above high refused), grid/list, a product opened; a new keyword in the bar gets its own attributes. */
    @Test
    public void resultsSortFilterNewKeywordAndOpenDetail() {
        Activity a = results("keyword", "花颜");
        RecyclerView list = list(a);
        assertEquals(4, list.getAdapter().getItemCount());

        click(a, R.id.shopping_rb_sales);
        assertEquals("花颜 丝绒口红", name(a, 0));

        click(a, R.id.shopping_rb_multiple);
        tapText(popup(), "价格从高到低");
        assertEquals("价格从高到低", text(a, R.id.shopping_rb_multiple));
        assertEquals("花颜 修护精华", name(a, 0));

        click(a, R.id.shopping_iv_showtype);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager
                && !(list.getLayoutManager() instanceof android.support.v7.widget.GridLayoutManager));
        assertEquals(4, list.getAdapter().getItemCount());

        // filter: a low price above the high one is refused, then 小份 and 100-300 leave one product
        click(a, R.id.shopping_rb_filter);
        View filter = popup();
        ((EditText) filter.findViewById(R.id.shopping_et_low_price)).setText("300");
        ((EditText) filter.findViewById(R.id.shopping_et_high_price)).setText("100");
        filter.findViewById(R.id.shopping_tv_filter_sure).performClick();
        says("最低价不能高于最高价");
        tapText(filter, "小份");
        ((EditText) filter.findViewById(R.id.shopping_et_low_price)).setText("100");
        ((EditText) filter.findViewById(R.id.shopping_et_high_price)).setText("300");
        filter.findViewById(R.id.shopping_tv_filter_sure).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("花颜 修护精华", name(a, 0));

        row(list, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(DsProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1006", detail.getStringExtra(Constants.SP_ID));

        // a new keyword typed in the bar: its own attributes, the price range kept
        EditText bar = a.findViewById(R.id.et_search);
        bar.setText("山野");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(2, list(a).getAdapter().getItemCount());
        click(a, R.id.shopping_rb_filter);
        String attributes = texts(popup());
        assertTrue(attributes, attributes.contains("大份|") && !attributes.contains("红色|"));
    }

    /** The last page says so; a word with no result shows the recommended products. */
    @Test
    public void loadMoreEndsAndUnknownWordRecommends() {
        Activity all = results("navCategoryIds", "1,2,3");
        RecyclerView list = list(all);
        assertEquals(12, list.getAdapter().getItemCount());
        layout(list, 1080, 600);
        list.scrollBy(0, 100000);
        idle();
        says("没有更多商品");

        Activity none = results("keyword", "手机");
        assertTrue(none.findViewById(R.id.shopping_rl_recommend).isShown());
        assertFalse(none.findViewById(R.id.shopping_ll_nosearch).isShown());
        assertEquals(4, list(none).getAdapter().getItemCount());
    }
}
