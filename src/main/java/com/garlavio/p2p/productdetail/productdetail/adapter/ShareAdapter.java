/*
 * Fills recycler rows with a fixed set of share targets, each shown as an icon and a label, and
 * reports a tap on a row to a SharCallBack by its position. createViewHold builds a row, and
 * showViewHolder fills it from two parallel arrays indexed by position. The list passed to the
 * constructor goes to the base adapter and is not read here.
 */
package com.garlavio.p2p.productdetail.productdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.produtdetail.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseRecyclerViewAdapter {
    Context mcontext;
    /**
     * Index i in this array and in shareNames describes the same target. Both arrays hold six
     * entries, so only positions 0 to 5 can be bound.
     */
    private int[] shareIcons = {R.drawable.sns_weixin_icon, R.drawable.sns_qqfriends_icon,
            R.drawable.sns_sina_icon, R.drawable.sns_weixin_timeline_icon, R.drawable.sns_qzone_icon, R.drawable.short_message_nor};
    private static String[] shareNames = {"微信", "QQ", "微博", "朋友圈", "QQ空间", "短信"};
    ArrayList<String> lists;
    SharCallBack sharCallBack;

    public ShareAdapter(Activity mcontext, List lists) {
        super(mcontext, lists);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) {
        ViewHodler viewHodler = (ViewHodler) holder;
        // For example, position 3 takes the fourth icon, sns_weixin_timeline_icon, and the fourth
        // label.
        viewHodler.share_icon.setImageResource(shareIcons[position]);
        viewHodler.share_title.setText(shareNames[position]);
        // Each bind sets a new listener, which replaces the listener from the row's earlier
        // position when a holder is reused. Position is final so that the anonymous class can
        // capture it.
        viewHodler.itme_onclik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // This throws a NullPointerException if setSharCallBack was never called.
                sharCallBack.itmeonclik(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public SharCallBack getSharCallBack() {
        return sharCallBack;
    }

    public void setSharCallBack(SharCallBack sharCallBack) {
        this.sharCallBack = sharCallBack;
    }

    public interface SharCallBack {
        void itmeonclik(int position);
    }

    @Override
    protected ViewHodler createViewHold(ViewGroup parent, int viewType) {
        return new ViewHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.produtdetail_share_item, parent, false));

    }

    class ViewHodler extends BaseRecyclerViewHolder {
        RelativeLayout itme_onclik;
        ImageView share_icon;
        TextView share_title;

        public ViewHodler(View itemView) {
            super(itemView);
            itme_onclik = (RelativeLayout) itemView.findViewById(R.id.itme_onclik);
            share_icon = (ImageView) itemView.findViewById(R.id.share_icon);
            share_title = (TextView) itemView.findViewById(R.id.share_title);

        }
    }
}
