/*
 * Drives SplashActivity through three starts in one test: a first start that walks the three guide
 * pages to the main screen, a later start that shows the loading image and moves on after a looper
 * delay, and a start where the SMS permission is refused. Each start builds a fresh activity
 * through splash(), and nextStarted() reads the screen it asked for.
 */
package com.garlavio.ds.des_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** The launcher: first-run guide or loading image, then the main screen. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Builds, creates, starts and resumes a new SplashActivity, then settles so that work it
     * posted during setup has run before the test looks at it.
     */
    private static Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return splash;
    }

    /** The guide page the pager shows. */
    private static View page(ViewPager guide) {
        // A ViewPager keeps its page views side by side and scrolls to the current one, so the
        // shown page is the child whose left edge equals scrollX; child order need not match page
        // order.
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).getLeft() == guide.getScrollX()) {
                return guide.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + guide.getScrollX());
    }

    /** M1: first start through the guide pages, a later start through the loading image, a refused permission. */
    @Test
    public void guideThenLoadingThenRefusedPermission() {
        Activity first = splash();
        ViewPager guide = first.findViewById(R.id.vp);
        assertEquals(3, guide.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(first.isFinishing());
            // Passing false jumps without the animated scroll, so after idle() the pager already
            // rests on page i and page() can find it.
            guide.setCurrentItem(i, false);
            idle();
            assertTrue(page(guide).findViewById(R.id.item_txt).performClick());
            idle();
        }
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity later = splash();
        assertEquals(View.VISIBLE, later.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.vp).getVisibility());
        assertFalse(later.isFinishing());
        // Advances the main looper's clock by two seconds, which runs the delayed move to the main
        // screen that the loading image waits for.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_SMS);
        Activity refused = splash();
        // the system's permission screen: the user refuses
        ShadowActivity.IntentForResult ask = shadowOf(refused).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(Manifest.permission.READ_SMS), Arrays.asList(asked));
        // Replies as the system permission screen would, with the asked names and one denied
        // result under the result key the platform reads.
        shadowOf(refused).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.permissiontext), toast());
        assertTrue(refused.isFinishing());
    }
}
