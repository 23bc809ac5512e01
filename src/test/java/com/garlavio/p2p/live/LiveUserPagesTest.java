package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.live.Concernedpeople.AnchorAttentionActivity;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.live.fans2.FansRankingSecActivity;
import com.garlavio.p2p.live.audience.live.fans2.tips.TipsActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;
import com.garlavio.p2p.live.audience.userPage.fans.FansRankingActivity;
import com.garlavio.p2p.live.audience.userPage.taReleaseVideo.ReleaseVideoListActivity;

import org.junit.Test;

/** L11–L13 rankings, L14 my lives, L15 my page, L16 another user's page, L17 follow/fan lists, L18 the user card. */
public class LiveUserPagesTest extends LiveTestSupport {

    private static boolean follows(String ut, String anchorUserId) {
        return data(Constants.GET_FOLLOW_STATUS, ut, "anchorUserId=" + anchorUserId).get("isFollow").getAsInt() == 1;
    }

    /** The hot list, then the avatar of 小美的直播间's live: her page. */
    private static UserPageActivity anchorPage() {
        LiveListActivity list = open("live");
        waitFor("lives", () -> count(list, R.id.rv_video) == 6);
        rowWith(list.findViewById(R.id.rv_video), "新品口红试色").findViewById(R.id.rl_to_homepage).performClick();
        UserPageActivity page = startNext(UserPageActivity.class);
        waitFor("her page", () -> "小美的直播间".equals(text(page, R.id.tv_anchor_name)));
        return page;
    }

    @Test
    public void myPageListsMyFansFollowsAndLives() {
        String ut = loginAs(ANCHOR);
        AudiencePageActivity mine = open("live_home_pager");
        waitFor("my page", () -> "张小花".equals(text(mine, R.id.tv_anchor_name)));
        assertEquals("2", text(mine, R.id.tv_fans_num));
        assertEquals("2", text(mine, R.id.tv_attention));
        assertEquals("1", text(mine, R.id.tv_video_num));

        click(mine, R.id.rl_fansinfo);
        AnchorAttentionActivity fans = startNext(AnchorAttentionActivity.class);
        assertEquals("我的粉丝", text(fans, R.id.txt_title));
        waitFor("2 fans", () -> count(fans, R.id.recy_attenotion_view) == 2);
        View notFollowed = rowWith(fans.findViewById(R.id.recy_attenotion_view), "山野茶人");
        assertEquals("关注", ((android.widget.TextView) notFollowed.findViewById(R.id.txt_isfollow)).getText().toString());
        notFollowed.findViewById(R.id.rl_follow).performClick();
        waitFor("followed back", () -> "关注成功".equals(toast()) && follows(ut, "20004"));
        waitFor("row updated", () -> shows(rowWith(fans.findViewById(R.id.recy_attenotion_view), "山野茶人"), "已关注"));

        click(mine, R.id.rl_guanzhuinfo);
        AnchorAttentionActivity followed = startNext(AnchorAttentionActivity.class);
        waitFor("3 followed", () -> count(followed, R.id.recy_attenotion_view) == 3);

        click(mine, R.id.rl_ta_video);
        ReleaseVideoListActivity lives = startNext(ReleaseVideoListActivity.class);
        assertEquals("我发布的直播", text(lives, R.id.tv_name));
        waitFor("1 live", () -> count(lives, R.id.rc_history) == 1);
        row(lives.findViewById(R.id.rc_history), 0).performClick();
        assertEquals(100, next(VideoPlayerActivity.class).getIntExtra("flag", 0));
    }

    @Test
    public void myPageNeedsLoginAndNoLivesWithoutTheRight() {
        open("live_home_pager");
        next(DSLoginActivity.class);

        loginAs(VIEWER);
        AudiencePageActivity mine = open("live_home_pager");
        waitFor("my page", () -> "李大山".equals(text(mine, R.id.tv_anchor_name)));
        click(mine, R.id.rl_ta_video);
        ReleaseVideoListActivity lives = startNext(ReleaseVideoListActivity.class);
        waitFor("no lives", () -> lives.findViewById(R.id.linear_nolive).getVisibility() == View.VISIBLE);
        click(lives, R.id.tv_start_live);
        waitFor("no right", () -> dialogShows("没有直播权限"));
    }

    @Test
    public void anotherAnchorsPageFollowToggleAndRanking() {
        String ut = loginAs(ANCHOR);
        UserPageActivity page = anchorPage();
        assertEquals("取消关注", text(page, R.id.tv_like));
        assertEquals("4", text(page, R.id.tv_fans_num));
        click(page, R.id.tv_like);
        waitFor("unfollowed", () -> "+ 关注".equals(text(page, R.id.tv_like)));
        assertTrue(!follows(ut, "20001"));
        click(page, R.id.tv_like);
        waitFor("followed", () -> "取消关注".equals(text(page, R.id.tv_like)));
        assertTrue(follows(ut, "20001"));
        click(page, R.id.tv_send_message);
        assertEquals("敬请期待", toast());

        // L11 the anchor's fans ranking, L13 its explanation
        click(page, R.id.rl_fans_ranking);
        FansRankingActivity ranking = startNext(FansRankingActivity.class);
        // my own line first: 200 points given before, 50 more for following again while she is live
        waitFor("my line and 4 fans", () -> count(ranking, R.id.rv_fans_ranking) == 5
                && shows(row(ranking.findViewById(R.id.rv_fans_ranking), 0), "张小花")
                && shows(row(ranking.findViewById(R.id.rv_fans_ranking), 0), "250"));
        click(ranking, R.id.iv_show_more);
        TipsActivity tips = startNext(TipsActivity.class);
        assertEquals("贡献榜说明", text(tips, R.id.tv_name));
    }

    @Test
    public void userCardAndTheLivesRankings() {
        String ut = loginAs(ANCHOR);
        LiveListActivity list = open("live");
        waitFor("lives", () -> count(list, R.id.rv_video) == 6);
        rowWith(list.findViewById(R.id.rv_video), "明前春茶，现场冲泡").findViewById(R.id.rl_big_photo).performClick();
        VideoPlayerActivity player = startNext(VideoPlayerActivity.class);
        waitFor("anchor name", () -> "山野茶人".equals(text(player, R.id.tv_name)));

        // L18: the anchor's card, follow from it
        click(player, R.id.civ_anchor_photo);
        View card = popup();
        waitFor("card", () -> shows(card, "山野茶人"));
        card.findViewById(R.id.rl_follow).performClick();
        waitFor("followed", () -> card.findViewById(R.id.tv_followed).getVisibility() == View.VISIBLE);
        assertTrue(follows(ut, "20004"));
        card.findViewById(R.id.tv_mainPage).performClick();
        assertEquals("20004", next(UserPageActivity.class).getStringExtra("anchorUserId"));

        // L12: this live's ranking and the total one
        click(player, R.id.ll_fans_hot);
        FansRankingSecActivity ranking = startNext(FansRankingSecActivity.class);
        assertEquals("40003", ranking.getIntent().getStringExtra("vlId"));
        waitFor("my 50 points for following in this live", () -> count(ranking, R.id.rv_fans_ranking) > 1
                && findRow(ranking.findViewById(R.id.rv_fans_ranking), "张小花", "50") != null);
    }
}
