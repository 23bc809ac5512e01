/*
 * Shows fan avatars in a RecyclerView and reports taps by position. setDatas copies the given list
 * into the adapter's own list and redraws. Each bind loads headPicUrl with Glide, or uses the
 * default avatar when it is empty. It also attaches a click listener that reads the holder's
 * position at tap time.
 */
package com.garlavio.p2p.live.audience.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间顶部的粉丝头像（贡献榜前几名），点头像回调位置。
 */
public class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter's own list is never replaced, only cleared and refilled. Later changes to a
     * caller's list therefore do not reach it.
     */
    private List<FansBean.Data> mData = new ArrayList<>();
    private OnItemClickListener listener;

    public FansAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<FansBean.Data> data) {
        mData.clear();
        // Passing null leaves the adapter empty rather than failing.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_fans_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String url = mData.get(position).headPicUrl;
        if (StringUtils.isEmpty(url)) {
            holder.civ_photo.setImageResource(R.drawable.default_user);
        } else {
            // The default avatar also serves as the placeholder while Glide loads. An empty url
            // skips Glide and sets it directly.
            GlideUtil.display(context, url).placeholder(R.drawable.default_user).into(holder.civ_photo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows rows that have moved. RecyclerView.NO_POSITION (-1) and out-of-range
                // values fail the check below; with 3 items, positions 0 to 2 pass.
                int pos = holder.getLayoutPosition();
                // With no listener set, taps do nothing.
                if (listener != null && pos >= 0 && pos < mData.size()) {
                    listener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_photo;

        ViewHolder(View itemView) {
            super(itemView);
            civ_photo = (CircleImageView) itemView.findViewById(R.id.live_civ_fans_photo);
        }
    }

    /**
     * position indexes the list last given to setDatas, since the adapter keeps a copy in the same
     * order.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
