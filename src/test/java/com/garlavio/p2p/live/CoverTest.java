/*
 * Tests the anchor's side of preparing a live: the cover screen with its title and cover checks,
 * the product picker with favourites, cart items and search, and the list of released lives. Each
 * test logs in as the anchor, taps the camera on the live list and builds the cover screen from
 * the intent that tap started. A dialog then offers to reuse the last live; one test accepts it
 * and two decline. The login token is kept in a field so the checks can later ask the test server
 * what the started live holds.
 */
package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.anchor.live.AnchorVideoPlayActivity;
import com.garlavio.p2p.live.anchor.search.AnchorSearchActivity;
import com.garlavio.p2p.live.anchor.search.LiveSearchResultActivity;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.taReleaseVideo.ReleaseVideoListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talratec.photograph.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The cover screen, the product picker and its search, my released lives. */
public class CoverTest extends LiveTestSupport {

    /**
     * Token from the last login. It is set by openCover and used for the server queries about the
     * started live.
     */
    private String ut;

    /** 张小花 taps the camera on the live list; the cover screen asks whether to reuse her last live. */
    private ActivityController<CoverActivity> openCover() {
        ut = loginAs(ANCHOR);
        LiveListActivity list = open("live");
        click(list, R.id.iv_camera);
        // Builds the cover screen from the intent the camera tap started, then waits until the
        // reuse dialog is showing its confirm button.
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class, next(CoverActivity.class)).setup();
        waitFor("reuse dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_sure) != null);
        return cover;
    }

    private static JsonObject newestLive(String ut) {
        // Asks the hot-live list for the first page of ten and takes entry 0 of listObj, which the
        // checks treat as the live just started.
        return data(Constants.RE_MEN, ut, "pageNo=1&pageSize=10").getAsJsonArray("listObj").get(0).getAsJsonObject();
    }

    /**
     * L4: no title, a blank one, no cover refused; a cover from the album (cropped by the system) is
     * uploaded; a favourite and the cart's products offered; start → her live with that cover and product.
     */
    @Test
    public void prepareAndStartALive() throws Exception {
        CoverActivity cover = openCover().get();
        // Declining reuse leaves the title, cover and products empty, so the refusals below come
        // in order: no title, a title of spaces only, then no cover.
        dialog().findViewById(R.id.tv_deny).performClick();
        click(cover, R.id.tv_cover_start_live);
        assertEquals("请输入直播标题", toast());
        type(cover, R.id.et_cover_livename, "   ");
        click(cover, R.id.tv_cover_start_live);
        assertEquals("请填写直播内容", toast());
        type(cover, R.id.et_cover_livename, "新品试用");
        click(cover, R.id.tv_cover_start_live);
        assertEquals("请设置封面", toast());
        // None of the refused starts may open another screen.
        assertEquals(null, nextStarted());

        click(cover, R.id.iv_cover_user_title);
        popup().findViewById(R.id.live_tv_upload_album).performClick();
        // The album entry starts the photo picker for a result. The test answers it with a 40×40
        // PNG written to the cache, under the picker_result key.
        ShadowActivity.IntentForResult pick = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File file = new File(cover.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cover).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(file.getPath()))));
        // The picked file triggers a system crop request, whose answer carries the bitmap itself
        // under data. The change-photo label turning visible marks the upload as done.
        ShadowActivity.IntentForResult crop = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(cover).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor("cover uploaded", () -> cover.findViewById(R.id.tv_cover_change_user_photo).getVisibility() == View.VISIBLE);

        JsonArray cart = new JsonArray();
        for (String mpId : new String[]{"1007", "1003"}) {
            JsonObject row = new JsonObject();
            row.addProperty("mpId", mpId);
            row.addProperty("num", 1);
            row.addProperty("checked", 1);
            cart.add(row);
        }
        // Two checked cart rows, one of each product, are put on the server for the anchor so that
        // the purchased tab has something to list.
        server.carts.put(ANCHOR, cart);
        click(cover, R.id.iv_cover_add_product);
        ShadowActivity.IntentForResult request = shadowOf(cover).getNextStartedActivityForResult();
        // The picker is started from the recorded request intent, so its result can be handed back
        // to the cover screen by hand below.
        SelectProductActivity picker = (SelectProductActivity) start(request.intent);
        waitFor("3 favourites", () -> count(picker, R.id.live_rv_favorite) == 3);
        RecyclerView favourites = picker.findViewById(R.id.live_rv_favorite);
        rowWith(favourites, "花颜 保湿面霜").findViewById(R.id.tv_product_recommend).performClick();
        idle();
        assertEquals("确定(已选1)", text(picker, R.id.tv_select_product_sure));
        // Tapping recommend on a favourite selects it: the confirm button counts one, and the
        // row's button turns to cancel.
        assertTrue(shows(rowWith(favourites, "花颜 保湿面霜"), "取消推荐"));
        click(picker, R.id.lay_select_product_purchased);
        ListView purchased = picker.findViewById(R.id.live_lv_purchased);
        waitFor("the cart's products", () -> purchased.getAdapter() != null && purchased.getAdapter().getCount() == 2);
        click(picker, R.id.tv_select_product_sure);
        // Robolectric does not pass a result between activities on its own, so the picker's result
        // code and intent are delivered to the cover screen here.
        shadowOf(cover).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        assertEquals("one product and the + slot", 2, count(cover, R.id.gv_cover_product_show));

        click(cover, R.id.tv_cover_start_live);
        Intent anchor = next(AnchorVideoPlayActivity.class);
        JsonObject live = newestLive(ut);
        // The id extra of the started anchor screen must match the live the server lists first.
        assertEquals(anchor.getStringExtra("id"), live.get("id").getAsString());
        assertEquals("新品试用", live.get("title").getAsString());
        assertTrue(live.get("coverUrl").getAsString(), live.get("coverUrl").getAsString().contains("/upload/"));
        String products = data(Constants.RECOMMED_PRODUT, ut, "pageSize=50&vlId=" + live.get("id").getAsString()).toString();
        // Only one favourite was ticked and the cart's two products were only listed, so the cover
        // holds one product, and the live's recommended list must contain 1005.
        assertTrue(products, products.contains("\"1005\""));
    }

    /** Products searched from the cover's picker come back to the cover screen (no live yet). */
    @Test
    public void searchFromTheCoverBringsThePicksBack() {
        // Kept as a controller so that a new intent can later be delivered to this same cover
        // screen.
        ActivityController<CoverActivity> cover = openCover();
        dialog().findViewById(R.id.tv_deny).performClick();
        click(cover.get(), R.id.iv_cover_add_product);
        SelectProductActivity picker = startNext(SelectProductActivity.class);
        click(picker, R.id.lay_select_product_search);
        AnchorSearchActivity search = startNext(AnchorSearchActivity.class);
        click(search, R.id.live_tv_search);
        assertEquals("请输入搜索内容", toast());
        // Searching with an empty input is refused with a toast and opens nothing.
        assertEquals(null, nextStarted());
        type(search, R.id.live_et_search_input, "花颜");
        click(search, R.id.live_tv_search);
        LiveSearchResultActivity results = startNext(LiveSearchResultActivity.class);
        waitFor("4 results", () -> count(results, R.id.lv_search_result) == 4);
        rowWith(results.findViewById(R.id.lv_search_result), "花颜 丝绒口红").findViewById(R.id.tv_product_recommend).performClick();
        idle();
        click(results, R.id.tv_search_result_product_sure);
        Intent back = next(CoverActivity.class);
        // The picks come back through an intent with CLEAR_TOP set. The intent is fed to the
        // existing cover screen through newIntent rather than building a new screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        cover.newIntent(back);
        settle();
        assertEquals("one product and the + slot", 2, count(cover.get(), R.id.gv_cover_product_show));
        // Once a product is picked, the first-time hint layout is hidden.
        assertEquals(View.GONE, cover.get().findViewById(R.id.lay_cover_first_show).getVisibility());
    }

    /** L9: on her live, a product found by search is added to it; 我发布的直播 then lists it, and an ended live plays as ended. */
    @Test
    public void searchProductsForTheLiveAndMyReleasedLives() {
        CoverActivity cover = openCover().get();
        // Accepting reuse loads the last live's products: three grid cells, which are two products
        // and the + slot.
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor("last live's products", () -> count(cover, R.id.gv_cover_product_show) == 3);
        type(cover, R.id.et_cover_livename, "夏季穿搭第二场");
        click(cover, R.id.tv_cover_start_live);
        AnchorVideoPlayActivity anchor = startNext(AnchorVideoPlayActivity.class);
        String id = anchor.getIntent().getStringExtra("id");

        click(anchor, R.id.txt_chooseprodut);
        SelectProductActivity picker = startNext(SelectProductActivity.class);
        // The picker opened from the anchor screen is tied to this live by the vlId extra. It
        // starts with the live's two products ticked.
        assertEquals(id, picker.getIntent().getStringExtra("vlId"));
        waitFor("the live's 2 products", () -> text(picker, R.id.tv_select_product_sure).equals("确定(已选2)"));
        click(picker, R.id.lay_select_product_search);
        AnchorSearchActivity search = startNext(AnchorSearchActivity.class);
        type(search, R.id.live_et_search_input, "花颜");
        click(search, R.id.live_tv_search);
        LiveSearchResultActivity results = startNext(LiveSearchResultActivity.class);
        waitFor("4 results", () -> count(results, R.id.lv_search_result) == 4);
        rowWith(results.findViewById(R.id.lv_search_result), "花颜 丝绒口红").findViewById(R.id.tv_product_recommend).performClick();
        idle();
        click(results, R.id.tv_search_result_product_sure);
        // Here the results screen's confirm leads back to the anchor screen, unlike the cover
        // flow, and the pick is written to the running live on the server.
        next(AnchorVideoPlayActivity.class);
        String products = data(Constants.RECOMMED_PRODUT, ut, "pageSize=50&vlId=" + id).toString();
        assertTrue(products, products.contains("\"1001\"") && products.contains("\"1002\"") && products.contains("\"1007\""));

        AudiencePageActivity mine = open("live_home_pager");
        click(mine, R.id.rl_ta_video);
        ReleaseVideoListActivity lives = startNext(ReleaseVideoListActivity.class);
        assertEquals("我发布的直播", text(lives, R.id.tv_name));
        // Two released lives are listed. Tapping the older titled one opens the player with flag
        // 100, the value this test expects for an ended live.
        waitFor("2 lives", () -> count(lives, R.id.rc_history) == 2);
        rowWith(lives.findViewById(R.id.rc_history), "夏季穿搭分享").performClick();
        Intent ended = next(VideoPlayerActivity.class);
        assertEquals(100, ended.getIntExtra("flag", 0));
    }
}
