package com.garlavio.ds.des_app.myhomepager.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.myhomepager.marketing.article.NewArticleActivity;
import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoActivity;
import com.garlavio.p2p.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Articles (key marketing): the three tabs, writing an article, deleting one's own. */
public class MarketingActivityTest extends ScreensBase {

    /** The list of tab i, once loaded. */
    private static RecyclerView tab(MarketingActivity marketing, int i) {
        View page = marketing.mListFragment.get(i).getView();
        RecyclerView list = page.findViewById(R.id.recycle_marketing);
        waitFor("tab " + i, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String rows(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            all.append(texts(row(list, i)));
        }
        return all.toString();
    }

    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void writesPublishesAndDeletesOwnArticles() {
        loginAs("13800138000");
        JumpUtils.ToActivity("marketing");
        ActivityController<MarketingActivity> controller =
                Robolectric.buildActivity(MarketingActivity.class, nextStarted()).setup();
        MarketingActivity marketing = controller.get();
        assertTrue(rows(tab(marketing, 0)).contains("[置顶]夏季穿搭指南：一条碎花裙的五种搭配"));

        click(marketing, R.id.tv_marketing_pager2);
        RecyclerView mine = tab(marketing, 2);
        assertTrue(rows(mine).contains("[草稿]开店三个月的心得（草稿）"));
        assertFalse(rows(mine).contains("绿茶的冲泡方法"));
        int before = mine.getAdapter().getItemCount();
        // a published one of mine opens its page
        rowWith(mine, "店主推荐：本周好物").findViewById(R.id.linear_item_marketing).performClick();
        ArticleInfoActivity info = (ArticleInfoActivity) startNext();
        waitFor("article", () -> "店主推荐：本周好物".equals(text(info, R.id.tv_essayinfo_titile)));

        marketing.mListFragment.get(2).getView().findViewById(R.id.btn_rl_add).performClick();
        NewArticleActivity editor = (NewArticleActivity) startNext();
        click(editor, R.id.tv_add_essay);
        assertEquals("请输入文章标题", toast());
        type(editor, R.id.edit_new_articel_title, "我的新文章");
        click(editor, R.id.tv_add_essay);
        assertEquals("内容不能为空", toast());
        type(editor, R.id.test_edit, "正文第一段");
        click(editor, R.id.tv_add_essay);
        waitFor("published", editor::isFinishing);
        assertEquals("操作成功", toast());

        controller.pause().stop().restart().start().resume();
        waitFor("listed", () -> mine.getAdapter().getItemCount() == before + 1);
        assertTrue(rows(mine).contains("我的新文章"));

        rowWith(mine, "[草稿]").findViewById(R.id.tv_delete).performClick();
        waitFor("deleted", () -> mine.getAdapter().getItemCount() == before);
        assertFalse(rows(mine).contains("开店三个月的心得"));
    }
}
