// Stand-in for the share SDK's platform (not served by any registry): share() checks that the
// SDK is set up, that there is something to share and that the platform's app is installed, and
// reports the outcome to the listener on the main thread. Nothing is sent anywhere. authorize()
// (third-party sign-in) checks the same and signs in the platform app's user of this device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action reported to the listener for share(). */
    public static final int ACTION_SHARE = 9;
    /** The action reported to the listener for authorize(). */
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;
    private boolean clientLoginDisabled;

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }

    /** clientPackage: the app this platform shares through. */
    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** disable == true: share without the platform's app (through the web), so it need not be installed. */
    public void SSOSetting(boolean disable) {
        this.clientLoginDisabled = disable;
    }

    /** Whether the platform's app is installed. */
    public boolean isClientValid() {
        Context context = ShareSDK.getContext();
        return context != null && isClientInstalled(context);
    }

    protected boolean isClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The signed-in user of the platform's app on this device, once authorize() has succeeded. */
    public PlatformDb getDb() {
        return new PlatformDb(ShareSDK.getContext(), name);
    }

    /**
     * Sign-in through the platform's app: needs the SDK set up and the app installed (as share()).
     * The app's user on this device is the one kept in getDb(), made on the first sign-in.
     */
    public void authorize() {
        final Throwable error;
        if (ShareSDK.getContext() == null) {
            error = new IllegalStateException("ShareSDK.initSDK was not called");
        } else if (!isClientValid()) {
            error = new IllegalStateException(name + " client is not installed");
        } else {
            error = null;
            getDb().signIn();
        }
        report(ACTION_AUTHORIZING, error);
    }

    public void share(ShareParams params) {
        final Throwable error;
        if (ShareSDK.getContext() == null) {
            error = new IllegalStateException("ShareSDK.initSDK was not called");
        } else if (params == null || !hasContent(params)) {
            error = new IllegalArgumentException("nothing to share");
        } else if (!clientLoginDisabled && !isClientValid()) {
            error = new IllegalStateException(name + " client is not installed");
        } else {
            error = null;
        }
        report(ACTION_SHARE, error);
    }

    /** Reports the outcome of an action to the listener on the main thread, as the SDK does. */
    private void report(final int action, final Throwable error) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    target.onError(Platform.this, action, error);
                } else {
                    target.onComplete(Platform.this, action, new HashMap<String, Object>());
                }
            }
        });
    }

    private static boolean hasContent(ShareParams p) {
        if (p.shareType == SHARE_IMAGE) {
            return !TextUtils.isEmpty(p.imageUrl);
        }
        if (p.shareType == SHARE_WEBPAGE) {
            return !TextUtils.isEmpty(p.url) || !TextUtils.isEmpty(p.titleUrl);
        }
        return !TextUtils.isEmpty(p.text) || !TextUtils.isEmpty(p.title)
                || !TextUtils.isEmpty(p.imageUrl) || !TextUtils.isEmpty(p.url);
    }
}
