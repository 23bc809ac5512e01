package com.garlavio.ds.des_app.dslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.dslogin.dsforgetpsd2.DSForgetPsdSecondActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.EventbusMessage;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.AccountRoutes;

/** Login, registration, forgotten password and third-party binding of the DS screens. */
public class DsLoginTest extends AppTestBase {

    private final List<Integer> flags = new ArrayList<>();

    @Subscribe
    public void onEvent(EventbusMessage m) {
        flags.add(m.flag);
    }

    static AccountRoutes account() {
        return AccountRoutes.of(server);
    }

    /** Waits for the SMS code the server sent to this mobile. */
    static String sms(String mobile) {
        waitFor("sms to " + mobile, () -> account().smsCodes.get(mobile) != null);
        return account().smsCodes.get(mobile);
    }

    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    static boolean loggedIn() {
        return OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    @Test
    public void passwordLogin() {
        Activity login = open("login");
        type(login, R.id.et_input_phone, "1380013800");
        click(login, R.id.tv_login);
        says("该手机号有误，请检查手机号");

        type(login, R.id.et_input_phone, "13800138000");
        type(login, R.id.et_input_psd, "wrong1");
        click(login, R.id.tv_login);
        says("账号或密码错误");
        assertFalse(loggedIn());

        EventBus.getDefault().register(this);
        try {
            type(login, R.id.et_input_psd, "abc123");
            click(login, R.id.tv_login);
            waitFor("login closes", login::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(loggedIn());
        assertEquals("13800138000", server.sessions.get(ut()));
        assertNotNull("alias bound", server.aliases.get(OdyApplication.getGUID()));
        assertTrue(flags.contains(7));
    }

    @Test
    public void registerWithImageAndSmsCode() {
        Activity reg = open("dsregisterfirst");
        String device = OdyApplication.getGUID();
        waitFor("image code", () -> account().imageCodes.get(device) != null);

        type(reg, R.id.et_input_phone, "13800138000");
        type(reg, R.id.ed_login_verification_code, account().imageCodes.get(device));
        click(reg, R.id.tv_get_captcha);
        says("该手机号已注册，请直接登录");

        type(reg, R.id.et_input_phone, "13600136000");
        type(reg, R.id.ed_login_verification_code, "x" + account().imageCodes.get(device));
        click(reg, R.id.tv_get_captcha);
        says("图形验证码错误");
        assertNull(account().smsCodes.get("13600136000"));

        waitFor("new image code", () -> text(reg, R.id.ed_login_verification_code).isEmpty());
        type(reg, R.id.ed_login_verification_code, account().imageCodes.get(device));
        click(reg, R.id.tv_get_captcha);
        type(reg, R.id.et_input_validate_code, sms("13600136000"));
        type(reg, R.id.et_input_psd, "abc123");
        type(reg, R.id.et_input_psd2, "abc124");
        click(reg, R.id.tv_next);
        says("两次输入的密码不一样");

        type(reg, R.id.et_input_psd2, "abc123");
        type(reg, R.id.et_input_inviter, "13911112222");
        click(reg, R.id.tv_next);
        says("邀请人不存在");
        assertFalse(server.users.containsKey("13600136000"));

        type(reg, R.id.et_input_inviter, "13800138000");
        click(reg, R.id.tv_next);
        waitFor("registered", reg::isFinishing);
        JsonObject user = server.users.get("13600136000");
        assertEquals("abc123", user.get("password").getAsString());
        assertEquals("13800138000", user.get("parentMobile").getAsString());
        assertEquals("13600136000", server.sessions.get(ut()));
        assertTrue(loggedIn());
    }

    @Test
    public void forgotPasswordTwoSteps() {
        OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, "13900139000");
        Activity first = open("dsforgetpsdfirst");
        String device = OdyApplication.getGUID();
        assertEquals("13900139000", text(first, R.id.et_input_phone));
        waitFor("image code", () -> account().imageCodes.get(device) != null);
        type(first, R.id.ed_login_verification_code, account().imageCodes.get(device));
        click(first, R.id.tv_get_captcha);
        String code = sms("13900139000");
        type(first, R.id.et_input_validate_code, wrong(code));
        click(first, R.id.tv_next);
        says("验证码错误");
        assertFalse(first.isFinishing());

        type(first, R.id.et_input_validate_code, code);
        click(first, R.id.tv_next);
        waitFor("step 1 done", first::isFinishing);
        Activity second = startNext();
        assertTrue(second instanceof DSForgetPsdSecondActivity);
        type(second, R.id.et_input_psd, "newpass1");
        type(second, R.id.et_input_psd2, "newpass1");
        click(second, R.id.tv_confirm);
        waitFor("reset", second::isFinishing);
        assertEquals("newpass1", server.users.get("13900139000").get("password").getAsString());
    }

    @Test
    public void unionLoginBindsPhone() {
        JsonObject pending = new JsonObject();
        pending.addProperty("platform", "Wechat");
        pending.addProperty("openId", "wx-new");
        pending.addProperty("nickname", "微信用户");
        account().pendingUnions.put("u1", pending);
        Bundle extras = new Bundle();
        extras.putString(Constants.UNION_UT, "u1");
        Activity bind = open("unionbindphone", extras);

        click(bind, R.id.tv_bind_phone);
        says("请输入手机号");
        type(bind, R.id.et_phone, "13500135000");
        click(bind, R.id.tv_get_captcha);
        String code = sms("13500135000");
        type(bind, R.id.et_input_validate_code, wrong(code));
        click(bind, R.id.tv_bind_phone);
        says("验证码错误");

        type(bind, R.id.et_input_validate_code, code);
        click(bind, R.id.tv_bind_phone);
        waitFor("bound", bind::isFinishing);
        JsonObject user = server.users.get("13500135000");
        assertEquals("wx-new", user.getAsJsonObject("unions").get("Wechat").getAsString());
        assertEquals("13500135000", server.sessions.get(ut()));
    }

    @Test
    public void userProtocolPageLoadsItsLink() {
        Activity page = open("userprotocol");
        WebView web = page.findViewById(R.id.wv);
        waitFor("page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(OdyApplication.H5URL + "/cms/view/h5/reg-protocol.html", shadowOf(web).getLastLoadedUrl());
    }
}
