/*
 * Moves a tab underline cursor and recolours the tab titles to follow a `ViewPager`. The caller
 * attaches `MyOnClickListener` to each title and `MyOnPageChangeListener` to the pager. A tap
 * changes the page, and `onPageSelected` then slides the cursor to the new index and highlights
 * that title. `num` and `bmpW` hold the previous index and cursor position between calls.
 */
package com.garlavio.p2p.productdetail.views;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.produtdetail.R;

import java.util.List;

public class UnderlineUtil {


    ViewPager mPager;
    Activity mContext;
    ImageView mCursor;
    /**
     * Index of the last selected page. It starts at 0, so the cursor is assumed to begin under the
     * first tab.
     */
    int num;
    /**
     * Cursor x position in pixels after the last move. It is read from `getLeft()` on the first
     * selection, and again whenever it is 0.
     */
    int bmpW = 0;
    List<TextView> tvliList;
    /**
     * Holds a colour resource id, not a colour value, because it is resolved through
     * `getResources().getColor`.
     */
    int color_2=R.color.color_title;

    //构造初始化
    public UnderlineUtil(ViewPager mPager, Activity mContext, ImageView mCursor, List<TextView> tvliList) {
        this.mPager = mPager;
        this.mContext = mContext;
        this.mCursor = mCursor;
        this.tvliList = tvliList;
    }


    public void setColor(int color){
        this.color_2=color;
    }


    @NBSInstrumented
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            //移动到指定下标
            mPager.setCurrentItem(index);
            NBSEventTraceEngine.onClickEventExit();
        }
    }



    @NBSInstrumented
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Example with left 0, width 120 and `num` 0: selecting 2 gives `one` = 240 and animates
         * from 0 to 240, then selecting 1 gives 240 − 120 = 120. Each title index must exist in
         * `tvliList`, or `get` throws.
         */
        public void onPageSelected(int arg0) {
            NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
            //重置颜色
            textColor();

            if (bmpW == 0) {
                bmpW = mCursor.getLeft();
            }


            int one = 0;
            if (num > arg0) {
                one = bmpW - (num - arg0) * mCursor.getWidth();
            } else {
                one = bmpW + (arg0 - num) * mCursor.getWidth();
            }

            // `setFillAfter` moves only the drawing, and `getLeft()` stays at the layout position.
            // Both ends are therefore offsets from that fixed left edge.
            Animation animation = new TranslateAnimation(bmpW - mCursor.getLeft(), one - mCursor.getLeft(), 0, 0);
            // 设置选中项的文字颜色
            tvliList.get(arg0).setTextColor(mContext.getResources().getColor(color_2));
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mCursor.startAnimation(animation);
            num = arg0;
            bmpW = one;
            Log.d("onPageSelected", "......" + bmpW+ "......" + one );
            NBSEventTraceEngine.onPageSelectedExit();
        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }


    /**
     * Resets every title to `textColor3` before the selected one is given `color_2`.
     */
    public void textColor(){
        for (int i = 0; i < tvliList.size(); i++) {
            //设置导航的颜色
            tvliList.get(i).setTextColor(mContext.getResources().getColor(R.color.textColor3));
        }
    }
}
