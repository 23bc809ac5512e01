/*
 * Builds a ranking list whose first row is the current user's total and whose remaining rows are
 * the fan ranking. doBusiness creates an empty first row, then fires two independent requests:
 * loadRanking and getUserSumPoint. Each result updates its own part and calls show, which rebuilds
 * every row. The list is therefore correct whichever answer arrives first. TotalRankingFragment
 * changes only loadRanking.
 */
package com.garlavio.p2p.live.audience.live.fans2.thisVideolive;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.userPage.fans.SumUserPointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本场粉丝榜：第 0 行是当前用户自己（给该主播的总贡献），之后是本场直播的粉丝排名。
 * 主播 id 和直播 id 取自宿主页面的 "anchorUserId"、"vlId"。
 */
public class VideoliveFragment extends BaseFragment implements VideoliveFragmentView {

    /**
     * Protected so the subclass requests with the same page size.
     */
    protected static final String PAGE_SIZE = "20";

    protected VideoliveFragmentPresenter presenter;
    protected String anchorUserId;
    protected String vlId;
    private RecyclerView rv_ranking;
    private VideoliveAdapter mAdapter;
    private List<VideoliveBean.Data> mRanking = new ArrayList<>();
    private VideoliveBean.Data mZeroBean;

    @Override
    public int bindLayout() {
        return R.layout.live_fragment_fans_ranking;
    }

    @Override
    public void initView(View view) {
        rv_ranking = (RecyclerView) view.findViewById(R.id.rv_fans_ranking);
        rv_ranking.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new VideoliveAdapter(getActivity());
        rv_ranking.setAdapter(mAdapter);
    }

    @Override
    public void initPresenter() {
        // The ids come from the host activity's intent. Missing extras give null, which is passed
        // to the presenter as is.
        Intent intent = getActivity().getIntent();
        anchorUserId = intent.getStringExtra("anchorUserId");
        vlId = intent.getStringExtra("vlId");
        presenter = new VideoliveFragmentPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first row is created before either request, so whichever result arrives first has a
        // row to fill. Its name and picture start as empty strings, and point keeps its default.
        mZeroBean = new VideoliveBean.Data();
        mZeroBean.nickname = "";
        mZeroBean.headPicUrl = "";
        loadRanking();
        presenter.getUserSumPoint(anchorUserId);
    }

    /**
     * 本场榜。
     */
    protected void loadRanking() {
        presenter.getRanking(anchorUserId, vlId, PAGE_SIZE);
    }

    @Override
    public void setRanking(List<VideoliveBean.Data> data) {
        // data must not be null, because show passes it to addAll.
        mRanking = data;
        show();
    }

    @Override
    public void setSumPoint(SumUserPointBean bean) {
        // mZeroBean is changed in place, so the first row keeps its identity across redraws.
        // bean.getData() must not be null.
        SumUserPointBean.Data me = bean.getData();
        mZeroBean.nickname = me.getNickname();
        mZeroBean.headPicUrl = me.getHeadPicUrl();
        mZeroBean.point = me.getPoint();
        show();
    }

    private void show() {
        // A new list is built on each call, with mZeroBean always at index 0. For example, 20
        // ranked entries give 21 rows.
        List<VideoliveBean.Data> rows = new ArrayList<>();
        rows.add(mZeroBean);
        rows.addAll(mRanking);
        mAdapter.setDatas(rows);
    }
}
