package com.calvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calvatro.uplevel.R;
import com.garlavio.ds.des_app.ScreensBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The upgrade prompt (key uplevel) the main screen opens when the server has a newer version. */
public class UpLevelActivityTest extends ScreensBase {

    @Test
    public void olderAppIsOfferedTheNewVersion() {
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
        click(prompt, R.id.home_tv_up_now);
        assertTrue(dialog().findViewById(R.id.pro_progress) != null);
        click(prompt, R.id.home_tv_up_later);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void theCurrentVersionIsNotPrompted() {
        main();
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertFalse(UpLevelActivity.class.getName().equals(next.getComponent().getClassName()));
        }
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
