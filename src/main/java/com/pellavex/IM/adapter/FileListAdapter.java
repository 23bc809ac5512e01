/*
 * Binds each entry of a shared DataResult to a row showing creation time, uploader avatar and
 * name, a role label, a file-type icon, the file name and its size in megabytes. getView reuses
 * inflated rows through a viewHolder kept in each row's tag. It reads every field by key from the
 * DataItem at that position. It then attaches a click listener that sends the whole item to
 * ImFileDownActivity under the "data" extra. getCount and getItem read the DataResult live, so a
 * caller that changes it has to call notifyDataSetChanged for the list to redraw.
 */
package com.pellavex.IM.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.pellavex.IM.ui.ImFileDownActivity;
import com.pellavex.IM.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

/**
 * 文件列表适配器
 */
public class FileListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, drive Picasso and start the download activity; the intent carries no
     * FLAG_ACTIVITY_NEW_TASK, so starting it relies on this being an Activity context.
     */
    Context mContext;
    DataResult mDataResult;

    public FileListAdapter(Context mContext, DataResult mDataResult) {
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
        // Ids are the row positions, so they are not stable when items are added to or removed
        // from the DataResult.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // holder in its tag, so each field below has to be overwritten on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_list, null);
            holder = new viewHolder();
            holder.mLinearLayout=(LinearLayout)convertView.findViewById(R.id.adapter_file_list);
            holder.mTextViewTime = (TextView) convertView.findViewById(R.id.adapter_file_month);
            holder.mTextViewUserHeadPic = (ImageView) convertView.findViewById(R.id.adapter_file_headpic);
            holder.mTextViewUserName = (TextView) convertView.findViewById(R.id.adapter_file_username);
            holder.mTextViewUserNameRank = (TextView) convertView.findViewById(R.id.adapter_file_rank);

            holder.mImageViewType = (ImageView) convertView.findViewById(R.id.adapter_file_type);
            holder.mTextViewFileName = (TextView) convertView.findViewById(R.id.adapter_file_name);
            holder.mTextViewFileSize = (TextView) convertView.findViewById(R.id.adapter_file_size);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final DataItem dataItem = mDataResult.getItem(position);
        if (dataItem != null) {
            holder.mTextViewTime.setText(dataItem.getString("createTimeStr"));
            if (!TextUtils.isEmpty(dataItem.getString("userPhotoUrl"))) {
                Picasso.with(mContext).load(dataItem.getString("userPhotoUrl")).transform(new CircleTransform()).into(holder.mTextViewUserHeadPic);
            } else {
                // Cancelling the pending load keeps an avatar requested for the row's previous
                // item from arriving after the image is cleared.
                Picasso.with(mContext).cancelRequest(holder.mTextViewUserHeadPic);
                holder.mTextViewUserHeadPic.setImageDrawable(null);
            }
            holder.mTextViewUserName.setText(dataItem.getString("userName"));
            // Cleared first so that a recycled row shows no label when the role is missing or
            // outside 0 to 3.
            holder.mTextViewUserNameRank.setText("");
            // The role is tested for emptiness as a string, then read as an int for each
            // comparison; values 0 to 3 each map to one fixed label.
            if (!TextUtils.isEmpty(dataItem.getString("userRole"))) {
                if (dataItem.getInt("userRole") == 0) {
                    holder.mTextViewUserNameRank.setText("超管");
                } else if (dataItem.getInt("userRole") == 1) {
                    holder.mTextViewUserNameRank.setText("管理员");
                } else if (dataItem.getInt("userRole") == 2) {
                    holder.mTextViewUserNameRank.setText("嘉宾");
                } else if (dataItem.getInt("userRole") == 3) {
                    holder.mTextViewUserNameRank.setText("成员");
                }
            }

            if(!TextUtils.isEmpty(dataItem.getString("fileName"))){
                String fileName=dataItem.getString("fileName");
                holder.mTextViewFileName.setText(fileName);
                // The suffix check is case-insensitive, so "Report.PDF" gets the PDF icon; names
                // not ending in pdf, xls/xlsx or doc/docx get the generic file icon. An empty name
                // sets neither text nor icon.
                if(fileName.toLowerCase().endsWith(".pdf")){
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_pdf);
                }else if(fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx")){
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_excel);
                }else if(fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".docx")){
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_word);
                }else{
                    holder.mImageViewType.setBackgroundResource(R.drawable.chat_file);
                }
            }

            // Bytes become megabytes by dividing by 1048576 (1024 × 1024) to two decimals,
            // rounding half up. Going through Double.toString keeps binary noise out of the
            // BigDecimal. Example: 2621440 bytes gives 2.50, shown as "2.5MB" because doubleValue
            // drops the trailing zero; 1000 bytes rounds to 0.00, shown as "0.0MB".
            double fileSize=dataItem.getDouble("fileSize");
            BigDecimal b1=new BigDecimal(Double.toString(fileSize));
            double mSize=1048576;
            BigDecimal b2=new BigDecimal(Double.toString(mSize));
            fileSize=b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.mTextViewFileSize.setText(fileSize+"MB");

            //点击进入下载页面
            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paired with onClickEventExit at the end; together they bracket the handler
                    // for click tracing.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The listener is replaced on every bind, so a click captures this row's
                    // current item; the whole DataItem is parceled under the "data" key for
                    // ImFileDownActivity.
                    Intent intent=new Intent();
                    intent.setClass(mContext, ImFileDownActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("data",dataItem);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class viewHolder {
        LinearLayout mLinearLayout;

        TextView mTextViewTime;
        ImageView mTextViewUserHeadPic;
        TextView mTextViewUserName;
        TextView mTextViewUserNameRank;

        ImageView mImageViewType;
        TextView mTextViewFileName;
        TextView mTextViewFileSize;
    }
}
