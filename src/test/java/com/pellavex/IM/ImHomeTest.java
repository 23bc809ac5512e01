package com.pellavex.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.google.gson.JsonObject;
import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImChatRoomDetailsActivity;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.ImSearchActivity;
import com.pellavex.IM.ui.ImSystemInfoActivity;
import com.pellavex.IM.views.SortToolBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The chat-room home: opening it, the hall, my rooms, search, system notices, settings. */
public class ImHomeTest extends ImTestSupport {

    /** C1: 我的 → 聊天室 logged out → login; logged in → the home's two tabs; an ended session → login. */
    @Test
    public void openFromMyPage() {
        MainActivity main = open("main");
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(4).performClick();
        settle();
        click(main, R.id.linear_chatroom);
        next(DSLoginActivity.class);

        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        assertTrue(shows(home, "聊天大厅") && shows(home, "我的聊天室"));
        assertFalse(home.isFinishing());

        server.sessions.clear();
        ImHomeActivity ended = imHome().get();
        waitFor("refused", () -> "请先登录".equals(toast()) && ended.isFinishing());
        next(DSLoginActivity.class);
    }

    /** C2: the hall's rooms and first-level tags; a pull refreshes them; a second-level tag filters; a room opens its details. */
    @Test
    public void hallFiltersByTagAndOpensRoomDetails() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        RecyclerView hall = home.findViewById(R.id.hall_cecycler_list);
        RecyclerView tags = home.findViewById(R.id.hall_recycle_tag);
        waitFor("6 rooms and 3 tags", () -> count(hall) == 6 && count(tags) == 3);
        assertTrue(shows(rowWith(hall, "亲子育儿"), "2人"));
        JsonObject wang = new JsonObject();
        wang.addProperty("userId", "10003");
        wang.addProperty("userRole", 3);
        wang.addProperty("userStatus", 0);
        wang.addProperty("joinTime", System.currentTimeMillis());
        im().members.get("103").put("10003", wang);
        pull(home.findViewById(R.id.hall_refresh_list));
        waitFor("a member more", () -> count(hall) == 6 && shows(rowWith(hall, "亲子育儿"), "3人"));

        rowWith(tags, "购物").performClick();
        RecyclerView second = popup().findViewById(R.id.alltag_recycler);
        assertEquals(3, count(second));
        assertNotNull(rowWith(second, "全部"));
        assertNotNull(rowWith(second, "美妆"));
        rowWith(second, "数码").performClick();
        waitFor("one digital room", () -> count(hall) == 1);

        rowWith(hall, "数码发烧友").performClick();
        Intent details = next(ImChatRoomDetailsActivity.class);
        assertEquals("102", details.getStringExtra("room_ID"));
        assertEquals("0", details.getStringExtra("isCanJoin"));
    }

    /** Switching to 我的聊天室 and straight back to the hall shows its rooms once. */
    @Test
    public void hallShowsItsRoomsOnceAfterQuickTabSwitches() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        RecyclerView hall = home.findViewById(R.id.hall_cecycler_list);
        waitFor("6 rooms", () -> count(hall) == 6);
        ViewGroup tabs = home.findViewById(R.id.im_home_tabs);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        waitFor("6 rooms again", () -> count(hall) == 6);
        settle();
        assertEquals(6, count(hall));
    }

    /** C3: my rooms under the latest notice; once the chat service is on the broker, a message to any of them marks it. */
    @Test
    public void myRoomsWithTheLatestNoticeAndUnreadMarks() throws Exception {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        runChatService();
        RecyclerView mine = myRooms(home);
        waitFor("3 rooms", () -> count(mine) == 3);
        waitFor("latest notice", () -> text(home, R.id.my_tv_content).contains("群文件"));

        Member other = new Member();
        String[][] rooms = {{"101", "美妆交流群"}, {"102", "数码发烧友"}, {"104", "健身打卡"}};
        for (String[] room : rooms) {
            int[] tries = {0};
            waitFor("red dot on " + room[1], () -> {
                if (tries[0]++ % 25 == 0) {
                    say(other, room[0]);
                }
                return rowWith(mine, room[1]).findViewById(R.id.message_img_notify).getVisibility() == View.VISIBLE;
            });
        }
        other.leave();

        rowWith(mine, "美妆交流群").performClick();
        assertEquals("101", next(ChatActivity.class).getStringExtra("room_ID"));
    }

    /** Says it again now and then while the waiting goes on. */
    private static void say(Member member, String roomId) {
        try {
            member.says(roomId, "900003", "健身达人", "有人在吗");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** C5: an empty search is refused; a name finds its room; no room of mine → "没有找到相关聊天室". */
    @Test
    public void searchByRoomName() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        click(home, R.id.im_home_search);
        ImSearchActivity search = startNext(ImSearchActivity.class).get();
        SortToolBar bar = search.findViewById(R.id.im_search_bar);
        // the user taps into the field (Robolectric tells the activity's focus through its shadow)
        assertTrue(bar.getEditSort().requestFocus());
        shadowOf(search).setCurrentFocus(bar.getEditSort());
        bar.getBtnSort().performClick();
        assertEquals("您还没有输入", toast());

        bar.setEditText("读书");
        bar.getBtnSort().performClick();
        RecyclerView found = search.findViewById(R.id.hall_cecycler_list);
        waitFor("one room", () -> count(found) == 1);
        assertNotNull(rowWith(found, "读书会"));
        waitFor("not among mine", () -> search.findViewById(R.id.mymessage_ll_nomessage).getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关聊天室", text(search, R.id.mymessage_tv_content));

        // each search is kept in the history, the latest first
        bar.setEditText("英语");
        bar.getBtnSort().performClick();
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                new java.io.FileInputStream(search.getCacheDir() + "searchFile"))) {
            assertEquals(java.util.Arrays.asList("英语", "读书"), in.readObject());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** C9: the system notices row of my rooms opens the notices. */
    @Test
    public void systemNotices() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        myRooms(home);
        home.findViewById(R.id.my_ll_sysytem).performClick();
        ImSystemInfoActivity info = startNext(ImSystemInfoActivity.class).get();
        ListView list = info.findViewById(R.id.im_system_list);
        waitFor("2 notices", () -> list.getAdapter().getCount() == 2);
        assertNotNull(childWith(info, list, "聊天室新增“群文件”功能，成员可在聊天室详情里下载"));
        assertNotNull(childWith(info, list, "欢迎使用聊天室，请文明发言，不要发布广告和违法信息"));
    }

    /** C10: the settings pop-up clears the chat cache (the local message store) and leaves the chat rooms. */
    @Test
    public void settingsClearTheCacheAndLeave() throws Exception {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        runChatService();
        openMyRoom(home, "美妆交流群").finish();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("Des_Chat").exists());

        click(home, R.id.im_home_settings);
        assertEquals("清除聊天缓存", text(popup(), R.id.tv_first));
        popup().findViewById(R.id.tv_first).performClick();
        popup().findViewById(R.id.tv_second).performClick();
        assertEquals("聊天缓存已清除", toast());
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("Des_Chat").exists());

        click(home, R.id.im_home_settings);
        popup().findViewById(R.id.tv_second).performClick();
        assertTrue(home.isFinishing());
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatService.class.getName(), stop.getComponent().getClassName());
        assertEquals("STOP", stop.getAction());
    }
}
