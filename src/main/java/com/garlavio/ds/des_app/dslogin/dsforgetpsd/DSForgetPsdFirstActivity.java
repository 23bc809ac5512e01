/*
 * Forgot-password first step with an added image captcha. Requesting a verification code needs
 * both a phone number and the image code, which go to the image-captcha presenter. getImageUrl
 * shows a Base64 image from the presenter. checkedImageCodeResult starts a 60-second countdown on
 * the get-code button. The Next button is enabled only while both the phone field and the
 * validation-code field are non-empty, and several base-class hooks are overridden with empty
 * bodies or fixed results.
 */
package com.garlavio.ds.des_app.dslogin.dsforgetpsd;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.login.ImageIgraphicCodeImpr;
import com.garlavio.p2p.login.ImageIgraphicCodePressenter;
import com.garlavio.p2p.login.ImageIgraphicView;
import com.garlavio.p2p.login.forgetPsd1.ForgetPsdActivity;
import com.garlavio.p2p.utils.BitmapUtils;
import com.garlavio.p2p.utils.StringUtils;

@NBSInstrumented
public class DSForgetPsdFirstActivity extends ForgetPsdActivity implements ImageIgraphicView,TraceFieldInterface {

    /**
     * Linked to the image-code input through StringUtils.operateCha in doBusiness.
     */
    RelativeLayout rl_cha_vercode;
    RelativeLayout verification_code;
    /**
     * Created in initPresenter; it must be set before doBusiness runs, or the getIgraphicCode call
     * there throws a NullPointerException.
     */
    ImageIgraphicCodePressenter mImagePressenter;
    EditText ed_login_verification_code;
    ImageView img_getvercode;
    /**
     * Non-null only while a countdown runs; runTime checks it to ignore repeat requests, and
     * onFinish and onDestroy reset it to null.
     */
    private CountDownTimer timer;

    /**
     * Fixed results for base-class hooks: a null inviter mobile, 0 from getAddPsd, and checkPsd
     * always false.
     */
    @Override
    public String getInviterMobile() {
        return null;
    }

    @Override
    public int getAddPsd() {
        return 0;
    }

    /**
     * setAlias, loginSucceed and onNext have empty bodies in this subclass.
     */
    @Override
    public void setAlias(String alias) {

    }

    @Override
    public void loginSucceed() {

    }

    @Override
    public boolean checkPsd(String psd1, String psd2) {
        return false;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // This activity is passed to the presenter as its ImageIgraphicView.
        mImagePressenter = new ImageIgraphicCodeImpr(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setFlag(2);
        rl_cha_vercode = (RelativeLayout) view.findViewById(R.id.rl_cha_vercode);
        verification_code = (RelativeLayout) view.findViewById(R.id.verification_code);
        ed_login_verification_code = (EditText) view.findViewById(R.id.ed_login_verification_code);
        img_getvercode = (ImageView) view.findViewById(R.id.img_getvercode);
        // Next starts disabled, in the cannot-click style; only the two watchers below enable it
        // again.
        tv_next.setEnabled(false);
        tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
        tv_next.setTextColor(getResources().getColor(R.color.white));

        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_get_captcha.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        // Both watchers run the same check on both fields, so editing either field re-evaluates
        // Next. For example, with a phone entered and an empty code Next stays disabled, and
        // typing "1" into the code field enables it.
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The enabled state, the background and the text color always change together, so
                // the button's look matches whether it can be pressed.
                if (!StringUtils.isEmpty(et_input_validate_code.getText().toString()) && !StringUtils.isEmpty(et_input_phone.getText().toString())) {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                } else {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        et_input_validate_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(et_input_validate_code.getText().toString()) && !StringUtils.isEmpty(et_input_phone.getText().toString())) {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                } else {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The get-code button is handled here rather than in the base class. An empty phone or
        // image-code field returns silently, with no request and no message. Each return path
        // calls onClickEventExit to balance the enter call.
        if (v.getId() == R.id.tv_get_captcha) {
            if (StringUtils.isEmpty(et_input_phone.getText().toString())) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (StringUtils.isEmpty(ed_login_verification_code.getText().toString())) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            mImagePressenter.sendCaptchasCodeForm(et_input_phone.getText().toString(), ed_login_verification_code.getText().toString());
        } else {
            // All other clicks go to the base class.
            super.onClick(v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onNext() {

    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        // The image-code row is shown and the first image is requested as soon as business setup
        // runs.
        verification_code.setVisibility(View.VISIBLE);
        mImagePressenter.getIgraphicCode();
        StringUtils.operateCha(ed_login_verification_code, rl_cha_vercode);
    }

    @Override
    public void getImageUrl(String s) {
        // Every new image clears the typed image code, since that text was entered for the
        // previous image.
        ed_login_verification_code.setText("");
        img_getvercode.setImageBitmap(BitmapUtils.BitmapBase64(s));
        // The listener is set again for each image; tapping the image requests a new one and
        // clears the typed code.
        img_getvercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mImagePressenter.getIgraphicCode();
                ed_login_verification_code.setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void checkedImageCodeResult() {
        runTime(tv_get_captcha);
    }

    /**
     * Counts down 60 seconds in 1-second ticks on tvView, which stays unclickable meanwhile. While
     * timer is non-null, later calls do nothing, so timers never stack. Each tick shows whole
     * seconds by integer division: 59,500 ms remaining shows "59s".
     */
    public void runTime(final TextView tvView) {

        if (timer == null) {
            tvView.setClickable(false);
            timer = new CountDownTimer(60 * 1000, 1000) {
                //每次计时结束后执行
                @Override
                public void onFinish() {
                    // Restores the label and clickability; clearing timer lets the next runTime
                    // start a new countdown.
                    tvView.setText("获取验证码");
                    tvView.setClickable(true);
                    timer = null;
                }

                //每次计时过程中执行
                @Override
                public void onTick(long millisUntilFinished) {
                    tvView.setText(millisUntilFinished / 1000 + "s");
                }
            };
            timer.start();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the base onCreate has completed.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The agent is notified before the base post-create handling, and likewise before the base
        // post-resume handling below.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the agent's state monitor by class name, before the base
        // call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps onTick and onFinish from updating views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
