package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;

import org.junit.Test;

/** L1 hot list, L2 关注 tab, L3 starting a live from the camera, L19 the list's banner. */
public class LiveListTest extends LiveTestSupport {

    private LiveListActivity openList() {
        LiveListActivity list = open("live");
        waitFor("5 lives and the footer", () -> count(list, R.id.rv_video) == 6);
        return list;
    }

    @Test
    public void hotListOpensPlayerAnchorPageAndBanner() {
        loginAs(ANCHOR);
        LiveListActivity list = openList();
        assertTrue(shows(list, "热门") && shows(list, "关注"));
        RecyclerView rv = list.findViewById(R.id.rv_video);
        View row = rowWith(rv, "新品口红试色");
        assertTrue(shows(row, "小美的直播间"));

        row.findViewById(R.id.rl_big_photo).performClick();
        Intent player = next(VideoPlayerActivity.class);
        assertEquals("40004", player.getStringExtra("id"));
        assertEquals("room40004", player.getStringExtra("chatroomId"));

        row.findViewById(R.id.rl_to_homepage).performClick();
        assertEquals("20001", next(UserPageActivity.class).getStringExtra("anchorUserId"));

        // L19: the banner opens its link (ds://live_home_pager) through the router
        View banner = list.findViewById(R.id.live_banner);
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        pager.getChildAt(0).performClick();
        next(AudiencePageActivity.class);
    }

    @Test
    public void followTabListsTheFollowedAnchorsLives() {
        loginAs(ANCHOR);
        LiveListActivity list = openList();
        click(list, R.id.txt_guanzu);
        waitFor("2 followed lives", () -> count(list, R.id.live_rv_attention) == 2);
        RecyclerView rv = list.findViewById(R.id.live_rv_attention);
        rowWith(rv, "新品口红试色");
        rowWith(rv, "零食开箱，边吃边聊");
    }

    @Test
    public void cameraOpensCoverOnlyWithTheRightToBroadcast() {
        loginAs(VIEWER);
        LiveListActivity list = openList();
        click(list, R.id.iv_camera);
        waitFor("no right", () -> dialogShows("没有直播权限"));
        assertEquals(null, nextStarted());

        loginAs(ANCHOR);
        click(list, R.id.iv_camera);
        next(CoverActivity.class);
    }

    @Test
    public void loggedOutHasNoFollowTabAndCameraAsksToLogIn() {
        LiveListActivity list = openList();
        assertEquals(View.GONE, list.findViewById(R.id.ll_tab).getVisibility());
        click(list, R.id.iv_camera);
        next(DSLoginActivity.class);
        row(list.findViewById(R.id.rv_video), 0).findViewById(R.id.rl_big_photo).performClick();
        next(DSLoginActivity.class);
    }
}
