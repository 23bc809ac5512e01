package com.garlavio.p2p.message.sysmessagelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.DateTimeUtils;

import java.util.List;

/**
 * 一条消息：标题、内容、时间；未读的标题前有圆点
 */
public class SysMessageAdapter extends BaseRecyclerViewAdapter<SysMessageBean.Message> {

    public SysMessageAdapter(Context context, List<SysMessageBean.Message> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.home_item_sys_message, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        Holder h = (Holder) holder;
        SysMessageBean.Message message = mDatas.get(position);
        h.title.setText(message.title);
        h.content.setText(message.content);
        h.time.setText(DateTimeUtils.formatDateTime(message.createTime));
        h.dot.setVisibility(message.isRead == 1 ? View.GONE : View.VISIBLE);
    }

    static class Holder extends BaseRecyclerViewHolder {
        TextView title;
        TextView content;
        TextView time;
        View dot;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.home_tv_sys_title);
            content = (TextView) itemView.findViewById(R.id.home_tv_sys_content);
            time = (TextView) itemView.findViewById(R.id.home_tv_sys_time);
            dot = itemView.findViewById(R.id.home_v_sys_unread);
        }
    }
}
