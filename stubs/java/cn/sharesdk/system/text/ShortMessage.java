// Stand-in for the share SDK's SMS platform (not served by any registry): needs an app that
// handles smsto: (see Platform).
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME, null);
    }

    @Override
    protected boolean isClientInstalled(Context context) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .resolveActivity(context.getPackageManager()) != null;
    }
}
