package com.garlavio.ds.home.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The QR page (key qr): the shop card, its QR code, saving it and the share link. */
public class QrActivityTest extends ScreensBase {

    @Test
    public void showsTheShopSavesTheCodeAndSharesTheLink() {
        loginAs("13800138000");
        QrActivity qr = open("qr");
        waitFor("shop", () -> "分享人： 张小花".equals(text(qr, R.id.tv_username)));
        waitFor("QR code", () -> ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable() != null);

        // the phone's picture folder
        File pictures = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "images");
        String path = Constants.IMAGEPATH;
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
