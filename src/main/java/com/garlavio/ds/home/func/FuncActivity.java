/*
 * Shows a four-column grid of function channels and routes a tapped channel to a web page or an
 * app screen. initPresenter creates the presenter and asks it for data right away. initFunc
 * receives the FuncBean, fills the grid and installs the click routing. initFunc needs
 * recycle_view_func, which initView finds, so the view must be bound before data is delivered. The
 * lifecycle overrides report start, stop, post-create and post-resume events to a tracing engine
 * around the base class calls.
 */
package com.garlavio.ds.home.func;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.home.FuncAdapter;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.JumpUtils;

@NBSInstrumented
public class FuncActivity extends BaseActivity implements View.OnClickListener, FuncView,TraceFieldInterface{

    private RecyclerView recycle_view_func;
    private FuncAdapter funcAdapter;
    /**
     * Built with this activity as its view, so results come back through initFunc.
     */
    private FuncPresenter mPresenter;
    private ImageView iv_back;


    @Override
    public void initPresenter() {
        // getFunc is called immediately after construction, so loading starts as soon as the
        // presenter exists.
        mPresenter=new FuncImpl(this);
        mPresenter.getFunc();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_func;
    }

    @Override
    public void initListener() {
        super.initListener();
        // iv_back is only non-null after initView, so the base class must call initView before
        // initListener.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initView(View converView) {
        recycle_view_func=converView.findViewById(R.id.recycle_view_func);
        iv_back=converView.findViewById(R.id.iv_back);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The span count of 4 means channel n sits in row n / 4 and column n % 4. For example,
        // channel 5 goes in row 1, column 1.
        GridLayoutManager mGirdLayoutManager=new GridLayoutManager(this,4);
        recycle_view_func.setLayoutManager(mGirdLayoutManager);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        // Enter and exit calls bracket the click so the tracer can time it, and exit runs on every
        // path.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(iv_back)){
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void initFunc(FuncBean bean) {
        // A missing data object, a missing channel list or an empty list returns early, leaving
        // the grid with no adapter and so showing nothing.
        if (bean.data==null||bean.data.channel==null||bean.data.channel.size()<=0){
            return;
        }
        //加载数据

            funcAdapter = new FuncAdapter(bean.data.channel,this);


        // Any earlier adapter is replaced, so a second delivery rebuilds the grid from the new
        // list.
        recycle_view_func.setAdapter(funcAdapter);
        // The listener reads the channel list from the captured bean by position, so positions
        // must match the list given to the adapter.
        funcAdapter.setItemClick(new FuncAdapter.ItemClick() {
            @Override
            public void click(int position) {
                if (bean.data.channel.get(position).linkUrl.contains("ds://")){
                    if (bean.data.channel.get(position).linkUrl.contains("http")){
                        JumpUtils.ToWebActivity(bean.data.channel.get(position).linkUrl,2,-1,bean.data.channel.get(position).name);
                    }else{
                        JumpUtils.ToActivity(bean.data.channel.get(position).linkUrl);
                    }

                }else{
                    JumpUtils.ToWebActivity("h5",bean.data.channel.get(position).linkUrl,2,-1,bean.data.channel.get(position).name);
                }
            }
        });



    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate has run, so setup done in the base class is not
        // timed.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The trace event is recorded before the base call, unlike onCreate, so the base work
        // falls inside the measured span.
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
        // The state monitor is told before the base onStart and onStop, which lets it track
        // foreground and background transitions per activity class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
