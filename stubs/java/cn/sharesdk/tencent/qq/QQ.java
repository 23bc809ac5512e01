// Stand-in for the share SDK's QQ platform (not served by any registry): shares through the
// app com.tencent.mobileqq (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq");
    }
}
