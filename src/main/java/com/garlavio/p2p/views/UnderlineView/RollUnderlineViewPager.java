package com.garlavio.p2p.views.UnderlineView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.util.List;

/**
 * Pager adapter for a row of tab titles over a ViewPager of fragments: tab i shows fragment i,
 * tapping a tab turns to its page, and on every page change the cursor image slides under the
 * selected tab and the titles are recoloured. tvList needs one TextView per fragment, in order.
 */
public class RollUnderlineViewPager extends FragmentPagerAdapter {

    private final Context mContext;
    private final ViewPager mPager;
    private final List<Fragment> fragments;
    private final ImageView mCursor;
    private final List<TextView> tvList;
    /**
     * Color resource ids, resolved through getColor when applied.
     */
    private int selectedColor = R.color.views_accent;
    private int normalColor = R.color.views_text_main;

    public RollUnderlineViewPager(FragmentManager fm, Context context, ViewPager pager, List<Fragment> fragments,
                                  ImageView cursor, List<TextView> tvList) {
        super(fm);
        this.mContext = context;
        this.mPager = pager;
        this.fragments = fragments;
        this.mCursor = cursor;
        this.tvList = tvList;
        for (int i = 0; i < tvList.size(); i++) {
            final int index = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(index);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                textColor(position);
                moveCursor(position, true);
            }
        });
        textColor(pager.getCurrentItem());
        moveCursor(pager.getCurrentItem(), false);
    }

    /**
     * Color resource ids of the selected and of the other titles.
     */
    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        textColor(mPager.getCurrentItem());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    private void textColor(int selected) {
        for (int i = 0; i < tvList.size(); i++) {
            int color = i == selected ? selectedColor : normalColor;
            tvList.get(i).setTextColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * Centres the cursor under the tab of position, measured on screen so any tab layout works.
     * Before the first layout it waits for one.
     */
    private void moveCursor(final int position, final boolean animate) {
        if (mCursor == null || position < 0 || position >= tvList.size()) return;
        TextView tab = tvList.get(position);
        if (tab.getWidth() == 0 || mCursor.getWidth() == 0) {
            mCursor.post(new Runnable() {
                @Override
                public void run() {
                    if (tvList.get(position).getWidth() > 0 && mCursor.getWidth() > 0) {
                        moveCursor(position, false);
                    }
                }
            });
            return;
        }
        int[] tabLocation = new int[2];
        int[] cursorLocation = new int[2];
        tab.getLocationOnScreen(tabLocation);
        mCursor.getLocationOnScreen(cursorLocation);
        float untranslated = cursorLocation[0] - mCursor.getTranslationX();
        float target = tabLocation[0] + (tab.getWidth() - mCursor.getWidth()) / 2f - untranslated;
        if (animate) {
            ObjectAnimator.ofFloat(mCursor, "translationX", mCursor.getTranslationX(), target)
                    .setDuration(300).start();
        } else {
            mCursor.setTranslationX(target);
        }
    }
}
