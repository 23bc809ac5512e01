/*
 * Callbacks SearchPresenterImpl uses to fill the search screen's default, hot, history and
 * suggested words, and to route a search.
 */
package com.garlavio.p2p.search.searchkey;

import com.garlavio.p2p.base.BaseView;

import java.util.List;

public interface SearchView extends BaseView {

    void showHotWord(List<String> words);

    void showDefaultWord(String word);

    void showHistory(List<String> words);

    void showSuggest(List<String> words);

    /**
     * 搜索词查过是否为品牌后调用：品牌则进品牌页，否则进搜索结果
     */
    void toResult(String word, IsBrandBean bean);
}
