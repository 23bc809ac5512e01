/*
 * Runs the SMS login screens against the stub server. Codes are read from the server's record of
 * sent messages, and errors are checked by the toast they raise. Success is checked against both
 * the app's stored login state and the server's session table. A phone without an account moves on
 * to a second screen, which sets a password and creates the account.
 */
package com.garlavio.p2p.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.smsLogin1.SmsLoginActivity;
import com.garlavio.p2p.login.smsLogin2.SmsLoginSecondActivity;

import org.junit.Test;

import stubserver.AccountRoutes;

/** SMS login (the login screen's 短信验证码登录). */
public class LoginFlowsTest extends AppTestBase {

    private static String sms(String mobile) {
        // Sending is asynchronous, so this polls until the stub server has recorded a code for
        // this number; the second lookup returns that same entry.
        waitFor("sms to " + mobile, () -> AccountRoutes.of(server).smsCodes.get(mobile) != null);
        return AccountRoutes.of(server).smsCodes.get(mobile);
    }

    private static String wrong(String code) {
        // Gives a code that always differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static String password(String mobile) {
        return server.users.get(mobile).get("password").getAsString();
    }

    private static boolean loggedInAs(String mobile) {
        // Both checks are needed. The flag only says that some login happened, while looking up
        // the stored token in the server's sessions confirms it belongs to this phone. With no
        // stored token, the default "" is looked up.
        return OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)
                && mobile.equals(server.sessions.get(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "")));
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The login screen's 短信验证码登录 (key smsLogin). */
    private static Activity smsLogin() {
        click(open("login"), R.id.tv_sms_login);
        // startNext with no argument starts whatever screen was asked for next, so the instanceof
        // check confirms it is the SMS login screen.
        Activity login = startNext();
        assertTrue(login instanceof SmsLoginActivity);
        return login;
    }

    /** M12: SMS login from the login screen: no code, a wrong code refused, the right code logs in. */
    @Test
    public void smsLoginOfARegisteredPhone() {
        Activity login = smsLogin();
        type(login, R.id.et_input_phone, "13800138000");
        click(login, R.id.tv_login);
        // Pressing login with an empty code field must be refused before any code has been
        // requested.
        says("验证码不能为空");
        click(login, R.id.rl_get_validate_code);
        String code = sms("13800138000");
        type(login, R.id.et_input_validate_code, wrong(code));
        click(login, R.id.tv_login);
        says("验证码错误");
        assertFalse(loggedInAs("13800138000"));
        type(login, R.id.et_input_validate_code, code);
        click(login, R.id.tv_login);
        // The screen finishing marks a completed login; the stored state is checked only after
        // that.
        waitFor("logged in", login::isFinishing);
        assertTrue(loggedInAs("13800138000"));
    }

    /** An SMS login of a phone without an account sets a password first and makes the account. */
    @Test
    public void smsLoginOfANewPhoneSetsAPassword() {
        Activity login = smsLogin();
        type(login, R.id.et_input_phone, "13322223333");
        click(login, R.id.rl_get_validate_code);
        type(login, R.id.et_input_validate_code, sms("13322223333"));
        click(login, R.id.tv_login);
        // For an unknown phone, a valid code leads on to the password screen instead of finishing.
        Activity second = startNext();
        assertTrue(second instanceof SmsLoginSecondActivity);
        type(second, R.id.et_input_psd, "smspass1");
        type(second, R.id.et_input_psd2, "smspass1");
        click(second, R.id.tv_finish);
        waitFor("registered", second::isFinishing);
        // The server's user record now holds the typed password, which shows that the account was
        // created from this screen.
        assertEquals("smspass1", password("13322223333"));
        assertTrue(loggedInAs("13322223333"));
    }
}
