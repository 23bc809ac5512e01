package com.garlavio.p2p.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.p2p.R;
import com.garlavio.p2p.message.sysmessagelist.SysMessageListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message centre (key message) from the home tab's message icon, and one type's list. */
public class MessageCenterActivityTest extends ScreensBase {

    private static String unread(RecyclerView types, int i) {
        TextView badge = row(types, i).findViewById(R.id.home_tv_msg_unread);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void unreadCountsDropOnceATypeIsRead() {
        loginAs("13800138000");
        View home = fragment(main(), CategoryHomeFragment.class).getView();
        TextView badge = home.findViewById(com.garlavio.ds.home.R.id.iv_has_msg);
        waitFor("home badge", () -> badge.isShown() && "4".equals(badge.getText().toString()));

        assertTrue(home.findViewById(com.garlavio.ds.home.R.id.img_message).performClick());
        ActivityController<MessageCenterActivity> centre =
                Robolectric.buildActivity(MessageCenterActivity.class, nextStarted()).setup();
        RecyclerView types = centre.get().findViewById(R.id.home_recycler);
        waitFor("types", () -> types.getAdapter().getItemCount() == 3);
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

        // back on the centre: the type is read, the home badge follows
        centre.pause().stop().restart().start().resume();
        waitFor("read", () -> "".equals(unread(types, 0)));
        assertEquals("1", unread(types, 1));
        waitFor("home badge after reading", () -> "2".equals(badge.getText().toString()));
    }

    @Test
    public void loggedOutGoesToLogin() {
        MessageCenterActivity centre = open("message");
        assertTrue(centre.isFinishing());
        assertEquals(DSLoginActivity.class.getName(), nextScreen());
    }
}
