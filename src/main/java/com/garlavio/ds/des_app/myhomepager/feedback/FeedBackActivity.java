/*
 * Screen where the user types a feedback text and submits it. initView wires the back icon and the
 * submit button, and doBusiness keeps a live character counter under the field. A tap on submit
 * hands the text to FeedBackPresenterImpl through createComplain. That presenter reports back
 * through onSucceed, which shows a confirmation and closes the screen. The lifecycle overrides
 * only wrap the base behaviour with NBS tracing and state-monitor calls.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;

@NBSInstrumented
public class FeedBackActivity extends BaseActivity implements FeedBackView, TraceFieldInterface {

    EditText edit_text;
    Button btn_complain;
    TextView tv_editmax;
    ImageView img_finish_icon;

    /**
     * Created in initPresenter and used by the submit button, so it must be set before the first
     * tap.
     */
    FeedBackPresenter mPressenter;
    /**
     * Used as the argument to setMaxEms and as the denominator of the counter, as in 37/200.
     * Because it is public, static and not final, a change to it affects every instance.
     */
    public static int EDITMAX = 200;

    @Override
    public void initPresenter() {
        mPressenter = new FeedBackPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView(View view) {
        edit_text = (EditText) view.findViewById(R.id.edit_text);
        btn_complain = (Button) view.findViewById(R.id.btn_complain);
        tv_editmax = (TextView) view.findViewById(R.id.tv_editmax);

        img_finish_icon = (ImageView) view.findViewById(R.id.img_finish_icon);
        img_finish_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click body sits between the NBS enter and exit calls.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btn_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Empty input is rejected here with a "please enter content" toast and never
                // reaches the presenter. Whitespace-only text still passes this check, since "  "
                // has length 2.
                if (edit_text.getText().length()>0){
                    mPressenter.createComplain(edit_text.getText().toString());
                }else {
                    ToastUtils.showShort("请输入内容");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        edit_text.setMaxEms(EDITMAX);

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the field's current length over EDITMAX, so 12 typed characters show as
                // 12/200. The length is read from the field again rather than from s.
                tv_editmax.setText(edit_text.getText().toString().length() + "/" + EDITMAX);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Called by the presenter after a successful submit. It shows a notice that the feedback was
     * accepted and will be checked within two working days, then closes the form.
     */
    @Override
    public void onSucceed() {
        ToastUtils.showShort("您的反馈已受理，我们会在2个工作日内核实，给您处理！");
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after the base onCreate has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The NBS event is recorded before the base class runs, the reverse of the order in
        // onCreate.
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
        // The state monitor is told the activity started before the base onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // The state monitor is told the activity stopped before the base onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
