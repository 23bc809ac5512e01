/*
 * Binds scan records to list rows: each row shows the record's scanned content and its scan time
 * formatted by DateTimeUtils. The base adapter supplies the inflater and the data list;
 * createViewHold inflates the row layout and showViewHolder fills it for one position.
 */
package com.garlavio.p2p.scanhistory;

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
 * 扫码记录的一行：内容和扫码时间
 */
public class ScanHistoryAdapter extends BaseRecyclerViewAdapter<ScanHistoryBean.ScanRecord> {

    public ScanHistoryAdapter(Context context, List<ScanHistoryBean.ScanRecord> datas) {
        super(context, datas);
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView adds the row view itself.
        return new Holder(mInflater.inflate(R.layout.home_item_scan_history, parent, false));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        Holder h = (Holder) holder;
        // The position indexes mDatas directly, so it has to be within the current data.
        ScanHistoryBean.ScanRecord record = mDatas.get(position);
        h.content.setText(record.content);
        // scanTime is in milliseconds, as the bean declares.
        h.time.setText(DateTimeUtils.formatDateTime(record.scanTime));
    }

    static class Holder extends BaseRecyclerViewHolder {
        TextView content;
        TextView time;

        Holder(View itemView) {
            super(itemView);
            // Both views are found once per holder and reused on every rebind.
            content = (TextView) itemView.findViewById(R.id.home_tv_scan_content);
            time = (TextView) itemView.findViewById(R.id.home_tv_scan_time);
        }
    }
}
