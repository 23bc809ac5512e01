/*
 * Runs the first registration screen on top of a parent registration screen, adding password,
 * confirm-password, inviter and image-code fields. During setup it fetches the user-agreement link
 * and a first image code. Four identical text watchers enable the next button only while phone,
 * SMS code and both passwords are non-empty. One click handler routes the SMS button to a phone
 * check on the parent's presenter, and the next button to the image-code presenter. Overridden
 * callbacks pass field values to that presenter and show its results, and a single timer field
 * locks the SMS button during a 60-second countdown.
 */
package com.garlavio.ds.des_app.dslogin.dsregister;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.dslogin.UserPortocolBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.login.ImageIgraphicCodeImpr;
import com.garlavio.p2p.login.ImageIgraphicCodePressenter;
import com.garlavio.p2p.login.ImageIgraphicView;
import com.garlavio.p2p.login.register1.RegisterFirstActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.BitmapUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

/**
 * Keeps its own references to the extra views, which are bound in initView, and implements the
 * image-code view callbacks that the image presenter reports to.
 */
@NBSInstrumented
public class DSRegisterFirstActivity extends RegisterFirstActivity implements ImageIgraphicView, TraceFieldInterface {

    /**
     * Created in initPresenter with this screen as its view. It serves image-code fetches, the SMS
     * request, the next step and the final registration.
     */
    ImageIgraphicCodePressenter mImagePressenter;
    protected LinearLayout ll_user_protocol;
    protected EditText et_input_inviter;
    protected EditText et_input_psd;
    protected EditText et_input_psd2;
    protected ImageView choose_contacts;
    protected RelativeLayout rl_cha_psd, rl_cha_psd2, rl_cha_psd3, rl_visiable_psd, rl_visiable_psd2;
    protected ImageView iv_register_visible_psd1, iv_register_visible_psd2;
    /**
     * Tracks whether the first password field is currently shown as plain text; it starts hidden
     * and is flipped only by the rl_visiable_psd click.
     */
    private boolean psdIsVisiable = false;
    private boolean psdIsVisiable2 = false;
    /**
     * Non-null only while a countdown is running, which is how runTime refuses to start a second
     * one. It is reset to null in onFinish and onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Filled asynchronously by getUserProtocol and null until a usable response arrives, so a
     * protocol click before then does nothing.
     */
    protected String linkUrl;
    EditText ed_login_verification_code;
    RelativeLayout verification_code;
    ImageView img_getvercode;
    RelativeLayout rl_cha_vercode;

    @Override
    public int bindLayout() {
        return R.layout.activity_register_ds;
    }

    /**
     * Not assigned in this class, so getAddPsd returns the int default 0 unless a subclass sets
     * it.
     */
    protected int addPsd;

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Passing this as the view is what routes image-code results back to getImageUrl,
        // getCapchas and checkedImageCodeResult.
        mImagePressenter = new ImageIgraphicCodeImpr(this);
    }

    /**
     * Runs the parent setup before touching inherited views such as tv_next and et_input_phone. It
     * then binds the extra views, wires the clear and show-password buttons, and installs the
     * watchers that gate the next button.
     */
    public void initView(final View view) {
        super.initView(view);
        setFlag(1);
        // Only starts the request; linkUrl is set later, when the callback runs.
        getUserProtocol();
        rl_cha_vercode = (RelativeLayout) view.findViewById(R.id.rl_cha_vercode);
        ed_login_verification_code = (EditText) view.findViewById(R.id.ed_login_verification_code);
        img_getvercode = (ImageView) view.findViewById(R.id.img_getvercode);
        ll_user_protocol = (LinearLayout) view.findViewById(R.id.ll_user_protocol);
        verification_code = (RelativeLayout) view.findViewById(R.id.verification_code);
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_get_captcha.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        ll_user_protocol.setOnClickListener(this);
        et_input_psd = (EditText) view.findViewById(R.id.et_input_psd);
        et_input_psd2 = (EditText) view.findViewById(R.id.et_input_psd2);
        et_input_inviter = (EditText) view.findViewById(R.id.et_input_inviter);
        rl_cha_psd = (RelativeLayout) view.findViewById(R.id.rl_cha_psd);
        rl_cha_psd2 = (RelativeLayout) view.findViewById(R.id.rl_cha_psd2);
        rl_cha_psd3 = (RelativeLayout) view.findViewById(R.id.rl_cha_psd3);
        rl_visiable_psd = (RelativeLayout) view.findViewById(R.id.rl_visiable_psd);
        rl_visiable_psd2 = (RelativeLayout) view.findViewById(R.id.rl_visiable_psd2);
        choose_contacts = (ImageView) view.findViewById(R.id.choose_contacts);
        iv_register_visible_psd1 = (ImageView) view.findViewById(R.id.iv_register_visible_psd1);
        iv_register_visible_psd2 = (ImageView) view.findViewById(R.id.iv_register_visible_psd2);
        rl_cha_psd.setOnClickListener(this);
        rl_cha_psd2.setOnClickListener(this);
        rl_cha_psd3.setOnClickListener(this);
        rl_visiable_psd.setOnClickListener(this);
        rl_visiable_psd2.setOnClickListener(this);
        choose_contacts.setOnClickListener(this);
        // Pairs each input with its clear button and applies the same input-type limit to both
        // passwords and the inviter field.
        StringUtils.operateCha(et_input_psd, rl_cha_psd);
        StringUtils.operateCha(et_input_psd2, rl_cha_psd2);
        StringUtils.operateCha(et_input_inviter, rl_cha_psd3);
        StringUtils.limitInputType(et_input_psd);
        StringUtils.limitInputType(et_input_psd2);
        StringUtils.limitInputType(et_input_inviter);
        // The next button starts disabled with the grey style; only the watchers below can enable
        // it.
        tv_next.setEnabled(false);
        tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
        tv_next.setTextColor(getResources().getColor(R.color.white));
        // Each of the four watchers re-checks all four required fields, so the button reflects the
        // whole form whichever field was edited. For example, with phone, SMS code and first
        // password filled but the confirm field empty, the button stays disabled; typing one
        // character into the confirm field enables it. The inviter and image-code fields are not
        // checked and do not block the button.
        et_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_input_validate_code.getText().toString())
                        || StringUtils.isEmpty(et_input_phone.getText().toString())
                        || StringUtils.isEmpty(et_input_psd.getText().toString())
                        || StringUtils.isEmpty(et_input_psd2.getText().toString())) {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                }
            }
        });
        // Same four-field check as the phone watcher, triggered by edits to the SMS code field.
        et_input_validate_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_input_validate_code.getText().toString())
                        || StringUtils.isEmpty(et_input_phone.getText().toString())
                        || StringUtils.isEmpty(et_input_psd.getText().toString())
                        || StringUtils.isEmpty(et_input_psd2.getText().toString())) {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                }
            }
        });
        // Same check, triggered by edits to the first password field; clearing it through
        // rl_cha_psd disables the button again.
        et_input_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_input_validate_code.getText().toString())
                        || StringUtils.isEmpty(et_input_phone.getText().toString())
                        || StringUtils.isEmpty(et_input_psd.getText().toString())
                        || StringUtils.isEmpty(et_input_psd2.getText().toString())) {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                }
            }
        });
        // Same check, triggered by edits to the confirm-password field.
        et_input_psd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(et_input_validate_code.getText().toString())
                        || StringUtils.isEmpty(et_input_phone.getText().toString())
                        || StringUtils.isEmpty(et_input_psd.getText().toString())
                        || StringUtils.isEmpty(et_input_psd2.getText().toString())) {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_next.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                }
            }
        });
    }


    /**
     * Requests the first image code after the parent setup; the decoded image arrives in
     * getImageUrl.
     */
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        mImagePressenter.getIgraphicCode();
        // Routes refresh taps to onClick only until getImageUrl installs its own listener in place
        // of this one.
        img_getvercode.setOnClickListener(this);
        StringUtils.operateCha(ed_login_verification_code, rl_cha_vercode);
    }

    /**
     * Works in three passes. The first chain handles the SMS button and the next button and sends
     * every other view to the parent handler. The two later chains then run for every click that
     * did not return early, covering the protocol link, image refresh, clear buttons, visibility
     * toggles and the contact picker. Every return path calls onClickEventExit, which keeps each
     * enter call paired with one exit.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Sending an SMS code needs both a phone number and the typed image code; if either is
        // empty, a long toast is shown and nothing is sent.
        if (view.getId() == R.id.tv_get_captcha) {
            if (StringUtils.isEmpty(et_input_phone.getText().toString())) {
                ToastUtils.showLongToast("请输入手机号");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (StringUtils.isEmpty(ed_login_verification_code.getText().toString())) {
                ToastUtils.showLongToast("请输入图形验证码");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Only checks registration here; any code sending that follows is triggered from the
            // presenters, for example through getCapchas.
            registerFirstPresenter.checkPhoneIsRegistered(et_input_phone.getText().toString());
        } else if (view.equals(tv_next)) {
            if (et_input_phone == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_phone.getText() == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_validate_code == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_validate_code.getText() == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_psd == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_psd.getText() == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_psd2 == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (et_input_psd2.getText() == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            mImagePressenter.toNext(et_input_phone.getText().toString(), et_input_validate_code.getText().toString());
        } else {
            // Views not handled above go to the parent handler and then still fall through to the
            // checks below.
            super.onClick(view);
        }
        if (view.equals(ll_user_protocol)) {
            // Ignored while linkUrl is null or empty, that is, until getUserProtocol has
            // succeeded.
            if (!StringUtils.isEmpty(linkUrl)) {
                JumpUtils.ToHelpWebActivity("h5", linkUrl, 2, 0, "用户协议", 2);
            }
        } else if (view.getId() == R.id.img_getvercode) {
            mImagePressenter.getIgraphicCode();
        }
        // Clearing a password with setText fires its watcher, so the next button is disabled in
        // the same step.
        if (view.equals(rl_cha_psd)) {
            et_input_psd.setText("");
        } else if (view.equals(rl_cha_psd2)) {
            et_input_psd2.setText("");
        } else if (view.equals(rl_cha_psd3)) {
            et_input_inviter.setText("");
        } else if (view.equals(rl_visiable_psd)) {
            // Flips the flag first and then passes the new value to the helper, so the field and
            // the on/off icon always agree with psdIsVisiable.
            if (!psdIsVisiable) {
                psdIsVisiable = true;
                StringUtils.psdIsVisiable(et_input_psd, psdIsVisiable);
                iv_register_visible_psd1.setImageResource(R.drawable.user_pwd_on);
            } else {
                psdIsVisiable = false;
                StringUtils.psdIsVisiable(et_input_psd, psdIsVisiable);
                iv_register_visible_psd1.setImageResource(R.drawable.user_pwd_off);
            }
        } else if (view.equals(rl_visiable_psd2)) {
            if (!psdIsVisiable2) {
                psdIsVisiable2 = true;
                StringUtils.psdIsVisiable(et_input_psd2, psdIsVisiable2);
                iv_register_visible_psd2.setImageResource(R.drawable.user_pwd_on);
            } else {
                psdIsVisiable2 = false;
                StringUtils.psdIsVisiable(et_input_psd2, psdIsVisiable2);
                iv_register_visible_psd2.setImageResource(R.drawable.user_pwd_off);
            }
        } else if (view.getId() == R.id.choose_contacts) {
            // Asks the system for a single phone-number item; the result comes back to
            // onActivityResult, which reads it whatever the request code.
            Intent it = new Intent(Intent.ACTION_GET_CONTENT);
            it.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            startActivityForResult(it, 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Fetches ad entries with fixed codes and keeps the link of the first reg_protocol entry.
     * Errors are ignored, and failures only run the default onFailed handling.
     */
    public void getUserProtocol() {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", "reg_protocol");
        params.put("pageCode", "APP_HOME");
        params.put("platform", "3");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, new OkHttpManager.ResultCallback<UserPortocolBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onResponse(UserPortocolBean response) {
                // A null response, missing data, missing list or empty list all leave linkUrl
                // unchanged.
                if (response == null || response.data == null || response.data.reg_protocol == null || response.data.reg_protocol.size() <= 0) {
                    return;
                }
                linkUrl = response.data.reg_protocol.get(0).linkUrl;
            }
        });
    }

    /**
     * Decodes the base64 image text with BitmapUtils and clears any typed image code, so the user
     * answers the new image. It then replaces the click listener, so each later tap fetches a
     * fresh code and clears the input again.
     */
    @Override
    public void getImageUrl(String url) {
        ed_login_verification_code.setText("");
        img_getvercode.setImageBitmap(BitmapUtils.BitmapBase64(url));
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

    /**
     * Sends the phone number and typed image code together, so the SMS request carries the
     * image-code answer.
     */
    @Override
    public void getCapchas() {
        mImagePressenter.sendCaptchasCodeForm(et_input_phone.getText().toString(), ed_login_verification_code.getText().toString());
    }

    /**
     * Starts the 60-second lock on the SMS button once the image-code check reports back.
     */
    @Override
    public void checkedImageCodeResult() {
        runTime(tv_get_captcha);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Checks length first, through the helper, and equality second, so at most one toast is shown
     * per call. For example, a first password that passes the length check but differs from the
     * confirmation by one character gives the mismatch toast and returns false. The comparison is
     * an exact, case-sensitive String.equals.
     */
    @Override
    public boolean checkPsd(String et_psd_first, String et_psd_second) {
        boolean flag = false;

        if (!StringUtils.checkPsdLength(et_psd_first)) {
            showToast("密码格式不符合要求");
        } else if (!et_psd_first.equals(et_psd_second)) {
            showToast("两次输入的密码不一样");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the raw text, which is an empty string when no inviter was entered.
     */
    @Override
    public String getInviterMobile() {
        return et_input_inviter.getText().toString();
    }

    @Override
    public int getAddPsd() {
        return addPsd;
    }

    /**
     * Registers the push alias for this device; the result code i and message s are only logged,
     * with no retry.
     */
    @Override
    public void setAlias(String alias) {
        JPushInterface.setAlias(this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + s);
            }
        });
    }

    @Override
    public void loginSucceed() {

    }

    /**
     * The six values are passed in a fixed order: phone, password, confirm password, SMS code,
     * inviter and image code. That order must match the parameter order of finishRegister.
     */
    @Override
    public void onNext() {
        mImagePressenter.finishRegister(et_input_phone.getText().toString(), et_input_psd.getText().toString(),
                et_input_psd2.getText().toString(), et_input_validate_code.getText().toString(),et_input_inviter.getText().toString(),
                ed_login_verification_code.getText().toString());
    }

    /**
     * Does nothing if a countdown is already running, so repeated calls cannot stack timers. It
     * runs for 60000 ms with 1000 ms ticks and disables the button for the whole time.
     */
    public void runTime(final TextView tvView) {
        if (timer == null) {// 重新计时
            tvView.setClickable(false);
            timer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59999 ms left shows as "59s" and the last
                    // ticks show small whole numbers.
                    tvView.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    tvView.setText("获取验证码");
                    tvView.setClickable(true);
                    // Clearing the field lets the next runTime call start a new countdown.
                    timer = null;
                }

            };
            timer.start();
        }
    }

    /**
     * Reads the number and display name from the first row of the picked contact and puts the
     * number into the inviter field. A null intent, null URI or empty cursor leaves the field
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Uri uri = data.getData();

            if (uri != null) {
                Cursor c = null;
                try {
                    c = getContentResolver().query(uri,
                            new String[]{
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                            },
                            null, null, null);
                    if (c != null && c.moveToFirst()) {
                        String number = c.getString(0);
                        String username = c.getString(1);
                        // The regex argument is a single space, so only plain spaces are removed:
                        // "138 0000 1111" becomes "13800001111". Setting the selection afterwards
                        // puts the cursor after the last digit.
                        et_input_inviter.setText(number.replaceAll(" ", ""));
                        et_input_inviter.setSelection(et_input_inviter.getText().toString().length());
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the parent onCreate, so it begins once the base screen setup has
        // run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Post-create and post-resume events are recorded before the parent call, under the same
        // class-name key used by the other lifecycle hooks.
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
        // Start and stop are reported to the state monitor before the parent call, pairing each
        // onStart with an onStop for this screen.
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
        // Cancelling stops further onTick and onFinish calls, so the countdown does not update
        // button text after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
