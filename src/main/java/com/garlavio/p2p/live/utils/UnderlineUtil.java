/*
 * Drives a tab indicator for a ViewPager. MyOnClickListener switches the pager to its tab's index.
 * On each page selection, MyOnPageChangeListener grays every title, highlights the selected one,
 * and slides the cursor image by one cursor width per page moved. Shared fields num (last selected
 * page) and bmpW (current cursor offset) link one selection to the next.
 */
package com.garlavio.p2p.live.utils;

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
import com.garlavio.p2p.live.R;

import java.util.List;

public class UnderlineUtil {

    Activity mContext;
    ViewPager mPager;
    ImageView mCursor;
    /**
     * Index of the previously selected page; it starts at 0, so the first page is taken as already
     * selected.
     */
    int num;
    List<TextView> tvliList;
    /**
     * The cursor's current horizontal offset. While it is 0 it is seeded from the cursor's left
     * position before the next animation.
     */
    int bmpW = 0;

    public UnderlineUtil(ViewPager mPager, Activity context, ImageView mCursor, List<TextView> tvliList) {

        this.mPager = mPager;
        this.mContext = context;
        this.mCursor = mCursor;
        this.tvliList = tvliList;
    }


    /**
     * Resets every title to gray; onPageSelected then recolors only the selected one.
     */
    public void textColor() {
        for (int i = 0; i < tvliList.size(); i++) {
            tvliList.get(i).setTextColor(mContext.getResources().getColor(R.color.gray));
        }

    }

    @NBSInstrumented
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index this tab's click selects.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            mPager.setCurrentItem(index);
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    @NBSInstrumented
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
            textColor();
            if (bmpW == 0) {
                bmpW = mCursor.getLeft();
            }
            // Each selection moves one cursor width per page of distance. E.g. bmpW 0 and width
            // 120: the next page animates 0 to 120, the page before it 0 to -120.
            int step = mCursor.getWidth() * Math.abs(arg0 - num);
            // For example, moving from page 0 to page 2 with width 120 and bmpW 0 gives step 240,
            // so the cursor animates from 0 to 240.
            int one = bmpW + step;  //偏移量
            int two = bmpW - step;
            Animation animation = null;

            // Moving to a lower index animates toward two (leftward); an equal or higher index
            // animates toward one.
            if (num > arg0) {
                animation = new TranslateAnimation(bmpW, two, 0, 0);
            } else {
                animation = new TranslateAnimation(bmpW, one, 0, 0);
            }

            tvliList.get(arg0).setTextColor(mContext.getResources().getColor(R.color.color_title));
            // The selected title also gets size 15, in scaled pixels since setTextSize(float) uses
            // sp; textColor does not reset the size.
            tvliList.get(arg0).setTextSize(15);
            // A TranslateAnimation does not move the view's layout, so the end offset is kept here
            // and used as the start of the next animation.
            animation.setFillAfter(true);  //图像停在动画结束位置
            animation.setDuration(300);
            mCursor.startAnimation(animation);
            // Stores the end offset; in the example bmpW becomes 240, and going back to page 1
            // then animates from 240 to 120.
            if (num > arg0) {
                bmpW = two;
            } else {
                bmpW = one;
            }
            num = arg0;

            Log.d("onPageSelected", "......" + bmpW + "......" + bmpW);
            NBSEventTraceEngine.onPageSelectedExit();
        }

    }
}
