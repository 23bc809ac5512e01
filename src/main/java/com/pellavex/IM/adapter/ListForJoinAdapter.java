/*
 * Backs a ListView of join requests held in a DataResult. getCount and getItem read straight from
 * that DataResult, and getView binds one DataItem's fields to a recycled row. Rows still pending
 * (joinStatus "1") show agree and refuse buttons, and their clicks go to the OnClick callback set
 * with setmOnClick, with code 1 for agree and 2 for refuse. Every other row hides the buttons and
 * shows a fixed status label instead. The callback must be set before a pending row's button is
 * tapped, because the listeners call it directly.
 */
package com.pellavex.IM.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pellavex.IM.R;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.utils.CircleTransform;
import com.squareup.picasso.Picasso;

public class ListForJoinAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Kept by reference rather than copied, so every count, item and row request reads this same
     * DataResult.
     */
    DataResult mDataResult;
    OnClick mOnClick;

    public OnClick getmOnClick() {
        return mOnClick;
    }

    public void setmOnClick(OnClick mOnClick) {
        this.mOnClick = mOnClick;
    }

    public ListForJoinAdapter(Context context, DataResult dataResult) {
        this.mContext = context;
        this.mDataResult = dataResult;
    }

    @Override
    public int getCount() {
        return mDataResult.getItemsCount();
    }

    @Override
    public Object getItem(int position) {
        return mDataResult.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id names a slot in the list, not a
        // particular request.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // Inflating and looking up views happens only when the list offers no recycled row. A
        // reused row brings its holder back through the tag, so findViewById is not repeated.
        if (convertView == null) {
            holder = new viewHolder();
            // Inflated with a null parent, so the root's layout params in the XML are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_join_list, null);
            holder.mTextViewTime = (TextView) convertView.findViewById(R.id.adapter_join_list_time);
            holder.mImageViewHeadpic = (ImageView) convertView.findViewById(R.id.adapter_join_list_head);
            holder.mTextViewName = (TextView) convertView.findViewById(R.id.adapter_join_list_name);
            holder.mTextViewSay = (TextView) convertView.findViewById(R.id.adapter_join_list_say);
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_join_list_ll_dispose);
            holder.mTextViewAgree = (TextView) convertView.findViewById(R.id.adapter_join_list_agree);
            holder.mTextViewRefuse = (TextView) convertView.findViewById(R.id.adapter_join_list_refuse);
            holder.mTextViewAgreeAlready = (TextView) convertView.findViewById(R.id.adapter_join_list_agree_already);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // When the item is null nothing is rebound, and a recycled row keeps whatever it last
        // showed.
        final DataItem dataItem = mDataResult.getItem(position);
        if (dataItem != null) {
            holder.mTextViewTime.setText(dataItem.getString("createTimeStr"));

            if (!TextUtils.isEmpty(dataItem.getString("userPhotoUrl"))) {
                Picasso.with(mContext).load(dataItem.getString("userPhotoUrl")).error(R.drawable.ic_avatar_mid)
                        .transform(new CircleTransform()).into(holder.mImageViewHeadpic);
            } else {
                // Cancelling first stops a load still running for the row's previous item from
                // landing on this reused view after the placeholder is set.
                Picasso.with(mContext).cancelRequest(holder.mImageViewHeadpic);
                holder.mImageViewHeadpic.setImageDrawable(null);
                holder.mImageViewHeadpic.setBackgroundResource(R.drawable.ic_avatar_mid);
            }

            holder.mTextViewName.setText(dataItem.getString("userName"));
            holder.mTextViewSay.setText(dataItem.getString("joinApplication"));

            // Status "1" marks an open request. Listeners are set again on every bind so that a
            // reused row reports its current item, not the one it showed before.
            if (dataItem.getString("joinStatus").equals("1")) {
                holder.mLinearLayout.setVisibility(View.VISIBLE);
                holder.mTextViewAgreeAlready.setVisibility(View.GONE);
                holder.mTextViewAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Passes 1 for agree; the refuse listener below passes 2 for the same
                        // item.
                        mOnClick.onAgreeOrRefuse(dataItem, 1);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                holder.mTextViewRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        mOnClick.onAgreeOrRefuse(dataItem, 2);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // Any status other than "1" hides the buttons. "2" shows the agreed label, and
                // every other value, such as "3", shows the ignored label.
                holder.mLinearLayout.setVisibility(View.GONE);
                if (dataItem.getString("joinStatus").equals("2")) {
                    holder.mTextViewAgreeAlready.setText("已同意");
                } else {
                    holder.mTextViewAgreeAlready.setText("已忽略");
                }
                holder.mTextViewAgreeAlready.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds one row's looked-up views and is stored on the row as its tag.
     */
    class viewHolder {
        TextView mTextViewTime;
        ImageView mImageViewHeadpic;
        TextView mTextViewName;
        TextView mTextViewSay;
        LinearLayout mLinearLayout;
        TextView mTextViewAgree;
        TextView mTextViewRefuse;
        TextView mTextViewAgreeAlready;
    }

    /**
     * Implemented by the owner to act on a tapped decision, where i is 1 for agree and 2 for
     * refuse.
     */
    public interface OnClick {
        void onAgreeOrRefuse(DataItem dataItem, int i);
    }
}
