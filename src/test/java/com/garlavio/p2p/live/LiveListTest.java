/*
 * Covers the live list screen and where its taps lead, for a logged-out user, a viewer without
 * broadcast rights and the anchor. Most taps are checked by the intent they start, without running
 * the next screen; the player runs only where the test needs it. The floating player test plays a
 * live and shrinks it into the small window. It then starts that window's service by hand and
 * registers it as running, so that the list can tell a small window is open.
 */
package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.audience.live.PlayerService;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;
import com.garlavio.p2p.live.audience.userPage.taReleaseVideo.ReleaseVideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

/** The live list (router key "live"): hot lives, the 关注 tab, the camera button, the floating player. */
public class LiveListTest extends LiveTestSupport {

    private LiveListActivity openList() {
        LiveListActivity list = open("live");
        // Waiting for all six rows means every live row is bound before rowWith looks rows up by
        // title.
        waitFor("5 lives and the footer", () -> count(list, R.id.rv_video) == 6);
        return list;
    }

    private static View live(LiveListActivity list, String title) {
        return rowWith(list.findViewById(R.id.rv_video), title);
    }

    /** L1: rows; cover → player, avatar → the anchor's page, banner → its link. */
    @Test
    public void hotLives() {
        loginAs(ANCHOR);
        LiveListActivity list = openList();
        assertTrue(shows(live(list, "男士衬衫怎么挑"), "阿强好物推荐"));
        // A row shows its anchor's name and the viewer count, and nobody is watching this live.
        assertTrue(shows(live(list, "男士衬衫怎么挑"), "0人在看"));

        // The cover and the avatar of the same row lead to different screens: the player, with the
        // live's id and chat room, and the anchor's user page.
        live(list, "新品口红试色").findViewById(R.id.rl_big_photo).performClick();
        Intent player = next(VideoPlayerActivity.class);
        assertEquals("40004", player.getStringExtra("id"));
        assertEquals("room40004", player.getStringExtra("chatroomId"));

        live(list, "新品口红试色").findViewById(R.id.rl_to_homepage).performClick();
        assertEquals("20001", next(UserPageActivity.class).getStringExtra("anchorUserId"));

        View banner = list.findViewById(R.id.live_banner);
        waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
        next(AudiencePageActivity.class);
    }

    /** L2: the 关注 tab says so when no followed anchor is live, and lists the followed anchors' lives. */
    @Test
    public void followedAnchors() {
        loginAs("13700137000");
        LiveListActivity none = openList();
        click(none, R.id.txt_guanzu);
        waitFor("nobody followed", () -> shows(none, "关注的主播还没有直播哦~"));

        // The list is opened again after switching accounts, and the anchor account follows two
        // anchors who are live.
        loginAs(ANCHOR);
        LiveListActivity list = openList();
        click(list, R.id.txt_guanzu);
        waitFor("2 followed lives", () -> count(list, R.id.live_rv_attention) == 2);
        rowWith(list.findViewById(R.id.live_rv_attention), "新品口红试色");
        rowWith(list.findViewById(R.id.live_rv_attention), "零食开箱，边吃边聊");
    }

    /** L3: the camera: logged out → login (and no 关注 tab); no right → "没有直播权限"; the right → the cover screen. */
    @Test
    public void startALive() {
        LiveListActivity list = openList();
        // While logged out, the tab bar is hidden, so the 关注 tab cannot be reached.
        assertEquals(View.GONE, list.findViewById(R.id.ll_tab).getVisibility());
        click(list, R.id.iv_camera);
        next(DSLoginActivity.class);

        loginAs(VIEWER);
        click(list, R.id.iv_camera);
        waitFor("no right", () -> dialogShows("没有直播权限"));
        // The refusal dialog takes the place of any navigation, so no activity was started.
        assertEquals(null, nextStarted());

        // The login change takes effect on the same list without reopening it.
        loginAs(ANCHOR);
        click(list, R.id.iv_camera);
        next(CoverActivity.class);
    }

    /** The right to broadcast is checked on 我发布的直播's 开始直播 too: without it, no cover screen. */
    @Test
    public void liveRightFromMyLives() {
        loginAs(VIEWER);
        AudiencePageActivity mine = open("live_home_pager");
        click(mine, R.id.rl_ta_video);
        ReleaseVideoListActivity lives = startNext(ReleaseVideoListActivity.class);
        // The viewer has no released lives, so the empty view with its own start button is shown.
        waitFor("no lives", () -> lives.findViewById(R.id.linear_nolive).getVisibility() == View.VISIBLE);
        click(lives, R.id.tv_start_live);
        waitFor("no right", () -> dialogShows("没有直播权限"));
        assertEquals(null, nextStarted());
    }

    /** Runs the floating player the app asked for (the host's part) and lists it as running. */
    private static PlayerService runFloatingPlayer() {
        // The app only asks for the service. The test takes that start request, runs the service's
        // create and start command, and adds it to the running services, so code that checks
        // ActivityManager finds a floating player open.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), start.getComponent().getClassName());
        PlayerService service = Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        return service;
    }

    /** L7: the small window plays on and a tap on it reopens the live; on the list, the same live → "正在观看该直播", another → the pop-up whose 切换 ends the window. */
    @Test
    public void floatingPlayerAndTheOtherLivePopup() {
        loginAs(VIEWER);
        LiveListActivity list = openList();
        live(list, "男士衬衫怎么挑").findViewById(R.id.rl_big_photo).performClick();
        VideoPlayerActivity player = startNext(VideoPlayerActivity.class);
        // The leave overlay turning gone is the sign that the stream is playing.
        waitFor("playing", () -> player.findViewById(R.id.ll_leave_view).getVisibility() == View.GONE);
        click(player, R.id.small);
        assertTrue(player.isFinishing());
        PlayerService service = runFloatingPlayer();

        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The floating window is taken to be the last view added to the window manager. A down and
        // an up at (10,10), 50 ms apart, make a tap on it.
        View window = windows.get(windows.size() - 1);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        VideoPlayerActivity back = startNext(VideoPlayerActivity.class);
        // The tap reopens the player for the same live, 40005, with its chat room.
        assertEquals("40005", back.getIntent().getStringExtra("id"));
        assertEquals("room40005", back.getIntent().getStringExtra("chatroomId"));
        waitFor("playing again", () -> back.findViewById(R.id.ll_leave_view).getVisibility() == View.GONE);
        click(back, R.id.small);
        // Shrinking the player again issues a second start request, which must be run too so that
        // the list sees a window open.
        runFloatingPlayer();

        live(list, "男士衬衫怎么挑").findViewById(R.id.rl_big_photo).performClick();
        assertEquals("正在观看该直播", toast());
        // Tapping a different live while the window runs asks first. Confirming stops the service
        // and only then opens live 40004.
        live(list, "新品口红试色").findViewById(R.id.rl_big_photo).performClick();
        View popup = popup();
        assertTrue(shows(popup, "正在小窗观看其他直播，确定切换到这场直播吗？"));
        popup.findViewById(R.id.tv_continuevideo).performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(PlayerService.class.getName(), stopped.getComponent().getClassName());
        assertEquals("40004", next(VideoPlayerActivity.class).getStringExtra("id"));
    }
}
