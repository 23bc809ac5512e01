package com.garlavio.p2p.views.basepopupwindow;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * Product-spec response handed to the spec window (PropertyWindow) by the product and cart
 * screens: the product's series, one product per spec.
 */
public class PropertyBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public String mpId;
        public long stockNum;
        /** The spec's name (e.g. 款式); empty when the product has no series. */
        public String specName;
        /** The series' products, the asked one among them. */
        public List<SerialProduct> serialProducts;
    }

    public static class SerialProduct {
        public String mpId;
        public String spec;
        /** The price paid (the promotion price when there is one). */
        public double price;
        public long stockNum;
    }
}
