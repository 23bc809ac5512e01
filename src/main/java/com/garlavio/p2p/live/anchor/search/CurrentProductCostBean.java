package com.garlavio.p2p.live.anchor.search;

/**
 * 实时价格的返回（data.plist：mpId、price、promotionPrice），与搜索结果页用的是同一个接口和结构。
 */
public class CurrentProductCostBean extends com.garlavio.p2p.search.searchresult.CurrentProductCostBean {
}
