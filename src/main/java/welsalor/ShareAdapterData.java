package welsalor;

/**
 * 分享面板的一个目标：名称、图标和分享类型码
 */
public class ShareAdapterData {

    private final String name;
    private final int pic;
    private final int shareType;

    public ShareAdapterData(String name, int pic, int shareType) {
        this.name = name;
        this.pic = pic;
        this.shareType = shareType;
    }

    public String getName() {
        return name;
    }

    public int getPic() {
        return pic;
    }

    public int getShareType() {
        return shareType;
    }
}
