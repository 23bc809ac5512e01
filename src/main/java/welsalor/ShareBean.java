package welsalor;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 分享内容：标题、文案、图片和链接；拼团分享另带拼团信息
 */
public class ShareBean extends BaseRequestBean {

    public Data data;
    /** 1 时分享面板不显示朋友圈 */
    private int type;
    /** 1 时分享面板显示多图分享 */
    private int virtualGroup;
    private String patchGrouponId;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVirtualGroup() {
        return virtualGroup;
    }

    public void setVirtualGroup(int virtualGroup) {
        this.virtualGroup = virtualGroup;
    }

    public String getPatchGrouponId() {
        return patchGrouponId;
    }

    public void setPatchGrouponId(String patchGrouponId) {
        this.patchGrouponId = patchGrouponId;
    }

    public String getGroupUrl() {
        return data == null ? null : data.groupUrl;
    }

    public static class Data {
        public String title;
        public String content;
        public String sharePicUrl;
        public String linkUrl;
        /** 服务端生成的分享图 */
        public String shareImgUrl;
        public String mpId;
        public String groupUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSharePicUrl() {
            return sharePicUrl;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getMpId() {
            return mpId;
        }

        public String getGroupUrl() {
            return groupUrl;
        }
    }
}
