/*
 * Drives the login screen and the account screens it opens against the stub server, then checks
 * both the app's stored login values and the server's own records. Each test opens a screen and
 * fills and clicks its views. It then waits, through ScreensBase helpers, for the server reply to
 * show up as a toast, a finishing screen or a newly started screen. The static helpers read the
 * server's account routes for image and SMS codes and compare the stored login token with the
 * server sessions. The flags list is filled only while this test is registered on the default
 * EventBus.
 */
package com.garlavio.ds.des_app.dslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;


import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.dsforgetpsd.DSForgetPsdFirstActivity;
import com.garlavio.ds.des_app.dslogin.dsforgetpsd2.DSForgetPsdSecondActivity;
import com.garlavio.ds.des_app.dslogin.dsregister.DSRegisterFirstActivity;
import com.garlavio.ds.des_app.dslogin.unionbindphone.UnionBindPhoneActivity;
import com.garlavio.ds.des_app.myhomepager.DsMyHomePager;
import com.garlavio.ds.des_app.personalCenter.settings.DSSettingsActivity;
import com.garlavio.ds.des_app.school.SchoolActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.EventbusMessage;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.AccountRoutes;

/** The DS login screen (key login) and the account screens it leads to. */
public class DsLoginTest extends ScreensBase {

    /**
     * Collects the flag of each EventbusMessage received while registered; passwordLogin checks it
     * for flag 7 after a successful login.
     */
    private final List<Integer> flags = new ArrayList<>();

    /**
     * EventBus calls this only between the register and unregister calls in passwordLogin.
     */
    @Subscribe
    public void onEvent(EventbusMessage m) {
        flags.add(m.flag);
    }

    /**
     * Rebuilt on each call from the shared server, so every read sees the server's current codes.
     */
    static AccountRoutes account() {
        return AccountRoutes.of(server);
    }

    /** Waits for the SMS code the server sent to this mobile. */
    static String sms(String mobile) {
        // Polls until the server has stored a code for this mobile, so a read made before the
        // reply arrives never returns null.
        waitFor("sms to " + mobile, () -> account().smsCodes.get(mobile) != null);
        return account().smsCodes.get(mobile);
    }

    /**
     * Gives a code that surely differs from the given one: "000000" becomes "111111", and any
     * other code becomes "000000".
     */
    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Logged in (state and ut) as this mobile's server session. */
    static boolean loggedInAs(String mobile) {
        // Both must hold: the stored login flag is true, and the stored ut maps to this mobile in
        // the server's sessions. A stale token, or a token for another user, fails the second
        // check.
        return OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)
                && mobile.equals(server.sessions.get(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "")));
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        // Passes only once the latest toast equals the text exactly, so it also serves as the wait
        // for the server round trip.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Waits for the screen the app opens on a server reply, and starts it. */
    static Activity opened() {
        // A one-slot array, because the lambda can only capture an effectively final variable;
        // once an intent is caught, later polls keep it instead of calling nextStarted again.
        Intent[] next = new Intent[1];
        waitFor("a screen opens", () -> next[0] != null || (next[0] = nextStarted()) != null);
        return start(next[0]);
    }

    /**
     * Types both fields before the click, so each call replaces whatever an earlier attempt left
     * in them.
     */
    static void login(Activity login, String mobile, String password) {
        type(login, R.id.et_input_phone, mobile);
        type(login, R.id.et_input_psd, password);
        click(login, R.id.tv_login);
    }

    /** M11: empty password, wrong password, then the right one logs in (alias bound, flag 7 posted). */
    @Test
    public void passwordLogin() {
        // The first two attempts check the refusals: an empty password is refused by the screen,
        // and a wrong one by the server.
        Activity login = open("login");
        login(login, "13800138000", "");
        says("请输入密码");
        login(login, "13800138000", "wrong1");
        says("账号或密码错误");
        assertFalse(loggedInAs("13800138000"));

        // Registered just before the good login so the posted flags are caught; unregistered in
        // finally so a failed wait does not leave this instance subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            login(login, "13800138000", "abc123");
            // The login screen finishes on success, so isFinishing is the sign that the reply came
            // back and was handled.
            waitFor("login closes", login::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(loggedInAs("13800138000"));
        assertEquals("13800138000", OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, ""));
        // The push alias is keyed on this device's GUID on the server.
        assertNotNull("alias bound", server.aliases.get(OdyApplication.getGUID()));
        assertTrue("first-login coupon asked for", flags.contains(7));
    }

    /** M13: 注册 on the login screen; an existing phone is refused, a new one becomes an account, logged in. */
    @Test
    public void registerFromTheLoginScreen() {
        Activity login = open("login");
        // The title bar's right text opens registration.
        click(login, R.id.tv_right_text);
        Activity reg = startNext();
        assertTrue(reg instanceof DSRegisterFirstActivity);
        String device = OdyApplication.getGUID();
        // Image codes are stored per device GUID, so the test waits until the register screen has
        // fetched one for this device.
        waitFor("image code", () -> account().imageCodes.get(device) != null);

        type(reg, R.id.et_input_phone, "13800138000");
        // A correct image code with a phone that already has an account, so the server's
        // duplicate-phone refusal is what gets shown.
        type(reg, R.id.ed_login_verification_code, account().imageCodes.get(device));
        click(reg, R.id.tv_get_captcha);
        says("该手机号已注册，请直接登录");

        type(reg, R.id.et_input_phone, "13600136000");
        // Prefixing "x" makes the image code wrong, so no SMS may be sent to the new phone.
        type(reg, R.id.ed_login_verification_code, "x" + account().imageCodes.get(device));
        click(reg, R.id.tv_get_captcha);
        says("图形验证码错误");
        assertNull(account().smsCodes.get("13600136000"));

        // The field is cleared when a fresh image code is loaded after the refusal, so the empty
        // field marks the new code as ready to read.
        waitFor("new image code", () -> text(reg, R.id.ed_login_verification_code).isEmpty());
        type(reg, R.id.ed_login_verification_code, account().imageCodes.get(device));
        click(reg, R.id.tv_get_captcha);
        // The SMS code reaches the server only after the get-captcha click, and sms waits for it.
        type(reg, R.id.et_input_validate_code, sms("13600136000"));
        type(reg, R.id.et_input_psd, "abc123");
        // The two passwords differ in their last character, so the screen refuses them before any
        // account is made.
        type(reg, R.id.et_input_psd2, "abc124");
        click(reg, R.id.tv_next);
        says("两次输入的密码不一样");

        type(reg, R.id.et_input_psd2, "abc123");
        // An inviter mobile with no account is refused, and no user may be stored.
        type(reg, R.id.et_input_inviter, "13911112222");
        click(reg, R.id.tv_next);
        says("邀请人不存在");
        assertFalse(server.users.containsKey("13600136000"));

        // An existing account as inviter; the server stores it as the new user's parentMobile.
        type(reg, R.id.et_input_inviter, "13800138000");
        click(reg, R.id.tv_next);
        waitFor("registered", reg::isFinishing);
        JsonObject user = server.users.get("13600136000");
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals("13800138000", user.get("parentMobile").getAsString());
        assertTrue(loggedInAs("13600136000"));
        // back on the login screen, logged in elsewhere: it closes
        backTo(login);
        // Now that the app is logged in, the login screen finishes on its own when it comes back
        // to the front.
        assertTrue(login.isFinishing());
    }

    /** M14: 忘记密码 in two steps; a wrong code is refused; then the old password fails and the new one logs in. */
    @Test
    public void forgotPasswordTwoSteps() {
        // The stored mobile is what the forgot-password screen fills into its phone field, as the
        // check after it shows.
        OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, "13900139000");
        Activity login = open("login");
        click(login, R.id.tv_forget_psd);
        Activity first = startNext();
        assertTrue(first instanceof DSForgetPsdFirstActivity);
        String device = OdyApplication.getGUID();
        assertEquals("13900139000", text(first, R.id.et_input_phone));
        waitFor("image code", () -> account().imageCodes.get(device) != null);
        type(first, R.id.ed_login_verification_code, account().imageCodes.get(device));
        click(first, R.id.tv_get_captcha);
        String code = sms("13900139000");
        // A surely wrong code: the first step must stay open.
        type(first, R.id.et_input_validate_code, wrong(code));
        click(first, R.id.tv_next);
        says("验证码错误");
        assertFalse(first.isFinishing());

        type(first, R.id.et_input_validate_code, code);
        click(first, R.id.tv_next);
        waitFor("step 1 done", first::isFinishing);
        // Step two starts only after step one finishes with the right code.
        Activity second = startNext();
        assertTrue(second instanceof DSForgetPsdSecondActivity);
        type(second, R.id.et_input_psd, "newpass1");
        type(second, R.id.et_input_psd2, "newpass1");
        click(second, R.id.tv_confirm);
        waitFor("reset", second::isFinishing);

        backTo(login);
        // After the reset the earlier password 123456 is refused and only the new one logs in.
        login(login, "13900139000", "123456");
        says("账号或密码错误");
        login(login, "13900139000", "newpass1");
        waitFor("logged in", login::isFinishing);
        assertTrue(loggedInAs("13900139000"));
    }

    /**
     * M15: the WeChat button needs the WeChat app; authorised, an unbound WeChat user binds a phone
     * (a wrong code refused) and is logged in with the account made; the next time it logs in at once.
     */
    @Test
    public void wechatLoginBindsAPhoneThenLogsIn() {
        Activity login = open("login");
        click(login, R.id.ll_wechat);
        // With no WeChat app installed, the tap only toasts and starts no screen.
        says("请先安装微信客户端");
        assertNull(nextStarted());

        // Registering a package with this name in the shadow package manager makes the app's
        // install check pass.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(login, R.id.ll_wechat);
        // The authorisation goes through the server, so the bind screen is waited for rather than
        // read at once.
        Activity bind = opened();
        assertTrue(bind instanceof UnionBindPhoneActivity);
        // The bind screen needs the union token from the authorisation reply in its intent.
        assertFalse(bind.getIntent().getStringExtra(Constants.UNION_UT).isEmpty());

        type(bind, R.id.et_phone, "13500135000");
        click(bind, R.id.tv_get_captcha);
        String code = sms("13500135000");
        type(bind, R.id.et_input_validate_code, wrong(code));
        click(bind, R.id.tv_bind_phone);
        says("验证码错误");
        // A wrong code must not create the account.
        assertFalse(server.users.containsKey("13500135000"));

        type(bind, R.id.et_input_validate_code, code);
        click(bind, R.id.tv_bind_phone);
        waitFor("bound", bind::isFinishing);
        JsonObject user = server.users.get("13500135000");
        // Binding stores the WeChat open id under unions.Wechat on the new user and gives the user
        // a default nickname.
        String openId = user.getAsJsonObject("unions").get("Wechat").getAsString();
        assertFalse(openId.isEmpty());
        assertTrue(user.get("nickname").getAsString().startsWith("用户"));
        assertTrue(loggedInAs("13500135000"));
        backTo(login);
        assertTrue(login.isFinishing());

        // Clearing only the local login state leaves the server binding in place, so the next
        // WeChat tap can log in directly.
        OdyApplication.putValueByKey(Constants.LOGIN_STATE, false);
        OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, "");
        Activity again = open("login");
        click(again, R.id.ll_wechat);
        waitFor("logged in", again::isFinishing);
        assertTrue(loggedInAs("13500135000"));
        // A bound WeChat user skips the bind screen altogether.
        assertNull("no bind screen", nextStarted());
    }

    /** M16: the user protocol page from the register screen and from the bind-phone screen. */
    @Test
    public void userProtocolFromRegisterAndBindScreens() {
        // Both screens must load this same protocol page.
        String page = OdyApplication.H5URL + "/cms/view/h5/reg-protocol.html";
        Activity reg = open("dsregisterfirst");
        // Lets the register screen finish its startup work before the click.
        settle();
        click(reg, R.id.ll_user_protocol);
        Activity h5 = startNext();
        assertTrue(h5 instanceof SchoolActivity);
        // The web view id comes from the library module's R, not the app's.
        WebView web = h5.findViewById(com.garlavio.p2p.R.id.web_show);
        waitFor("page loaded", () -> page.equals(shadowOf(web).getLastLoadedUrl()));

        // The bind screen is opened with a union token extra, as it is after a WeChat
        // authorisation; the value is arbitrary.
        Bundle extras = new Bundle();
        extras.putString(Constants.UNION_UT, "u1");
        Activity bind = open("unionbindphone", extras);
        click(bind, R.id.ll_user_protocol);
        Activity protocol = startNext();
        assertTrue(protocol instanceof UserProtocolActivity);
        // This screen uses its own web view id, wv, from the app's R.
        WebView wv = protocol.findViewById(R.id.wv);
        waitFor("page loaded", () -> page.equals(shadowOf(wv).getLastLoadedUrl()));
    }

    /** M17: 退出登录 in settings clears the login state and the server session; 我的 asks to log in again. */
    @Test
    public void logoutFromSettings() {
        // loginAs returns the session token, so the test can later check that the server dropped
        // that session.
        String ut = loginAs("13800138000");
        MainActivity main = open("main");
        // Tab 4 is the 我的 page; its header shows the user's name only after the profile reply
        // arrives.
        tab(main, 4, DsMyHomePager.class);
        waitFor("header", () -> "张小花".equals(text(main, R.id.tv_user_name)));
        click(main, R.id.img_tosetting);
        Activity settings = startNext();
        assertTrue(settings instanceof DSSettingsActivity);
        click(settings, R.id.tv_exit_account);
        // The second button of the confirm popup confirms the logout.
        popup().findViewById(R.id.tv_second).performClick();
        waitFor("logged out", settings::isFinishing);
        says("退出成功!");
        assertFalse(OdyApplication.getValueByKey(Constants.LOGIN_STATE, true));
        assertEquals("", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "x"));
        // The logout must also remove the session and the push alias on the server, not just the
        // local values.
        assertNull(server.sessions.get(ut));
        assertNull("alias unbound", server.aliases.get(OdyApplication.getGUID()));

        backTo(main);
        // Back on the main screen, the header returns to its logged-out prompt.
        assertEquals("立即登录", text(main, R.id.tv_user_name));
    }
}
