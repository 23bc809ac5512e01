package com.garlavio.p2p.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.DateTimeUtils;
import com.garlavio.p2p.views.tablayout.CirTextView;

import java.util.List;

/**
 * 消息中心的一类消息：名称、最新一条、时间和未读数
 */
public class MessageTypeAdapter extends BaseRecyclerViewAdapter<MessageTypeBean.MessageType> {

    public MessageTypeAdapter(Context context, List<MessageTypeBean.MessageType> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.home_item_message_type, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        Holder h = (Holder) holder;
        MessageTypeBean.MessageType type = mDatas.get(position);
        h.name.setText(type.typeName);
        h.last.setText(type.lastTitle == null || type.lastTitle.length() == 0 ? "暂无消息" : type.lastTitle);
        h.time.setText(type.lastTime > 0 ? DateTimeUtils.formatDateTime(type.lastTime, "MM-dd HH:mm") : "");
        if (type.unReadCount > 0) {
            h.unread.setText(type.unReadCount > 99 ? "99+" : String.valueOf(type.unReadCount));
            h.unread.setVisibility(View.VISIBLE);
        } else {
            h.unread.setVisibility(View.GONE);
        }
    }

    static class Holder extends BaseRecyclerViewHolder {
        TextView name;
        TextView last;
        TextView time;
        CirTextView unread;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.home_tv_msg_type);
            last = (TextView) itemView.findViewById(R.id.home_tv_msg_last);
            time = (TextView) itemView.findViewById(R.id.home_tv_msg_time);
            unread = (CirTextView) itemView.findViewById(R.id.home_tv_msg_unread);
        }
    }
}
