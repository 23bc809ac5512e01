package com.garlavio.ds.des_app.personalCenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.personalCenter.settings.addPsd.DSAddPsdActivity;
import com.garlavio.ds.des_app.personalCenter.settings.changephonebinding2.DSChangePhoneSecActivity;
import com.garlavio.ds.des_app.personalCenter.settings.modifypsd.DSModifyPsdActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.google.gson.JsonObject;

import com.talratec.photograph.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import stubserver.AccountRoutes;

/** Settings and the account screens it opens: password, personal info, bound phone, environment. */
public class DSSettingsTest extends ScreensBase {

    private static final String ME = "13800138000";

    private static String sms(String mobile) {
        waitFor("sms to " + mobile, () -> AccountRoutes.of(server).smsCodes.get(mobile) != null);
        return AccountRoutes.of(server).smsCodes.get(mobile);
    }

    private static String password(String mobile) {
        return server.users.get(mobile).get("password").getAsString();
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    @Test
    public void settingsRowsClearCacheAndLogout() throws Exception {
        String ut = loginAs(ME);
        Activity settings = open("setting");
        waitFor("password row", () -> text(settings, R.id.tv_psd_add_or_modify).equals("修改密码"));
        click(settings, R.id.rl_modify_psd);
        assertTrue(startNext() instanceof DSModifyPsdActivity);

        File junk = new File(settings.getCacheDir(), "junk.bin");
        assertTrue(junk.createNewFile());
        click(settings, R.id.rl_clean_cache);
        popup().findViewById(R.id.tv_second).performClick();
        says("清除成功!");
        assertFalse(junk.exists());

        click(settings, R.id.tv_exit_account);
        popup().findViewById(R.id.tv_second).performClick();
        waitFor("logged out", settings::isFinishing);
        says("退出成功!");
        assertFalse(OdyApplication.getValueByKey(Constants.LOGIN_STATE, true));
        assertNull(server.sessions.get(ut));
        assertNull("alias unbound", server.aliases.get(OdyApplication.getGUID()));
    }

    /** S2: a picture picked from the album is uploaded, kept as the avatar and shown again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromThePhotoPicker() throws Exception {
        loginAs(ME);
        DSSettingsActivity settings = open("setting");
        click(settings, R.id.rl_user_photo);
        popup().findViewById(R.id.tv_second).performClick();
        Intent pick = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("max_num", 0));

        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(settings.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getAbsolutePath());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_RESULT, picked));
        waitFor("avatar saved", () -> server.users.get(ME).get("headPicUrl").getAsString().length() > 0);
        String url = server.users.get(ME).get("headPicUrl").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "/upload/"));
        Bitmap served = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(60, served.getWidth());
        assertTrue(Color.red(served.getPixel(30, 20)) > 240 && Color.green(served.getPixel(30, 20)) < 16);

        Activity again = open("setting");
        ImageView avatar = again.findViewById(R.id.civ_user_photo);
        waitFor("avatar shown", () -> avatar.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) avatar.getDrawable()).getBitmap();
        assertTrue(Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 240);
    }

    /** S3: with the config asking for it, settings shows the state and opens the certification page. */
    @Test
    public void certificationPageOpensWhenTheConfigAsksForIt() throws Exception {
        loginAs("13900139000");
        main();
        Activity hidden = open("setting");
        assertFalse(hidden.findViewById(R.id.rl_certification).isShown());

        server.seed.getAsJsonObject("config").addProperty("realNameRequired", "1");
        main();
        Activity settings = open("setting");
        waitFor("certification row", () -> "立即认证".equals(text(settings, R.id.tv_go_certification)));
        click(settings, R.id.rl_certification);
        WebView web = startNext().findViewById(com.garlavio.p2p.R.id.web_show);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(OdyApplication.H5URL + "/my/real-name.html?isEdit=1", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (Scanner in = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String html = in.next();
            assertTrue(html, html.contains("<title>实名认证</title>") && html.contains("身份证号"));
        }
    }

    @Test
    public void passwordRowAddsOneWhenNoneAndShareNeedsLogin() {
        Activity settings = open("setting");
        click(settings, R.id.tv_share1);
        assertTrue(startNext() instanceof DSLoginActivity);

        loginAs("13700137000");
        settings = open("setting");
        Activity s = settings;
        waitFor("password row", () -> text(s, R.id.tv_psd_add_or_modify).equals("添加密码"));
        click(settings, R.id.rl_modify_psd);
        Activity add = startNext();
        assertTrue(add instanceof DSAddPsdActivity);
        type(add, R.id.et_input_psd, "wang12");
        type(add, R.id.et_input_psd2, "wang13");
        click(add, R.id.tv_finish);
        says("两次输入的密码不一样");
        type(add, R.id.et_input_psd2, "wang12");
        click(add, R.id.tv_finish);
        waitFor("added", add::isFinishing);
        assertEquals("wang12", password("13700137000"));
    }

    @Test
    public void modifyPassword() {
        loginAs(ME);
        Activity modify = open("dsmodifypsd");
        type(modify, R.id.et_old_psd, "bad999");
        type(modify, R.id.et_new_psd, "next123");
        type(modify, R.id.et_new_psd2, "next123");
        click(modify, R.id.tv_confirm);
        says("原密码错误");
        assertEquals("abc123", password(ME));
        type(modify, R.id.et_old_psd, "abc123");
        click(modify, R.id.tv_confirm);
        waitFor("changed", modify::isFinishing);
        assertEquals("next123", password(ME));
    }

    @Test
    public void personalInfoLoadsAndSaves() {
        open("dspersonalinfo");
        says("请先登录");

        loginAs(ME);
        Activity info = open("dspersonalinfo");
        waitFor("info", () -> text(info, R.id.et_nickname).length() > 0);
        assertEquals("张小花", text(info, R.id.et_nickname));
        assertEquals("女", text(info, R.id.tv_user_sex));
        assertEquals("20001", text(info, R.id.tv_shop_id));

        type(info, R.id.et_email, "not-an-email");
        click(info, R.id.tv_right_text);
        says("邮箱格式不正确");
        assertFalse(info.isFinishing());

        click(info, R.id.rl_user_sex);
        popup().findViewById(R.id.tv_first).performClick();
        assertEquals("男", text(info, R.id.tv_user_sex));
        type(info, R.id.et_email, "hua@example.org");
        type(info, R.id.et_nickname, "花花");
        click(info, R.id.tv_right_text);
        waitFor("saved", info::isFinishing);
        JsonObject user = server.users.get(ME);
        assertEquals("花花", user.get("nickname").getAsString());
        assertEquals("hua@example.org", user.get("email").getAsString());
        assertEquals(0, user.get("sex").getAsInt());
    }

    @Test
    public void changeBoundPhone() {
        String ut = loginAs(ME);
        Activity first = open("dschangephone");
        assertEquals("138****8000", text(first, R.id.et_input_phone));
        click(first, R.id.tv_get_captcha);
        type(first, R.id.et_input_validate_code, sms(ME));
        click(first, R.id.tv_next);
        Intent next = nextStarted();
        assertEquals(ME, next.getStringExtra("orgianlMobile"));
        Activity second = start(next);
        assertTrue(second instanceof DSChangePhoneSecActivity);

        type(second, R.id.et_phone, ME);
        click(second, R.id.tv_get_captcha);
        says("新手机号不能与原手机号相同");
        type(second, R.id.et_phone, "13900139000");
        click(second, R.id.tv_get_captcha);
        says("该手机号已注册，不能绑定");

        type(second, R.id.et_phone, "13512345678");
        click(second, R.id.tv_get_captcha);
        String code = sms("13512345678");
        type(second, R.id.et_input_validate_code, code.equals("000000") ? "111111" : "000000");
        click(second, R.id.tv_bind_phone);
        says("验证码错误");
        type(second, R.id.et_input_validate_code, code);
        click(second, R.id.tv_bind_phone);
        waitFor("rebound", second::isFinishing);
        assertNull(server.users.get(ME));
        assertEquals("13512345678", server.sessions.get(ut));
        assertEquals("13512345678", OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, ""));
    }

    @Test
    public void switchEnvironmentAndAboutUs() {
        Activity about = open("aboutus");
        assertTrue(text(about, R.id.tv_about_version).startsWith("当前版本"));

        String base = Constants.BASEURL;
        String h5 = OdyApplication.H5URL;
        String share = OdyApplication.SHAREURL;
        try {
            Activity env = open("CHANGEENV");
            assertTrue(text(env, R.id.tv_env_current).endsWith(base));
            ((RadioButton) env.findViewById(R.id.set_stg)).performClick();
            assertEquals("http://stg.api.storefront.example", Constants.BASEURL);
            says("已切换至stg环境，请注意登录账号！");
            assertTrue(env.isFinishing());
        } finally {
            Constants.BASEURL = base;
            OdyApplication.H5URL = h5;
            OdyApplication.SHAREURL = share;
        }
    }
}
