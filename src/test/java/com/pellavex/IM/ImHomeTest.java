package com.pellavex.IM;

import static org.junit.Assert.assertEquals;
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
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImChatRoomDetailsActivity;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.ImSearchActivity;
import com.pellavex.IM.ui.ImSystemInfoActivity;
import com.pellavex.IM.views.SortToolBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** I1 the IM home, I2 the hall, I3 my rooms, I5 search, I9 the system notices. */
public class ImHomeTest extends ImTestSupport {

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void hallFiltersByTagAndOpensRoomDetails() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        assertTrue(shows(home, "聊天大厅") && shows(home, "我的聊天室"));
        RecyclerView hall = home.findViewById(R.id.hall_cecycler_list);
        RecyclerView tags = home.findViewById(R.id.hall_recycle_tag);
        waitFor("6 rooms and 3 tags", () -> count(hall) == 6 && count(tags) == 3);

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

    @Test
    public void myRoomsWithTheLatestNoticeOnTop() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        ((ViewGroup) home.findViewById(R.id.im_home_tabs)).getChildAt(1).performClick();
        settle();
        RecyclerView mine = home.findViewById(R.id.my_recycler);
        waitFor("3 rooms", () -> count(mine) == 3);
        View notices = home.findViewById(R.id.my_ll_sysytem);
        waitFor("latest notice", () -> text(home, R.id.my_tv_content).contains("群文件"));

        rowWith(mine, "美妆交流群").performClick();
        assertEquals("101", next(ChatActivity.class).getStringExtra("room_ID"));

        notices.performClick();
        ImSystemInfoActivity info = startNext(ImSystemInfoActivity.class).get();
        ListView list = info.findViewById(R.id.im_system_list);
        waitFor("2 notices", () -> list.getAdapter().getCount() == 2);
        assertNotNull(childWith(info, list, "聊天室新增“群文件”功能，成员可在聊天室详情里下载"));
        assertNotNull(childWith(info, list, "欢迎使用聊天室，请文明发言，不要发布广告和违法信息"));
    }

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
    }

    @Test
    public void settingsClearTheChatCache() {
        loginAs(ZHANG);
        ImHomeActivity home = imHome().get();
        click(home, R.id.im_home_settings);
        assertEquals("清除聊天缓存", ((android.widget.TextView) popup().findViewById(R.id.tv_first)).getText().toString());
        popup().findViewById(R.id.tv_first).performClick();
        popup().findViewById(R.id.tv_second).performClick();
        assertEquals("聊天缓存已清除", toast());
    }

    @Test
    public void loggedOutOrEndedSessionGoesToLogin() {
        MainActivity main = open("main");
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(4).performClick();
        settle();
        click(main, R.id.linear_chatroom);
        next(DSLoginActivity.class);

        loginAs(ZHANG);
        server.sessions.clear();
        ImHomeActivity home = imHome().get();
        waitFor("refused", () -> "请先登录".equals(toast()) && home.isFinishing());
        next(DSLoginActivity.class);
    }
}
