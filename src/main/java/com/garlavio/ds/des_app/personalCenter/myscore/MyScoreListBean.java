/*
 * A response bean for one page of point history. Data carries the rows plus pageSize, totalCount
 * and totalPage. Each ScoreData row holds a timestamp, its display string, the rule type and name,
 * a source detail and the point change.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class MyScoreListBean extends BaseRequestBean {
    public String trace;
    public String errMsg;
    public Data data;

    public static class Data{
        /**
         * The row list is also named data, so a response reaches its rows through data.data.
         */
        public List<ScoreData> data;
        public int pageSize;//每页数量
        public int totalCount;//总数
        public int totalPage;//总页数

        public static class ScoreData{
            public long createTime;//创建时间，时间戳
            public String createTimeStr;//创建时间字符串
            public int actionType;//【积分规则】
            public String actionTypeName;//中文描述
            public String sourceDetail;//【积分流水附加节点】
            public int balance;//【积分数变化】
        }
    }
}
