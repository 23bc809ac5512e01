/*
 * Shows a line chart and a pie chart filled with fixed sample data, built on BaseActivity's hooks:
 * bindLayout supplies the layout, initView looks up the two chart views, and doBusiness fills
 * them. doBusiness relies on the fields set in initView, so it must run after it, or the chart
 * calls hit a null reference. The remaining lifecycle overrides report create, resume, start and
 * stop events to the NBS tracing agent around the normal super calls.
 */
package com.garlavio.ds.des_app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.views.statistics.LineView;
import com.garlavio.p2p.views.statistics.PageViewData;
import com.garlavio.p2p.views.statistics.PieChart;
import com.garlavio.p2p.views.statistics.TitleValue;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LineActivity extends BaseActivity implements TraceFieldInterface {

    private LineView mLineChartView;
    private List<PageViewData> mDataPageView;
    private PieChart pie_chart;
    /**
     * The values list is public while the line data list is private; doBusiness builds both anew
     * as fresh lists each time it runs.
     */
    public List<TitleValue> values;

    @Override
    public int bindLayout() {
        return R.layout.acitivity_line;
    }

    @Override
    public void initView(View view) {
        mLineChartView = view.findViewById(R.id.line_chart_view_item_2);
        pie_chart = view.findViewById(R.id.pie_chart);

    }

    @Override
    public void doBusiness(Context mContext) {
        initDataPageView();
        initPieData();
    }

    /**
     * The resume, destroy and initPresenter hooks are empty here, so the activity sets up no
     * presenter and has nothing extra to release.
     */
    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initPresenter() {

    }

    private void initDataPageView() {

        // Twenty-two points, each given three ints: the first runs from 1 to 22, the second from 9
        // to 30 and always stays eight above the first, and the third varies between 8 and 150.
        mDataPageView = new ArrayList<PageViewData>();
        mDataPageView.add(new PageViewData(1, 9, 16));
        mDataPageView.add(new PageViewData(2, 10, 18));
        mDataPageView.add(new PageViewData(3, 11, 33));
        mDataPageView.add(new PageViewData(4, 12, 97));
        mDataPageView.add(new PageViewData(5, 13, 46));
        mDataPageView.add(new PageViewData(6, 14, 55));
        mDataPageView.add(new PageViewData(7, 15, 11));
        mDataPageView.add(new PageViewData(8, 16, 22));
        mDataPageView.add(new PageViewData(9, 17, 8));
        mDataPageView.add(new PageViewData(10, 18, 19));
        mDataPageView.add(new PageViewData(11, 19, 52));
        mDataPageView.add(new PageViewData(12, 20, 53));
        mDataPageView.add(new PageViewData(13, 21, 10));
        mDataPageView.add(new PageViewData(14, 22, 11));
        mDataPageView.add(new PageViewData(15, 23, 47));
        mDataPageView.add(new PageViewData(16, 24, 120));
        mDataPageView.add(new PageViewData(17, 25, 10));
        mDataPageView.add(new PageViewData(18, 26, 115));
        mDataPageView.add(new PageViewData(19, 27, 60));
        mDataPageView.add(new PageViewData(20, 28, 80));
        mDataPageView.add(new PageViewData(21, 29, 150));
        mDataPageView.add(new PageViewData(22, 30, 11));
        mLineChartView.setData(mDataPageView);
        // setPaints takes eight opaque colours with alpha 255; three of them are the same blue
        // (105, 210, 249), which the pie chart also uses for entry d.
        mLineChartView.setPaints(Color.argb(255, 225, 250, 250), Color.argb(255, 234, 234, 250), Color.argb(255, 74, 208, 204), Color.argb(255, 105, 210, 249), Color.argb(255, 203, 203, 203), Color.argb(255, 255, 255, 255), Color.argb(255, 105, 210, 249), Color.argb(255, 105, 210, 249));

    }
    private void initPieData() {
        values = new ArrayList<>();
        // Five labelled entries whose numbers add up to 150; each reuses one of the line chart's
        // colours, so the two charts share a palette.
        values.add(new TitleValue("a", 20,Color.argb(255, 225, 250, 250)));
        values.add(new TitleValue("b", 30,Color.argb(255, 234, 234, 250)));
        values.add(new TitleValue("c", 10,Color.argb(255, 203, 203, 203)));
        values.add(new TitleValue("d", 50,Color.argb(255, 105, 210, 249)));
        values.add(new TitleValue("e", 40,Color.argb(255, 74, 208, 204)));

        pie_chart.setData(values);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startTracing is called after super.onCreate, so anything the base class does in its
        // onCreate runs before tracing starts.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState){
        // This override and the three below it call the agent before super, unlike onCreate, which
        // calls super first.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume(){
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
