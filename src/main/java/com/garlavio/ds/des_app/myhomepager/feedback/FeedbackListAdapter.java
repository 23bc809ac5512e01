/*
 * Adapts a growing list of feedback rows for a RecyclerView. Rows accumulate through addData and
 * are reset with clear, and each change triggers notifyDataSetChanged. On bind, a row shows the
 * content and time, and shows a waiting or replied label depending on whether reply text exists. A
 * tap forwards that row's bean to whichever FeedbackClick is set at the time of the tap.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表：每行为反馈内容、提交时间和是否已回复，点击交给 FeedbackClick。
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.ViewHolder> {

    /**
     * The backing list is final, so clear and addData always mutate the same instance that
     * getItemCount and onBindViewHolder read.
     */
    private final List<FeedBackListBean.FeedBackBean> mDatas = new ArrayList<>();
    private FeedbackClick mClick;

    public interface FeedbackClick {
        void itemClickListener(FeedBackListBean.FeedBackBean bean);
    }

    public void setItemClickListener(FeedbackClick click) {
        mClick = click;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so paging works by calling addData once per page, and clear
     * before reloading from the start. A null list adds nothing but still refreshes the view.
     */
    public void addData(List<FeedBackListBean.FeedBackBean> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_item_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeedBackListBean.FeedBackBean bean = mDatas.get(position);
        holder.tv_content.setText(bean.content);
        holder.tv_time.setText(bean.createTime);
        // A row counts as replied only when replayContent is non-empty. Both null and "" show the
        // waiting label in textColor9.
        if (TextUtils.isEmpty(bean.replayContent)) {
            holder.tv_status.setText(R.string.my_feedback_waiting);
            holder.tv_status.setTextColor(holder.itemView.getResources().getColor(R.color.textColor9));
        } else {
            holder.tv_status.setText(R.string.my_feedback_replied);
            holder.tv_status.setTextColor(holder.itemView.getResources().getColor(R.color.border_golden));
        }
        // A listener is set on every bind because holders are recycled. Capturing the final bean
        // ties the click to this row's current item. mClick is read at click time, so a listener
        // set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.itemClickListener(bean);
                }
            }
        });
    }

    /**
     * Finds the three TextViews once per inflated row, so binding never repeats the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_time;
        TextView tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.my_feedback_content);
            tv_time = (TextView) itemView.findViewById(R.id.my_feedback_time);
            tv_status = (TextView) itemView.findViewById(R.id.my_feedback_status);
        }
    }
}
