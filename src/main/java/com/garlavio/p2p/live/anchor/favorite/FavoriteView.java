/*
 * Callbacks for the favorites list: deliver the loaded products, or show a short message.
 */
package com.garlavio.p2p.live.anchor.favorite;

import com.garlavio.p2p.base.BaseView;

import java.util.List;

/**
 * 收藏商品列表。
 */
public interface FavoriteView extends BaseView {
    void listSetData(List<FavoriteBean.Product> list);

    void showToast(String message);
}
