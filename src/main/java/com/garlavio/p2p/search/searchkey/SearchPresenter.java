/*
 * Presenter contract for the search-keyword screen: hot, default and history words, keyword search
 * lists, clearing history and brand lookup.
 */
package com.garlavio.p2p.search.searchkey;

public interface SearchPresenter {

    void getHotWord();

    void getDefaultWord();

    void getSearchHistory(int phoneModelType);

    void getSearchList(String searchKeyWord);

    void cleanSearchHistory(String currentSpId);

    void isBrandSearch(String searchWord);
}
