/*
 * Shows the selected products as a RecyclerView strip of product images, backed by its own copy of
 * the list passed in. Tapping an item removes it and reports the removed product through
 * RvDeleteRefreshListener. deleteData(SelectedProduct), addDatas, addSingelDatas and clearDatas
 * let outside code change the list without that callback. Removals and single inserts use
 * item-level notifications, while whole-list changes call notifyDataSetChanged.
 */
package com.garlavio.p2p.live.anchor.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewSelectedAdapter extends RecyclerView.Adapter<RecyclerViewSelectedAdapter.MyViewHolder> {
    private Context mContext;
    private List<SelectedProduct> mData;
    public LayoutInflater mInflater;
    private RvDeleteRefreshListener mListener;

    public RecyclerViewSelectedAdapter(Context context, List<SelectedProduct> datas) {
        mContext = context;
        // A new ArrayList, so removals here do not change the caller's list; getData, however,
        // hands out this internal list itself.
        mData = new ArrayList<SelectedProduct>();
        mData.addAll(datas);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.live_item_recycleview, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.lay_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position given to onBindViewHolder goes stale once items are removed or
                // inserted at the front, so the holder's current position is read at tap time.
                // NO_POSITION means the item is already on its way out.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    deleteData(pos);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        String url = mData.get(position).url;
        GlideUtil.display(mContext, url).into(holder.iv_product);
    }

    /**
     * Removes by index, ignoring indexes past the end, and tells the listener which product was
     * removed.
     */
    public void deleteData(int position) {
        if (position < mData.size()) {
            SelectedProduct data = mData.get(position);
            mData.remove(position);
            notifyItemRemoved(position);
            if (mListener != null) {
                mListener.rvDeleteRefresh(data);
            }
        }
    }

    /**
     * Removes the first item with the same mpId. Nothing happens when none matches, and the
     * listener is not called.
     */
    public void deleteData(SelectedProduct data) {
        int position = findProduct(data);
        if (position != -1) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addDatas(List<SelectedProduct> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public void addSingelDatas(SelectedProduct data) {
        if (data != null) {
            // New items go to the front, so every existing item moves down by one.
            mData.add(0, data);
            notifyItemInserted(0);
        }
    }

    /**
     * Linear scan by mpId that returns the first match's index, or -1 when there is none.
     */
    private int findProduct(SelectedProduct p) {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i).mpId.equals(p.mpId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_clear;
        public ImageView iv_product;
        public FrameLayout lay_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_clear = (ImageView) itemView.findViewById(R.id.iv_rv_clear);
            iv_product = (ImageView) itemView.findViewById(R.id.iv_rv_product);
            lay_item = (FrameLayout) itemView.findViewById(R.id.lay_rv_item);
        }
    }

    public void setRvDeleterRefresgListener(RvDeleteRefreshListener listener) {
        mListener = listener;
    }

    public interface RvDeleteRefreshListener {
        public void rvDeleteRefresh(SelectedProduct data);
    }

    /**
     * Returns the live internal list; changing it without a notify call leaves the view out of
     * sync.
     */
    public List<SelectedProduct> getData() {
        return mData;
    }
}
