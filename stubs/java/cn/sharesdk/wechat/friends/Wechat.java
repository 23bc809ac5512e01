// Stand-in for the share SDK's WeChat friends platform (not served by any registry): shares through the
// app com.tencent.mm (see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm");
    }
}
