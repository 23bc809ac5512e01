package com.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvatro.downloadview.DownloadUtils;
import com.calvatro.uplevel.R;
import com.garlavio.ds.des_app.ScreensBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipFile;

/** The upgrade prompt (key uplevel) the main screen opens when the server has a newer version. */
public class UpLevelActivityTest extends ScreensBase {

    /**
     * A phone's public folders lie in its external storage; the host keeps them apart and gives each
     * test new ones, while the file provider keeps the roots of its first use for the whole run and
     * DownloadUtils the folder of its first use: both start from this test's storage.
     */
    private void phoneStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(DownloadUtils.DOWNLOAD_PATH).getParentFile().toPath());
        forgetFileProviderRoots();
        DownloadUtils.FILEPATH = Environment.getExternalStoragePublicDirectory(DownloadUtils.DOWNLOAD_PATH).getAbsolutePath() + "/";
    }

    /** The phone's download service: fetches the enqueued address into the request's destination. */
    private static File download() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor("download enqueued", () -> downloads.getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        File file = new File(request.getDestination().getPath());
        HttpURLConnection http = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        if (http.getResponseCode() != 200) {
            request.setStatus(DownloadManager.STATUS_FAILED);
            return null;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = http.getInputStream()) {
            Files.copy(in, file.toPath());
        }
        request.setTotalSize(file.length());
        request.setBytesSoFar(file.length());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return file;
    }

    /** S9: an older app opens the upgrade screen with the new version; the package downloads and installs. */
    @Test
    public void olderAppDownloadsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        main();
        Intent open = nextStarted();
        while (open != null && !UpLevelActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = nextStarted();
        }
        assertTrue("the main screen opens the upgrade prompt", open != null);
        UpLevelActivity prompt = (UpLevelActivity) start(open);
        assertEquals("分销商城发现新版本 V1.0.0", text(prompt, R.id.home_tv_up_title));
        assertEquals("安装包大小：18.6M", text(prompt, R.id.home_tv_up_size));
        phoneStorage();
        click(prompt, R.id.home_tv_up_now);
        Dialog progress = dialog();
        File apk = download();
        assertTrue("package served", apk != null && apk.getName().equals("ds-mall-1.0.0.apk"));
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.size() > 0);
        }
        waitFor("downloaded", () -> "100%".equals(((TextView) progress.findViewById(R.id.tv_jindu)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/ds-mall-1.0.0.apk"));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void forcedUpgradeWithoutALinkFails() {
        Bundle extras = new Bundle();
        extras.putString("appName", "分销商城");
        extras.putString("versionName", "1.0.0");
        extras.putString("obtainUrl", "");
        extras.putInt("type", UpLevelActivity.TYPE_FORCE);
        UpLevelActivity prompt = open("uplevel", extras);
        assertEquals(View.GONE, prompt.findViewById(R.id.home_tv_up_later).getVisibility());
        click(prompt, R.id.home_tv_up_now);
        assertEquals("下载失败，请稍后重试", toast());
        // a forced upgrade can't be left with back
        assertTrue(prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(prompt.isFinishing());
    }
}
