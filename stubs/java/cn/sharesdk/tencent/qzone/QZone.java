// Stand-in for the share SDK's QZone platform (not served by any registry): shares through the
// app com.tencent.mobileqq (see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }
}
