/*
 * Drives the room-details screen against the stub server's IM routes, as the user logged in as
 * ZHANG or LI. Every test reaches a room through details, which walks the IM home's hall, taps the
 * room and waits until its name is loaded. Each test then checks both the screen and the server's
 * maps (members, applications, notices, rooms), so a change must show in both places. The visible
 * panels depend on the user's relation to the room: outsider, member or owner.
 */
package com.pellavex.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.ui.ChatActivity;
import com.pellavex.IM.ui.ImApplyForSuccessActivity;
import com.pellavex.IM.ui.ImChatRoomDetailsActivity;
import com.pellavex.IM.ui.ImFileDownActivity;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.weight.FXAlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Room details: join, apply, quit; the owner's review of applications and the room notice; room files. */
public class ImRoomDetailsTest extends ImTestSupport {

    /** The IM home's hall, then the room by its name: its details. */
    private static ActivityController<ImChatRoomDetailsActivity> details(String name) {
        ImHomeActivity home = imHome().get();
        RecyclerView hall = home.findViewById(R.id.hall_cecycler_list);
        // Hall rows arrive asynchronously, so the row is polled for before it is tapped.
        waitFor("hall", () -> rowWith(hall, name) != null);
        rowWith(hall, name).performClick();
        ActivityController<ImChatRoomDetailsActivity> details = startNext(ImChatRoomDetailsActivity.class);
        // The name label matches only once the room's data is loaded, so callers can read the
        // action button and panels right away.
        waitFor("details of " + name, () -> name.equals(text(details.get(), R.id.im_details_name)));
        return details;
    }

    /**
     * Returns the raw visibility constant, which callers compare with View.GONE or View.VISIBLE.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** C6: a free room is joined (into its chat) and quit; a closed one needs a reason (empty refused) to apply. */
    @Test
    public void joinQuitAndApply() {
        // LI (10002) belongs to no room, so the free room 103 offers a join.
        loginAs(LI);
        ActivityController<ImChatRoomDetailsActivity> c = details("亲子育儿");
        ImChatRoomDetailsActivity room = c.get();
        assertEquals("加入聊天室", text(room, R.id.im_details_action));
        click(room, R.id.im_details_action);
        waitFor("joined", () -> "加入成功".equals(toast()));
        assertTrue(im().members.get("103").containsKey("10002"));
        // A successful join goes straight into the room's chat, carrying its id as room_ID.
        assertEquals("103", next(ChatActivity.class).getStringExtra("room_ID"));

        // Pausing and resuming makes the screen reload, and the action then turns to entering the
        // room.
        c.pause().resume();
        waitFor("a member now", () -> "进入聊天室".equals(text(room, R.id.im_details_action)));
        click(room, R.id.im_details_quit);
        // Quitting asks for confirmation through FXAlertDialog, started for a result. Feeding
        // RESULT_OK back counts as the user confirming.
        ShadowActivity.IntentForResult confirm = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(FXAlertDialog.class.getName(), confirm.intent.getComponent().getClassName());
        shadowOf(room).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());
        // A confirmed quit also finishes the details screen.
        waitFor("quit", () -> "已退出聊天室".equals(toast()) && room.isFinishing());
        assertFalse(im().members.get("103").containsKey("10002"));

        ImChatRoomDetailsActivity closed = details("数码发烧友").get();
        assertEquals("申请加入", text(closed, R.id.im_details_action));
        click(closed, R.id.im_details_action);
        // An empty reason is refused before anything is sent, so the server keeps only the one
        // application it held already.
        assertEquals("请填写申请理由", toast());
        assertEquals(1, im().applications.get("102").size());
        type(closed, R.id.im_details_reason, "想买新手机");
        click(closed, R.id.im_details_action);
        next(ImApplyForSuccessActivity.class);
        // The count grows from 1 to 2 with LI's application.
        assertEquals(2, im().applications.get("102").size());
    }

    /** An application waits with its reason: the room says so and applies no second time; the owner reads the reason. */
    @Test
    public void anApplicationWaitsWithItsReason() {
        loginAs(LI);
        ActivityController<ImChatRoomDetailsActivity> c = details("数码发烧友");
        type(c.get(), R.id.im_details_reason, "想买新手机");
        click(c.get(), R.id.im_details_action);
        next(ImApplyForSuccessActivity.class);
        c.pause().resume();
        // Once the reload is done, the pending application replaces the apply button text with the
        // waiting text.
        waitFor("waiting", () -> "等待管理员审核".equals(text(c.get(), R.id.im_details_action)));
        // The reason field hides while an application waits.
        assertEquals(View.GONE, shown(c.get(), R.id.im_details_reason));
        click(c.get(), R.id.im_details_action);
        assertEquals("等待管理员审核", toast());
        // A tap while waiting only toasts, and no second application is stored.
        assertEquals(2, im().applications.get("102").size());

        // ZHANG owns room 102, so she sees the applications list, which includes LI's reason.
        loginAs(ZHANG);
        ImChatRoomDetailsActivity owner = details("数码发烧友").get();
        ListView applications = owner.findViewById(R.id.im_details_applications);
        waitFor("2 applications", () -> applications.getAdapter().getCount() == 2);
        assertTrue(shows(childWith(owner, applications, "李大山"), "想买新手机"));
    }

    /**
     * Finds the adapter item whose userName matches and returns its joinStatus. Returns null when
     * no row has that name. The tests use "1" for pending, "2" for agreed and "3" for ignored.
     */
    private static String joinStatus(ListView applications, String userName) {
        for (int i = 0; i < applications.getAdapter().getCount(); i++) {
            DataItem item = (DataItem) applications.getAdapter().getItem(i);
            if (userName.equals(item.getString("userName"))) {
                return item.getString("joinStatus");
            }
        }
        return null;
    }

    /** C7: the owner agrees to one application (a member, told by a notice) and ignores another; she also edits the notice. */
    @Test
    public void theOwnerReviewsApplications() {
        JsonObject application = new JsonObject();
        application.addProperty("chatroomId", "102");
        application.addProperty("userId", "10002");
        application.addProperty("joinApplication", "想买新手机");
        application.addProperty("createTime", System.currentTimeMillis());
        // LI's pending application is seeded straight into the server's list, so only the owner
        // has to log in.
        application.addProperty("joinStatus", "1");
        im().applications.get("102").add(application);
        loginAs(ZHANG);
        ImChatRoomDetailsActivity owner = details("数码发烧友").get();
        // The owner gets the admin panel but no quit button.
        assertEquals(View.VISIBLE, shown(owner, R.id.im_details_admin));
        assertEquals(View.GONE, shown(owner, R.id.im_details_quit));
        ListView applications = owner.findViewById(R.id.im_details_applications);
        // Two rows: the seeded one plus Lily's (userId 900004) already on the server.
        waitFor("2 applications", () -> applications.getAdapter().getCount() == 2);

        childWith(owner, applications, "李大山").findViewById(R.id.adapter_join_list_agree).performClick();
        // Agreeing is checked three ways: the item's status turns to "2", LI becomes a member of
        // 102, and a notice addressed to 10002 says the application was accepted.
        waitFor("agreed", () -> "2".equals(joinStatus(applications, "李大山")));
        assertTrue(im().members.get("102").containsKey("10002"));
        assertTrue(im().notices.stream().anyMatch(n -> n.has("userId") && "10002".equals(n.get("userId").getAsString())
                && n.get("content").getAsString().contains("申请已通过")));
        assertTrue(shows(childWith(owner, applications, "李大山"), "已同意"));

        childWith(owner, applications, "Lily").findViewById(R.id.adapter_join_list_refuse).performClick();
        // Refusing marks the item "3" and adds no member.
        waitFor("ignored", () -> "3".equals(joinStatus(applications, "Lily")));
        assertFalse(im().members.get("102").containsKey("900004"));
        assertTrue(shows(childWith(owner, applications, "Lily"), "已忽略"));

        click(owner, R.id.im_details_notice_save);
        // An empty notice is refused with a toast before any save.
        assertEquals("公告内容不能为空", toast());
        type(owner, R.id.im_details_notice_edit, "周末团购");
        click(owner, R.id.im_details_notice_save);
        waitFor("notice", () -> "周末团购".equals(text(owner, R.id.im_details_notice)));
        // A saved notice shows in the label and is stored on the server's room record.
        assertEquals("周末团购", im().rooms.get("102").get("notice").getAsString());
    }

    /** Review is for the room's owner and admins, files for its members: a plain member and an outsider see neither. */
    @Test
    public void reviewAndFilesByRelation() {
        loginAs(LI);
        ImChatRoomDetailsActivity outsider = details("美妆交流群").get();
        // An outsider of 101 sees neither the files box nor the admin panel.
        assertEquals(View.GONE, shown(outsider, R.id.im_details_files_box));
        assertEquals(View.GONE, shown(outsider, R.id.im_details_admin));

        loginAs(ZHANG);
        ImChatRoomDetailsActivity member = details("健身打卡").get();
        // As a plain member of 104, ZHANG sees the files box but not the admin panel.
        assertEquals(View.VISIBLE, shown(member, R.id.im_details_files_box));
        assertEquals(View.GONE, shown(member, R.id.im_details_admin));
        ImChatRoomDetailsActivity owner = details("数码发烧友").get();
        assertEquals(View.VISIBLE, shown(owner, R.id.im_details_admin));
        ListView files = owner.findViewById(R.id.im_details_files);
        // As owner of 102 she gets the admin panel, and the room's single file is listed.
        waitFor("her room's file", () -> files.getAdapter().getCount() == 1);
    }

    /** C8: a room's file list; a file downloads, opens, and is deleted from the phone (none chosen refused). */
    @Test
    public void downloadOpenAndDeleteARoomFile() throws Exception {
        loginAs(ZHANG);
        ImChatRoomDetailsActivity room = details("美妆交流群").get();
        ListView files = room.findViewById(R.id.im_details_files);
        // The adapter stays null until the file list loads, which is why it is checked before
        // counting.
        waitFor("1 file", () -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        childWith(room, files, "活动规则.txt").findViewById(R.id.adapter_file_list).performClick();
        ImFileDownActivity file = startNext(ImFileDownActivity.class).get();
        assertEquals("下载", text(file, R.id.im_file_action));
        click(file, R.id.im_file_action);
        // After downloading, the action text switches from download to open, and a toast confirms
        // the download.
        waitFor("downloaded", () -> "打开".equals(text(file, R.id.im_file_action)));
        assertEquals("下载完成", toast());
        ListView local = file.findViewById(R.id.im_file_local);
        assertEquals(1, local.getAdapter().getCount());
        // Each local-list item keeps the saved File under "file". Its first bytes prove the
        // server's content was written.
        File saved = (File) ((DataItem) local.getAdapter().getItem(0)).getObject("file");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("美妆交流群活动规则"));

        click(file, R.id.im_file_action);
        // Tapping the action on a downloaded file starts an ACTION_VIEW intent for it.
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith("活动规则.txt"));

        click(file, R.id.im_file_edit);
        click(file, R.id.im_file_delete);
        // Deleting with nothing ticked only toasts, and the file stays on disk.
        assertEquals("请先勾选要删除的文件", toast());
        assertTrue(saved.exists());
        childWith(file, local, "活动规则.txt").findViewById(R.id.adapter_local_file_choose_ll).performClick();
        // Once the row is ticked, delete removes the file, and the action falls back to download.
        click(file, R.id.im_file_delete);
        assertFalse(saved.exists());
        assertEquals("下载", text(file, R.id.im_file_action));
    }
}
