/*
 * Drives the QR screen against the test server as a logged-in user: it decodes the shop card's QR
 * bitmap with ZXing, follows the decoded link, saves the code into a redirected picture folder and
 * copies the share link to the clipboard. A second test runs without a login and checks that both
 * share routes lead to the login screen, and that the menu route tags the login intent.
 */
package com.garlavio.ds.home.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.Constants;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

/** The QR page (key qr): the shop card, its QR code, saving it and the share link. */
public class QrActivityTest extends ScreensBase {

    /** S13: the shop card's QR code reads as the register link, and is saved to the pictures folder. */
    @Test
    public void showsTheShopSavesTheCodeAndSharesTheLink() throws Exception {
        loginAs("13800138000");
        QrActivity qr = open("qr");
        waitFor("shop", () -> "分享人： 张小花".equals(text(qr, R.id.tv_username)));
        waitFor("QR code", () -> ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable() != null);
        // The image view must hold a BitmapDrawable for this cast to work. Its pixels are copied
        // row by row, with a stride equal to the width, so ZXing can build a luminance source from
        // them.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(server.baseUrl() + "/h5/regis.html?regisCode=20001", link);
        // The \A delimiter makes next() return the whole response as one token, so the check
        // searches the full page that the decoded link serves.
        try (Scanner in = new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(in.next().contains("张小花邀请你注册"));
        }

        // the phone's picture folder
        File pictures = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "images");
        String path = Constants.IMAGEPATH;
        // IMAGEPATH is a shared static. It is pointed at the app's external files folder for this
        // test and put back in the finally block, so later tests see the old path even when the
        // wait fails.
        Constants.IMAGEPATH = pictures.getAbsolutePath() + "/";
        try {
            click(qr, R.id.tv_get_share_code);
            Dialog confirm = dialog();
            assertTrue(dialogShows("确定保存分享二维码？"));
            confirm.findViewById(com.garlavio.p2p.R.id.cdlg_tv_confirm).performClick();
            waitFor("saved", () -> toast() != null && toast().startsWith("成功保存图片到"));
        } finally {
            Constants.IMAGEPATH = path;
        }
        // The toast reads the success prefix followed by the saved file's path, so cutting the
        // prefix off leaves the file's path.
        File saved = new File(toast().substring("成功保存图片到".length()));
        assertEquals(pictures, saved.getParentFile());
        assertTrue(saved.length() > 0);

        click(qr, R.id.tv_get_share_url);
        tapText(popup().findViewById(com.calvatro.sharesdksharedemo.R.id.recycle_share_item), "复制链接");
        waitFor("copied", () -> "内容已复制到剪切板".equals(toast()));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("/h5/share.html?shareCode=20001"));
    }

    @Test
    public void loggedOutSharingAsksToLogIn() {
        QrActivity qr = open("qr");
        // Without a login, the share-link button goes straight to the login screen, with no share
        // panel in between.
        click(qr, R.id.tv_get_share_url);
        assertEquals(DSLoginActivity.class.getName(), nextScreen());
        // the menu's share panel: its link needs login, marked as coming from a share
        click(qr, R.id.iv_more);
        tapText(popup(), "分享");
        tapText(popup().findViewById(com.calvatro.sharesdksharedemo.R.id.recycle_share_item), "复制链接");
        Intent login = nextStarted();
        assertEquals(DSLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("100", login.getStringExtra(Constants.LOSINGTAP));
    }
}
