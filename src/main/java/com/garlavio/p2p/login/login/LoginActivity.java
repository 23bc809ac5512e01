/*
 * Password login screen built on BaseActivity's hooks: initView wires the clickable views to
 * onClick, doBusiness prefills the last used mobile, and onClick dispatches to navigation, login
 * or third-party authorization. Both login and unionLogin end in loginResult, which saves the ut
 * and login state. bindGuid then fetches a push alias and setAlias registers it with JPush. The
 * page closes in bindGuid's failure paths or in the JPush callback, and resume also closes it when
 * it returns to the foreground after a login finished elsewhere.
 */
package com.garlavio.p2p.login.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 账号密码登录。成功后保存 ut 与登录状态，绑定推送别名（setAlias 里关闭页面）。
 * 入口：注册、忘记密码、短信验证码登录；第三方登录一行默认不显示。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected TextView tv_right_text;
    protected EditText et_input_phone;
    protected EditText et_input_psd;
    protected TextView tv_login;
    protected TextView tv_forget_psd;
    protected TextView tv_sms_login;
    /** 第三方登录整块（标题 + 图标） */
    protected View thirdLogin;
    protected LinearLayout ll_third_logos_title;
    protected TextView tv_third_logos_title;
    protected LinearLayout ll_third_logos;
    protected LinearLayout ll_wechat;
    protected LinearLayout ll_qq;
    protected LinearLayout ll_sina_weibo;
    protected LinearLayout ll_zhifubao;
    /** 1：点点版页面，注册、忘记密码去点点版页面（dsregisterfirst / dsforgetpsdfirst） */
    protected int flag;
    /** 页面回到前台时，如果已在别处（注册、验证码登录）登录成功，就关闭登录页 */
    private boolean resumedOnce;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_login;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_right_text = (TextView) view.findViewById(R.id.tv_right_text);
        et_input_phone = (EditText) view.findViewById(R.id.et_input_phone);
        et_input_psd = (EditText) view.findViewById(R.id.et_input_psd);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_forget_psd = (TextView) view.findViewById(R.id.tv_forget_psd);
        tv_sms_login = (TextView) view.findViewById(R.id.tv_sms_login);
        thirdLogin = view.findViewById(R.id.thirdLogin);
        ll_third_logos_title = (LinearLayout) view.findViewById(R.id.ll_third_logos_title);
        tv_third_logos_title = (TextView) view.findViewById(R.id.tv_third_logos_title);
        ll_third_logos = (LinearLayout) view.findViewById(R.id.ll_third_logos);
        ll_wechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        ll_qq = (LinearLayout) view.findViewById(R.id.ll_qq);
        ll_sina_weibo = (LinearLayout) view.findViewById(R.id.ll_sina_weibo);
        ll_zhifubao = (LinearLayout) view.findViewById(R.id.ll_zhifubao);

        tv_name.setText("登录");
        tv_right_text.setText("注册");
        // The third-party block is hidden on every start, but its click handlers stay attached, so
        // making it visible is enough to enable it.
        thirdLogin.setVisibility(View.GONE);
        rl_big_back.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forget_psd.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_sina_weibo.setOnClickListener(this);
        ll_zhifubao.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Prefills the mobile saved by the last successful login or registration, and moves the
        // cursor to the end so typing appends.
        String mobile = OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, "");
        et_input_phone.setText(mobile);
        et_input_phone.setSelection(et_input_phone.getText().length());
    }

    @Override
    public void resume() {
        // resumedOnce skips the first call after creation, so opening this page while already
        // logged in does not close it at once; later resumes close it when LOGIN_STATE is true and
        // a ut is stored.
        if (resumedOnce && OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)
                && !StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""))) {
            finish();
        }
        // Set after the check, so it only affects the resumes that follow.
        resumedOnce = true;
    }

    @Override
    public void destroy() {
    }

    /**
     * flag defaults to 0, which routes to registerFirst and forgetPsd; it must be set before a
     * click to pick the other routes.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(rl_big_back)) {
            finish();
        } else if (view.equals(tv_right_text)) {
            JumpUtils.ToActivity(flag == 1 ? "dsregisterfirst" : "registerFirst");
        } else if (view.equals(tv_forget_psd)) {
            JumpUtils.ToActivity(flag == 1 ? "dsforgetpsdfirst" : "forgetPsd");
        } else if (view.equals(tv_sms_login)) {
            JumpUtils.ToActivity("smsLogin");
        } else if (view.equals(tv_login)) {
            // The mobile is trimmed, but the password is passed as typed, so spaces in it count.
            login(et_input_phone.getText().toString().trim(), et_input_psd.getText().toString());
        } else if (view.equals(ll_wechat)) {
            thirdLogin(Wechat.NAME, "微信");
        } else if (view.equals(ll_qq)) {
            thirdLogin(QQ.NAME, "QQ");
        } else if (view.equals(ll_sina_weibo)) {
            thirdLogin(SinaWeibo.NAME, "微博");
        } else if (view.equals(ll_zhifubao)) {
            // The ll_zhifubao row always shows the install prompt; no client check or
            // authorization runs for it.
            ToastUtils.showShort("请先安装支付宝客户端");
        }
    }

    private void login(final String mobile, String password) {
        // Checks run in order and stop at the first failure: empty mobile, bad format, empty
        // password, each with its own toast.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!StringUtils.checkMobile(mobile)) {
            ToastUtils.showShort("该手机号有误，请检查手机号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // The loading indicator appears only after validation passes; onFinish hides it.
        showLoading();
        OkHttpManager.postAsyn(Constants.LOGIN, new OkHttpManager.ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误，请稍后重试");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onResponse(LoginBean response) {
                // Success needs both code "0" and a non-empty ut.
                if ("0".equals(response.code) && !StringUtils.isEmpty(response.ut)) {
                    // The mobile is saved only on success, so doBusiness prefills the last account
                    // that actually logged in.
                    OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, mobile);
                    loginResult(response);
                } else {
                    ToastUtils.showShort(response.message);
                }
            }
        }, params);
    }

    /**
     * 登录成功：保存 ut 与登录状态，再绑定推送别名。
     */
    public void loginResult(LoginBean response) {
        // Takes LoginBean so that UnionLoginBean, a subclass, can come through the same path from
        // unionLogin.
        OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, response.ut);
        OdyApplication.putValueByKey(Constants.LOGIN_STATE, true);
        ToastUtils.showShort("登录成功");
        // The page is not closed here; it closes later in bindGuid or setAlias.
        bindGuid();
    }

    /**
     * 把本设备与登录的账号绑定，拿到的别名交给 setAlias；绑定失败也关闭页面。
     */
    private void bindGuid() {
        Map<String, String> params = new HashMap<>();
        // Reads back the ut that loginResult has just stored.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("deviceNo", OdyApplication.getGUID());
        params.put("appType", "1");
        OkHttpManager.postAsyn(Constants.BUNDLE_ALIAS, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed bind still closes the page; the user stays logged in without an alias.
                finish();
            }

            @Override
            public void onResponse(String response) {
                // alias stays null when the body is not valid JSON; optString yields an empty
                // string when data is missing, and the check below treats that as empty.
                String alias = null;
                try {
                    alias = new JSONObject(response).optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(alias)) {
                    finish();
                } else {
                    setAlias(alias);
                }
            }
        }, params);
    }

    /** 设置推送别名，结果回来后关闭页面 */
    public void setAlias(String alias) {
        // finish runs in the callback whatever result code i holds, so a failed alias registration
        // also closes the page.
        JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + s);
                finish();
            }
        });
    }

    /**
     * 第三方登录要先经该平台的客户端授权；客户端没装时提示。授权后用该平台的用户 id 与昵称登录。
     */
    private void thirdLogin(String platformName, final String label) {
        // ShareSDK is initialized on every attempt, before getPlatform.
        ShareSDK.initSDK(this);
        Platform platform = ShareSDK.getPlatform(platformName);
        // A null platform and an uninstalled client get the same message built from label, e.g.
        // "请先安装QQ客户端".
        if (platform == null || !platform.isClientValid()) {
            ToastUtils.showShort("请先安装" + label + "客户端");
            return;
        }
        // The listener is attached before authorize so the result reaches it; only onComplete
        // continues to unionLogin, using the user id and name stored in the platform's db.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                unionLogin(platform.getName(), platform.getDb().getUserId(), platform.getDb().getUserName());
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.showShort(label + "授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.showShort("已取消授权");
            }
        });
        // Starts authorization through the platform's client; the outcome arrives through the
        // listener set above.
        platform.authorize();
    }

    /**
     * 第三方账号登录：已绑定手机号的账号同密码登录一样登录；未绑定的去绑定手机号（key unionbindphone）。
     */
    private void unionLogin(String platform, String openId, String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("openId", openId);
        params.put("nickname", nickname);
        showLoading();
        OkHttpManager.postAsyn(Constants.UNION_LOGIN, new OkHttpManager.ResultCallback<UnionLoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误，请稍后重试");
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onResponse(UnionLoginBean response) {
                // Three outcomes: a non-zero code shows the message; a ut means a bound account,
                // logged in like a password login; otherwise unionUt is passed to the bind-phone
                // page.
                if (!"0".equals(response.code)) {
                    ToastUtils.showShort(response.message);
                } else if (!StringUtils.isEmpty(response.ut)) {
                    // The mobile is saved only when the server returns one, so otherwise the
                    // previous prefill is kept.
                    if (response.data != null && !StringUtils.isEmpty(response.data.mobile)) {
                        OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, response.data.mobile);
                    }
                    loginResult(response);
                } else {
                    // This page stays open; resume closes it later if binding ends in a login.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.UNION_UT, response.unionUt);
                    JumpUtils.ToActivity("unionbindphone", bundle);
                }
            }
        }, params);
    }
}
