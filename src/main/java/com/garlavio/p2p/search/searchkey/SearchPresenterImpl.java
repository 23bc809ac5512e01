/*
 * Fetches hot, default and suggested words and the brand check from the server. Search history is
 * kept in local storage as one newline-joined string under HISTORY_KEY. Server replies reach the
 * view only when the reply is non-null, its code is "0" and data is present. Request errors are
 * dropped, except for the brand check, which still routes the word onward. isBrandSearch is the
 * entry for a search: it records the word first, so history updates even if the brand request
 * fails, then shows loading until onFinish.
 */
package com.garlavio.p2p.search.searchkey;

import android.net.Uri;

import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 搜索页：热词、默认词、联想词、是否品牌从服务端取；搜索历史存在本机（最近的在前，最多 10 条）
 */
public class SearchPresenterImpl implements SearchPresenter {

    public static final String HOT_WORD = "/api/search/hotWords";
    public static final String DEFAULT_WORD = "/api/search/defaultWord";
    public static final String SUGGEST = "/api/search/suggest";
    public static final String IS_BRAND = "/api/search/isBrand";
    /** 本机保存搜索历史的键，词之间以换行分隔 */
    public static final String HISTORY_KEY = "search_history";
    /**
     * Cap on stored and shown history entries; words past it are dropped on the next save.
     */
    private static final int HISTORY_MAX = 10;

    private SearchView mView;

    public SearchPresenterImpl(SearchView view) {
        this.mView = view;
    }

    @Override
    public void getHotWord() {
        OkHttpManager.getAsyn(HOT_WORD, new OkHttpManager.ResultCallback<SearchWordBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SearchWordBean response) {
                // A reply failing any check leaves the hot-word section as it was.
                if (response != null && "0".equals(response.code) && response.data != null) {
                    mView.showHotWord(response.data);
                }
            }
        });
    }

    @Override
    public void getDefaultWord() {
        OkHttpManager.getAsyn(DEFAULT_WORD, new OkHttpManager.ResultCallback<SearchWordBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SearchWordBean response) {
                // Only the first word of the list becomes the default word; an empty list is
                // ignored.
                if (response != null && "0".equals(response.code) && response.data != null && response.data.size() > 0) {
                    mView.showDefaultWord(response.data.get(0));
                }
            }
        });
    }

    /**
     * 历史存在本机，与机型无关
     */
    @Override
    public void getSearchHistory(int phoneModelType) {
        mView.showHistory(readHistory());
    }

    @Override
    public void getSearchList(String searchKeyWord) {
        // Null, empty or blank input clears suggestions at once without a server call. Otherwise
        // the trimmed word is URI-encoded into the keyword parameter.
        if (StringUtils.isEmpty(searchKeyWord) || StringUtils.isEmpty(searchKeyWord.trim())) {
            mView.showSuggest(new ArrayList<String>());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("keyword", Uri.encode(searchKeyWord.trim()));
        OkHttpManager.getAsyn(SUGGEST, params, new OkHttpManager.ResultCallback<SearchWordBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SearchWordBean response) {
                if (response != null && "0".equals(response.code) && response.data != null) {
                    mView.showSuggest(response.data);
                }
            }
        });
    }

    @Override
    public void cleanSearchHistory(String currentSpId) {
        // Writing an empty string makes readHistory return an empty list.
        OdyApplication.putString(HISTORY_KEY, "");
        mView.showHistory(new ArrayList<String>());
    }

    /**
     * 记入搜索历史，再问服务端该词是否为品牌
     */
    @Override
    public void isBrandSearch(final String searchWord) {
        // Saving first pushes the updated history to the view through showHistory before the brand
        // answer arrives.
        saveHistory(searchWord);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", Uri.encode(searchWord));
        mView.showLoading();
        OkHttpManager.getAsyn(IS_BRAND, params, new OkHttpManager.ResultCallback<IsBrandBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed check still moves on with a null bean, which toResult treats as a plain
                // keyword search.
                mView.toResult(searchWord, null);
            }

            @Override
            public void onResponse(IsBrandBean response) {
                mView.toResult(searchWord, response);
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    private List<String> readHistory() {
        List<String> list = new ArrayList<>();
        // Splits on newlines and skips empty pieces, so an empty or missing value gives an empty
        // list.
        String saved = OdyApplication.getString(HISTORY_KEY, "");
        if (!StringUtils.isEmpty(saved)) {
            for (String word : saved.split("\n")) {
                if (word.length() > 0) {
                    list.add(word);
                }
            }
        }
        return list;
    }

    private void saveHistory(String word) {
        List<String> list = readHistory();
        // Removing before inserting keeps each word once and moves a repeat to the front. Example:
        // stored "a\nb" and word "b" give [a, b], then [a], then [b, a], saved as "b\na".
        list.remove(word);
        list.add(0, word);
        StringBuilder sb = new StringBuilder();
        // Only the first HISTORY_MAX words are written. With ten stored and a new word, the list
        // holds eleven and the oldest is dropped.
        for (int i = 0; i < list.size() && i < HISTORY_MAX; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(list.get(i));
        }
        OdyApplication.putString(HISTORY_KEY, sb.toString());
        // The view gets the same capped list that was written.
        mView.showHistory(list.size() > HISTORY_MAX ? list.subList(0, HISTORY_MAX) : list);
    }
}
