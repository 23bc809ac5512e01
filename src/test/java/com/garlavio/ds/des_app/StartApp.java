package com.garlavio.ds.des_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.base.OdyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/**
 * Starts the app the way Android would, with Robolectric as the host: the stand-in server on this
 * machine, the setting pointing at it, App, the launcher SplashActivity with the permissions a user
 * grants, through the guide into MainActivity. Saves target/screenshots/main.png and prints the
 * texts on screen. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        System.setProperty(OdyApplication.SERVER_PROPERTY, server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first start shows the guide: on each page, tap its button, as a user would.
        android.support.v4.view.ViewPager guide = (android.support.v4.view.ViewPager) splash.findViewById(R.id.vp);
        for (int page = 0; page < guide.getAdapter().getCount(); page++) {
            // the pager's own smooth scroll needs frames drawn; settle it on the page at once
            guide.setCurrentItem(page, false);
            idle();
            assertTrue("guide page " + page, currentPage(guide).findViewById(R.id.item_txt).performClick());
        }
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue("the guide opens the main screen", next != null);
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen " + main.getClass().getSimpleName() + " shows:");
        printTexts(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the pager shows: the child laid out where the pager is scrolled to. */
    private static View currentPage(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
