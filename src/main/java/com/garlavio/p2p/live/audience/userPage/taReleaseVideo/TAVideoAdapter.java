/*
 * Binds each video item from a MyVideoListBean page to one grid cell. BaseQuickAdapter calls
 * convert once per bound row with that row's item, and convert fills the cover, title, status and
 * viewer count from the item's fields.
 */
package com.garlavio.p2p.live.audience.userPage.taReleaseVideo;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

/**
 * 某主播的直播，两列网格：封面、标题、直播中/已结束和观看人数。
 */
public class TAVideoAdapter extends BaseQuickAdapter<MyVideoListBean.DataBean.ListObjBean> {

    public TAVideoAdapter(int layoutResId, List<MyVideoListBean.DataBean.ListObjBean> data, OnRecyclerViewItemClickListener listener) {
        super(layoutResId, data);
        // The click listener is set only here, so callers supply it at construction.
        setOnRecyclerViewItemClickListener(listener);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoListBean.DataBean.ListObjBean item) {
        ImageView cover = helper.getView(R.id.live_iv_video_cover);
        // An empty cover URL skips Glide and shows the default drawable directly; otherwise the
        // same drawable is the placeholder while the image loads.
        if (StringUtils.isEmpty(item.coverUrl)) {
            cover.setImageResource(R.drawable.live_cover_default);
        } else {
            GlideUtil.display(helper.itemView.getContext(), item.coverUrl).placeholder(R.drawable.live_cover_default).into(cover);
        }
        ((TextView) helper.getView(R.id.live_tv_video_title)).setText(item.title);
        ((TextView) helper.getView(R.id.live_tv_video_status)).setText(item.status == 0 ? R.string.live_living : R.string.live_ended);
        ((TextView) helper.getView(R.id.live_tv_video_viewers)).setText(item.viewersCount + helper.itemView.getContext().getString(R.string.text12));
    }
}
