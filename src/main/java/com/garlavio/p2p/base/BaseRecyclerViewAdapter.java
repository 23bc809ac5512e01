/*
 * A generic RecyclerView adapter base that holds one data list, sends click and long-click on each
 * data row to a single listener together with that row's item, and can add one footer row reading
 * 没有更多了 after the data. Subclasses create row views through createViewHold and fill them through
 * showViewHolder, while this class builds the footer and skips binding it. setDatas, addItemLast,
 * remove and addFooter each end with notifyDataSetChanged, so every change rebinds the whole list.
 */
package com.garlavio.p2p.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.utils.PxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，点击条目回调 OnItemClickListener，可在末尾加“没有更多了”。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context mContext;
    /**
     * Never null, because the constructor and setDatas replace null with an empty ArrayList. The
     * list passed in is kept, not copied, so outside changes to it appear here without a notify.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mOnItemClickListener;
    /** 为 true 时列表末尾多一行“没有更多了”，其类型为 ITEM_TYPE.ITEM3 */
    protected boolean addFooter;

    public enum ITEM_TYPE {
        ITEM1, ITEM2, ITEM3
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T model);

        void onItemLongClick(View view, int position, T model);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType);

    protected abstract void showViewHolder(BaseRecyclerViewHolder holder, int position);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer type counts only while addFooter is true; with the flag false, a viewType
        // equal to ITEM3's ordinal (2) goes to the subclass.
        if (addFooter && viewType == ITEM_TYPE.ITEM3.ordinal()) {
            TextView footer = new TextView(mContext);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PxUtils.dipTopx(40)));
            footer.setGravity(Gravity.CENTER);
            footer.setTextColor(Color.GRAY);
            footer.setText("没有更多了");
            return new BaseRecyclerViewHolder(footer);
        }
        return createViewHold(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        // The footer sits at index mDatas.size() and has no data to bind. With 3 items and the
        // footer on, position 3 returns here.
        if (addFooter && position >= mDatas.size()) {
            return;
        }
        // With an empty list, other positions exist only if a subclass's getItemCount returns more
        // than the base count. Such rows are bound by showNullDataViewHolder and get no click
        // listeners.
        if (mDatas.isEmpty()) {
            showNullDataViewHolder(holder, position);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows the row's current place. The bounds check drops clicks on rows that no
                // longer map to data (-1 or past the end).
                int pos = holder.getLayoutPosition();
                if (mOnItemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                    mOnItemClickListener.onItemClick(v, pos, mDatas.get(pos));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                if (mOnItemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                    mOnItemClickListener.onItemLongClick(v, pos, mDatas.get(pos));
                    // Returns true only when the listener ran, which marks the long click as
                    // consumed; otherwise the view keeps its default handling.
                    return true;
                }
                return false;
            }
        });
        showViewHolder(holder, position);
    }

    /** 没有数据时仍显示的条目（子类的 getItemCount 多给出的位置）在这里绑定 */
    public void showNullDataViewHolder(BaseRecyclerViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // Without the footer, every row gets super's default type (0), so a subclass that needs
        // several row types must override this.
        return addFooter && position >= mDatas.size() ? ITEM_TYPE.ITEM3.ordinal() : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with the footer on give 6 rows, and the footer is index 5.
        return mDatas.size() + (addFooter ? 1 : 0);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, so the list first given to the constructor or setDatas
     * grows as well. A null argument still triggers a refresh.
     */
    public void addItemLast(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Per the List contract, a position outside the list throws IndexOutOfBoundsException. The
        // full refresh rebinds every row rather than animating a single removal.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void addFooter(boolean addFooter) {
        this.addFooter = addFooter;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }
}
