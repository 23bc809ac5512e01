// Stand-in for the push SDK's entry point (not served by any registry): no push channel is
// opened; setAlias checks the alias and reports its outcome (0 = set) to the callback on the main
// thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_INVALID_ALIAS = 2;

    private static boolean debug;
    private static volatile boolean initialized;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        initialized = true;
        if (debug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        final int code;
        if (!initialized) {
            code = ERROR_NOT_INITIALIZED;
        } else if (newAlias == null) {
            code = ERROR_INVALID_ALIAS;
        } else {
            code = 0;
        }
        if (debug) {
            Log.d(TAG, "setAlias " + newAlias + " -> " + code);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, newAlias, Collections.<String>emptySet());
                }
            });
        }
    }
}
