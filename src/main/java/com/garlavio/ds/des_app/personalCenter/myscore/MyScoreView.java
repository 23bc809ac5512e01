/*
 * Receives the account score and the score list rows the presenter fetches.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import java.util.List;

public interface MyScoreView
{

    void setAccountScore(AccountScoreBean.Data data);

    void setSocreListData(List<MyScoreListBean.Data.ScoreData> data);

}
