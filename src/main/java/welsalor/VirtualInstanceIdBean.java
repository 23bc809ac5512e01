package welsalor;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 分销员开的拼团实例
 */
public class VirtualInstanceIdBean extends BaseRequestBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String instanceId;

        public String getInstanceId() {
            return instanceId;
        }
    }
}
