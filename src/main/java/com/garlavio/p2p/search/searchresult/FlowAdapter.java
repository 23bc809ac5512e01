/*
 * Adapter for FlowTagLayout that shows each string as one tag view. SearchActivity replaces its
 * contents through clearAndAddAll.
 */
package com.garlavio.p2p.search.searchresult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlavio.p2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签适配器：每个词一个标签
 */
public class FlowAdapter extends BaseAdapter {

    private final List<String> mDatas = new ArrayList<>();

    public FlowAdapter() {
    }

    /**
     * Copies the words into its own list; null leaves it empty. Either way the tag layout is told
     * to refresh.
     */
    public void clearAndAddAll(List<String> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow a word across clearAndAddAll.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new tag view is inflated on every call and given the word at that position.
        TextView tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_tag, parent, false);
        tag.setText(mDatas.get(position));
        return tag;
    }
}
