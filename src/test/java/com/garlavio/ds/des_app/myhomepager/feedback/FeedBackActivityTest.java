/*
 * Follows feedback from the help centre. The feedback entry opens the list, and the write screen
 * refuses empty text, counts typed characters and finishes once the feedback is sent. The list is
 * then moved through stop and resume; it must show the new entry first and the oldest seeded entry
 * with its reply. A second test runs without a login: a help answer opens in a dialog, and the
 * feedback entry leads to the login screen.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.myhomepager.helpcenter.HelpCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Help centre (key helpcenter) and feedback: write one, list them, read a reply. */
public class FeedBackActivityTest extends ScreensBase {

    /** Y7: feedback: an empty one refused, one sent, listed, and a reply read. */
    @Test
    public void feedbackIsSentListedAndItsReplyRead() {
        loginAs("13800138000");
        HelpCenterActivity help = open("helpcenter");
        click(help, R.id.my_help_feedback);
        // The list is built through a controller so that it can later be cycled through stop and
        // resume to reload.
        ActivityController<FeedBackListActivity> list =
                Robolectric.buildActivity(FeedBackListActivity.class, nextStarted()).setup();
        RecyclerView rows = list.get().findViewById(R.id.lv_feedback);
        waitFor("seeded feedback", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        click(list.get(), R.id.tv_feedback);
        FeedBackActivity write = (FeedBackActivity) startNext();
        click(write, R.id.btn_complain);
        assertEquals("请输入内容", toast());
        assertFalse(write.isFinishing());
        type(write, R.id.edit_text, "页面很好用");
        // The counter shows the typed characters over a limit of 200; the five characters typed
        // give 5/200.
        assertEquals("5/200", text(write, R.id.tv_editmax));
        click(write, R.id.btn_complain);
        waitFor("sent", write::isFinishing);
        assertEquals("您的反馈已受理，我们会在2个工作日内核实，给您处理！", toast());

        // back on the list: the new one is there
        list.pause().stop().restart().start().resume();
        waitFor("3 rows", () -> rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(row(rows, 0)).contains("页面很好用"));
        // the oldest has a reply
        row(rows, 2).performClick();
        FeedBackDetailActivity detail = (FeedBackDetailActivity) startNext();
        waitFor("reply", () -> detail.findViewById(R.id.ll_reply).isShown());
        assertEquals("希望商品详情页能显示更多买家秀图片。", text(detail, R.id.tv_feedback));
        assertEquals("感谢您的建议，我们已记录并会在后续版本优化。", text(detail, R.id.tv_reply));
    }

    /** Y8: the help centre answers a question; its feedback entry needs a login. */
    @Test
    public void helpAnswersAndFeedbackNeedsLogin() {
        // There is no loginAs call here, so tapping feedback sends the user to the login screen.
        HelpCenterActivity help = open("helpcenter");
        RecyclerView questions = help.findViewById(R.id.my_help_list);
        waitFor("questions", () -> questions.getAdapter().getItemCount() > 0);
        row(questions, 0).performClick();
        assertTrue(dialogShows("在“我的”页进入帮助中心联系客服，提交身份信息审核通过后即可开通店铺，成为分销商。"));
        click(help, R.id.my_help_feedback);
        assertEquals(DSLoginActivity.class.getName(), nextScreen());
    }
}
