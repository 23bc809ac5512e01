package com.garlavio.p2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.dslogin.dsregister.DSRegisterFirstActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.forgetPsd2.ForgetPsdSecondActivity;
import com.garlavio.p2p.login.register2.RegisterSecondActivity;
import com.garlavio.p2p.login.smsLogin2.SmsLoginSecondActivity;

import org.junit.Test;

import stubserver.AccountRoutes;

/** The shared login screens: two-step register, forgotten password, SMS login. */
public class LoginFlowsTest extends AppTestBase {

    private static String sms(String mobile) {
        waitFor("sms to " + mobile, () -> AccountRoutes.of(server).smsCodes.get(mobile) != null);
        return AccountRoutes.of(server).smsCodes.get(mobile);
    }

    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String password(String mobile) {
        return server.users.get(mobile).get("password").getAsString();
    }

    private static boolean loggedInAs(String mobile) {
        return OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)
                && mobile.equals(server.sessions.get(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "")));
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    @Test
    public void registerInTwoSteps() {
        Activity first = open("registerFirst");
        type(first, R.id.et_input_phone, "13500135000");
        click(first, R.id.tv_get_captcha);
        String code = sms("13500135000");
        type(first, R.id.et_input_validate_code, wrong(code));
        click(first, R.id.tv_next);
        says("验证码错误");
        type(first, R.id.et_input_validate_code, code);
        click(first, R.id.tv_next);
        assertTrue(first.isFinishing());

        Activity second = startNext();
        assertTrue(second instanceof RegisterSecondActivity);
        type(second, R.id.et_input_psd, "abc");
        type(second, R.id.et_input_psd2, "abc");
        click(second, R.id.tv_finish);
        says("密码格式不符合要求");
        type(second, R.id.et_input_psd, "pass88");
        type(second, R.id.et_input_psd2, "pass88");
        click(second, R.id.tv_finish);
        waitFor("registered", second::isFinishing);
        assertEquals("pass88", password("13500135000"));
        assertTrue(loggedInAs("13500135000"));
    }

    /** The DS second step (key dsregistersecond) asks for an inviter when no share code is kept. */
    @Test
    public void dsSecondStepTakesAnInviter() {
        OdyApplication.putValueByKey(Constants.SHARE_CODE, "");
        OdyApplication.putValueByKey(Constants.SMS_REGISTER_MOBILE_PHONE, "13500135000");
        AccountRoutes.of(server).verified.add("13500135000");
        Activity second = open("dsregistersecond");
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_ds_inviter).getVisibility());
        assertFalse(second.findViewById(R.id.tv_finish).isEnabled());
        type(second, R.id.et_input_psd, "pass88");
        type(second, R.id.et_input_psd2, "pass88");
        type(second, R.id.et_input_inviter, "13900139000");
        click(second, R.id.tv_finish);
        waitFor("registered", second::isFinishing);
        assertEquals("13900139000", server.users.get("13500135000").get("parentMobile").getAsString());
    }

    @Test
    public void forgotPasswordOfAnUnknownPhoneGoesToRegister() {
        Activity forget = open("forgetPsd");
        type(forget, R.id.et_input_phone, "13311112222");
        click(forget, R.id.tv_get_captcha);
        says("该手机号未注册");
        assertTrue(forget.isFinishing());
        assertTrue(startNext() instanceof DSRegisterFirstActivity);

        forget = open("forgetPsd");
        type(forget, R.id.et_input_phone, "13800138000");
        click(forget, R.id.tv_get_captcha);
        type(forget, R.id.et_input_validate_code, sms("13800138000"));
        click(forget, R.id.tv_next);
        Activity second = startNext();
        assertTrue(second instanceof ForgetPsdSecondActivity);
        type(second, R.id.et_input_psd, "xyz789");
        type(second, R.id.et_input_psd2, "xyz780");
        click(second, R.id.tv_confirm);
        says("两次输入的密码不一样");
        type(second, R.id.et_input_psd2, "xyz789");
        click(second, R.id.tv_confirm);
        waitFor("reset", second::isFinishing);
        assertEquals("xyz789", password("13800138000"));
    }

    @Test
    public void smsLoginOfARegisteredPhone() {
        Activity login = open("smsLogin");
        type(login, R.id.et_input_phone, "13800138000");
        click(login, R.id.tv_login);
        says("验证码不能为空");
        click(login, R.id.rl_get_validate_code);
        String code = sms("13800138000");
        type(login, R.id.et_input_validate_code, wrong(code));
        click(login, R.id.tv_login);
        says("验证码错误");
        assertFalse(loggedInAs("13800138000"));
        type(login, R.id.et_input_validate_code, code);
        click(login, R.id.tv_login);
        waitFor("logged in", login::isFinishing);
        assertTrue(loggedInAs("13800138000"));
    }

    @Test
    public void smsLoginOfANewPhoneSetsAPassword() {
        Activity login = open("smsLogin");
        type(login, R.id.et_input_phone, "13322223333");
        click(login, R.id.rl_get_validate_code);
        type(login, R.id.et_input_validate_code, sms("13322223333"));
        click(login, R.id.tv_login);
        Activity second = startNext();
        assertTrue(second instanceof SmsLoginSecondActivity);
        type(second, R.id.et_input_psd, "smspass1");
        type(second, R.id.et_input_psd2, "smspass1");
        click(second, R.id.tv_finish);
        waitFor("registered", second::isFinishing);
        assertEquals("smspass1", password("13322223333"));
        assertTrue(loggedInAs("13322223333"));
    }
}
