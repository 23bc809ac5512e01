/*
 * Lists sort options, marking the selected one with a visible check icon and yellow text and all
 * others with a hidden icon and gray text. At first the row whose numeric sortTypeCode equals
 * sortBy is marked. After a tap, isCheckItem records the tapped position, every row is rebound,
 * and the option goes to sortcallback. setSortcallback must be called before any tap.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;

import java.util.List;

public class SortListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    sortCallBack sortcallback;


    public sortCallBack getSortcallback() {
        return sortcallback;
    }

    public void setSortcallback(sortCallBack sortcallback) {
        this.sortcallback = sortcallback;
    }

    int sortBy;
    /**
     * Set to 1 after the first matching row is highlighted and never reset, so the sortBy match
     * applies on only one bind. Later binds depend on isCheckItem alone.
     */
    int flag = 0;
    /**
     * -1 means no row has been tapped yet, so no later bind matches it.
     */
    int isCheckItem = -1;

    public int getSortBy() {
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        this.sortBy = sortBy;
    }

    public SortListAdapter(Context context, List datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        SortListViewHolder sortListViewHolder = (SortListViewHolder) holder;
        final List<GoodsListBean.Data.SortByList> sortData = getDatas();
        final GoodsListBean.Data.SortByList sort = sortData.get(position);
        sortListViewHolder.tv_sort_name.setText(sort.sortTypeDesc);
        // Throws NumberFormatException if sortTypeCode is null or not an integer string.
        int type = Integer.parseInt(sort.sortTypeCode);
        // Example: with sortBy 2 and codes "1", "2", "3", the first bind of the "2" row turns
        // yellow and flag becomes 1. Tapping "3" then sets isCheckItem to 2, and the rebind turns
        // "2" gray and "3" yellow.
        if (sortBy == type && flag == 0) {
            flag = 1;
            sortListViewHolder.iv_sort_selected.setVisibility(View.VISIBLE);
            sortListViewHolder.tv_sort_name.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
        } else {
            // Both branches amount to isCheckItem >= 0 and position == isCheckItem.
            if (isCheckItem > 0 && position == isCheckItem || isCheckItem == 0 && position == isCheckItem) {
                sortListViewHolder.iv_sort_selected.setVisibility(View.VISIBLE);
                sortListViewHolder.tv_sort_name.setTextColor(context.getResources().getColor(R.color.des_theme_yellow));
            } else {
                sortListViewHolder.iv_sort_selected.setVisibility(View.GONE);
                sortListViewHolder.tv_sort_name.setTextColor(context.getResources().getColor(R.color.textColor6));
            }

        }

        sortListViewHolder.rl_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // isCheckItem is stored before notifyDataSetChanged so that the rebinds see the
                // new selection. The callback runs after the redraw has been requested.
                isCheckItem = position;
                notifyDataSetChanged();
                sortcallback.getItemData(sort);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        SortListViewHolder sortListViewHolder = new SortListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sort_list, parent, false));
        return sortListViewHolder;
    }

    /**
     * The row root rl_whole takes the tap. iv_sort_selected and the text color show the selection.
     */
    public static class SortListViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_sort_name;
        private ImageView iv_sort_selected;
        private RelativeLayout rl_whole;


        public SortListViewHolder(View itemView) {
            super(itemView);
            tv_sort_name = (TextView) itemView.findViewById(R.id.tv_sort_name);
            iv_sort_selected = (ImageView) itemView.findViewById(R.id.iv_sort_selected);
            rl_whole = (RelativeLayout) itemView.findViewById(R.id.rl_whole);

        }
    }

    //自定义接口，用于回调选中的排序项
    public interface sortCallBack {
        /**
         * PopwindowSortList implements this and passes the option on to its ItemDataListener.
         */
        public void getItemData(GoodsListBean.Data.SortByList sortByList);
    }


}
