/*
 * Binds child category names as grid cells. A tap on a name reports the cell position and its
 * Children object to mOnItemClickListener, which RightAdapter installs to pass the click upward.
 * getDatas must hold SecCategoryBean.Data.Categorys.Children elements, or the cast fails.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.classesification.Bean.SecCategoryBean;

import java.util.List;

public class RightItemAdapter extends BaseRecyclerViewAdapter {

    public RightItemAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        RightItemViewHolder rightItemViewHolder = (RightItemViewHolder) holder;
        final List<SecCategoryBean.Data.Categorys.Children> children = getDatas();
        final SecCategoryBean.Data.Categorys.Children child = children.get(position);
        rightItemViewHolder.tv_name.setText(child.categoryName);
        // The listener sits on tv_name only. rl_whole is looked up but gets no listener, so only
        // taps on the name view report a click.
        rightItemViewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnItemClickListener != null) {
                    // position is the final value captured when this cell was last bound.
                    mOnItemClickListener.onItemClick(v, position, child);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        RightItemViewHolder rightItemViewHolder = new RightItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_manage_right_item, parent, false));
        return rightItemViewHolder;
    }

    public static class RightItemViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_name;
        public RelativeLayout rl_whole;

        public RightItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            rl_whole = (RelativeLayout) itemView.findViewById(R.id.rl_whole);
        }
    }
}
