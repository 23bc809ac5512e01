package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.p2p.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Goods management (key goodsmanage): recommending goods to the shop and taking them back. */
public class DSGoodsManageActivityTest extends ScreensBase {

    private static RecyclerView goods(DSGoodsManageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_goods_manage_list);
        waitFor("goods", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of the product with this name, or of the first one showing action when name is null. */
    private static View row(RecyclerView list, String name, String action) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            String texts = texts(row);
            if (name == null ? action.equals(((TextView) row.findViewById(R.id.tv_recommend)).getText().toString())
                    : texts.contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + "/" + action);
    }

    private static String action(View row) {
        return ((TextView) row.findViewById(R.id.tv_recommend)).getText().toString();
    }

    /** O8: a product recommended to the shop (a second time refused) and taken back. */
    @Test
    public void recommendsOnceAndTakesBack() {
        loginAs("13800138000");
        DSGoodsManageActivity first = open("goodsmanage");
        DSGoodsManageActivity second = open("goodsmanage");
        RecyclerView list = goods(first);
        View row = row(list, null, "推荐");
        String name = ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString();
        row.findViewById(R.id.ll_recommend).performClick();
        waitFor("recommended", () -> ShadowToast.showedToast("推荐成功"));
        assertEquals("取消推荐", action(row));

        // the other screen still offers it: the server refuses a second time
        ShadowToast.reset();
        View stale = row(goods(second), name, null);
        assertEquals("推荐", action(stale));
        stale.findViewById(R.id.ll_recommend).performClick();
        waitFor("refused", () -> ShadowToast.showedToast("该商品已经推荐过了"));
        assertEquals("取消推荐", action(stale));

        stale.findViewById(R.id.ll_recommend).performClick();
        waitFor("taken back", () -> ShadowToast.showedToast("已取消推荐"));
        assertEquals("推荐", action(row(goods(open("goodsmanage")), name, null)));
    }

    /** A switch to the recommended tab before the goods arrive: each list gets its own reply. */
    @Test
    public void eachTabGetsItsOwnReply() {
        loginAs("13800138000");
        JumpUtils.ToActivity("goodsmanage");
        ActivityController<DSGoodsManageActivity> controller =
                Robolectric.buildActivity(DSGoodsManageActivity.class, nextStarted()).create();
        DSGoodsManageActivity screen = controller.get();
        screen.findViewById(R.id.rl_is_recommend_goods).performClick();
        controller.start().postCreate(null).resume().visible();
        settle();
        screen.findViewById(R.id.rl_can_recommend_goods).performClick();
        assertEquals(View.VISIBLE, goods(screen).getVisibility());
    }
}
