/*
 * Extends BaseRequestBean with a data list of categories, each with an id, name, picture URL and a
 * choose flag. The CategoryBean constructor sets only the name and leaves the id 0, the URL null
 * and the flag false.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class ModuleDataCategoryBean extends BaseRequestBean {
    public List<CategoryBean> data;

    public static class CategoryBean {
        public long categoryId;
        public String categoryName;
        public String pictureUrl;
        public boolean choose;

        public CategoryBean(String categoryName){
            this.categoryName = categoryName;
        }
    }
}
