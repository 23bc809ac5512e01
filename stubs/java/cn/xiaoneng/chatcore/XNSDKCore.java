// Stand-in for the customer-service chat SDK's core (not served by any registry): a plain
// stand-in; every call answers 0 (done).
package cn.xiaoneng.chatcore;

public class XNSDKCore {

    private static final XNSDKCore INSTANCE = new XNSDKCore();

    public static XNSDKCore getInstance() {
        return INSTANCE;
    }

    public int setReceiveUnReadMsgTime(int seconds) {
        return 0;
    }

    public int login(String userId, String userName, int level) {
        return 0;
    }
}
