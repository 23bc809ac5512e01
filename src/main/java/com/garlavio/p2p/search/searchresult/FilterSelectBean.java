/*
 * Attribute filter serialized with Gson by SearchResultActivity.getSelectJson, holding one entry
 * per attribute that has at least one chosen value id.
 */
package com.garlavio.p2p.search.searchresult;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性筛选条件，以 JSON 发给搜索接口：{"attributeJson":[{"attributeId":..,"attrValueIds":[..]}]}
 */
public class FilterSelectBean {

    public List<AttrValueId> attributeJson = new ArrayList<>();

    public static class AttrValueId {
        public String attributeId;
        public List<String> attrValueIds = new ArrayList<>();
    }
}
