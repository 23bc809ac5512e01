package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.anchor.live.AnchorVideoPlayActivity;
import com.garlavio.p2p.live.anchor.search.AnchorSearchActivity;
import com.garlavio.p2p.live.anchor.search.LiveSearchResultActivity;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** L4 the cover screen, L5 the product picker, L6 the product search. */
public class CoverTest extends LiveTestSupport {

    private String ut;

    /** 张小花 taps the camera on the live list; the cover screen asks whether to reuse her last live. */
    private ActivityController<CoverActivity> openCover() {
        ut = loginAs(ANCHOR);
        LiveListActivity list = open("live");
        click(list, R.id.iv_camera);
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class, next(CoverActivity.class)).setup();
        waitFor("reuse dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_sure) != null);
        return cover;
    }

    @Test
    public void reuseLastLiveAndStart() {
        CoverActivity cover = openCover().get();
        assertTrue(dialog().findViewById(R.id.tv_sure).performClick());
        waitFor("last live's 2 products and the + slot", () -> count(cover, R.id.gv_cover_product_show) == 3);
        assertEquals("夏季穿搭分享", text(cover, R.id.et_cover_livename));
        type(cover, R.id.et_cover_livename, "夏季穿搭第二场");
        click(cover, R.id.tv_cover_start_live);

        Intent anchor = next(AnchorVideoPlayActivity.class);
        assertTrue(cover.isFinishing());
        JsonObject first = data(Constants.RE_MEN, ut, "pageNo=1&pageSize=10").getAsJsonArray("listObj").get(0).getAsJsonObject();
        assertEquals("夏季穿搭第二场", first.get("title").getAsString());
        assertEquals(anchor.getStringExtra("id"), first.get("id").getAsString());
        assertEquals(0, first.get("status").getAsInt());
        String products = data(Constants.RECOMMED_PRODUT, ut, "pageSize=50&vlId=" + first.get("id").getAsString()).toString();
        assertTrue(products, products.contains("\"1001\"") && products.contains("\"1002\""));
    }

    @Test
    public void titleAndCoverAreRequired() {
        CoverActivity cover = openCover().get();
        dialog().findViewById(R.id.tv_deny).performClick();
        click(cover, R.id.tv_cover_start_live);
        assertEquals("请输入直播标题", toast());
        type(cover, R.id.et_cover_livename, "   ");
        click(cover, R.id.tv_cover_start_live);
        assertEquals("请填写直播内容", toast());
        type(cover, R.id.et_cover_livename, "新直播");
        click(cover, R.id.tv_cover_start_live);
        assertEquals("请设置封面", toast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void pickFromFavouritesAndCart() {
        CoverActivity cover = openCover().get();
        dialog().findViewById(R.id.tv_deny).performClick();
        JsonArray cart = new JsonArray();
        for (String mpId : new String[]{"1007", "1003"}) {
            JsonObject row = new JsonObject();
            row.addProperty("mpId", mpId);
            row.addProperty("num", 1);
            row.addProperty("checked", 1);
            cart.add(row);
        }
        server.carts.put(ANCHOR, cart);

        click(cover, R.id.iv_cover_add_product);
        ShadowActivity.IntentForResult request = shadowOf(cover).getNextStartedActivityForResult();
        SelectProductActivity picker = (SelectProductActivity) start(request.intent);
        waitFor("3 favourites", () -> count(picker, R.id.live_rv_favorite) == 3);
        RecyclerView favourites = picker.findViewById(R.id.live_rv_favorite);
        rowWith(favourites, "花颜 保湿面霜").findViewById(R.id.tv_product_recommend).performClick();
        idle();
        assertEquals("确定(已选1)", text(picker, R.id.tv_select_product_sure));
        assertTrue(shows(rowWith(favourites, "花颜 保湿面霜"), "取消推荐"));

        click(picker, R.id.lay_select_product_purchased);
        ListView purchased = picker.findViewById(R.id.live_lv_purchased);
        waitFor("cart products", () -> purchased.getAdapter() != null && purchased.getAdapter().getCount() == 2);

        click(picker, R.id.tv_select_product_sure);
        assertTrue(picker.isFinishing());
        shadowOf(cover).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        assertEquals(View.VISIBLE, cover.findViewById(R.id.gv_cover_product_show).getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.lay_cover_first_show).getVisibility());
        assertEquals("one product and the + slot", 2, count(cover, R.id.gv_cover_product_show));
    }

    @Test
    public void searchProductsAndBringThemToTheCover() {
        ActivityController<CoverActivity> cover = openCover();
        dialog().findViewById(R.id.tv_deny).performClick();
        click(cover.get(), R.id.iv_cover_add_product);
        SelectProductActivity picker = startNext(SelectProductActivity.class);
        click(picker, R.id.lay_select_product_search);
        AnchorSearchActivity search = startNext(AnchorSearchActivity.class);

        click(search, R.id.live_tv_search);
        assertEquals("请输入搜索内容", toast());
        assertEquals(null, nextStarted());
        type(search, R.id.live_et_search_input, "花颜");
        click(search, R.id.live_tv_search);
        LiveSearchResultActivity results = startNext(LiveSearchResultActivity.class);
        waitFor("4 results", () -> count(results, R.id.lv_search_result) == 4);
        RecyclerView rv = results.findViewById(R.id.lv_search_result);
        rowWith(rv, "花颜 丝绒口红").findViewById(R.id.tv_product_recommend).performClick();
        idle();
        assertEquals("确定(已选1)", text(results, R.id.tv_search_result_product_sure));

        click(results, R.id.tv_search_result_product_sure);
        Intent back = next(CoverActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        cover.newIntent(back);
        settle();
        assertEquals("one product and the + slot", 2, count(cover.get(), R.id.gv_cover_product_show));
        assertEquals(View.GONE, cover.get().findViewById(R.id.lay_cover_first_show).getVisibility());
    }
}
