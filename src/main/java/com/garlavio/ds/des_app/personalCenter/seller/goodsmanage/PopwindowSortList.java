/*
 * A full-width popup that lists sort options in a vertical RecyclerView backed by SortListAdapter,
 * with the current sortBy highlighted first. When a row is tapped, the adapter calls this popup's
 * getItemData, which passes the option on to the ItemDataListener. A tap on the inflated root view
 * itself resets arrowView, tells TextStatusListener the list is closed, and dismisses the popup.
 * setItemDataListener must be called before any row can be tapped, because getItemData does not
 * check for null.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;

import java.util.List;

@NBSInstrumented
public class PopwindowSortList extends PopupWindow implements View.OnClickListener, SortListAdapter.sortCallBack {
    private Context context;
    private View popView;
    private View arrowView;
    int sortBy;

    public TextStatusListener textStatusListener;
    private ItemDataListener itemDataListener;

    public interface ItemDataListener {
        void getItemData(GoodsListBean.Data.SortByList sortByList);
    }

    public interface TextStatusListener {
        void setBoolean(boolean isOpen);
    }

    /**
     * sortBy goes to the adapter so the matching row, compared by its numeric sortTypeCode, starts
     * highlighted. Only the root view gets this popup as its click listener. Row clicks are
     * handled by the adapter.
     */
    public PopwindowSortList(Context context, View arrowView, List<GoodsListBean.Data.SortByList> sortData, int sortBy) {
        this.context = context;
        this.arrowView = arrowView;
        this.sortBy = sortBy;
        this.popView = LayoutInflater.from(context).inflate(R.layout.popwindow_sort_list, null);
        RecyclerView rv_sort = (RecyclerView) popView.findViewById(R.id.rv_sort);
        popView.setOnClickListener(this);
        rv_sort.setHasFixedSize(true);
        LinearLayoutManager leftlinearLayoutManager = new LinearLayoutManager(context);
        leftlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sort.setLayoutManager(leftlinearLayoutManager);
        SortListAdapter adapter = new SortListAdapter(context, sortData);
        adapter.setSortBy(sortBy);
        adapter.setSortcallback(this);
        rv_sort.setAdapter(adapter);

        this.setContentView(popView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only clicks on the root view close the popup here. The arrow's selected state, its gray
        // background and the listener's false flag are reset together so the trigger view shows
        // the closed state.
        if (v.equals(popView)) {
            arrowView.setSelected(false);
            arrowView.setBackgroundResource(R.drawable.select_goods_manage_gray);
            if (textStatusListener != null) {
                textStatusListener.setBoolean(false);
            }
            this.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called by SortListAdapter after it has marked the tapped row. The popup stays open, so
     * closing it is up to the listener.
     */
    public void getItemData(GoodsListBean.Data.SortByList sortData) {
        itemDataListener.getItemData(sortData);
    }

    public void setTextStatusListener(TextStatusListener textStatusListener) {
        this.textStatusListener = textStatusListener;
    }

    public void setItemDataListener(ItemDataListener itemDataListener) {
        this.itemDataListener = itemDataListener;
    }
}
