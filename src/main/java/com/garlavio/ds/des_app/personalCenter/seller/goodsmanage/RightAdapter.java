/*
 * Binds category rows, each showing a name and a nested three-column grid of its children drawn by
 * RightItemAdapter. A click on a child cell is relayed to this adapter's own mOnItemClickListener,
 * so an outer listener sees the child click and no separate row click. Long clicks are ignored.
 * getDatas must hold SecCategoryBean.Data.Categorys elements, or the cast on get fails with a
 * ClassCastException.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.classesification.Bean.SecCategoryBean;

import java.util.List;

public class RightAdapter extends BaseRecyclerViewAdapter {
    private Context context;

    public RightAdapter(Context context, List datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        GoodsRightViewHolder rightViewHolder = (GoodsRightViewHolder) holder;
        final List<SecCategoryBean.Data.Categorys> categorys = getDatas();
        final SecCategoryBean.Data.Categorys category = categorys.get(position);
        rightViewHolder.tv_right_item_title.setText(category.categoryName);

        // A category with null or empty children clears rv_right_item's adapter. Otherwise every
        // bind builds a new adapter and layout manager.
        if (category.children != null && category.children.size() > 0) {
            RightItemAdapter rightItemAdapter = new RightItemAdapter(context, category.children);
            // Three columns per row, so for example seven children are laid out as rows of 3, 3
            // and 1.
            rightViewHolder.rv_right_item.setLayoutManager(new GridLayoutManager(context, 3));
            rightViewHolder.rv_right_item.setAdapter(rightItemAdapter);

            // The listener is read when a click happens, so attaching it after setAdapter still
            // covers every cell.
            rightItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    if (mOnItemClickListener != null) {
                        // position here is the child's index inside this category's grid, not the
                        // outer row index. model is the Children object.
                        mOnItemClickListener.onItemClick(view, position, model);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        } else {
            // Recycled holders keep their previous nested adapter. Clearing it stops an empty
            // category from showing another category's children.
            rightViewHolder.rv_right_item.setAdapter(null);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        GoodsRightViewHolder goodsRightViewHolder = new GoodsRightViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_manage_right_list, parent, false));
        return goodsRightViewHolder;
    }

    /**
     * tv_right_item_title holds the category name. rv_right_item hosts the child grid and gets a
     * new adapter on each bind.
     */
    public static class GoodsRightViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_right_item_title;
        private RecyclerView rv_right_item;

        public GoodsRightViewHolder(View itemView) {
            super(itemView);
            tv_right_item_title = (TextView) itemView.findViewById(R.id.tv_right_item_title);
            rv_right_item = (RecyclerView) itemView.findViewById(R.id.rv_right_item);
        }
    }
}
