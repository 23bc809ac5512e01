/*
 * Callbacks from the history list back to the search screen: clear every entry, or search again
 * with one stored entry.
 */
package com.garlavio.p2p.live.anchor.search;

/**
 * 搜索历史：清空，或点一条历史再搜（参数为存下的整条“关键词#结果数”）。
 */
public interface setHistoryListener {
    void clear();

    void search(String history);
}
