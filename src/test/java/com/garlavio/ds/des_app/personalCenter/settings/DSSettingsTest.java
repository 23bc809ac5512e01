/*
 * Drives the settings screen and the account screens it opens against the stub server, logging in
 * as seeded users. Each test checks both what the screens show and what the server's user, session
 * and SMS records hold afterwards. Small helpers read the SMS code the server kept for a phone,
 * read a user's stored password, wait for a toast, switch on the real-name requirement in the
 * seeded config, and reach personal info through the settings row. Several tests save through one
 * screen, then open it again to check the value was loaded back from the server.
 */
package com.garlavio.ds.des_app.personalCenter.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.personalCenter.settings.addPsd.DSAddPsdActivity;
import com.garlavio.ds.des_app.personalCenter.settings.changephonebinding2.DSChangePhoneSecActivity;
import com.garlavio.ds.des_app.personalCenter.settings.modifypsd.DSModifyPsdActivity;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.DSPersonalInfoActivity;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.DsUpPersonalActivity;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.talratec.photograph.PhotoPickerActivity;
import com.talratec.photograph.PhotoPickerActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubserver.AccountRoutes;

/** Settings and the account screens it opens: avatar, certification, personal info, passwords, bound phone. */
public class DSSettingsTest extends ScreensBase {

    /**
     * The seeded user most tests log in as. Its stored password is abc123 before the modify test
     * changes it.
     */
    private static final String ME = "13800138000";

    private static String sms(String mobile) {
        // The server keeps the last code it sent to each phone. Waiting for a non-null entry
        // ensures the screen's send request has arrived before the code is typed.
        waitFor("sms to " + mobile, () -> AccountRoutes.of(server).smsCodes.get(mobile) != null);
        return AccountRoutes.of(server).smsCodes.get(mobile);
    }

    private static String password(String mobile) {
        // Reads the server's user record, so checks see what was saved, not what a screen shows. A
        // user without a password reads as an empty string, as passwordChecks asserts.
        return server.users.get(mobile).get("password").getAsString();
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        // Matches the whole toast text exactly, so a toast with extra words does not satisfy the
        // wait.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The config asks for real-name certification; the main screen stores it. */
    private static void certificationRequired() {
        // The flag must be set before main() so the main screen reads the changed config. A
        // settings screen opened without it keeps the certification row hidden, as the
        // certification test shows.
        server.seed.getAsJsonObject("config").addProperty("realNameRequired", "1");
        main();
    }

    /** The personal info screen from the settings row. */
    private static DSPersonalInfoActivity personalInfo() {
        click(open("setting"), R.id.rl_personal_info);
        DSPersonalInfoActivity info = (DSPersonalInfoActivity) startNext();
        // The screen counts as ready once the nickname field is non-empty, that is, once the
        // user's data has arrived.
        waitFor("info", () -> text(info, R.id.et_nickname).length() > 0);
        return info;
    }

    /** S1: version, certification state and clearing the cache. */
    @Test
    public void settingsShowVersionCertificationAndClearCache() throws Exception {
        loginAs(ME);
        certificationRequired();
        Activity settings = open("setting");
        // The version is fixed text and is read at once. The certification state waits because it
        // comes from the server.
        assertEquals("1.5.2", text(settings, R.id.tv_version_num));
        waitFor("certification state", () -> "已认证".equals(text(settings, R.id.tv_go_certification)));

        // A file is put in the cache first, so the clearing is proved by the file being gone, not
        // only by the toast.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        assertTrue(junk.createNewFile());
        click(settings, R.id.rl_clean_cache);
        popup().findViewById(R.id.tv_second).performClick();
        says("清除成功!");
        assertFalse(junk.exists());
    }

    /** S2: a picture picked from the album is uploaded, kept as the avatar and shown again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromThePhotoPicker() throws Exception {
        loginAs(ME);
        // The camera is denied first so that choosing the album goes through the permission
        // request path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DSSettingsActivity settings = open("setting");
        click(settings, R.id.rl_user_photo);
        popup().findViewById(R.id.tv_second).performClick();
        // the phone asks for the camera first; granted, the album opens
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // Robolectric records a permission request as a started intent with this action. The
        // assertion proves the request was made before the album opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and zero equals PackageManager.PERMISSION_GRANTED, so each
        // requested permission is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent pick = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("max_num", 0));

        // A solid red 60×40 JPEG lets the picture be recognised after upload and download by its
        // width and colour. JPEG is lossy, hence the thresholds (red above 240, green below 16)
        // rather than exact values.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(settings.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album's static list is cleared so pictures from earlier tests don't appear. The
        // provider is registered under MediaStore.AUTHORITY so the picker's media query reaches
        // it.
        PhotoPickerActivityTest.Album.pictures.clear();
        PhotoPickerActivityTest.Album.pictures.add(file.getAbsolutePath());
        Robolectric.buildContentProvider(PhotoPickerActivityTest.Album.class).create(MediaStore.AUTHORITY);
        PhotoPickerActivity picker = (PhotoPickerActivity) start(pick);
        RecyclerView grid = picker.findViewById(com.lling.photopicker.R.id.home_recycler);
        waitFor("album", () -> grid.getAdapter().getItemCount() == 1);
        row(grid, 0).performClick();
        click(picker, com.lling.photopicker.R.id.home_tv_right);
        // The picker's result code and intent are delivered back to settings by hand, with the
        // pick intent as the request.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload has finished once headPicUrl is non-empty. The URL must be under the stub's
        // /upload/ path, and the download there must be the same 60-wide red picture, checked at
        // its centre pixel (30, 20).
        waitFor("avatar saved", () -> server.users.get(ME).get("headPicUrl").getAsString().length() > 0);
        String url = server.users.get(ME).get("headPicUrl").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "/upload/"));
        Bitmap served = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(60, served.getWidth());
        assertTrue(Color.red(served.getPixel(30, 20)) > 240 && Color.green(served.getPixel(30, 20)) < 16);

        // A fresh settings screen must load the avatar back from the saved URL, checked at its
        // centre pixel (width/2, height/2).
        Activity again = open("setting");
        ImageView avatar = again.findViewById(R.id.civ_user_photo);
        waitFor("avatar shown", () -> avatar.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) avatar.getDrawable()).getBitmap();
        assertTrue(Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 240);
    }

    /** S3: with the config asking for it, settings shows the state and opens the certification page. */
    @Test
    public void certificationPageOpensWhenTheConfigAsksForIt() throws Exception {
        // This second seeded user is not yet certified. main() is opened before the flag is set,
        // so the certification row stays hidden here.
        loginAs("13900139000");
        main();
        Activity hidden = open("setting");
        assertFalse(hidden.findViewById(R.id.rl_certification).isShown());

        certificationRequired();
        Activity settings = open("setting");
        waitFor("certification row", () -> "立即认证".equals(text(settings, R.id.tv_go_certification)));
        click(settings, R.id.rl_certification);
        WebView web = startNext().findViewById(com.garlavio.p2p.R.id.web_show);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is built on the app's H5URL, not the stub base URL, with isEdit=1. It
        // is then fetched to check a 200 status and the page's title and ID-number field.
        assertEquals(OdyApplication.H5URL + "/my/real-name.html?isEdit=1", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (Scanner in = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String html = in.next();
            assertTrue(html, html.contains("<title>实名认证</title>") && html.contains("身份证号"));
        }
    }

    /** S4: a bad contact phone is refused; nickname, sex, birthday and region are saved and shown again. */
    @Test
    public void personalInfoSavesAndShowsAgain() {
        loginAs(ME);
        DSPersonalInfoActivity info = personalInfo();
        assertEquals("张小花", text(info, R.id.et_nickname));
        assertEquals("女", text(info, R.id.tv_user_sex));
        // A seven-digit contact phone is refused with a toast, and the screen stays open.
        type(info, R.id.et_contact_phone, "1380013");
        click(info, R.id.tv_right_text);
        says("联系电话格式不正确");
        assertFalse(info.isFinishing());

        type(info, R.id.et_contact_phone, "13800138009");
        type(info, R.id.et_nickname, "花花");
        click(info, R.id.rl_user_sex);
        // Picking the first option changes the shown sex from the seeded value, as the reopened
        // screen shows.
        popup().findViewById(R.id.tv_first).performClick();
        click(info, R.id.rl_user_birth);
        View date = popup();
        ((NumberPicker) date.findViewById(com.garlavio.p2p.R.id.np_year)).setValue(1991);
        ((NumberPicker) date.findViewById(com.garlavio.p2p.R.id.np_month)).setValue(3);
        ((NumberPicker) date.findViewById(com.garlavio.p2p.R.id.np_day)).setValue(8);
        date.findViewById(com.garlavio.p2p.R.id.tv_date_confirm).performClick();
        click(info, R.id.rl_area);
        View area = popup();
        // The region picker reuses one list for three levels: the first row at the first two
        // levels and the second row at the third. Each level waits for its rows because they load
        // after the previous pick.
        for (int level = 0; level < 3; level++) {
            ListView rows = area.findViewById(R.id.sa_lv_list);
            int pos = level == 2 ? 1 : 0;
            waitFor("area rows", () -> rows.getAdapter().getCount() > pos);
            rows.performItemClick(null, pos, pos);
            settle();
        }
        assertEquals("上海市 上海市 徐汇区", text(info, R.id.tv_area));
        click(info, R.id.tv_right_text);
        // The screen finishes only once the save succeeds; reopening it then checks each value was
        // reloaded.
        waitFor("saved", info::isFinishing);

        DSPersonalInfoActivity again = personalInfo();
        assertEquals("花花", text(again, R.id.et_nickname));
        assertEquals("男", text(again, R.id.tv_user_sex));
        // Year 1991, month 3 and day 8 are shown zero-padded as 1991-03-08.
        assertEquals("1991-03-08", text(again, R.id.tv_user_birth));
        assertEquals("上海市 上海市 徐汇区", text(again, R.id.tv_area));
        assertEquals("13800138009", text(again, R.id.et_contact_phone));
    }

    /** S5: the parent recommender's name and phone, and the phone opens the dialer. */
    @Test
    public void parentRecommenderShown() {
        loginAs(ME);
        // This user has a recommender. The second user, logged in below, has none.
        click(personalInfo(), R.id.ll_up_personal);
        Activity up = startNext();
        assertTrue(up instanceof DsUpPersonalActivity);
        assertEquals("李大山", text(up, R.id.tv_up_personal));
        assertEquals("13900139000", text(up, R.id.tv_up_mobile));
        click(up, R.id.tv_up_mobile);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel://13900139000", dial.getDataString());

        // no recommender: the row takes no tap and shows no arrow
        loginAs("13900139000");
        DSPersonalInfoActivity info = personalInfo();
        assertFalse(info.findViewById(R.id.ll_up_personal).isClickable());
        assertFalse(info.findViewById(R.id.iv_up_personal).isShown());
    }

    /** S6: a wrong old password is refused; the new one logs in. */
    @Test
    public void modifyPasswordAndLogInWithIt() {
        loginAs(ME);
        Activity settings = open("setting");
        // The row reads "modify" for a user who has a password and "add" for one who has none, as
        // in passwordChecks.
        waitFor("password row", () -> text(settings, R.id.tv_psd_add_or_modify).equals("修改密码"));
        click(settings, R.id.rl_modify_psd);
        Activity modify = startNext();
        assertTrue(modify instanceof DSModifyPsdActivity);
        type(modify, R.id.et_old_psd, "bad999");
        type(modify, R.id.et_new_psd, "next123");
        type(modify, R.id.et_new_psd2, "next123");
        click(modify, R.id.tv_confirm);
        says("原密码错误");
        // The refused change must leave the server's password untouched.
        assertEquals("abc123", password(ME));
        // Only the old password is retyped; the new fields keep their earlier values.
        type(modify, R.id.et_old_psd, "abc123");
        click(modify, R.id.tv_confirm);
        waitFor("changed", modify::isFinishing);

        // Clearing LOGIN_STATE lets the login screen open without a logout through the UI. The
        // login is proved by the server session for the stored UT mapping to this user.
        OdyApplication.putValueByKey(Constants.LOGIN_STATE, false);
        Activity login = open("login");
        type(login, R.id.et_input_phone, ME);
        type(login, R.id.et_input_psd, "next123");
        click(login, R.id.tv_login);
        waitFor("logged in", login::isFinishing);
        assertTrue(OdyApplication.getValueByKey(Constants.LOGIN_STATE, false));
        assertEquals(ME, server.sessions.get(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "")));
    }

    /** The password checks: adding one (length, repeat) and changing one (repeat, same as the old). */
    @Test
    public void passwordChecks() {
        loginAs("13700137000");
        Activity settings = open("setting");
        waitFor("password row", () -> text(settings, R.id.tv_psd_add_or_modify).equals("添加密码"));
        click(settings, R.id.rl_modify_psd);
        Activity add = startNext();
        assertTrue(add instanceof DSAddPsdActivity);
        // A two-character password fails the format check, and then a mismatched repeat is
        // refused. The server still holds an empty password after both.
        type(add, R.id.et_input_psd, "w1");
        type(add, R.id.et_input_psd2, "w1");
        click(add, R.id.tv_finish);
        says("密码格式不符合要求");
        type(add, R.id.et_input_psd, "wang12");
        type(add, R.id.et_input_psd2, "wang13");
        click(add, R.id.tv_finish);
        says("两次输入的密码不一样");
        assertEquals("", password("13700137000"));
        type(add, R.id.et_input_psd2, "wang12");
        click(add, R.id.tv_finish);
        waitFor("added", add::isFinishing);
        assertEquals("wang12", password("13700137000"));

        // The change screen is opened by its key. It refuses a mismatched repeat first, then a new
        // password equal to the old one.
        Activity modify = open("dsmodifypsd");
        type(modify, R.id.et_old_psd, "wang12");
        type(modify, R.id.et_new_psd, "wang34");
        type(modify, R.id.et_new_psd2, "wang35");
        click(modify, R.id.tv_confirm);
        says("两次输入的密码不一样");
        type(modify, R.id.et_new_psd, "wang12");
        type(modify, R.id.et_new_psd2, "wang12");
        click(modify, R.id.tv_confirm);
        says("新密码不能与原密码相同");
        assertEquals("wang12", password("13700137000"));
    }

    /** S7: the code of the old phone, then a wrong code for the new one refused; the account moves. */
    @Test
    public void changeBoundPhone() {
        // loginAs returns the session token, kept to check later which phone the session maps to.
        String ut = loginAs(ME);
        click(open("setting"), R.id.rl_change_binded_phone);
        Activity first = startNext();
        // The old phone is shown masked: its first three and last four digits, with four stars
        // between.
        assertEquals("138****8000", text(first, R.id.et_input_phone));
        click(first, R.id.tv_get_captcha);
        type(first, R.id.et_input_validate_code, sms(ME));
        click(first, R.id.tv_next);
        Intent next = nextStarted();
        // The old phone is passed to step two in the orgianlMobile extra.
        assertEquals(ME, next.getStringExtra("orgianlMobile"));
        Activity second = start(next);
        assertTrue(second instanceof DSChangePhoneSecActivity);

        type(second, R.id.et_phone, "13512345678");
        click(second, R.id.tv_get_captcha);
        String code = sms("13512345678");
        // A code guaranteed to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(second, R.id.et_input_validate_code, code.equals("000000") ? "111111" : "000000");
        click(second, R.id.tv_bind_phone);
        says("验证码错误");
        // After the refusal, the session still belongs to the old phone.
        assertEquals(ME, server.sessions.get(ut));
        type(second, R.id.et_input_validate_code, code);
        click(second, R.id.tv_bind_phone);
        waitFor("rebound", second::isFinishing);
        // After rebinding, no user record remains under the old phone, the same session maps to
        // the new phone, and the app stores the new phone.
        assertNull(server.users.get(ME));
        assertEquals("13512345678", server.sessions.get(ut));
        assertEquals("13512345678", OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, ""));
    }

    /** The phone and code checks of rebinding: a wrong code for the old phone, the same or a taken new phone. */
    @Test
    public void rebindingChecksCodesAndPhones() {
        loginAs(ME);
        Activity first = open("dschangephone");
        click(first, R.id.tv_get_captcha);
        String code = sms(ME);
        // The same trick produces a code that is certain to be wrong.
        type(first, R.id.et_input_validate_code, code.equals("000000") ? "111111" : "000000");
        click(first, R.id.tv_next);
        says("验证码错误");
        // No step-two screen may start after a wrong code.
        assertNull(nextStarted());

        // Step two is started directly with the old-phone extra, so its phone checks run without
        // passing step one.
        Intent step2 = new Intent(first, DSChangePhoneSecActivity.class).putExtra("orgianlMobile", ME);
        Activity second = start(step2);
        type(second, R.id.et_phone, ME);
        click(second, R.id.tv_get_captcha);
        says("新手机号不能与原手机号相同");
        // Another seeded user's phone, so the server reports it as already registered.
        type(second, R.id.et_phone, "13900139000");
        click(second, R.id.tv_get_captcha);
        says("该手机号已注册，不能绑定");
    }
}
