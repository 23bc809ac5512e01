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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Scanning (key sweep) a picture from the album, and the scan history (key scanhistory). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** S14: a blank picture is refused; a web link opens the result page and goes into the history. */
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
    }

    /** Scan results by link kind: an app link opens its screen, other text is shown. */
    @Test
    public void scanResultsByLinkKind() throws Exception {
        pick(open("sweep"), picture("ds://qr"));
        assertEquals(QrActivity.class.getName(), nextScreen());
        SweepActivity sweep = open("sweep");
        pick(sweep, picture("ABC-123"));
        assertEquals("扫描结果：ABC-123", toast());
        assertTrue(sweep.isFinishing());
        assertEquals(null, nextStarted());
    }
}
