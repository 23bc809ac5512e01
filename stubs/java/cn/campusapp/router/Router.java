// Stand-in for the router library (not served by any registry): a URL -> Activity table.
// "<scheme>://key?a=1&b=x" opens the Activity mapped to "<scheme>://key" with a="1", b="x" as
// String extras; http(s) URLs open in a browser (ACTION_VIEW) once the browser router is on.
package cn.campusapp.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cn.campusapp.router.route.ActivityRoute;
import cn.campusapp.router.router.IActivityRouteTableInitializer;

public class Router {

    private static final String TAG = "Router";

    private static Context appContext;
    private static String activityScheme;
    private static final Map<String, Class<? extends Activity>> table = new HashMap<>();
    private static boolean browserRouter;

    public static synchronized void initActivityRouter(Context context, String scheme,
                                                       IActivityRouteTableInitializer initializer) {
        appContext = context.getApplicationContext();
        activityScheme = scheme;
        Map<String, Class<? extends Activity>> map = new HashMap<>();
        initializer.initRouterTable(map);
        table.clear();
        table.putAll(map);
    }

    public static synchronized void initBrowserRouter(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        browserRouter = true;
    }

    /** Opens the URL from the application context (the Activity gets FLAG_ACTIVITY_NEW_TASK). */
    public static boolean open(String url) {
        return getRoute(url).open();
    }

    public static boolean open(Context context, String url) {
        return route(context, url).open();
    }

    /** Never null; its open() returns false when the URL matches no route. */
    public static ActivityRoute getRoute(String url) {
        return route(appContext, url);
    }

    private static synchronized ActivityRoute route(Context context, String url) {
        Intent intent = null;
        if (url != null && context != null) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                if (browserRouter) {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
            } else if (scheme != null && scheme.equals(activityScheme)) {
                Class<? extends Activity> target = table.get(withoutQuery(url));
                if (target != null) {
                    intent = new Intent(context, target);
                    // the opening URL itself, for pages that parse it
                    intent.putExtra("key_and_activity_router_url", url);
                    if (uri.isHierarchical()) {
                        for (String name : uri.getQueryParameterNames()) {
                            intent.putExtra(name, uri.getQueryParameter(name));
                        }
                    }
                }
            }
        }
        if (intent == null) {
            Log.w(TAG, "no route for " + url);
        }
        return new ActivityRoute(context, intent);
    }

    private static String withoutQuery(String url) {
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }
}
