/*
 * Screen with three tabs, each a PartnerFragment built for level 1, 2 or 3 and titled from the
 * matching grade string. initView fills the fragment and title lists in the same order, hands both
 * to a FragmentPagerAdapter and links the tabs to the pager. It then wires the back button. The
 * lifecycle overrides report create, resume, start and stop events to the tracing agent around
 * each super call.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PartnerActivity extends BaseActivity implements TraceFieldInterface {
    private RelativeLayout rl_big_back;
    private TabLayout tabs;

    @Override
    public void initPresenter() {}

    @Override
    public int bindLayout() {
        return R.layout.activity_partner;
    }

    /**
     * Index i of fragmentList pairs with index i of titleList. The adapter reads both lists by
     * position, so they must be filled in the same order and kept the same length.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();


    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) findViewById(R.id.rl_big_back);
        tv_title = (TextView) findViewById(R.id.tv_name);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tv_title.setText(R.string.partner_title);
        ViewPager vp = (ViewPager) findViewById(R.id.viewPager);
        // The argument becomes the fragment's level, which it sends with every list and statistics
        // request and passes on to its rows.
        fragmentList.add(PartnerFragment.newInstance(1));
        fragmentList.add(PartnerFragment.newInstance(2));
        fragmentList.add(PartnerFragment.newInstance(3));
        titleList.add(getString(R.string.first_grade_shop));
        titleList.add(getString(R.string.second_grade_shop));
        titleList.add(getString(R.string.third_grade_shop));
        //设置TabLayout的模式
        tabs.setTabMode(TabLayout.MODE_FIXED);
        for (String title : titleList) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The adapter keeps references to these two lists rather than copies, so the lists must
        // not change after it is set.
        myPagerAdapter mViewPager = new myPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        vp.setAdapter(mViewPager);
        // setupWithViewPager fills the tabs from the adapter's page titles and keeps tab selection
        // and page swipes in step.
        tabs.setupWithViewPager(vp);
        initListener();

    }

    @Override
    public void initListener() {
        // Called at the end of initView because it needs rl_big_back to be found first.
        rl_big_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {}

    @Override
    public void resume() {}

    /**
     * FragmentPagerAdapter asks getItem only for pages whose fragment it has not yet created and
     * keeps those fragments in the FragmentManager.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<String> titleList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int arg0) {
            // With an empty or null list this returns null, and getCount then reports zero pages.
            // Otherwise the position must be below the list size.
            return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the title list yields an empty title rather than an exception.
            return titleList.size() > position ? titleList.get(position) : "";
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    @Override
    public void destroy() {}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate has set up the screen.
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
        // Reports the start to the agent's state monitor before the framework's own onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
