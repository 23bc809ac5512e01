/*
 * Response for one first-level category: its second-level categories, each with an id, name,
 * picture and an optional children list of third-level ones. ClassificationFragment turns either
 * level into grid cells.
 */
package com.garlavio.p2p.classesification.Bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 某个一级类目下的二级类目，各带其三级类目（children）
 */
public class SecCategoryBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public List<Categorys> categorys;

        public static class Categorys {
            public String id;
            public String categoryName;
            public String pictureUrl;
            public List<Children> children;

            public static class Children {
                public String id;
                public String categoryName;
                public String pictureUrl;
            }
        }
    }
}
