/*
 * Lists live sessions of followed anchors in a pull-to-refresh RecyclerView. getAttentionLives
 * requests page 1, with up to 50 entries, on every onResume and every swipe. A response with code
 * "0" replaces the adapter's data and switches between the empty text and the list. Each row binds
 * avatar, name, location, viewer count, a status badge, cover and title. Tapping the cover opens
 * VideoPlayerActivity, and tapping the header opens either AudiencePageActivity or the anchor's
 * UserPageActivity.
 */
package com.garlavio.p2p.live.attention;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;
import com.garlavio.p2p.live.reMen.ReMenDetailBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 关注：我关注的主播的直播（直播中在前）。点封面看直播，点头像进主页。
 */
public class AttentionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only page 1 is requested, so at most this many entries appear. It is a String because the
     * request params map holds strings.
     */
    private static final String PAGE_SIZE = "50";

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView rv_attention;
    private TextView tv_empty;
    private AttentionAdapter mAdapter;

    @Override
    public int bindLayout() {
        return R.layout.live_fragment_attention;
    }

    @Override
    public void initView(View view) {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.live_swipe_attention);
        rv_attention = (RecyclerView) view.findViewById(R.id.live_rv_attention);
        tv_empty = (TextView) view.findViewById(R.id.live_tv_attention_empty);
        swipeLayout.setOnRefreshListener(this);
        rv_attention.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list, so the RecyclerView shows no rows until the first
        // good response.
        mAdapter = new AttentionAdapter();
        rv_attention.setAdapter(mAdapter);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在主页里关注/取消关注之后回来要刷新
        getAttentionLives();
    }

    @Override
    public void onRefresh() {
        // A swipe sends the same request; onFinish later stops the spinner.
        getAttentionLives();
    }

    private void getAttentionLives() {
        Map<String, String> params = new HashMap<>();
        // Asks the RE_MEN endpoint for page 1 with follow set to "1"; all values go as strings.
        params.put("follow", "1");
        params.put("pageNo", "1");
        params.put("pageSize", PAGE_SIZE);
        // The ut token is read from application storage, with "" as the default when the key is
        // absent.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(Constants.RE_MEN, params, new OkHttpManager.ResultCallback<ReMenDetailBean>() {
            // Errors change nothing on screen: the previous list and visibility stay as they were.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Guards the case where initView has not yet assigned swipeLayout.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(ReMenDetailBean response) {
                // The response is dropped if the fragment's view is gone, the response is null, or
                // the code is not "0". In those cases the list already on screen stays.
                if (getView() == null || response == null || !"0".equals(response.code)) {
                    return;
                }
                // A missing data or listObj becomes an empty list. That keeps setDatas and
                // getItemCount working and makes the empty text show.
                List<ReMenDetailBean.Data.ListObj> list = response.data == null || response.data.listObj == null
                        ? new ArrayList<ReMenDetailBean.Data.ListObj>() : response.data.listObj;
                mAdapter.setDatas(list);
                // For example, 0 entries show tv_empty and hide the list, while 3 entries do the
                // reverse.
                tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                rv_attention.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void openLive(ReMenDetailBean.Data.ListObj item) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        // For status 1 the intent also carries flag 100; other statuses send no flag.
        if (item.status == 1) {
            intent.putExtra("flag", 100);
        }
        // The "" + prefix turns each value into a String extra before it is sent.
        intent.putExtra("id", "" + item.id);
        intent.putExtra("anchorUserId", "" + item.anchorUserId);
        intent.putExtra("chatroomId", "" + item.chatroomId);
        intent.putExtra("pushUrl", item.pushUrl);
        intent.putExtra("pullUrl", item.pullUrl);
        startActivity(intent);
    }

    private void openHomePage(ReMenDetailBean.Data.ListObj item) {
        Intent intent;
        // When isLoginUser is 1, the page opens with no extras; otherwise UserPageActivity
        // receives the anchorUserId.
        if (item.isLoginUser == 1) {
            intent = new Intent(getActivity(), AudiencePageActivity.class);
        } else {
            intent = new Intent(getActivity(), UserPageActivity.class);
            intent.putExtra("anchorUserId", "" + item.anchorUserId);
        }
        startActivity(intent);
    }

    /**
     * The adapter is an inner, non-static class so row clicks can call openLive, openHomePage and
     * getActivity on the fragment.
     */
    private class AttentionAdapter extends RecyclerView.Adapter<ItemHolder> {

        private List<ReMenDetailBean.Data.ListObj> mData = new ArrayList<>();

        void setDatas(List<ReMenDetailBean.Data.ListObj> data) {
            // The caller's list is kept by reference, not copied, and the whole list is redrawn.
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout; viewType is not used.
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_video_remen_no_lunbo, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            final ReMenDetailBean.Data.ListObj item = mData.get(position);
            // ll_no_data is hidden in every row, because emptiness is shown by the fragment's
            // tv_empty instead.
            holder.ll_no_data.setVisibility(View.GONE);
            if (StringUtils.isEmpty(item.anchorPicture)) {
                holder.civ_photo.setImageResource(R.drawable.default_user);
            } else {
                GlideUtil.display(getActivity(), item.anchorPicture).into(holder.civ_photo);
            }
            holder.tv_name.setText(item.anchorName);
            // An empty location falls back to the find_me string.
            holder.tv_address.setText(StringUtils.isEmpty(item.location) ? getString(R.string.find_me) : item.location);
            // The count is followed by the text12 string. For example, a viewersCount of 25 shows
            // 25 followed by that text.
            holder.tv_number.setText(item.viewersCount + getString(R.string.text12));
            // Status 0 shows tv_status2 and hides tv_status; any other status does the reverse.
            // Both are set on every bind, so a recycled row never keeps a badge from its previous
            // item.
            holder.tv_status2.setVisibility(item.status == 0 ? View.VISIBLE : View.GONE);
            holder.tv_status.setVisibility(item.status == 0 ? View.GONE : View.VISIBLE);
            if (StringUtils.isEmpty(item.coverUrl)) {
                holder.iv_big_photo.setImageResource(R.drawable.live_cover_default);
            } else {
                GlideUtil.display(getActivity(), item.coverUrl).into(holder.iv_big_photo);
            }
            holder.tv_other_info.setText(item.title);
            // The title area is hidden when the title is empty.
            holder.rl_other_info.setVisibility(StringUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
            // The listeners are set again on each bind and capture this bind's final item, so a
            // recycled holder always opens its current row.
            holder.rl_big_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLive(item);
                }
            });
            holder.rl_to_homepage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomePage(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    /**
     * Static holder that looks up each view once per inflated row, so binding does no findViewById
     * calls.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_photo;
        TextView tv_name, tv_address, tv_number, tv_status, tv_status2, tv_other_info;
        ImageView iv_big_photo;
        View rl_other_info, rl_big_photo, rl_to_homepage, ll_no_data;

        ItemHolder(View itemView) {
            super(itemView);
            civ_photo = (CircleImageView) itemView.findViewById(R.id.civ_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_status2 = (TextView) itemView.findViewById(R.id.tv_status2);
            tv_other_info = (TextView) itemView.findViewById(R.id.tv_other_info);
            iv_big_photo = (ImageView) itemView.findViewById(R.id.iv_big_photo);
            rl_other_info = itemView.findViewById(R.id.rl_other_info);
            rl_big_photo = itemView.findViewById(R.id.rl_big_photo);
            rl_to_homepage = itemView.findViewById(R.id.rl_to_homepage);
            ll_no_data = itemView.findViewById(R.id.ll_no_data);
        }
    }
}
