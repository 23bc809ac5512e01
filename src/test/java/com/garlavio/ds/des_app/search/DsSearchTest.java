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
import android.widget.EditText;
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

    @Test
    public void searchByWordBrandAndDefaultWord() {
        Activity search = open("search");
        assertTrue(search.findViewById(R.id.shopping_ll_hot).isShown());
        assertEquals("连衣裙", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());

        type(search, R.id.et_search, "坚果");
        click(search, R.id.shopping_tv_search);
        Intent next = started();
        assertEquals(DesSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("坚果", next.getStringExtra("keyword"));

        type(search, R.id.et_search, "花颜");
        click(search, R.id.shopping_tv_search);
        assertEquals("502", started().getStringExtra("brandIds"));

        type(search, R.id.et_search, "");
        click(search, R.id.shopping_tv_search);
        assertEquals("连衣裙", started().getStringExtra("keyword"));

        // no default word from the server: an empty box is refused
        server.seed.remove("defaultWord");
        Activity bare = open("search");
        click(bare, R.id.shopping_tv_search);
        says("请输入搜索内容");
        assertEquals(null, nextStarted());
    }

    @Test
    public void resultsSortFilterLoadMoreAndOpenDetail() {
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
    }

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
