/*
 * Binds a list of followlist.Data.ListObj entries to rows that show an avatar, a nickname, a fans
 * count and a follow button. The button's look follows the entry's isFollow flag, and the button
 * is hidden on the logged-in user's own row. Taps on the button go to an optional AnchorAttentio
 * listener with the row position. The adapter keeps the caller's list reference, so changes the
 * presenter makes to those entries show on the next bind.
 */
package com.garlavio.p2p.live.Concernedpeople;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;

import java.util.List;

public class AnchorAttentionAdapter extends RecyclerView.Adapter {

    /**
     * Used for image loading and for resolving drawables and colors.
     */
    Context mcontext;
    List<followlist.Data.ListObj> list;
    /**
     * Optional. While it is null, taps on the follow button do nothing.
     */
    private AnchorAttentio anchorAttentio;

    public void setAnchorAttentio(AnchorAttentio anchorAttentio) {
        this.anchorAttentio = anchorAttentio;
    }

    public AnchorAttentionAdapter(Context context, List<followlist.Data.ListObj> data) {
        list = data;
        mcontext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_anchor_attention, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder holders = (ViewHolder) holder;
        //      用户头像

        if (!TextUtils.isEmpty(list.get(position).getHeadPicUrl()))
            GlideUtil.display(mcontext, list.get(position).getHeadPicUrl()).into(holders.img_usertite);
        //      用户昵称
        holders.txt_username.setText("" + list.get(position).getNickname());
//        用户粉丝
        holders.txt_userfans.setText("粉丝：" + list.get(position).getCount());

        // Only the value 1 counts as followed and gets the grey "followed" style with the icon
        // hidden. Any other value, such as 0, gets the white "follow" style with the icon shown.
        if (list.get(position).getIsFollow() == 1) { //已关注
            holders.rl_follow.setBackground(mcontext.getResources().getDrawable(R.drawable.live_shape_follow2));
            //文案
            holders.txt_isfollow.setText("已关注");
            holders.txt_isfollow.setTextColor(mcontext.getResources().getColor(R.color.textColor9));
            holders.iv_follow_icon.setVisibility(View.GONE);
            holders.txt_isfollow.setCompoundDrawables(null, null, null, null);
        } else {               //未关注
            holders.rl_follow.setBackground(mcontext.getResources().getDrawable(R.drawable.live_shape_follow));

            //文案
            holders.txt_isfollow.setText("关注");
            holders.iv_follow_icon.setVisibility(View.VISIBLE);
            holders.txt_isfollow.setTextColor(mcontext.getResources().getColor(R.color.white));
        }
        // A new listener is attached on each bind and captures this bind's position, which is the
        // index the presenter uses to look up the entry.
        holders.rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != anchorAttentio) {
                    anchorAttentio.isfollow(position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
//是否登录用户
        if(list.get(position).getIsLoginUser()==1){
            holders.rl_follow.setVisibility(View.GONE);
        }else{
            holders.rl_follow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. The activity builds this adapter only from a non-null,
        // non-empty list.
        return list.size();
    }

    /**
     * Finds each child view once per inflated row, so binds do no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_usertite;
        TextView txt_username;
        TextView txt_userfans;
        LinearLayout rl_follow;
        TextView txt_isfollow;
        ImageView iv_follow_icon;

        public ViewHolder(View view) {
            super(view);
            img_usertite = (ImageView) view.findViewById(R.id.img_usertite);
            txt_username = (TextView) view.findViewById(R.id.txt_username);
            txt_userfans = (TextView) view.findViewById(R.id.txt_userfans);
            rl_follow = (LinearLayout) view.findViewById(R.id.rl_follow);
            txt_isfollow = (TextView) view.findViewById(R.id.txt_isfollow);
            iv_follow_icon = (ImageView) view.findViewById(R.id.iv_follow_icon);
        }
    }

    /**
     * Implemented by the activity to turn a button tap into a follow or unfollow request.
     */
    public interface AnchorAttentio {
        void isfollow(int poition);
    }

}
