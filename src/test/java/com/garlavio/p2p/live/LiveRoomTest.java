/*
 * Tests the live rooms from both sides against the test server and its chat server. It covers the
 * anchor's screen from start to its summary, the viewer's player with follow, chat and products,
 * and an ended live. The says helper reads the chat list by binding each item into a fresh view
 * holder, so lines that are not laid out on screen are found too. The watch helper opens a live
 * from the list as whichever account is logged in.
 */
package com.garlavio.p2p.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.produtdeatail.DsProductDetailActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.live.Endoflivevido.EndVidoActivity;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.anchor.live.AnchorVideoPlayActivity;
import com.garlavio.p2p.live.audience.live.PlayerService;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ksyun.media.player.KSYMediaPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The anchor's screen and its end screen, the viewer's screen. */
public class LiveRoomTest extends LiveTestSupport {

    /**
     * Number of chat lines in the caption list. It is used to show that sending an empty line adds
     * none.
     */
    private static int captions(android.app.Activity a) {
        return count(a, R.id.rv_caption);
    }

    /** Whether a chat line reads this text (each line drawn as the list draws it). */
    @SuppressWarnings("unchecked")
    private static boolean says(android.app.Activity a, String line) {
        RecyclerView rv = a.findViewById(R.id.rv_caption);
        RecyclerView.Adapter<RecyclerView.ViewHolder> captions = rv.getAdapter();
        for (int i = 0; i < captions.getItemCount(); i++) {
            // Creating and binding a holder for each position draws every line, on screen or not,
            // using the adapter's own view type.
            RecyclerView.ViewHolder holder = captions.createViewHolder(rv, captions.getItemViewType(i));
            captions.bindViewHolder(holder, i);
            if (line.equals(((TextView) holder.itemView.findViewById(R.id.tv_caption)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** A live list row tapped as the viewer: the player it opens. */
    private static VideoPlayerActivity watch(String title) {
        LiveListActivity list = open("live");
        // Six rows means the list, footer included, has loaded before a title is looked up.
        waitFor("lives", () -> count(list, R.id.rv_video) == 6);
        rowWith(list.findViewById(R.id.rv_video), title).findViewById(R.id.rl_big_photo).performClick();
        return startNext(VideoPlayerActivity.class);
    }

    /** L5: the anchor streams; an empty line is not sent, hers is; a viewer's join and words show; products; share; end → the summary. */
    @Test
    public void anchorChatsSharesAndEndsTheLive() {
        String ut = loginAs(ANCHOR);
        LiveListActivity list = open("live");
        click(list, R.id.iv_camera);
        CoverActivity cover = startNext(CoverActivity.class);
        waitFor("reuse dialog", () -> dialog() != null && dialog().findViewById(R.id.tv_sure) != null);
        // Reusing the last live fills in its products, so the start needs no further input.
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor("last live's products", () -> count(cover, R.id.gv_cover_product_show) == 3);
        click(cover, R.id.tv_cover_start_live);
        AnchorVideoPlayActivity anchor = startNext(AnchorVideoPlayActivity.class);
        String id = anchor.getIntent().getStringExtra("id");
        waitFor("anchor name", () -> "张小花".equals(text(anchor, R.id.tv_name)));

        click(anchor, R.id.ll_logo1);
        // The first button opens the message bar. Sending from it with an empty field adds no
        // line.
        assertEquals(View.VISIBLE, anchor.findViewById(R.id.ll_send_msg).getVisibility());
        click(anchor, R.id.tv_send_message);
        assertEquals("an empty line is not sent", 0, captions(anchor));
        type(anchor, R.id.et_message, "大家好");
        click(anchor, R.id.tv_send_message);
        waitFor("own line", () -> says(anchor, "张小花 : 大家好"));

        // 李大山's phone, with the chat identity the server gives him, comes into her room and speaks
        JsonObject chat = data(Constants.ENTER_CHATROOM, server.login(server.users.get(VIEWER)), "forceInit=false");
        EMClient viewer = new EMClient();
        viewer.login(chat.get("easemobUsername").getAsString(), chat.get("easemobPassword").getAsString(), null);
        String room = anchor.getIntent().getStringExtra("chatroomId");
        viewer.chatroomManager().joinChatRoom(room, null);
        waitFor("his join", () -> says(anchor, "李大山来了"));
        EMMessage line = EMMessage.createTxtSendMessage("主播好", room);
        line.setChatType(EMMessage.ChatType.ChatRoom);
        viewer.chatManager().sendMessage(line);
        waitFor("his line", () -> says(anchor, "李大山 : 主播好"));
        viewer.logout(true);

        click(anchor, R.id.ll_logo3);
        waitFor("the live's products", () -> count(anchor, R.id.produt_list) > 0);
        // Finding the row is the check. The background tap then closes the product panel.
        rowWith(anchor.findViewById(R.id.produt_list), "素衣 碎花连衣裙");
        click(anchor, R.id.rl_background);

        click(anchor, R.id.ll_logo4);
        popup().findViewById(R.id.ll_logo1).performClick();
        // The first share target needs an app the test device lacks, so a dialog says so and is
        // dismissed.
        waitFor("no WeChat", () -> dialogShows("您还没有安装微信客户端"));
        dialog().dismiss();

        click(anchor, R.id.iv_cha);
        // Closing asks first and shows the viewer count, 0 here. Exit then leads to the end screen
        // for this live.
        assertTrue(shows(popup(), "有0人正在观看，"));
        popup().findViewById(R.id.tv_exit).performClick();
        settle();
        EndVidoActivity end = startNext(EndVidoActivity.class);
        assertEquals(id, end.getIntent().getStringExtra("id"));
        waitFor("end screen", () -> "夏季穿搭分享".equals(text(end, R.id.txt_videotitle)));
        assertTrue(text(end, R.id.txt_videotime).startsWith("时长: "));
        assertEquals(1, data(Constants.LIVE_BROADCAST_DETAIL, ut, "id=" + id).get("status").getAsInt());
    }

    /**
     * L6: the player plays and counts the viewer; an empty line is not sent, his is, under his own name
     * though 张小花 watched on this phone before; follow; a product opens its page and the small window, while
     * the page's own player waits.
     */
    @Test
    public void viewerFollowsChatsAndOpensAProduct() throws Exception {
        loginAs(ANCHOR);
        VideoPlayerActivity before = watch("明前春茶，现场冲泡");
        // Watching as the anchor account signs the chat in under that account. After leaving, the
        // viewer's lines must still carry the viewer's own name.
        waitFor("her chat", () -> "张小花".equals(EMClient.getInstance().getCurrentUser()));
        before.onBackPressed();

        String ut = loginAs(VIEWER);
        VideoPlayerActivity player = watch("男士衬衫怎么挑");
        waitFor("anchor name", () -> "阿强好物推荐".equals(text(player, R.id.tv_name)));
        waitFor("playing", () -> player.findViewById(R.id.ll_leave_view).getVisibility() == View.GONE);
        // Joining counts the viewer, so live 40005 has one viewer on the server.
        assertEquals(1, data(Constants.LIVE_BROADCAST_DETAIL, ut, "id=40005").get("viewersCount").getAsInt());

        waitFor("follow button", () -> player.findViewById(R.id.rl_follow).getVisibility() == View.VISIBLE);
        click(player, R.id.rl_follow);
        waitFor("followed", () -> "关注成功".equals(toast()) && player.findViewById(R.id.rl_follow).getVisibility() == View.GONE);
        // The follow is stored on the server for anchor 20002. It also appears on that live's fan
        // ranking as id 10002 with 50 points.
        assertEquals(1, data(Constants.GET_FOLLOW_STATUS, ut, "anchorUserId=20002").get("isFollow").getAsInt());
        String ranking = api(Constants.FANS_RANKING_VIDEO, ut, "anchorUserId=20002&vlId=40005&pageSize=100").toString();
        assertTrue(ranking, ranking.contains("\"10002\"") && ranking.contains("\"point\":50"));

        int lines = captions(player);
        click(player, R.id.tv_send_message);
        assertEquals("an empty line is not sent", lines, captions(player));
        type(player, R.id.et_message, "主播好");
        click(player, R.id.tv_send_message);
        waitFor("his line", () -> says(player, "李大山 : 主播好"));

        click(player, R.id.ll_logo3);
        waitFor("products", () -> count(player, R.id.produt_list) > 0);
        RecyclerView products = player.findViewById(R.id.produt_list);
        // Opening a product page also starts the floating player service for this live's chat
        // room.
        rowWith(products, "木语 牛津纺衬衫").findViewById(R.id.rl_item).performClick();
        assertEquals("1003", next(DsProductDetailActivity.class).getStringExtra(Constants.SP_ID));
        Intent mini = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), mini.getComponent().getClassName());
        assertEquals("room40005", mini.getStringExtra("chatroomId"));
        // The player's media player is a private field, so it is read by reflection. It must not
        // be playing while the small window is.
        Field own = VideoPlayerActivity.class.getDeclaredField("ksyMediaPlayer");
        own.setAccessible(true);
        assertFalse("two streams play at once", ((KSYMediaPlayer) own.get(player)).isPlaying());
    }

    /** An ended live: the player says it is closed and leaves. */
    @Test
    public void endedLiveSaysItIsClosed() {
        loginAs(VIEWER);
        VideoPlayerActivity player = watch("零食开箱，边吃边聊");
        // This live has ended: the player shows the closed dialog, and confirming it finishes the
        // activity.
        waitFor("closed", () -> dialogShows("直播已关闭"));
        dialog().findViewById(R.id.cdlg_tv_confirm).performClick();
        waitFor("left", player::isFinishing);
    }
}
