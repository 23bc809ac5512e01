/*
 * Covers the message centre: the unread badges on two home tabs, the list of message types with
 * their own unread counts, one type's message list, and where messages lead. The first test builds
 * the centre with an ActivityController so it can be sent back through its lifecycle after the
 * list screen, which makes it show fresh counts. The badge views are held across screens, so the
 * later waits watch those same views change.
 */
package com.garlavio.p2p.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.myhomepager.DsMyHomePager;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.p2p.R;
import com.garlavio.p2p.message.sysmessagelist.SysMessageListActivity;
import com.garlavio.ds.des_app.school.SchoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message centre (key message) from the "我的" tab's message menu, and one type's list. */
public class MessageCenterActivityTest extends ScreensBase {

    private static String unread(RecyclerView types, int i) {
        // A hidden badge counts as no unread messages and is returned as an empty string, so a
        // read type compares equal to "".
        TextView badge = row(types, i).findViewById(R.id.home_tv_msg_unread);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Y10: opening a type lists its messages and marks them read; the unread counts follow. */
    @Test
    public void openingATypeMarksItRead() {
        loginAs("13800138000");
        MainActivity main = main();
        // Tab index 4 gives the 我的 tab's fragment. Its badge id and the home fragment's come from
        // different modules' R classes, so both are written out in full.
        View my = tab(main, 4, DsMyHomePager.class).getView();
        TextView myBadge = my.findViewById(com.garlavio.ds.des_app.R.id.iv_has_msg);
        TextView homeBadge = fragment(main, CategoryHomeFragment.class).getView().findViewById(com.garlavio.ds.home.R.id.iv_has_msg);
        // Both badges must show 4 before the centre opens, so the later drop can be measured
        // against that total.
        waitFor("badges", () -> "4".equals(myBadge.getText().toString()) && "4".equals(homeBadge.getText().toString()));

        assertTrue(my.findViewById(com.garlavio.ds.des_app.R.id.img_message).performClick());
        tapText(popup(), "消息");
        // The centre is built by hand from the intent the popup asked for, rather than with
        // startNext, so the controller is kept for the lifecycle steps below.
        ActivityController<MessageCenterActivity> centre =
                Robolectric.buildActivity(MessageCenterActivity.class, nextStarted()).setup();
        RecyclerView types = centre.get().findViewById(R.id.home_recycler);
        waitFor("types", () -> types.getAdapter().getItemCount() == 3);
        // The first type row must begin with the system-message title.
        assertTrue(texts(row(types, 0)).startsWith("系统消息|"));
        assertEquals("2", unread(types, 0));
        assertEquals("1", unread(types, 1));

        row(types, 0).performClick();
        SysMessageListActivity list = (SysMessageListActivity) startNext();
        assertEquals("系统消息", text(list, R.id.home_tv_title));
        RecyclerView rows = list.findViewById(R.id.home_recycler);
        waitFor("messages", () -> rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(rows, 0)).contains("账户安全提醒"));
        settle();

        // back on the centre: the type is read, the others are not, the badges follow
        centre.pause().stop().restart().start().resume();
        // After resuming, type 0 has no badge while type 1 keeps its count of 1.
        waitFor("read", () -> "".equals(unread(types, 0)));
        assertEquals("1", unread(types, 1));
        // Opening type 0 cleared its 2 unread messages, so both badges drop from 4 to 2.
        waitFor("badges after reading", () -> "2".equals(myBadge.getText().toString()) && "2".equals(homeBadge.getText().toString()));
    }

    /** A message opens its link (an app link its screen, a page the web screen); logged out the centre asks to log in. */
    @Test
    public void messagesOpenTheirLinksAndNeedALogin() {
        MessageCenterActivity out = open("message");
        // Opened while logged out, the centre finishes at once and asks for the login screen.
        assertTrue(out.isFinishing());
        assertEquals(DSLoginActivity.class.getName(), nextScreen());

        loginAs("13800138000");
        MessageCenterActivity centre = open("message");
        RecyclerView types = centre.findViewById(R.id.home_recycler);
        waitFor("types", () -> types.getAdapter().getItemCount() == 3);
        // Type 1 lists two messages. Row 0 must lead to the main screen and row 1 to the school
        // screen, each checked by the class name of the next screen asked for.
        row(types, 1).performClick();
        SysMessageListActivity list = (SysMessageListActivity) startNext();
        RecyclerView rows = list.findViewById(R.id.home_recycler);
        waitFor("messages", () -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
        row(rows, 1).performClick();
        assertEquals(SchoolActivity.class.getName(), nextScreen());
    }
}
