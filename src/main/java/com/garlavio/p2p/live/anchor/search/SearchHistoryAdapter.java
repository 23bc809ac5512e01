/*
 * Feeds a list of past search keywords to an AdapterView, with a fixed header row at position 0
 * followed by one row per stored entry. The constructor and setData rebuild the list the same way:
 * an empty header placeholder plus the given entries, with the entries dropped when the last one
 * is empty. getView draws the header with a clear action and each other row as a keyword and a
 * count, parsed from "keyword#count". Taps go to the listener set through
 * setSearchHistoryListener: clear() from the header's clear text, and search() with the raw entry
 * from any other row.
 */
package com.garlavio.p2p.live.anchor.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private List<String> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set by the last element of the incoming list alone; when true, only the header row is kept.
     * It stays false when the constructor gets an empty list.
     */
    private boolean mIsClear;
    private setHistoryListener mListener;

    public SearchHistoryAdapter(Context context, List<String> datas) {
        mContext = context;
        mData = new ArrayList<>();
        // Index 0 holds a placeholder for the header row, so getCount is always at least one.
        mData.add(0, "");
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEmpty(datas.get(i))) {
                mIsClear = true;
            } else {
                mIsClear = false;
            }
        }
        // For ["a", ""] the last element is empty, so nothing is added and only the header shows;
        // for ["", "a"] both entries are added.
        if (!mIsClear) {
            mData.addAll(datas);
        }
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.live_item_search_history, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_search_history_name);
            holder.tv_clear = (TextView) convertView.findViewById(R.id.tv_search_history_clear);
            holder.lay_search = (LinearLayout) convertView.findViewById(R.id.lay_search_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.tv_name.setText(R.string.last_search);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            holder.tv_clear.setText(R.string.clear);
            holder.tv_clear.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            holder.tv_clear.setClickable(true);
            holder.tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mListener != null) {
                        mListener.clear();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // A recycled keyword row still carries its click listener, so the row is made
            // non-clickable here to keep header taps from starting a search.
            holder.lay_search.setClickable(false);
        } else {
            // entries look like "keyword#count"; without '#' the count is 0
            String searchString = new String(mData.get(position));
            String searchNum = new String(mData.get(position));
            // Split at the first '#': "shoes#12" shows "shoes" with count "12", while "shoes"
            // alone shows count "0".
            if (mData.get(position).contains("#")) {
                searchString = searchString.substring(0, searchString.indexOf("#"));
                searchNum = searchNum.substring(searchNum.indexOf("#") + 1);
            } else {
                searchNum = "0";
            }
            holder.tv_name.setText(searchString);
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColor3));
            String data = mContext.getResources().getString(R.string.how_num);
            String temp = String.format(data, searchNum);
            holder.tv_clear.setText(temp);
            holder.tv_clear.setTextColor(mContext.getResources().getColor(R.color.textColor9));
            // A recycled header row still has the clear listener on tv_clear, so it is disabled
            // here for keyword rows.
            holder.tv_clear.setClickable(false);

            holder.lay_search.setClickable(true);
            holder.lay_search.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mListener != null) {
                        // Passes the full stored entry, including any "#count" suffix, not the
                        // trimmed keyword shown in the row.
                        mListener.search(mData.get(position));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces the whole list by the same header-plus-entries rule as the constructor and redraws.
     */
    public void setData(List<String> list) {
        mData.clear();
        mData.add(0, "");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEmpty(list.get(i))) {
                mIsClear = true;
            } else {
                mIsClear = false;
            }
        }
        if (!mIsClear) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSearchHistoryListener(setHistoryListener listener) {
        mListener = listener;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_clear;
        LinearLayout lay_search;

    }
}
