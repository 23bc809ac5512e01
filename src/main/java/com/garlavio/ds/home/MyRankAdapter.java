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
     * Lets RankAdapter bind the row, then sets and shows the rank text over its own. Items must be
     * RankBean and holders RankViewHolder.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        super.showViewHolder(holder, position);
        ((RankViewHolder) holder).tv_rank.setText(((RankBean) getDatas().get(position)).rank + "");
        ((RankViewHolder) holder).tv_rank.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

}
