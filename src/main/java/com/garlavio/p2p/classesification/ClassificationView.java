/*
 * Screen side of the category page: it receives top-level and child category responses from the
 * presenter, plus a network-failure signal.
 */
package com.garlavio.p2p.classesification;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.classesification.Bean.Category;
import com.garlavio.p2p.classesification.Bean.SecCategoryBean;

public interface ClassificationView extends BaseView {

    void initCategory(Category category);

    void initSecCategory(SecCategoryBean bean);

    void showNetError();
}
