// Stand-in for the share SDK's store of a platform's signed-in user (not served by any registry):
// the platform app's user on this device, kept in the app's preferences. The first sign-in makes
// one (a new user id and a name from it); later sign-ins give the same user.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

    private final SharedPreferences prefs;

    PlatformDb(Context context, String platform) {
        prefs = context == null ? null : context.getSharedPreferences("sharesdk_" + platform, Context.MODE_PRIVATE);
    }

    void signIn() {
        if (prefs.getString("userId", null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("userId", id).putString("userName", "用户" + id.substring(0, 6)).commit();
        }
    }

    public String getUserId() {
        return prefs == null ? "" : prefs.getString("userId", "");
    }

    public String getUserName() {
        return prefs == null ? "" : prefs.getString("userName", "");
    }
}
