/*
 * Shows a row of category titles from AdSource items and highlights the ones whose choose flag is
 * set. A chosen item gets the title color and a visible underline; any other item gets the darker
 * color and a hidden underline. Tap handling is not wired here.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean.Data.AdSource;

import java.util.List;

/**
 * The adapter is typed with AdSource, so getDatas().get returns AdSource with no cast.
 */
public class CateAdapter extends BaseRecyclerViewAdapter<AdSource> {

    public CateAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        AdSource bean = getDatas().get(position);
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.tv_choose.setText(bean.name);
        // Both branches set the text color and the line visibility, so a recycled holder does not
        // keep the highlight from an earlier row.
        if (bean.choose) {
            categoryHolder.tv_choose.setTextColor(mContext.getResources().getColor(R.color.title_color));
            categoryHolder.view_line.setVisibility(View.VISIBLE);
        } else {
            categoryHolder.tv_choose.setTextColor(mContext.getResources().getColor(R.color.two_three_black));
            categoryHolder.view_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_title, parent, false));
    }

        public static class CategoryViewHolder extends BaseRecyclerViewHolder {
            public TextView tv_choose;
            public View view_line;
            public CategoryViewHolder(View view) {
                super(view);
                tv_choose = view.findViewById(R.id.tv_choose);
                view_line = view.findViewById(R.id.view_line);
            }
        }
}
