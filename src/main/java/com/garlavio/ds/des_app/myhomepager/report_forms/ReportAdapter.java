/*
 * Fills report rows from the first FlowBean of the list it is given. Each row shows one metric
 * label and four values taken from that metric's getToday, getYesterday, getWeek and getMonth. The
 * row's position picks the metric, and mState picks the set: four traffic rows (clicks, total
 * visitors, VIP visits, shares) for 0, and three sales rows (sales with reward, sales without
 * reward, total sales) for 1 or 2. The row count comes from mState alone, not from the size of the
 * list. A missing metric object or an empty value falls back to "0" for counts and "0.00" for
 * amounts, through setString and setStringDouble.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

/**
 * Every row reads the same bean at index 0 of mDatas, and no other index is read anywhere in this
 * class.
 */
public class ReportAdapter extends BaseRecyclerViewAdapter<FlowBean> {
    /**
     * Incremented on every bind and used only in the log line, so it counts binds over the
     * adapter's lifetime rather than rows.
     */
    private int count = 0;
    /**
     * Set once in the constructor: 0 gives the traffic rows, and 1 and 2 give the same three sales
     * rows. For any other value getItemCount still reports 3 rows, but showViewHolder sets no text
     * on them.
     */
    private int mState = 0;

    /**
     * datas must hold at least one FlowBean whose getData() is non-null by the time the first row
     * is bound; with an empty list, mDatas.get(0) throws IndexOutOfBoundsException.
     */
    public ReportAdapter(Context context, List<FlowBean> datas, int state) {
        super(context, datas);
        mState = state;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because createViewHold only ever returns viewHolder instances.
        viewHolder vh = (viewHolder) holder;
        Log.e("TAG", "count --- >" + count++);
        // A position that a branch does not handle gets no text set; getItemCount keeps positions
        // within 0..3 for state 0 and within 0..2 otherwise.
        if (mState == 0) {
            if (position == 0) {
                vh.tv_report_name.setText("点击量");
                // A null metric object sets all four columns to "0" at once, while an empty field
                // inside a present object is handled column by column in setString.
                if (mDatas.get(0).getData().getPv() == null) {
                    vh.tv_report_data1.setText("0");
                    vh.tv_report_data2.setText("0");
                    vh.tv_report_data3.setText("0");
                    vh.tv_report_data4.setText("0");
                } else {
                    // The columns run data1 to data4 as today, yesterday, week and month.
                    setString(vh.tv_report_data1, mDatas.get(0).getData().getPv().getToday());
                    setString(vh.tv_report_data2, mDatas.get(0).getData().getPv().getYesterday());
                    setString(vh.tv_report_data3, mDatas.get(0).getData().getPv().getWeek());
                    setString(vh.tv_report_data4, mDatas.get(0).getData().getPv().getMonth());
                }
            } else if (position == 1) {
                vh.tv_report_name.setText("总访客数");
                if (mDatas.get(0).getData().getUv() == null) {
                    vh.tv_report_data1.setText("0");
                    vh.tv_report_data2.setText("0");
                    vh.tv_report_data3.setText("0");
                    vh.tv_report_data4.setText("0");
                } else {
                    setString(vh.tv_report_data1, mDatas.get(0).getData().getUv().getToday());
                    setString(vh.tv_report_data2, mDatas.get(0).getData().getUv().getYesterday());
                    setString(vh.tv_report_data3, mDatas.get(0).getData().getUv().getWeek());
                    setString(vh.tv_report_data4, mDatas.get(0).getData().getUv().getMonth());
                }
            } else if (position == 2) {
                vh.tv_report_name.setText("VIP访问");
                if (mDatas.get(0).getData().getVip() == null) {
                    vh.tv_report_data1.setText("0");
                    vh.tv_report_data2.setText("0");
                    vh.tv_report_data3.setText("0");
                    vh.tv_report_data4.setText("0");
                } else {
                    setString(vh.tv_report_data1, mDatas.get(0).getData().getVip().getToday());
                    setString(vh.tv_report_data2, mDatas.get(0).getData().getVip().getYesterday());
                    setString(vh.tv_report_data3, mDatas.get(0).getData().getVip().getWeek());
                    setString(vh.tv_report_data4, mDatas.get(0).getData().getVip().getMonth());
                }
            } else if (position == 3) {
                vh.tv_report_name.setText("分享数");
                if (mDatas.get(0).getData().getShare() == null) {
                    vh.tv_report_data1.setText("0");
                    vh.tv_report_data2.setText("0");
                    vh.tv_report_data3.setText("0");
                    vh.tv_report_data4.setText("0");
                } else {
                    setString(vh.tv_report_data1, mDatas.get(0).getData().getShare().getToday());
                    setString(vh.tv_report_data2, mDatas.get(0).getData().getShare().getYesterday());
                    setString(vh.tv_report_data3, mDatas.get(0).getData().getShare().getWeek());
                    setString(vh.tv_report_data4, mDatas.get(0).getData().getShare().getMonth());
                }
            }
        } else if (mState == 1) {
            // Sales rows use the "0.00" fallback both when the metric object is null and, through
            // setStringDouble, when a single field is empty.
            if (position == 0) {
                vh.tv_report_name.setText("销售额(有奖励)");
                if (mDatas.get(0).getData().getRewardSaleAmount() == null) {
                    vh.tv_report_data1.setText("0.00");
                    vh.tv_report_data2.setText("0.00");
                    vh.tv_report_data3.setText("0.00");
                    vh.tv_report_data4.setText("0.00");
                } else {
                    setStringDouble(vh.tv_report_data1, mDatas.get(0).getData().getRewardSaleAmount().getToday());
                    setStringDouble(vh.tv_report_data2, mDatas.get(0).getData().getRewardSaleAmount().getYesterday());
                    setStringDouble(vh.tv_report_data3, mDatas.get(0).getData().getRewardSaleAmount().getWeek());
                    setStringDouble(vh.tv_report_data4, mDatas.get(0).getData().getRewardSaleAmount().getMonth());
                }
            } else if (position == 1) {
                vh.tv_report_name.setText("销售额(无奖励)");
                if (mDatas.get(0).getData().getNoRewardSaleAmount() == null) {
                    vh.tv_report_data1.setText("0.00");
                    vh.tv_report_data2.setText("0.00");
                    vh.tv_report_data3.setText("0.00");
                    vh.tv_report_data4.setText("0.00");
                } else {
                    setStringDouble(vh.tv_report_data1, mDatas.get(0).getData().getNoRewardSaleAmount().getToday());
                    setStringDouble(vh.tv_report_data2, mDatas.get(0).getData().getNoRewardSaleAmount().getYesterday());
                    setStringDouble(vh.tv_report_data3, mDatas.get(0).getData().getNoRewardSaleAmount().getWeek());
                    setStringDouble(vh.tv_report_data4, mDatas.get(0).getData().getNoRewardSaleAmount().getMonth());
                }
            } else if (position == 2) {
                vh.tv_report_name.setText("总销售额");
                if (mDatas.get(0).getData().getTotalSaleAmount() == null) {
                    vh.tv_report_data1.setText("0.00");
                    vh.tv_report_data2.setText("0.00");
                    vh.tv_report_data3.setText("0.00");
                    vh.tv_report_data4.setText("0.00");
                } else {
                    setStringDouble(vh.tv_report_data1, mDatas.get(0).getData().getTotalSaleAmount().getToday());
                    setStringDouble(vh.tv_report_data2, mDatas.get(0).getData().getTotalSaleAmount().getYesterday());
                    setStringDouble(vh.tv_report_data3, mDatas.get(0).getData().getTotalSaleAmount().getWeek());
                    setStringDouble(vh.tv_report_data4, mDatas.get(0).getData().getTotalSaleAmount().getMonth());
                }
            }
        } else if (mState == 2) {
            // Binds exactly the same labels and fields as state 1; the two states differ only in
            // the bean the caller passed in.
            if (position == 0) {
                vh.tv_report_name.setText("销售额(有奖励)");
                if (mDatas.get(0).getData().getRewardSaleAmount() == null) {
                    vh.tv_report_data1.setText("0.00");
                    vh.tv_report_data2.setText("0.00");
                    vh.tv_report_data3.setText("0.00");
                    vh.tv_report_data4.setText("0.00");
                } else {
                    setStringDouble(vh.tv_report_data1, mDatas.get(0).getData().getRewardSaleAmount().getToday());
                    setStringDouble(vh.tv_report_data2, mDatas.get(0).getData().getRewardSaleAmount().getYesterday());
                    setStringDouble(vh.tv_report_data3, mDatas.get(0).getData().getRewardSaleAmount().getWeek());
                    setStringDouble(vh.tv_report_data4, mDatas.get(0).getData().getRewardSaleAmount().getMonth());
                }
            } else if (position == 1) {
                vh.tv_report_name.setText("销售额(无奖励)");
                if (mDatas.get(0).getData().getNoRewardSaleAmount() == null) {
                    vh.tv_report_data1.setText("0.00");
                    vh.tv_report_data2.setText("0.00");
                    vh.tv_report_data3.setText("0.00");
                    vh.tv_report_data4.setText("0.00");
                } else {
                    setStringDouble(vh.tv_report_data1, mDatas.get(0).getData().getNoRewardSaleAmount().getToday());
                    setStringDouble(vh.tv_report_data2, mDatas.get(0).getData().getNoRewardSaleAmount().getYesterday());
                    setStringDouble(vh.tv_report_data3, mDatas.get(0).getData().getNoRewardSaleAmount().getWeek());
                    setStringDouble(vh.tv_report_data4, mDatas.get(0).getData().getNoRewardSaleAmount().getMonth());
                }
            } else if (position == 2) {
                vh.tv_report_name.setText("总销售额");
                if (mDatas.get(0).getData().getTotalSaleAmount() == null) {
                    vh.tv_report_data1.setText("0.00");
                    vh.tv_report_data2.setText("0.00");
                    vh.tv_report_data3.setText("0.00");
                    vh.tv_report_data4.setText("0.00");
                } else {
                    setStringDouble(vh.tv_report_data1, mDatas.get(0).getData().getTotalSaleAmount().getToday());
                    setStringDouble(vh.tv_report_data2, mDatas.get(0).getData().getTotalSaleAmount().getYesterday());
                    setStringDouble(vh.tv_report_data3, mDatas.get(0).getData().getTotalSaleAmount().getWeek());
                    setStringDouble(vh.tv_report_data4, mDatas.get(0).getData().getTotalSaleAmount().getMonth());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // State 0 yields 4 rows and every other state yields 3; for example, mState 2 gives rows
        // 0, 1 and 2.
        return mState == 0 ? 4 : mState == 1 ? 3 : 3;
    }

    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout root's params resolve against it.
        return new viewHolder( LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false));
    }

    /**
     * Used for count columns: text that StringUtils.isEmpty reports as empty becomes "0", and
     * anything else is shown unchanged, so "15" stays "15".
     */
    private void setString(TextView tv, String str) {
        if (StringUtils.isEmpty(str)) {
            tv.setText("0");
        } else {
            tv.setText(str);
        }
    }

    /**
     * The amount variant turns empty text into "0.00" but shows non-empty text as given, with no
     * reformatting, so "12.5" stays "12.5" rather than becoming "12.50".
     */
    private void setStringDouble(TextView tv, String str) {
        if (StringUtils.isEmpty(str)) {
            tv.setText("0.00");
        } else {
            tv.setText(str);
        }
    }

    /**
     * Looks up the name label and the four value columns once per inflated row, so later binds
     * reuse them without calling findViewById again.
     */
    class viewHolder extends BaseRecyclerViewHolder {
        TextView tv_report_name;
        TextView tv_report_data1;
        TextView tv_report_data2;
        TextView tv_report_data3;
        TextView tv_report_data4;

        public viewHolder(View itemView) {
            super(itemView);
            tv_report_name = (TextView) itemView.findViewById(R.id.tv_report_name);
            tv_report_data1 = (TextView) itemView.findViewById(R.id.tv_report_data1);
            tv_report_data2 = (TextView) itemView.findViewById(R.id.tv_report_data2);
            tv_report_data3 = (TextView) itemView.findViewById(R.id.tv_report_data3);
            tv_report_data4 = (TextView) itemView.findViewById(R.id.tv_report_data4);
        }
    }
}
