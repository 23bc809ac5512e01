/*
 * Contract for loading top-level categories and one category's children.
 */
package com.garlavio.p2p.classesification;

public interface ClassificationPresenter {

    void getCategory();

    void getSecCategory(String categoryId);
}
