/*
 * Shows a list of category names, one per row, from the base adapter's data, which must hold
 * Category.Data.Categorys items. Tapping a row passes the view, the position and that category to
 * mOnItemClickListener when one is set. The holder looks up the name text, the divider and the
 * container for the whole row.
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
import com.garlavio.p2p.classesification.Bean.Category;

import java.util.List;

public class LeftAdapter extends BaseRecyclerViewAdapter {

    public LeftAdapter(Context mContext, List datas) {
        super(mContext, datas);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        GoodsLeftViewHolder viewHolder = (GoodsLeftViewHolder) holder;
        List<Category.Data.Categorys> categorys = getDatas();
        // Casting the raw list means a non-category item fails here at bind time.
        Category.Data.Categorys category = categorys.get(position);
        viewHolder.tv_left_name.setText(category.categoryName);

        // Rebound on every bind so the listener reports the row's current position and item after
        // recycling.
        viewHolder.rl_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Without a registered listener the tap is ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, category);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params without attaching; the RecyclerView
        // attaches the row.
        GoodsLeftViewHolder holder = new GoodsLeftViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_manage_left_list, parent, false));
        return holder;
    }

    public static class GoodsLeftViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_left_name;
        private View v_divide_line;
        private RelativeLayout rl_whole;

        public GoodsLeftViewHolder(View view) {
            super(view);
            tv_left_name = (TextView) view.findViewById(R.id.tv_left_name);
            v_divide_line = view.findViewById(R.id.v_divide_line);
            rl_whole = view.findViewById(R.id.rl_whole);
        }
    }
}
