/*
 * Renders a view into a bitmap and saves it as a JPEG under the app cache. It then records the
 * page name and file path in the caller's map and has RecordHelper build and upload the page's
 * point description. init must run first; until then takeShot returns without doing anything.
 */
package com.calvatro.recordsdk.screenShot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.calvatro.recordsdk.RecordHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 可视化埋点的截屏：把页面画成图片存到缓存目录，再连同页面上各控件的位置一起上传
 */
public class ScreenShotHelper {

    private static ScreenShotHelper instance;
    private Context context;

    public static synchronized ScreenShotHelper getInstance() {
        if (instance == null) {
            instance = new ScreenShotHelper();
        }
        return instance;
    }

    private ScreenShotHelper() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void takeShot(Activity activity, View view, Map map) {
        // The page name defaults to the activity's class name.
        takeShot(activity, view, map, activity.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    public void takeShot(Activity activity, View view, Map map, String pageName) {
        // A view that has not been laid out has zero size and cannot back a bitmap, so it is
        // skipped.
        if (context == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // RGB_565 has no alpha and uses two bytes per pixel.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(shot));
        File dir = new File(context.getCacheDir(), "recordsdk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The millisecond time keeps file names distinct between shots.
        File file = new File(dir, "shot_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                shot.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.d("RecordSDK", "screenshot not saved", e);
            return;
        } finally {
            // The bitmap is recycled on every path, once compression is done or has failed.
            shot.recycle();
        }
        if (map != null) {
            map.put("pn", pageName);
            map.put("imageUrl", file.getAbsolutePath());
        }
        String pagePoint = RecordHelper.getInstance().findPagePoint(view, pageName, file.getAbsolutePath());
        RecordHelper.getInstance().uploadPagePointInfo(pagePoint);
    }
}
