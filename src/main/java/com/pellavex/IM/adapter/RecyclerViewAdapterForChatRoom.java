/*
 * Binds chat rooms from a DataResult into RecyclerView cards. onCreateViewHolder inflates a card,
 * and ChatRoomViewHolder looks up its views once. onBindViewHolder then fills those views from one
 * DataItem's string fields, using fixed fallback text when a value is empty. The labels string is
 * split on spaces into colored tag views, which are rebuilt on every bind. Tapping a card opens
 * ImChatRoomDetailsActivity through the hosting ImApplyForSuccessActivity with the room id under
 * "room_ID", so the Context given to the constructor must be that activity.
 */
package com.pellavex.IM.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pellavex.IM.R;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.ui.ImApplyForSuccessActivity;
import com.pellavex.IM.ui.ImChatRoomDetailsActivity;
import com.pellavex.IM.utils.CircleTransform;
import com.pellavex.IM.utils.MyLog;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class RecyclerViewAdapterForChatRoom extends RecyclerView.Adapter<RecyclerViewAdapterForChatRoom.ChatRoomViewHolder> {

    private Context mContext;
    private DataResult mDataResult;

    /**
     * Keeps the DataResult by reference, so the item count and each bound row are read from it at
     * call time.
     */
    public RecyclerViewAdapterForChatRoom(Context context, DataResult dataResult) {
        this.mContext = context;
        this.mDataResult = dataResult;
    }

    @Override
    public ChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false. The card gets the parent's layout
        // params, and adding it to the list is left to the RecyclerView.
        ChatRoomViewHolder view = new ChatRoomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_for_success_gridview_item, parent, false));
        return view;
    }

    @Override
    public void onBindViewHolder(ChatRoomViewHolder holder, int position) {
        final DataItem dataItem = mDataResult.getItem(position);
        if (dataItem != null) {
            //聊天室头像
            if (!TextUtils.isEmpty(dataItem.getString("coverUrl")) && (dataItem.getString("coverUrl").endsWith(".jpg") || dataItem.getString("coverUrl").endsWith(".png"))) {
                Picasso.with(mContext).load(dataItem.getString("coverUrl")).transform(new CircleTransform()).into(holder.mImageViewChatRoomHeadPic);
            } else {
                // Reached for an empty URL or one not ending in .jpg or .png, for example "x.gif".
                // Cancelling drops any load started for the view's previous room so it cannot
                // overwrite the placeholder.
                Picasso.with(mContext).cancelRequest(holder.mImageViewChatRoomHeadPic);
                holder.mImageViewChatRoomHeadPic.setImageDrawable(null);
                holder.mImageViewChatRoomHeadPic.setBackgroundResource(R.drawable.ic_avatar_mid);
            }

            //聊天室名字
            if (!TextUtils.isEmpty(dataItem.getString("name"))) {
                holder.mTextViewChatRoomName.setText(dataItem.getString("name"));
            } else {
                holder.mTextViewChatRoomName.setText("聊天室");
            }

            //聊天室人数
            if (!TextUtils.isEmpty(dataItem.getString("currentUsers"))) {
                // The count is shown as text with the people suffix appended, so "12" is displayed
                // as "12人".
                holder.mTextViewPeopleSize.setText(dataItem.getString("currentUsers") + "人");
            } else {
                holder.mTextViewPeopleSize.setText("信息暂缺");
            }

            //聊天室简介
            if (!TextUtils.isEmpty(dataItem.getString("description"))) {
                holder.mTextViewChatRoomIntroduce.setText("简介:" + dataItem.getString("description"));
            } else {
                holder.mTextViewChatRoomIntroduce.setText("信息暂缺");
            }

            //聊天室标签
            String labels = dataItem.getString("labels");
            // Cleared before the empty check so that a recycled card never keeps tags from its
            // previous room, including when this room has no labels.
            holder.mMarkManagerViewGroupChatRoomTag.removeAllViews();
            if (!TextUtils.isEmpty(labels)) {
                // Splitting on a single space keeps empty entries between repeated spaces. For
                // example, "a  b" gives "a", "" and "b", which yields an empty middle tag.
                List<String> labelList = Arrays.asList(labels.split(" "));
                if (labelList.size() > 0) {
                    holder.mMarkManagerViewGroupChatRoomTag.removeAllViews();
                    for (int j = 0; j < labelList.size(); j++) {
                        String mTag = labelList.get(j);
                        if (mTag != null) {
                            final TextView textView = new TextView(mContext);
                            // Border and text colors cycle by index in groups of four: index 0
                            // red, 1 purple, 2 yellow, 3 gold, and then index 4 is red again.
                            if (j % 4 == 0) {
                                textView.setBackgroundResource(R.drawable.textview_border_red);
                                textView.setTextColor(mContext.getResources().getColor(R.color.room_red_5));
                            } else if (j % 4 == 1) {
                                textView.setBackgroundResource(R.drawable.textview_border_purple);
                                textView.setTextColor(mContext.getResources().getColor(R.color.room_purple));
                            } else if (j % 4 == 2) {
                                textView.setBackgroundResource(R.drawable.textview_border_yellow);
                                textView.setTextColor(mContext.getResources().getColor(R.color.room_yellow));
                            } else if (j % 4 == 3) {
                                textView.setBackgroundResource(R.drawable.textview_border_gold);
                                textView.setTextColor(mContext.getResources().getColor(R.color.room_home_tag_buttom));
                            }
                            textView.setText(mTag);
                            // Text size 12 is in sp by default, but the padding and margins below
                            // are raw pixels and do not scale with screen density.
                            textView.setTextSize(12);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10, 8, 10, 0);
                            textView.setLayoutParams(layoutParams);
                            // If adding one tag fails, the failure is logged and the loop moves on
                            // to the next label.
                            try {
                                holder.mMarkManagerViewGroupChatRoomTag.addView(textView);
                            } catch (Exception e) {
                                MyLog.e(MyLog.getFullMsg(e));
                            }
                        }
                    }
                }
            }

            //单击条目，进入聊天室
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Built at tap time from the bound item's id. The cast on the next line throws
                    // ClassCastException if the adapter's context is not an
                    // ImApplyForSuccessActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("room_ID", dataItem.getString("id"));
                    ((ImApplyForSuccessActivity) mContext).Redirect(ImChatRoomDetailsActivity.class, bundle);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared DataResult on each call, so the count follows whatever it holds at that
        // moment.
        return mDataResult.getItemsCount();
    }

    /**
     * Looks up the card's views once at creation, so onBindViewHolder only has to set their
     * content.
     */
    class ChatRoomViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinearLayout;
        ImageView mImageViewChatRoomHeadPic;
        TextView mTextViewChatRoomName;
        TextView mTextViewPeopleSize;
        TextView mTextViewChatRoomIntroduce;
        FlowTagLayout mMarkManagerViewGroupChatRoomTag;

        public ChatRoomViewHolder(View view) {
            super(view);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.adapter_apply_for_success_chatroom_item);
            mImageViewChatRoomHeadPic = (ImageView) view.findViewById(R.id.adapter_apply_for_success_gird_item_imageview);
            mTextViewChatRoomName = (TextView) view.findViewById(R.id.adapter_apply_for_success_gird_item_chatroom_name);
            mTextViewPeopleSize = (TextView) view.findViewById(R.id.adapter_apply_for_success_gird_item_people_size);
            mTextViewChatRoomIntroduce = (TextView) view.findViewById(R.id.adapter_apply_for_success_gird_item_introduce);
            mMarkManagerViewGroupChatRoomTag = (FlowTagLayout) view.findViewById(R.id.adapter_apply_for_success_gird_item_tag);
        }
    }
}
