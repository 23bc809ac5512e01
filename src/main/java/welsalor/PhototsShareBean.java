package welsalor;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 拼团详情：商品、拼团价和可供分享的图片
 */
public class PhototsShareBean extends BaseRequestBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ProductInfo> productInfo;
        private double patchGrouponPrice;
        private List<String> smallPatchGrouponPicsUrl;

        public List<ProductInfo> getProductInfo() {
            return productInfo;
        }

        public double getPatchGrouponPrice() {
            return patchGrouponPrice;
        }

        public List<String> getSmallPatchGrouponPicsUrl() {
            return smallPatchGrouponPicsUrl;
        }
    }

    public static class ProductInfo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
