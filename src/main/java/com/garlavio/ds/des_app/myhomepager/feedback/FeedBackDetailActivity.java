/*
 * Shows one feedback entry together with the reply to it, if there is one. doBusiness reads the
 * "feedbackId" extra, and each resume asks FeedBackDetailImpl for that entry. initData then fills
 * in the time and content, and shows the reply block only when reply text exists. Because resume
 * uses the id, doBusiness must run before resume in the base activity's sequence, or the request
 * carries null. The activity is its own click listener and closes on the back icon.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.DateTimeUtils;

@NBSInstrumented
public class FeedBackDetailActivity extends BaseActivity implements FeedBackDetailView, View.OnClickListener, TraceFieldInterface {

    private ImageView img_finish_icon;
    private TextView tv_time;//投诉时间
    private TextView tv_feedback;//意见内容
    private TextView tv_reply_time;//回复时间
    private TextView tv_reply;//回复内容
    /**
     * This block holds both the reply time and the reply text, so hiding it hides both.
     */
    private RelativeLayout ll_reply;//回复整体布局

    private FeedBackDetailPresenter presenter;
    /**
     * Read from the launching intent under the key the list screen puts in its bundle when an
     * entry is tapped. It is null if that extra is absent.
     */
    private String feedbackId;

    @Override
    public void initPresenter() {
        presenter = new FeedBackDetailImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.layout_feedback_detail;
    }

    @Override
    public void initView(View view) {
        img_finish_icon = (ImageView) findViewById(R.id.img_finish_icon);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        tv_reply = (TextView) findViewById(R.id.tv_reply);
        ll_reply = (RelativeLayout) findViewById(R.id.ll_reply);
        img_finish_icon.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        feedbackId = getIntent().getStringExtra("feedbackId");
    }

    @Override
    public void resume() {
        // This runs on every resume, so returning to the screen fetches the entry and any new
        // reply again.
        presenter.getData(feedbackId);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initData(FeedBackDetailBean bean) {
        // A null bean or null data leaves every view as laid out, and no message is shown.
        if (bean != null) {
            if (bean.data != null) {
                // Concatenating with "" turns a null content into the word null instead of passing
                // null to setText. Both times are numeric longs formatted by DateTimeUtils.
                tv_time.setText(""+ DateTimeUtils.formatDateTime(bean.data.createTime));
                tv_feedback.setText(""+bean.data.content);
                // A null or empty reply hides the whole reply block with GONE, so it takes no
                // space.
                if (TextUtils.isEmpty(bean.data.replayContent)){
                    ll_reply.setVisibility(View.GONE);
                }else {
                    ll_reply.setVisibility(View.VISIBLE);
                    tv_reply_time.setText(""+DateTimeUtils.formatDateTime(bean.data.replayTime));
                    tv_reply.setText(""+bean.data.replayContent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The back icon is the only view registered with this listener.
        if(v.getId() == R.id.img_finish_icon) {
                finish();
        }
        NBSEventTraceEngine.onClickEventExit();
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
