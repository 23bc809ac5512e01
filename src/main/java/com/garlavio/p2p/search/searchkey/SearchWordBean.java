/*
 * Reply holding a word list in data; presenters accept it only with code "0".
 */
package com.garlavio.p2p.search.searchkey;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 热词、默认词、联想词的返回：data 为词的列表
 */
public class SearchWordBean extends BaseRequestBean {
    public List<String> data;
}
