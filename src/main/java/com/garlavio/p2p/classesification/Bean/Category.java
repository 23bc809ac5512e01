/*
 * Response holding the top-level categories, each with an id, display name and picture URL; data
 * or its list may be null.
 */
package com.garlavio.p2p.classesification.Bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 一级类目列表
 */
public class Category extends BaseRequestBean {

    public Data data;

    public static class Data {
        public List<Categorys> categorys;

        public static class Categorys {
            public String id;
            public String categoryName;
            public String pictureUrl;
        }
    }
}
