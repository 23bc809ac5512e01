/*
 * Runs room searches. The first keyword creates a hall fragment and a my-rooms fragment, marks
 * both SEARCHPAGE, gives each the keyword as sortName, adds them to one container and sets up the
 * tabs. Later keywords reload the existing fragments in place. refrushData hides the history list
 * on every search, and showTab switches the visible fragment.
 */
package com.pellavex.IM.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pellavex.IM.R;
import com.pellavex.IM.ui.fragment.HallFragment;
import com.pellavex.IM.ui.fragment.MyMessageFragment;
import com.pellavex.IM.views.TabLayout;

/**
 * 搜索聊天室：顶部 SortToolBar 输入房间名称关键字，结果分“聊天大厅”“我的聊天室”两个页签。
 */
public class ImSearchActivity extends BaseUI {

    /** 搜索历史列表（SortToolBar 使用） */
    public AdapterView mHistoryList;

    private HallFragment mHallFragment;
    private MyMessageFragment mMyFragment;
    private TabLayout mTabs;
    /**
     * Visible tab: 0 for the hall and 1 for my rooms. It starts at 0, which matches the hall being
     * shown first.
     */
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search);
        mHistoryList = (AdapterView) findViewById(R.id.im_search_history);
        mTabs = (TabLayout) findViewById(R.id.im_search_tabs);
    }

    /**
     * 按关键字搜索：第一次搜索时建立两个结果页，之后换关键字重新加载。
     */
    public void refrushData(String keyword) {
        mHistoryList.setVisibility(View.GONE);
        // mHallFragment also serves as the first-search marker, since both fragments are created
        // together.
        if (mHallFragment == null) {
            mHallFragment = new HallFragment();
            mHallFragment.setMessagetag(MyMessageFragment.MESSAGETAG.SEARCHPAGE);
            // sortName is assigned before the add, so the keyword is in place when the fragment is
            // attached.
            mHallFragment.sortName = keyword;
            mMyFragment = new MyMessageFragment();
            mMyFragment.setMessagetag(MyMessageFragment.MESSAGETAG.SEARCHPAGE);
            mMyFragment.sortName = keyword;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.im_search_container, mHallFragment);
            ft.add(R.id.im_search_container, mMyFragment);
            // Only the my-rooms fragment is hidden, leaving the hall visible to match mCurrent =
            // 0.
            ft.hide(mMyFragment);
            ft.commitNow();
            mCurrent = 0;
            mTabs.setVisibility(View.VISIBLE);
            mTabs.setTabMode(TabLayout.MODE.TEXT_PIC);
            mTabs.setPics(R.drawable.im_tab_line);
            mTabs.setTitle(getString(R.string.im_tab_hall), getString(R.string.im_tab_mine));
            mTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout tabLayout, ViewGroup tabView, int position) {
                    showTab(position);
                }

                @Override
                public void onTabUnselected(TabLayout tabLayout, ViewGroup tabView, int position) {
                }
            });
        } else {
            // Later searches reset the hall's data before refreshing it with false; the rooms
            // fragment only reloads.
            mHallFragment.sortName = keyword;
            mHallFragment.resetData();
            mHallFragment.refrushData(false);
            mMyFragment.sortName = keyword;
            mMyFragment.refrushData();
        }
    }

    private void showTab(int position) {
        if (position == mCurrent) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // With only two tabs, position 0 hides the rooms and shows the hall, and any other
        // position does the reverse.
        ft.hide(position == 0 ? mMyFragment : mHallFragment);
        ft.show(position == 0 ? mHallFragment : mMyFragment);
        ft.commitAllowingStateLoss();
        mCurrent = position;
    }
}
