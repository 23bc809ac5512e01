/*
 * Shows a fan ranking screen with two pages in a ViewPager, one for the current live session and
 * one for the total list, switched by tapping two header tabs or by swiping. initView builds both
 * fragments and their titles in a fixed order, so page index 0 is the session tab and 1 the total
 * tab. Scrolling the pager updates marginLeft and posts a message to mHandler, which slides the
 * underline strip. onWindowFocusChanged measures the tab widths that this sliding needs. Lifecycle
 * overrides also report events to the NBS tracing agent.
 */
package com.garlavio.p2p.live.audience.live.fans2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.ReMenFragmentAdapter;
import com.garlavio.p2p.live.audience.live.fans2.thisVideolive.VideoliveFragment;
import com.garlavio.p2p.live.audience.live.fans2.tips.TipsActivity;
import com.garlavio.p2p.live.audience.live.fans2.totalRanking.TotalRankingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  粉丝榜 activity
 */
@NBSInstrumented
public class FansRankingSecActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    private RelativeLayout rl_big_back;
    private TextView tv_name;
    private ImageView iv_right_icon;
    private RelativeLayout rl_show_more;

    private LinearLayout lay_cover;//头部背景的线性布局。
    private LinearLayout lay_now,lay_total,lay_under;
    private TextView tv_now,tv_total;
    private ImageView iv_under;
    private ViewPager viewPager;
    private String[] titles =new String[2];
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Pixel offset of the underline from its first tab position, set on every pager scroll and
     * read by mHandler.
     */
    private int marginLeft = 0;//底部划线移动的距离。
    /**
     * Stays 0 until the window first gains focus, since views have no measured size before layout.
     */
    private int initLeft;//底部划线初始时候距左侧的距离。
    /**
     * Width of one tab, taken from lay_now; the offset formula uses this single width for both
     * tabs.
     */
    private int lay_width;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_fans_ranking_sec;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_right_icon = (ImageView) view.findViewById(R.id.iv_right_icon);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        rl_show_more = (RelativeLayout) view.findViewById(R.id.rl_show_more);
        lay_cover = (LinearLayout) view.findViewById(R.id.lay_cover_fansList);
        lay_now = (LinearLayout) view.findViewById(R.id.lay_fansList_now);
        lay_total = (LinearLayout) view.findViewById(R.id.lay_fansList_total);
        lay_under = (LinearLayout) view.findViewById(R.id.lay_fansList_under);
        tv_now = (TextView) view.findViewById(R.id.tv_fansList_now);
        tv_total = (TextView) view.findViewById(R.id.tv_fansList_total);
        iv_under = (ImageView) view.findViewById(R.id.iv_fansList_under);

        // Page 0 is shown first, so its tab starts highlighted; later changes go through
        // setTextColor.
        tv_now.setTextColor(getResources().getColor(R.color.red2));
        tv_name.setText(getString(R.string.text10));
        iv_right_icon.setBackgroundResource(R.drawable.fanslist_icon_help);
        iv_right_icon.setVisibility(View.VISIBLE);

        rl_big_back.setOnClickListener(this);
        rl_show_more.setOnClickListener(this);
        rl_show_more.setVisibility(View.VISIBLE);

        lay_now.setOnClickListener(this);
        lay_total.setOnClickListener(this);
        //获取试试头部Fragment
        VideoliveFragment videoliveFragment = new VideoliveFragment();
        TotalRankingFragment totalRankingFragment = new TotalRankingFragment();
        //设置初始值
        fragments.add(videoliveFragment);
        fragments.add(totalRankingFragment);

        titles[0] = getString(R.string.now);
        titles[1] = getString(R.string.total);
        // The adapter receives fragments and titles in matching order, which is what ties each tab
        // index to its page.
        viewPager.setAdapter(new ReMenFragmentAdapter(getSupportFragmentManager(),fragments,titles));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Offset grows linearly with scroll progress: with lay_width 200, position 0 and
                // positionOffset 0.5 it is 100; fully on page 1 it is 200.
                marginLeft = (int) (lay_width*positionOffset+lay_width*position);
                // The scroll itself is applied in mHandler, so every callback queues one message
                // on the main looper.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                setTextColor(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Resets both tab labels to the normal color, then highlights only the selected one; positions
     * other than 0 or 1 leave both unhighlighted.
     */
    private void setTextColor(int position){
        tv_now.setTextColor(getResources().getColor(R.color.textColor3));
        tv_total.setTextColor(getResources().getColor(R.color.textColor3));

        switch (position){
            case 0:
                tv_now.setTextColor(getResources().getColor(R.color.red2));
                break;
            case 1:
                tv_total.setTextColor(getResources().getColor(R.color.red2));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The back and help checks are separate ifs, so each is tested on every click; only the
        // two tab checks are chained.
        if (v.equals(rl_big_back)){
            finish();
        }
        if (v.equals(rl_show_more)){
            mBaseOperation.forward(TipsActivity.class);
        }
        if (v.equals(lay_now)){
            viewPager.setCurrentItem(0);
        }else if (v.equals(lay_total)){
            viewPager.setCurrentItem(1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // scrollTo moves the view's content opposite to its argument, so a negative x
                    // shifts the underline right by initLeft plus marginLeft; e.g. initLeft 60 and
                    // marginLeft 100 give scrollTo(-160, 0).
                    lay_under.scrollTo(-marginLeft-initLeft,0);
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are only valid after layout, so they are read when focus arrives; each later
        // focus gain recomputes the same values.
        if (hasFocus){
            //粉丝榜下面的划线宽度及距左边的长度。
            lay_width = lay_now.getWidth();
            // Centers the underline under the first tab's text: with lay_width 200 and a text 80
            // wide, the inset is 60, plus the header's left edge.
            initLeft = (lay_width - tv_now.getWidth())/2 + lay_cover.getLeft();
            ViewGroup.LayoutParams lp = iv_under.getLayoutParams();
            // The underline is as wide as the first tab's text, and that same width is used under
            // the second tab.
            lp.width = tv_now.getWidth();
            iv_under.setLayoutParams(lp);
            // Applies the new initLeft at once, without waiting for a pager scroll.
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
