package com.garlavio.ds.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class MyRankAdapter extends RankAdapter {

    public MyRankAdapter(Context context, List datas) {
        super(context, datas);
    }

    /**
     * Sets and shows the rank text first, then lets RankAdapter bind the rest. Items must be
     * RankBean and holders RankViewHolder.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        ((RankViewHolder) holder).tv_rank.setText(((RankBean) getDatas().get(position)).rank + "");
        ((RankViewHolder) holder).tv_rank.setVisibility(View.VISIBLE);
        super.showViewHolder(holder, position);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

}
