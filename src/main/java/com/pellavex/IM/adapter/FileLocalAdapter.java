/*
 * Binds a DataResult of local files to rows showing a time, an optional selection mark, a type
 * icon, the name and a preformatted size string. When an item's "isEdit" flag is true, tapping the
 * selection area flips that item's "isChoose" flag in place and calls notifyDataSetChanged, so
 * getView redraws the mark. The flags live on the shared DataItems, which callers reach through
 * getmDataResult. Tapping the rest of the row passes the item's stored File to
 * OpenFileUtils.openFile. Rows are recycled through a viewHolder kept in each view's tag.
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
import com.pellavex.IM.utils.OpenFileUtils;

import java.io.File;

/**
 * 本地文件列表适配器
 */
public class FileLocalAdapter extends BaseAdapter {

    public Context getmContext() {
        return mContext;
    }

    /**
     * Returns the same DataResult the rows are bound to, including any "isChoose" changes made by
     * taps.
     */
    public DataResult getmDataResult() {
        return mDataResult;
    }

    Context mContext;
    DataResult mDataResult;

    public FileLocalAdapter(Context mContext, DataResult mDataResult) {
        this.mContext = mContext;
        this.mDataResult = mDataResult;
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
        // Ids are plain positions and change when the DataResult is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // Only fresh rows are inflated; recycled rows take their holder from the tag, so every
        // view below is rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_local_file_list, null);
            holder = new viewHolder();
            holder.mLinearLayoutItem=(LinearLayout)convertView.findViewById(R.id.adapter_local_file_item);
            holder.mTextViewTime = (TextView) convertView.findViewById(R.id.adapter_local_file_month);

            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_local_file_choose_ll);
            holder.mImageViewIsChoose = (ImageView) convertView.findViewById(R.id.adapter_local_file_choose);

            holder.mImageViewType = (ImageView) convertView.findViewById(R.id.adapter_local_file_type);
            holder.mTextViewFileName = (TextView) convertView.findViewById(R.id.adapter_local_file_file_name);
            holder.mTextViewFileSize = (TextView) convertView.findViewById(R.id.adapter_local_file_size);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final DataItem dataItem = mDataResult.getItem(position);
        if (dataItem != null) {
            holder.mTextViewTime.setText(dataItem.getString("time"));
            // Edit mode is read per item: the selection mark shows only when "isEdit" is true, and
            // otherwise it is set to GONE so it takes no space.
            if (dataItem.getBool("isEdit")) {
                holder.mImageViewIsChoose.setVisibility(View.VISIBLE);

                holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Toggles the flag on the DataItem captured at bind time; the icon is not
                        // changed here but by the getView pass that notifyDataSetChanged triggers.
                        if (dataItem.getBool("isChoose")) {
                            dataItem.setBool("isChoose", false);
                        } else {
                            dataItem.setBool("isChoose", true);
                        }
                        notifyDataSetChanged();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                // Chooses the checked or unchecked drawable from the current flag, so a recycled
                // row shows its own item's state.
                if (dataItem.getBool("isChoose")) {
                    holder.mImageViewIsChoose.setBackgroundResource(R.drawable.ic_choose);
                } else {
                    holder.mImageViewIsChoose.setBackgroundResource(R.drawable.ic_choose_false);
                }
            } else {
                holder.mImageViewIsChoose.setVisibility(View.GONE);
            }

            String name=dataItem.getString("name");
            if(!TextUtils.isEmpty(name)){
                holder.mTextViewFileName.setText(dataItem.getString("name"));
                // The suffix check is case-insensitive, and only ".ppt" maps to the slide icon, so
                // "deck.pptx" gets the generic file icon. An empty or missing name sets neither
                // text nor icon.
                if(name.toLowerCase().endsWith(".doc")||name.toLowerCase().endsWith(".docx")){
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_word);
                }else if(name.toLowerCase().endsWith(".pdf")){
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_pdf);
                }else if(name.toLowerCase().endsWith(".ppt")){
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_ppt);
                }else{
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_file);
                }
            }
            // The size is shown exactly as stored, with no unit conversion here.
            holder.mTextViewFileSize.setText(dataItem.getString("size"));

            holder.mLinearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The "file" entry has to hold a java.io.File; any other type makes this cast
                    // throw ClassCastException inside the click handler.
                    File file=(File)dataItem.getObject("file");
                    //打开文件
                    OpenFileUtils.openFile(mContext,file);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's views, including both click targets: the whole item and the selection area.
     */
    class viewHolder {
        LinearLayout mLinearLayoutItem;
        TextView mTextViewTime;
        LinearLayout mLinearLayout;
        ImageView mImageViewIsChoose;

        ImageView mImageViewType;
        TextView mTextViewFileName;
        TextView mTextViewFileSize;
    }
}
