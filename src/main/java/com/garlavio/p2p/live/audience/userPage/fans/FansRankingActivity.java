/*
 * Shows a ranking list for the anchor whose id comes in the "anchorUserId" extra: the first row is
 * a header for the signed-in user and the ranked fans follow it. initPresenter starts two async
 * requests through the presenter. Their replies come back in setFansRankingData (the fan list) and
 * sumUserPoint (the user's own points). Each reply rebuilds the whole list from the shared fields
 * mZeroBean and mListData, so the list is right whichever reply lands first. makeupData then sets
 * each row's position and item type before a new adapter is attached.
 */
package com.garlavio.p2p.live.audience.userPage.fans;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.fans2.tips.TipsActivity;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FansRankingActivity extends BaseActivity implements FansRankingView, View.OnClickListener,TraceFieldInterface{
    ImageView iv_show_more;
    RelativeLayout rl_big_back;
    private RecyclerView rv_fans_ranking;
    private FansRankingMultiItemAdapter mAdapter;

    private FansRankingPresenter fansRankingPresenter;
    private String userId;

    private TextView tv_name;
    /**
     * Rows given to the adapter: mZeroBean at index 0, then the fans from the last ranking reply.
     */
    private List<FansRankingBean.DataBean> mData = new ArrayList<>();
    /**
     * Last ranking list from the server, without the header row; sumUserPoint rebuilds from it,
     * and it stays empty until a ranking reply arrives.
     */
    private List<FansRankingBean.DataBean> mListData = new ArrayList<>();
    /**
     * One header object that is reused on every rebuild; sumUserPoint writes the user's fields
     * into it in place.
     */
    private FansRankingBean.DataBean mZeroBean ;


    @Override
    public void initPresenter() {
        // getExtras() is used without a null check, so the starting intent must carry extras; a
        // missing key gives "".
        userId = getIntent().getExtras().getString("anchorUserId","");
        fansRankingPresenter = new FansRankingPresenterImpl(this);


        // Both calls are async and return through the FansRankingView callbacks below.
        fansRankingPresenter.getFansRankingData(userId);
        //获取当前用户信息
        fansRankingPresenter.getUserSumPoint(userId);

        // Blank defaults, so the header row can be drawn before the user's points arrive.
        mZeroBean = new FansRankingBean.DataBean();
        mZeroBean.nickname = "";
        mZeroBean.position = 0;
        mZeroBean.headPicUrl = "";
        mZeroBean.anchorUserId = 0;
        mZeroBean.companyId = "200";

    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_fans_ranking;
    }

    @Override
    public void initView(View view) {
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_name.setText(getString(R.string.text10));
        rv_fans_ranking = (RecyclerView) view.findViewById(R.id.rv_fans_ranking);
        rl_big_back = (RelativeLayout)view.findViewById(R.id.rl_big_back);
        iv_show_more = (ImageView)view.findViewById(R.id.iv_show_more);
        iv_show_more.setImageResource(R.drawable.fanslist_icon_help);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

        iv_show_more.setVisibility(View.VISIBLE);
        rl_big_back.setOnClickListener(this);
        iv_show_more.setOnClickListener(this);

        LinearLayoutManager mZDLayoutManager = new LinearLayoutManager(this);
        mZDLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_fans_ranking.setLayoutManager(mZDLayoutManager);
        //默认添加一条首项
        mData.add(0,mZeroBean);
        mAdapter = new FansRankingMultiItemAdapter(null,FansRankingActivity.this);
        mAdapter.setNewData(makeupData(mData));
        rv_fans_ranking.setAdapter(mAdapter);


    }

    //activity的生命周期
    @Override
    public void resume() {

    }
    @Override
    public void destroy() {

    }

    /**
     * 获取粉丝排行榜
     * @param myDataBean
     */
    @Override
    public void setFansRankingData(FansRankingBean myDataBean) {
        if(myDataBean!=null &&myDataBean.data!=null&&myDataBean.data.size()>0){
            mData.clear();
            mData.addAll(myDataBean.data);
            mData.add(0,mZeroBean);
            // This keeps a reference to the server's list, not a copy, so sumUserPoint can add the
            // fans again after clearing mData.
            mListData = myDataBean.data;
            mAdapter = new FansRankingMultiItemAdapter(mData,FansRankingActivity.this);
            mAdapter.setNewData(makeupData(mData));
            rv_fans_ranking.setAdapter(mAdapter);
        }
    }

    /**
     * 获取当前登录用户信息
     *
     * @param sumUserPointBean
     */
    @Override
    public void sumUserPoint(SumUserPointBean sumUserPointBean) {
        // sumUserPointBean itself is dereferenced without a check; the presenter only calls this
        // with a non-null response.
        if(sumUserPointBean.getData()!=null){
            SumUserPointBean.Data test = sumUserPointBean.getData();
            mZeroBean.sex = test.getSex();
            mZeroBean.nickname = test.getNickname();
            mZeroBean.point = test.getPoint();
            mZeroBean.position = 0;
            mZeroBean.headPicUrl = test.getHeadPicUrl();

            // makeupData sets index 0 to ITEM1 again, and ITEM1's ordinal is also 0.
            mZeroBean.setItemType(0);
            mData.clear();
            // If the ranking has not arrived, mListData is empty and the list shows only the
            // updated header.
            mData.addAll(mListData);
            mData.add(0,mZeroBean);
            mAdapter = new FansRankingMultiItemAdapter(mData,FansRankingActivity.this);
            mAdapter.setNewData(makeupData(mData));
            rv_fans_ranking.setAdapter(mAdapter);
        }
    }

    /**
     * 根据实际情况，构造item
     * @param data
     * @return
     */
    private List<FansRankingBean.DataBean> makeupData(List<FansRankingBean.DataBean> data) {
        // Position is the list index and picks the layout. For 6 rows: index 0 is the user header
        // (ITEM1), 1–3 are podium rows (ITEM2), and 4–5 are plain rows (ITEM3) labelled "4" and
        // "5". The position field is overwritten on the shared bean objects.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).position = i;
            if(i==0){
                data.get(i).setItemType(FansRankingMultiItemAdapter.ITEM_TYPE.ITEM1.ordinal());
            }
            else if( i > 0 && i < 4)
                data.get(i).setItemType(FansRankingMultiItemAdapter.ITEM_TYPE.ITEM2.ordinal());
            else
                data.get(i).setItemType(FansRankingMultiItemAdapter.ITEM_TYPE.ITEM3.ordinal());
        }
        return data;
    }



    @Override
    public void onClick(View v) {
        // Enter and exit calls bracket the handling for the tracing agent, so any new branch must
        // stay between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(v.getId() == R.id.rl_big_back){
            finish();
        }
        else if(v.getId()== R.id.iv_show_more){
            mBaseOperation.forward(TipsActivity.class);
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate and is keyed by the class name, like the lifecycle
        // hooks below.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // These start and stop reports let the agent track foreground state per activity.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
