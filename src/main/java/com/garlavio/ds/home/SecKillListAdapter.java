/*
 * A BaseAdapter listing promotion slots, each row showing a nested horizontal list of the slot's
 * products and a time area picked by status: a start time, a countdown, or nothing. The countdown
 * base comes from each slot's sysTime until setSystemTime supplies a shared time, which is then
 * aged by the elapsed time since it was set. Callers register a JumpUrlListener for each row's
 * more link, an UpdateListener fired when a countdown reaches zero, and an AdSource whose link
 * every product tap opens.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.views.countdown.CountDownView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SecKillListAdapter extends BaseAdapter {
    public Context context;
    public List<SecKillBean.PromotionPMVO> list;
    /**
     * -1 means no shared time has been set, so countdowns use each slot's own sysTime.
     */
    public long  systemTime=-1;
    /**
     * Monotonic elapsedRealtime reading taken when systemTime was set, used to age that value.
     */
    private long systemTimeSetAt;
    public SecKillListAdapter(Context context, List<SecKillBean.PromotionPMVO> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView still expect a real list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Rows are reused: a new view is inflated and its holder stored as the tag only the first
        // time; later calls read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seckilllist, null);
            viewHolder = new ViewHolder();

            viewHolder.recycle_view_seckill = (RecyclerView) convertView.findViewById(R.id.recycle_view_seckill);
            viewHolder.ll_sectime = (RelativeLayout) convertView.findViewById(R.id.ll_sectime);
            viewHolder.tv_seckill = (TextView) convertView.findViewById(R.id.tv_seckill);
            viewHolder.tv_seckillmore = (TextView) convertView.findViewById(R.id.tv_seckillmore);
            viewHolder.down_view = (CountDownView) convertView.findViewById(R.id.down_view);
            viewHolder.tv_seccontent = (TextView) convertView.findViewById(R.id.tv_seccontent);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SecKillBean.PromotionPMVO bean = list.get(position);
        // Each bind creates a new product adapter over the slot's merchantProducts list and a new
        // horizontal layout manager.
        SecKillAdapter killAdapter = new SecKillAdapter(bean.merchantProducts, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recycle_view_seckill.setLayoutManager(linearLayoutManager);
        killAdapter.setItemClick(new SecKillAdapter.ItemClick() {
            @Override
            public void click(int position) {
                // The tapped position is not used; every product opens the AdSource link passed to
                // setLinkUrl, titled with its name, and nothing happens until one is set.
                if (killBean!=null){
                    JumpUtils.ToWebActivity(killBean.linkUrl, 2, -1, killBean.name);
                }

            }
        });
        viewHolder.recycle_view_seckill.setAdapter(killAdapter);

        if (bean.status == 2) {
            viewHolder.ll_sectime.setVisibility(View.VISIBLE);
            viewHolder.tv_seccontent.setVisibility(View.VISIBLE);
            viewHolder.down_view.setVisibility(View.GONE);
            viewHolder.tv_seckillmore.setVisibility(View.VISIBLE);

            // startTime is read as epoch milliseconds and formatted as hours and minutes in the
            // device's default time zone.
            Date date=new Date(bean.startTime);
            SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
            String time=sdf.format(date);

            viewHolder.tv_seccontent.setText(time+ "  即将开始");

        } else if (bean.status == 4) {
            viewHolder.ll_sectime.setVisibility(View.VISIBLE);
            viewHolder.tv_seccontent.setVisibility(View.GONE);
            viewHolder.down_view.setVisibility(View.VISIBLE);
            viewHolder.tv_seckillmore.setVisibility(View.VISIBLE);
            // With no shared time the remaining span is endTime - sysTime. Otherwise the shared
            // time is aged by the monotonic time since setSystemTime: e.g. endTime 10,000,000,
            // systemTime 9,000,000 and 30,000 ms elapsed give 970,000, so these fields must be in
            // milliseconds like elapsedRealtime.
            if(systemTime ==-1){
                viewHolder.down_view.setCountTime(bean.endTime - bean.sysTime);
            }else {
                viewHolder.down_view.setCountTime(bean.endTime - systemTime
                        - (SystemClock.elapsedRealtime() - systemTimeSetAt));
            }

            // Reaching zero is reported to the adapter's UpdateListener, if one is set.
            viewHolder.down_view.setDownZeroListener(new CountDownView.DownZeroListener() {
                @Override
                public void update() {
                    if (updateListener!=null){
                        updateListener.update();
                    }
                }
            });
        } else {
            viewHolder.ll_sectime.setVisibility(View.GONE);
            viewHolder.down_view.setVisibility(View.GONE);
            // Replacing the listener with a no-op keeps a recycled row's earlier countdown from
            // still firing updateListener.
            viewHolder.down_view.setDownZeroListener(new CountDownView.DownZeroListener() {
                @Override
                public void update() {
                }
            });
        }

        // The more link passes this row's position to the JumpUrlListener, if one is set.
        viewHolder.tv_seckillmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener!=null){
                    listener.jumpUrl(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return  convertView;
    }

    public class ViewHolder{
        public RecyclerView recycle_view_seckill;
        public RelativeLayout ll_sectime;
        public TextView tv_seckill;
        public TextView tv_seckillmore;
        public CountDownView down_view;
        public TextView tv_seccontent;
    }

    /**
     * Stores the shared time together with the current elapsedRealtime and rebinds visible rows,
     * so their countdowns restart from the new base.
     */
    public void setSystemTime(long systemTime){
        this.systemTime=systemTime;
        this.systemTimeSetAt=SystemClock.elapsedRealtime();
        notifyDataSetChanged();
    }

    public JumpUrlListener listener;

    public void setJumpListener(JumpUrlListener listener){
        this.listener=listener;
    }

    public interface JumpUrlListener{
        void jumpUrl(int position);
    }
    public UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener){
        this.updateListener=updateListener;
    }

    public interface UpdateListener{
        void update();
    }
    /**
     * Source of the link and title used for every product tap in every row; stays null until
     * setLinkUrl is called.
     */
    public com.garlavio.p2p.base.FuncBean.Data.AdSource killBean;
    public void setLinkUrl(com.garlavio.p2p.base.FuncBean.Data.AdSource adSource){
        this.killBean=adSource;
    }
}
