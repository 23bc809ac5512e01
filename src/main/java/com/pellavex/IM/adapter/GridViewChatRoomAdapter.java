/*
 * Feeds a GridView of chat rooms from a DataItemArray. Each cell shows a circular room picture,
 * the name, the "size" text, a labelled introduction and a flow layout of colored tag chips.
 * getView reuses cells via a GridViewViewHolder stored in the view tag and rebuilds the chips from
 * the item's "tagList" on every bind. Chip colors cycle through four border and text color pairs
 * by tag index. A failure to add a chip is logged and that chip is skipped.
 */
package com.pellavex.IM.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavex.IM.R;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.utils.CircleTransform;
import com.pellavex.IM.utils.MyLog;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.squareup.picasso.Picasso;

/**
 * 聊天室列表 GridView 适配器
 */
public class GridViewChatRoomAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Read live for the count and for each cell, so changes to it need notifyDataSetChanged to
     * show.
     */
    DataItemArray mDataItemArray;

    public GridViewChatRoomAdapter(Context mContext, DataItemArray mDataItemArray) {
        this.mContext = mContext;
        this.mDataItemArray = mDataItemArray;
    }

    @Override
    public int getCount() {
        return mDataItemArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns mDataItemArray.get, while getView reads the array's getItem for binding.
        return mDataItemArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewViewHolder viewHolder;
        // Fresh cells are inflated and have their views looked up once; recycled cells take their
        // holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_for_success_gridview_item, null);
            viewHolder = new GridViewViewHolder();
            viewHolder.mImageViewChatRoomHeadPic = (ImageView) convertView.findViewById(R.id.adapter_apply_for_success_gird_item_imageview);
            viewHolder.mTextViewChatRoomName = (TextView) convertView.findViewById(R.id.adapter_apply_for_success_gird_item_chatroom_name);
            viewHolder.mTextViewPeopleSize = (TextView) convertView.findViewById(R.id.adapter_apply_for_success_gird_item_people_size);
            viewHolder.mTextViewChatRoomIntroduce = (TextView) convertView.findViewById(R.id.adapter_apply_for_success_gird_item_introduce);
            viewHolder.mMarkManagerViewGroupChatRoomTag = (FlowTagLayout) convertView.findViewById(R.id.adapter_apply_for_success_gird_item_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewViewHolder) convertView.getTag();
        }
        DataItem dataItem = mDataItemArray.getItem(position);
        if (dataItem != null) {
            // Loading into the same ImageView again makes Picasso replace any earlier request for
            // that view, so a recycled cell ends up with this room's picture.
            Picasso.with(mContext).load(dataItem.getString("url")).transform(new CircleTransform()).into(viewHolder.mImageViewChatRoomHeadPic);
            viewHolder.mTextViewChatRoomName.setText(dataItem.getString("name"));
            viewHolder.mTextViewPeopleSize.setText(dataItem.getString("size"));
            viewHolder.mTextViewChatRoomIntroduce.setText("简介:" + dataItem.getString("introduce"));

            DataItemArray dataItemArray = dataItem.getDataItemArray("tagList");
            // Old tag views are removed before adding new ones, so a recycled cell does not
            // show or append to the previous room's tags.
            viewHolder.mMarkManagerViewGroupChatRoomTag.removeAllViews();
            // A null or empty "tagList" leaves the flow layout empty after the clear above.
            if (dataItemArray != null && dataItemArray.size() > 0) {
                for (int i = 0; i < dataItemArray.size(); i++) {
                    DataItem tag = dataItemArray.getItem(i);
                    // Null tags are skipped but still advance i, so they shift the colors of the
                    // chips that follow.
                    if (tag != null) {
                        String strTag = tag.getString("tag");
                        TextView textView = new TextView(mContext);
                        // Colors rotate every four tags: i = 0 and 4 get red, 1 and 5 purple, 2
                        // and 6 yellow, 3 and 7 gold. For example, the sixth tag has i = 5, and 5
                        // % 4 = 1 gives purple.
                        if (i % 4 == 0) {
                            textView.setBackgroundResource(R.drawable.textview_border_red);
                            textView.setTextColor(mContext.getResources().getColor(R.color.room_red_5));
                        } else if (i % 4 == 1) {
                            textView.setBackgroundResource(R.drawable.textview_border_purple);
                            textView.setTextColor(mContext.getResources().getColor(R.color.room_purple));
                        } else if (i % 4 == 2) {
                            textView.setBackgroundResource(R.drawable.textview_border_yellow);
                            textView.setTextColor(mContext.getResources().getColor(R.color.room_yellow));
                        } else if (i % 4 == 3) {
                            textView.setBackgroundResource(R.drawable.textview_border_gold);
                            textView.setTextColor(mContext.getResources().getColor(R.color.room_home_tag_buttom));
                        }
                        textView.setText(strTag);
                        // setTextSize(12) is in scaled pixels, while the padding and margins below
                        // are raw pixels, so chip spacing does not scale with screen density.
                        textView.setTextSize(12);
                        textView.setPadding(10, 5, 10, 5);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 8, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        // A failed addView is logged with the full exception text and the loop
                        // moves on to the next tag rather than failing the whole cell.
                        try{
                            viewHolder.mMarkManagerViewGroupChatRoomTag.addView(textView);
                        }catch(Exception e){
                            MyLog.e(MyLog.getFullMsg(e));
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches a cell's views, including the flow layout whose chips are cleared and rebuilt on each
     * bind.
     */
    private class GridViewViewHolder {
        ImageView mImageViewChatRoomHeadPic;
        TextView mTextViewChatRoomName;
        TextView mTextViewPeopleSize;
        TextView mTextViewChatRoomIntroduce;
        FlowTagLayout mMarkManagerViewGroupChatRoomTag;
    }
}
