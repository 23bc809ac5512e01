package com.garlavio.ds.home.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.scanhistory.ScanHistoryActivity;
import com.garlavio.p2p.views.zxingview.QrUtils;
import com.talratec.photograph.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Scanning (key sweep) a picture from the album, and the scan history (key scanhistory). */
public class SweepActivityTest extends ScreensBase {

    /** A picture file in the album; with a QR code of text when text isn't null. */
    private static String picture(String text) throws Exception {
        Bitmap bitmap = text == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
                : QrUtils.createImage(text, 300, 300, null);
        File file = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Taps 从相册选取 and gives back the picture the user picked. */
    private static void pick(SweepActivity sweep, String path) {
        click(sweep, R.id.home_tv_album);
        Intent picker = nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(path);
        shadowOf(sweep).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_RESULT, picked));
        settle();
    }

    @Test
    public void scansAPictureAndKeepsTheHistory() throws Exception {
        loginAs("13800138000");
        SweepActivity sweep = open("sweep");
        pick(sweep, picture(null));
        assertEquals("未识别到二维码", toast());
        assertTrue(!sweep.isFinishing());

        String link = server.baseUrl() + "/h5/share.html?shareCode=20001";
        pick(sweep, picture(link));
        assertTrue(sweep.isFinishing());
        SweepResultActivity result = (SweepResultActivity) startNext();
        assertEquals(link, shadowOf((WebView) result.findViewById(R.id.web_show)).getLastLoadedUrl());

        click(sweep, R.id.home_tv_right);
        ScanHistoryActivity history = (ScanHistoryActivity) startNext();
        RecyclerView rows = history.findViewById(com.garlavio.p2p.R.id.home_recycler);
        waitFor("one record", () -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rows, 0)).contains(link));
        click(history, com.garlavio.p2p.R.id.home_tv_right);
        dialog().findViewById(com.garlavio.p2p.R.id.cdlg_tv_confirm).performClick();
        waitFor("cleared", () -> "已清空扫描记录".equals(toast()));
        assertEquals(0, rows.getAdapter().getItemCount());
        // nothing left: said without asking the server
        click(history, com.garlavio.p2p.R.id.home_tv_right);
        assertEquals("暂无扫描记录", toast());
        ScanHistoryActivity reopened = open("scanhistory");
        waitFor("still empty", () -> reopened.findViewById(com.garlavio.p2p.R.id.home_tv_empty).isShown());
    }

    @Test
    public void scannedAppLinkOpensItsScreen() throws Exception {
        SweepActivity sweep = open("sweep");
        pick(sweep, picture("ds://qr"));
        assertEquals(QrActivity.class.getName(), nextScreen());
        // logged out, the history page asks to log in
        ScanHistoryActivity history = open("scanhistory");
        assertTrue(history.isFinishing());
        assertEquals(com.garlavio.ds.des_app.dslogin.DSLoginActivity.class.getName(), nextScreen());
    }
}
