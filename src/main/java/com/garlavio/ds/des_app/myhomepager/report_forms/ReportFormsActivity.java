/*
 * Shows the report screen as three swipeable pages, each a FlowStatisticsFragment told its page
 * index through setType. initView looks up the pager, the three header labels, the indicator image
 * and the close icon. doBusiness then hands these views, together with the fragments, to
 * RollUnderlineViewPager, which serves as the pager's adapter, so doBusiness depends on initView
 * having run first. The lifecycle overrides report each event to the tracing engine around the
 * super call.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.views.UnderlineView.RollUnderlineViewPager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReportFormsActivity extends BaseActivity implements TraceFieldInterface {
    ViewPager veiewpager_report_forms;
    ImageView img_finish_icon;
    ImageView img_scoll;
    TextView tv_statistics_pager0;
    TextView tv_statistics_pager1;
    TextView tv_statistics_pager2;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_report_forms;
    }

    @Override
    public void initView(View view) {
        veiewpager_report_forms = (ViewPager) view.findViewById(R.id.veiewpager_report_forms);
        img_scoll = (ImageView) view.findViewById(R.id.img_scoll);
        tv_statistics_pager0 = (TextView) view.findViewById(R.id.tv_statistics_pager0);
        tv_statistics_pager1 = (TextView) view.findViewById(R.id.tv_statistics_pager1);
        tv_statistics_pager2 = (TextView) view.findViewById(R.id.tv_statistics_pager2);
        img_finish_icon = (ImageView) view.findViewById(R.id.img_finish_icon);

        // Closes the screen; the tracing enter and exit calls bracket the click handling.
        img_finish_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The header labels are listed in page order, so index i of vList labels page i of
        // mListFragment.
        List<TextView> vList = new ArrayList<>();
        vList.add(tv_statistics_pager0);
        vList.add(tv_statistics_pager1);
        vList.add(tv_statistics_pager2);

        List<Fragment> mListFragment = new ArrayList<>();
        // Page i gets type i, which gives types 0, 1 and 2 to the three pages.
        for (int i = 0; i < 3; i++) {
            FlowStatisticsFragment fragment = new FlowStatisticsFragment();
            fragment.setType(i);
            mListFragment.add(fragment);
        }
        RollUnderlineViewPager rollUnderline = new RollUnderlineViewPager(getSupportFragmentManager(), getContext(), veiewpager_report_forms, mListFragment, img_scoll, vList);
        rollUnderline.setColor(R.color.border_golden, R.color.textColor3);
        veiewpager_report_forms.setAdapter(rollUnderline);

        // With three pages, a limit of 2 keeps every page within reach of the current one, so no
        // fragment's view is torn down once created as the user swipes.
        veiewpager_report_forms.setOffscreenPageLimit(2);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate and is named by the runtime class.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The post-create and post-resume events are reported before the super call, and onStart
        // and onStop also report the state change before delegating.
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
