// Stand-in for the router library's Activity route (not served by any registry):
// one resolved router URL; open() starts the Activity it names (the browser for http(s) URLs).
package cn.campusapp.router.route;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityRoute {

    private final Context context;
    /** Null when the URL matched no route. */
    private final Intent intent;
    /** Set by withOpenMethodStartForResult: open() starts the Activity for a result of this one. */
    private Activity forResult;
    private int requestCode;

    /** Made by {@link cn.campusapp.router.Router}; intent is null when the URL matched nothing. */
    public ActivityRoute(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public ActivityRoute withParams(String key, String value) {
        if (intent != null) {
            intent.putExtra(key, value);
        }
        return this;
    }

    public ActivityRoute withExtras(Bundle extras) {
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    public ActivityRoute withOpenMethodStartForResult(Activity activity, int requestCode) {
        this.forResult = activity;
        this.requestCode = requestCode;
        return this;
    }

    /** Starts the route's Activity; false when the URL matched nothing or nothing can show it. */
    public boolean open() {
        if (intent == null || context == null) {
            return false;
        }
        if (forResult != null) {
            try {
                forResult.startActivityForResult(intent, requestCode);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
