/*
 * Drives the live screens end to end against the stub server. It opens screens by key, waits for
 * lists to fill, and clicks rows, avatars and popup cards, taking each started screen with
 * startNext or next. Screen state is checked on the views. Follow state and rankings are also
 * checked with direct server GETs through api and data. The first test begins logged out, to see
 * the page send the user to login, and both tests then log in as the anchor account.
 */
package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.live.Concernedpeople.AnchorAttentionActivity;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.live.fans2.FansRankingSecActivity;
import com.garlavio.p2p.live.audience.live.fans2.tips.TipsActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;
import com.garlavio.p2p.live.audience.userPage.fans.FansRankingActivity;

import org.junit.Test;

/** My live page, other users' pages, follow and fan lists, rankings, the user card. */
public class LiveUserPagesTest extends LiveTestSupport {

    /**
     * Asks the server itself rather than the screen, so a label that changed without the follow
     * reaching the server still fails; an isFollow of 1 means following, and any other value
     * counts as not following.
     */
    private static boolean follows(String ut, String anchorUserId) {
        return data(Constants.GET_FOLLOW_STATUS, ut, "anchorUserId=" + anchorUserId).get("isFollow").getAsInt() == 1;
    }

    /** The hot list, then a live's avatar: its anchor's page. */
    private static UserPageActivity anchorPage(String title, String name) {
        // Each call opens a fresh list, and rowWith needs the rows loaded before it searches them;
        // six is the number of lives the stub server lists.
        LiveListActivity list = open("live");
        waitFor("lives", () -> count(list, R.id.rv_video) == 6);
        // The click goes to the row's homepage area, not to rl_big_photo, which opens the player
        // instead.
        rowWith(list.findViewById(R.id.rv_video), title).findViewById(R.id.rl_to_homepage).performClick();
        UserPageActivity page = startNext(UserPageActivity.class);
        // The page fills in the name after its own request, so this wait, not the start, shows
        // that the right anchor's data arrived.
        waitFor("the page of " + name, () -> name.equals(text(page, R.id.tv_anchor_name)));
        return page;
    }

    /**
     * L8: my page (logged out → login) with its counts, my fans and follows; another anchor's page,
     * her fans ranking and its explanation; in a live, the anchor's card → her page, and the live's ranking.
     */
    @Test
    public void pagesListsRankingsAndTheCard() {
        // Opening my page while logged out must start the login screen; next fails by timeout if
        // it never does.
        open("live_home_pager");
        next(DSLoginActivity.class);

        loginAs(ANCHOR);
        AudiencePageActivity mine = open("live_home_pager");
        waitFor("my page", () -> "张小花".equals(text(mine, R.id.tv_anchor_name)));
        // The fans, follows and video counts come from the stub server's data for the anchor
        // account.
        assertEquals("2", text(mine, R.id.tv_fans_num));
        assertEquals("2", text(mine, R.id.tv_attention));
        assertEquals("1", text(mine, R.id.tv_video_num));
        click(mine, R.id.rl_fansinfo);
        AnchorAttentionActivity fans = startNext(AnchorAttentionActivity.class);
        assertEquals("我的粉丝", text(fans, R.id.txt_title));
        waitFor("2 fans", () -> count(fans, R.id.recy_attenotion_view) == 2);
        rowWith(fans.findViewById(R.id.recy_attenotion_view), "山野茶人");
        click(mine, R.id.rl_guanzhuinfo);
        AnchorAttentionActivity followed = startNext(AnchorAttentionActivity.class);
        waitFor("2 followed", () -> count(followed, R.id.recy_attenotion_view) == 2);

        UserPageActivity page = anchorPage("新品口红试色", "小美的直播间");
        assertEquals("4", text(page, R.id.tv_fans_num));
        click(page, R.id.rl_fans_ranking);
        FansRankingActivity ranking = startNext(FansRankingActivity.class);
        // Five rows are expected: row 0 is the logged-in user's own line, showing their name and
        // 200, then the four fans the page counted.
        waitFor("my line and 4 fans", () -> count(ranking, R.id.rv_fans_ranking) == 5
                && shows(row(ranking.findViewById(R.id.rv_fans_ranking), 0), "张小花")
                && shows(row(ranking.findViewById(R.id.rv_fans_ranking), 0), "200"));
        click(ranking, R.id.iv_show_more);
        assertEquals("贡献榜说明", text(startNext(TipsActivity.class), R.id.tv_name));

        LiveListActivity list = open("live");
        waitFor("lives", () -> count(list, R.id.rv_video) == 6);
        // rl_big_photo opens the player rather than the anchor's page.
        rowWith(list.findViewById(R.id.rv_video), "明前春茶，现场冲泡").findViewById(R.id.rl_big_photo).performClick();
        VideoPlayerActivity player = startNext(VideoPlayerActivity.class);
        waitFor("anchor name", () -> "山野茶人".equals(text(player, R.id.tv_name)));
        click(player, R.id.civ_anchor_photo);
        // popup() takes the latest PopupWindow the app showed; the card's content arrives after it
        // opens, hence the wait.
        View card = popup();
        waitFor("card", () -> shows(card, "山野茶人"));
        card.findViewById(R.id.tv_mainPage).performClick();
        // next only takes the intent without starting the page, so the check is on the
        // anchorUserId it carries.
        assertEquals("20004", next(UserPageActivity.class).getStringExtra("anchorUserId"));
        click(player, R.id.ll_fans_hot);
        FansRankingSecActivity live = startNext(FansRankingSecActivity.class);
        // The live's ranking screen gets the live's id as the vlId extra.
        assertEquals("40003", live.getIntent().getStringExtra("vlId"));
        waitFor("this live's ranking", () -> count(live, R.id.rv_fans_ranking) > 0);
    }

    /**
     * Following: toggled on a user's page, from a fan list's row, from a live's user card; following
     * during a live gives the anchor 50 points in its ranking.
     */
    @Test
    public void followFromThePageTheListAndTheCard() {
        // loginAs returns the session token, which is reused for the direct server checks below.
        String ut = loginAs(ANCHOR);
        UserPageActivity page = anchorPage("新品口红试色", "小美的直播间");
        // The account already follows this anchor, so the first click unfollows and the second
        // follows again, leaving the account following as before.
        assertEquals("取消关注", text(page, R.id.tv_like));
        click(page, R.id.tv_like);
        waitFor("unfollowed", () -> "+ 关注".equals(text(page, R.id.tv_like)));
        // Each toggle is checked both on the label and on the server, using the anchor user id
        // 20001.
        assertTrue(!follows(ut, "20001"));
        click(page, R.id.tv_like);
        waitFor("followed", () -> "取消关注".equals(text(page, R.id.tv_like)));
        assertTrue(follows(ut, "20001"));

        AudiencePageActivity mine = open("live_home_pager");
        click(mine, R.id.rl_fansinfo);
        AnchorAttentionActivity fans = startNext(AnchorAttentionActivity.class);
        waitFor("2 fans", () -> count(fans, R.id.recy_attenotion_view) == 2);
        View fan = rowWith(fans.findViewById(R.id.recy_attenotion_view), "山野茶人");
        // Before the click, the fan's row offers 关注, meaning the account does not yet follow this
        // fan back.
        assertEquals("关注", ((TextView) fan.findViewById(R.id.txt_isfollow)).getText().toString());
        fan.findViewById(R.id.rl_follow).performClick();
        // The toast and the server state must hold in the same poll, so a toast alone does not
        // pass.
        waitFor("followed back", () -> "关注成功".equals(toast()) && follows(ut, "20004"));
        // rowWith runs inside the wait, so each poll reads the row as it now is rather than the
        // view held from before.
        waitFor("row updated", () -> shows(rowWith(fans.findViewById(R.id.recy_attenotion_view), "山野茶人"), "已关注"));

        LiveListActivity list = open("live");
        waitFor("lives", () -> count(list, R.id.rv_video) == 6);
        rowWith(list.findViewById(R.id.rv_video), "男士衬衫怎么挑").findViewById(R.id.rl_big_photo).performClick();
        VideoPlayerActivity player = startNext(VideoPlayerActivity.class);
        waitFor("anchor name", () -> "阿强好物推荐".equals(text(player, R.id.tv_name)));
        click(player, R.id.civ_anchor_photo);
        View card = popup();
        waitFor("card", () -> shows(card, "阿强好物推荐"));
        card.findViewById(R.id.rl_follow).performClick();
        // The card shows tv_followed once the follow has succeeded.
        waitFor("followed", () -> card.findViewById(R.id.tv_followed).getVisibility() == View.VISIBLE);
        assertTrue(follows(ut, "20002"));
        // The ranking is read straight from the server, with a page size of 100 so the whole list
        // comes back. The text is then searched for the follower's user id 10001 and a 50-point
        // entry.
        String ranking = api(Constants.FANS_RANKING_VIDEO, ut, "anchorUserId=20002&vlId=40005&pageSize=100").toString();
        assertTrue(ranking, ranking.contains("\"10001\"") && ranking.contains("\"point\":50"));
    }
}
