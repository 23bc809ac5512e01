// Stand-in for the customer-service chat SDK's UI entry point (not served by any registry):
// a plain stand-in; no chat window exists, and every call answers 0 (done).
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.os.Bundle;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {

    private static final Ntalker INSTANCE = new Ntalker();

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int enableDebug(boolean enable) {
        return 0;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        return 0;
    }

    public void setShowCard(boolean show) {
    }

    public int startChat(Context context, String settingId, String groupName, String kfUid,
                         Bundle extras, ChatParamsBody params) {
        return 0;
    }
}
