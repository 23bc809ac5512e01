/*
 * Shows the full comment list for the product in the host intent. doBusiness asks for the first
 * page of up to 50 comments and fills the shared comments list. CommentAdapter draws that list and
 * the summary line. A RecyclerView is swapped with an empty-state image depending on whether any
 * comments came back. Star ratings use a layout given through setCommendThemeResource, or plain
 * text when none is set.
 */
package com.garlavio.p2p.productdetail.productdetail.frangment.productappraise;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.productdetail.productdetail.bean.ProductComment;
import com.garlavio.p2p.productdetail.productdetail.frangment.productdetail.ProductFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 商品详情的“评价”页：好评率、评价人数与评价列表；没有评价时显示 img_notdata
 */
public class ProductCommendFragment extends BaseFragment {

    protected View ll_comment_head;
    protected TextView tv_comment_summary;
    protected RecyclerView rv_comment;
    protected ImageView img_notdata;

    /**
     * Backing list for CommentAdapter; it is cleared and refilled in place, so the adapter never
     * needs a new list.
     */
    private final List<ProductComment.Data.MpcList> comments = new ArrayList<>();
    /**
     * 0 means no rating layout is set, and each row then shows the rate as text.
     */
    private int ratingLayout;
    private CommentAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.shopping_fragment_product_comment;
    }

    @Override
    public void initView(View view) {
        ll_comment_head = view.findViewById(R.id.shopping_ll_comment_head);
        tv_comment_summary = (TextView) view.findViewById(R.id.shopping_tv_comment_summary);
        rv_comment = (RecyclerView) view.findViewById(R.id.shopping_rv_comment);
        img_notdata = (ImageView) view.findViewById(R.id.shopping_img_notdata);
        // The adapter is created here, so setCommendThemeResource must not be called before
        // initView.
        adapter = new CommentAdapter();
        rv_comment.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_comment.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", getActivity().getIntent().getStringExtra(Constants.SP_ID));
        // Only page 1 is fetched, with pageSize 50; comments beyond the first 50 are not loaded.
        params.put("pageNo", "1");
        params.put("pageSize", "50");
        OkHttpManager.getAsyn(ProductFragment.PRODUCT_COMMENTS, params, "list" + ProductFragment.PRODUCT_COMMENTS, new OkHttpManager.ResultCallback<ProductComment>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ProductComment response) {
                // Errors, a non-"0" code or missing data leave the list and views as they were.
                if (getView() == null || !"0".equals(response.code) || response.data == null) {
                    return;
                }
                // Clearing before adding keeps a second reply from appending duplicates; a null
                // mpcList ends as an empty list.
                comments.clear();
                if (response.data.mpcList != null) {
                    comments.addAll(response.data.mpcList);
                }
                adapter.notifyDataSetChanged();
                // For example, positiveRate 96 and ratingUserCount "120" give "好评率 96%    共 120
                // 人评价"; a null rate shows 0.
                tv_comment_summary.setText("好评率 " + (response.data.positiveRate == null ? 0 : response.data.positiveRate)
                        + "%    共 " + response.data.ratingUserCount + " 人评价");
                // An empty list shows img_notdata and hides the list; otherwise the list shows and
                // the image hides.
                img_notdata.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                rv_comment.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** 评价头部的背景 */
    public void setTheambg(int drawableRes) {
        ll_comment_head.setBackgroundResource(drawableRes);
    }

    /** 星级所用的布局（内含一个 RatingBar） */
    public void setCommendThemeResource(int layout) {
        this.ratingLayout = layout;
        // Rebinds the visible rows so they switch to the new rating layout at once.
        adapter.notifyDataSetChanged();
    }

    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item_comment, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProductComment.Data.MpcList comment = comments.get(position);
            ((TextView) holder.itemView.findViewById(R.id.shopping_tv_comment_user)).setText(comment.userName);
            ((TextView) holder.itemView.findViewById(R.id.shopping_tv_comment_time)).setText(comment.createTimeStr);
            ((TextView) holder.itemView.findViewById(R.id.shopping_tv_comment_content)).setText(comment.content);
            FrameLayout rating = (FrameLayout) holder.itemView.findViewById(R.id.shopping_fl_comment_rating);
            // Holders are recycled, so the previous row's rating view is removed before a new one
            // is added.
            rating.removeAllViews();
            if (ratingLayout != 0) {
                // Inflates the layout straight into the frame; the returned view is the frame, so
                // the search below starts from it.
                View stars = LayoutInflater.from(holder.itemView.getContext()).inflate(ratingLayout, rating, true);
                // Searches depth-first for the first RatingBar inside the custom layout. If the
                // layout has none, no stars are set.
                RatingBar bar = ProductFragment.findRatingBar(stars);
                if (bar != null) {
                    bar.setRating(comment.rate);
                }
            } else {
                // Fallback when no rating layout is set: a plain TextView, for example "4星" for
                // rate 4.
                TextView text = new TextView(holder.itemView.getContext());
                text.setText(comment.rate + "星");
                rating.addView(text);
            }
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
