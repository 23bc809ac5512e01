/*
 * Shows a two-column grid of chat rooms that loads page by page, filtered by a horizontal bar of
 * first-level category tags and a popup grid of second-level tags. Loading runs through the base
 * fragment's async task hooks: refrushData queues a category-tree request and a list request,
 * onAsyncTaskInBackground calls ApiMain, and onAsyncTaskEnd sends successful replies to addDatas.
 * addDatas fills mFirstTags, mDatas or mSecondTags and notifies the matching adapter. The refresh
 * listeners, the tag click handlers and the reply handler all share mPageNo, the two category ids
 * and mListSeq. Each resume or visibility change clears the list and reloads from page one.
 */
package com.pellavex.IM.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pellavex.IM.R;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.ui.BaseFragment;
import com.pellavex.IM.ui.ImChatRoomDetailsActivity;
import com.pellavex.IM.utils.CircleTransform;
import com.pellavex.IM.utils.Utils;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class HallFragment extends BaseFragment {

    private View mHall_nomessage;//暂无聊天室
    private RecyclerView mHallRecycleTag;//顶部标签RecyclerView
    private RecyclerView mHallRecyclerList;//gridView:显示所有聊天室
    /**
     * Defaults to the home page. SEARCHPAGE hides the tag bar, swaps the empty text and stops
     * refrushData from loading the category tree. assignViews reads this only once, so
     * setMessagetag must run before the view is created.
     */
    private MyMessageFragment.MESSAGETAG mMessagetag = MyMessageFragment.MESSAGETAG.HOMEPAGE;
    /**
     * Holds the rooms of every page loaded so far, appended in order. The grid indexes into it by
     * adapter position, so clearing it must go together with setting mPageNo back to 1.
     */
    public DataResult mDatas = new DataResult();
    /**
     * Filters sent with each list request. Both start empty in initData. The first is set by a
     * first-level tag click. The second is set by a popup entry, and the popup's leading entry
     * supplies an empty id.
     */
    private String categoryL1Id;
    private String categoryL2Id;
    private OdySwipeRefreshLayout mHallRefresh;
    private int currentPosition = 0;
    private DataResult mFirstTags = new DataResult();//一级标签数据
    private DataResult mSecondTags = new DataResult();//二级标签数据
    /**
     * Holder of the selected first-level tag, the only one whose underline and arrow are shown.
     * The holder first bound at position 0 becomes the default.
     */
    private MyRecycleTagAdapter.MyTagViewHolder mCurrentTagHolder;
    private PopupWindow mPopupWindow;//弹出所有标签

    /**
     * Page numbers start at 1. Each list request captures this field when it is sent, and only
     * the response to the latest list request is applied.
     */
    public int mPageNo = 1;
    /**
     * Incremented in refrushData for each list request. For example, a refresh sent as 3 followed
     * by a load-more sent as 4 leaves 4 current, so a late reply to 3 is dropped.
     */
    private int mListSeq;
    /**
     * Sort value passed as the first list parameter. It is set from outside and read each time a
     * request is sent.
     */
    public String sortName;

    @Override
    public int onCreateView() {
        return R.layout.fragment_hall;
    }

    @Override
    protected void initView(View v) {
        assignViews();
    }

    private void assignViews() {
        mHallRecycleTag = (RecyclerView) findViewById(R.id.hall_recycle_tag);
        //当查询为空时的页面
        if (mMessagetag == MyMessageFragment.MESSAGETAG.SEARCHPAGE) {
            TextView mHall_tv_nomessage = (TextView) findViewById(R.id.hall_tv_nomessage);
            mHall_tv_nomessage.setText("没有找到相关聊天室");
            mHallRecycleTag.setVisibility(View.GONE);
        }
        mHallRecyclerList = (RecyclerView) findViewById(R.id.hall_cecycler_list);
        mHallRefresh = (OdySwipeRefreshLayout) findViewById(R.id.hall_refresh_list);
        // An ARGB value with alpha 0, which makes the pull header fully transparent.
        mHallRefresh.setHeaderViewBackgroundColor(0x00FFFFFF);
        mHallRefresh.setTargetScrollWithLayout(true);
        mHallRefresh.setOdyDefaultView(true);
        mHall_nomessage = findViewById(R.id.hall_nomessage);
    }

    /**
     * Pull-to-refresh restarts from page 1 with an empty list, and push-to-load-more asks for the
     * next page. Neither of them reloads the tags.
     */
    private void initEvent() {
        OdySwipeRefreshLayout.OnPullRefreshListener listener = new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mDatas.clear();
                mPageNo = 1;
                refrushData(false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        };
        mHallRefresh.setOnPullRefreshListener(listener);
        mHallRefresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so that the captured page number is the next one.
                // addDatas steps it back if that page comes back empty.
                mPageNo++;
                refrushData(false);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    @Override
    public void initData() {
        // Both filters start empty and are sent as-is with the first list request.
        categoryL1Id = "";
        categoryL2Id = "";
        //初始化recycleTag
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHallRecycleTag.setLayoutManager(linearLayoutManager);
        mTagAdapter = new MyRecycleTagAdapter();
        mHallRecycleTag.setAdapter(mTagAdapter);
        //初始化recycleList
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mHallRecyclerList.setLayoutManager(mGridLayoutManager);
        mAdapter = new MyRecycleAdapter();
        mHallRecyclerList.setAdapter(mAdapter);
        // Registered last, once the views and adapters that the callbacks end up touching have
        // been set up.
        initEvent();
    }

    /**
     * Shows either the grid or the empty view, never both. The room click handler checks the empty
     * view's visibility to ignore taps.
     */
    public void hasRoom(boolean bo) {
        if (bo) {
            mHall_nomessage.setVisibility(View.GONE);
            mHallRecyclerList.setVisibility(View.VISIBLE);
        } else {
            mHall_nomessage.setVisibility(View.VISIBLE);
            mHallRecyclerList.setVisibility(View.GONE);
        }
    }

    /**
     * The category tree is requested only on the home page and only when refrushTag is true. The
     * list request always goes out with the current page and a new sequence number. For example,
     * page 2 under sequence 5 becomes params sort, L1, L2, "2", "5".
     */
    public void refrushData(boolean refrushTag) {
        //刷新标签列表
        if (mMessagetag == MyMessageFragment.MESSAGETAG.HOMEPAGE && refrushTag) {
            executeAsyncTask("getCategoryTree");
        }
        executeAsyncTask("list", sortName, categoryL1Id, categoryL2Id, mPageNo + "", String.valueOf(++mListSeq));
    }

    /**
     * mark selects the target: 0 replaces the first-level tags, 1 appends one page of rooms to
     * mDatas, and 2 replaces the popup's second-level tags. Any other value does nothing.
     */
    public void addDatas(DataResult datas, int mark) {
        if (mark == 0) {
            mFirstTags.clear();
            mFirstTags.append(datas);
            mTagAdapter.notifyDataSetChanged();
        } else if (mark == 1) {
            DataItemArray items = datas.data.getDataItemArray("items");
            // An empty page past the first steps mPageNo back, so the next load-more asks for the
            // same page again. For example, an empty page 3 leaves mPageNo at 2, and the next push
            // raises it to 3 once more.
            if (items == null || items.size() <= 0) {
                if (mPageNo > 1) {
                    if (mPageNo > 1) {
                        --mPageNo;
                    }
                }
            }
            if (items != null) {
                mDatas.append(items);
            }
            // Decided on the whole accumulated list, not just this page, so an empty later page
            // keeps the earlier rooms visible.
            if (mDatas.getItemsCount() <= 0) {
                hasRoom(false);
            } else {
                hasRoom(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mark == 2) {
            mSecondTags.clear();
            mSecondTags.append(datas);
            mPopupAdapter.notifyDataSetChanged();
        }
    }

    public void setMessagetag(MyMessageFragment.MESSAGETAG messagetag) {
        mMessagetag = messagetag;
    }

    private class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyHallViewHolder> {


        @Override
        public MyHallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHallViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_hall_fragment, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHallViewHolder holder, int position) {
            // Adapter position maps straight into mDatas, which holds every loaded page in order.
            DataItem item = mDatas.getItem(position);
            if (!TextUtils.isEmpty(item.getString("coverUrl"))) {
                Picasso.with(getContext()).load(item.getString("coverUrl"))
                        .transform(new CircleTransform())
                        .error(R.drawable.msg_system)
                        .into(holder.myhallImgHead);
            }
            if (!TextUtils.isEmpty(item.getString("name")))
                holder.myhallTvName.setText(item.getString("name"));
            if (!TextUtils.isEmpty(item.getString("currentUsers")))
                holder.myhallTvNumber.setText(item.getString("currentUsers") + "人");
            // INVISIBLE rather than GONE keeps the description's space in the card when there is
            // no text.
            if (!TextUtils.isEmpty(item.getString("description"))) {
                holder.myhallTvIntro.setVisibility(View.VISIBLE);
                holder.myhallTvIntro.setText(item.getString("description"));
            } else
                holder.myhallTvIntro.setVisibility(View.INVISIBLE);

            String labels = item.getString("labels").trim();
            Log.d("Des_Chat", "labels=" + labels);
            // Holders are recycled, so the previous room's tag views are removed before new ones
            // are added.
            holder.myhallMarks.removeAllViews();
            if (!TextUtils.isEmpty(labels)) {
                // Labels are split on single spaces, and each piece becomes its own tag view.
                List<String> list = Arrays.asList(labels.split(" "));
                holder.myhallMarks.removeAllViews();
                if (list.size() > 0) {
                    holder.myhallMarks.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < list.size(); i++) {
                    String tag = list.get(i);
                    if (tag != null) {
                        TextView textView = new TextView(getContext());
                        // Colors cycle every four tags by index: red, purple, yellow, gold. The
                        // sixth tag (index 5) gets 5 % 4 = 1, which is purple.
                        if (i % 4 == 0) {
                            textView.setBackgroundResource(R.drawable.textview_border_red);
                            textView.setTextColor(getResources().getColor(R.color.room_red_5));
                        } else if (i % 4 == 1) {
                            textView.setBackgroundResource(R.drawable.textview_border_purple);
                            textView.setTextColor(getResources().getColor(R.color.room_purple));
                        } else if (i % 4 == 2) {
                            textView.setBackgroundResource(R.drawable.textview_border_yellow);
                            textView.setTextColor(getResources().getColor(R.color.room_yellow));
                        } else if (i % 4 == 3) {
                            textView.setBackgroundResource(R.drawable.textview_border_gold);
                            textView.setTextColor(getResources().getColor(R.color.room_home_tag_buttom));

                        }
                        textView.setText(tag);
                        // Padding and margins here are raw pixel values and are not scaled by
                        // density.
                        textView.setPadding(10, 5, 10, 5);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 8, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        holder.myhallMarks.addView(textView);
                    }
                }
            } else {
                // With no labels the tag row stays INVISIBLE, so it keeps its space and holds no
                // leftover views.
                holder.myhallMarks.setVisibility(View.INVISIBLE);
                holder.myhallMarks.removeAllViews();
            }

        }

        @Override
        public int getItemCount() {
            // Grows with each appended page and drops to zero on resetData.
            return mDatas.getItemsCount();
        }

        public class MyHallViewHolder extends RecyclerView.ViewHolder {

            private ImageView myhallImgHead;
            private TextView myhallTvName;
            private TextView myhallTvNumber;
            private TextView myhallTvIntro;
            private FlowTagLayout myhallMarks;

            public MyHallViewHolder(View itemView) {
                super(itemView);
                myhallImgHead = (ImageView) itemView.findViewById(R.id.adapter_apply_for_success_gird_item_imageview);
                myhallTvName = (TextView) itemView.findViewById(R.id.adapter_apply_for_success_gird_item_chatroom_name);
                myhallTvNumber = (TextView) itemView.findViewById(R.id.adapter_apply_for_success_gird_item_people_size);
                myhallTvIntro = (TextView) itemView.findViewById(R.id.adapter_hall_gird_item_introduce);
                myhallMarks = (FlowTagLayout) itemView.findViewById(R.id.adapter_apply_for_success_gird_item_tags);
                //点击跳转到详细页面
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every return path below ends with onClickEventExit to pair with this
                        // enter call.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mHall_nomessage.getVisibility() == View.VISIBLE) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The position is read from the holder at click time, not captured at bind
                        // time, so it matches the room the card currently shows.
                        String room_ID = mDatas.getItem((MyHallViewHolder.this).getPosition()).getString("id");
                        if (TextUtils.isEmpty(room_ID)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        bundle.putString("room_ID", room_ID);
                        String isCanJoin = mDatas.getItem((MyHallViewHolder.this).getPosition()).getString("isCanJoin");
                        // Both the room id and isCanJoin must be present, and a missing one
                        // cancels navigation. They are passed on under the keys room_ID and
                        // isCanJoin.
                        if (TextUtils.isEmpty(isCanJoin)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        bundle.putString("isCanJoin", isCanJoin);
                        Redirect(ImChatRoomDetailsActivity.class, bundle);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops the loaded pages and reloads page 1, plus the tag tree on the home
        // page.
        resetData();
        refrushData(true);
    }

    /**
     * Checks mAdapter for null, which covers any call made before initData creates it.
     */
    public void resetData() {
        mDatas.clear();
        mPageNo = 1;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for both hiding and showing, so the list is reset and fetched again either way.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        resetData();
        refrushData(true);

    }

    /**
     * True while the second-level popup is open for the current tag. Tag clicks flip it, and the
     * popup's dismiss callback clears it.
     */
    private boolean mCurrentTagisOpen;
    private GridLayoutManager mGridLayoutManager;
    private MyRecycleTagAdapter mTagAdapter;
    private MyRecycleAdapter mAdapter;

    private class MyRecycleTagAdapter extends RecyclerView.Adapter<MyRecycleTagAdapter.MyTagViewHolder> {


        @Override
        public MyTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new MyTagViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_hall_tag, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyTagViewHolder holder, final int position) {
            // Created per bind and refilled with this tag's entries each time this tag opens the
            // popup.
            final DataResult dataResult = new DataResult();
            final DataItem item = mFirstTags.getItem(position);
            if (!TextUtils.isEmpty(item.getString("name"))) {
                holder.tvTag.setText(item.getString("name"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Choosing a first-level tag only records its id and reloads no rooms. The
                    // list reloads when an entry in the popup is picked.
                    categoryL1Id = item.getString("id");
                    // Hides the previous selection's underline and arrow before the selection
                    // moves to this holder.
                    mCurrentTagHolder.line.setVisibility(View.GONE);
                    mCurrentTagHolder.mFirstTag.setVisibility(View.GONE);
                    mCurrentTagHolder = holder;
                    // After the reassignment, this compares the bind-time position with the
                    // holder's current one. When they match, the click toggles the popup;
                    // otherwise any open popup is closed and the flag is cleared.
                    if (position == mCurrentTagHolder.getPosition()) {
                        if (mCurrentTagisOpen && mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        } else {
                            // The popup is shown first so that mPopupAdapter exists, on the first
                            // open, by the time addDatas with mark 2 notifies it.
                            showAllOfTagPopupWindow();
                            dataResult.clear();
                            DataItemArray childrens = new DataItemArray();
                            DataItem firstItem = new DataItem();
                            // A leading entry with an empty id stands for the whole first-level
                            // category, followed by the tag's children.
                            firstItem.setString("name", "全部");
                            firstItem.setString("id", "");
                            childrens.add(firstItem);
                            childrens.append(item.getDataItemArray("children"));
                            dataResult.append(childrens);
                            addDatas(dataResult, 2);
                            holder.mFirstTag.setImageResource(R.drawable.ic_arrowup);
                        }
                        // The dismiss above fires the dismiss listener, but its reset is posted,
                        // so this toggle runs first.
                        mCurrentTagisOpen = !mCurrentTagisOpen;
                    } else {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        mCurrentTagisOpen = false;
                    }
                    mCurrentTagHolder.line.setVisibility(View.VISIBLE);
                    mCurrentTagHolder.mFirstTag.setVisibility(View.VISIBLE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // On the first bind, position 0 becomes the selected tag with its indicator left
            // visible. Any other holder that is not at the selected position gets its indicator
            // hidden, which also clears recycled holders.
            if (position == 0 && mCurrentTagHolder == null) {
                mCurrentTagisOpen = false;
                mCurrentTagHolder = holder;
            } else if (mCurrentTagHolder == null || mCurrentTagHolder.getPosition() != position) {
                holder.line.setVisibility(View.GONE);
                holder.mFirstTag.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mFirstTags.getItemsCount();
        }

        public class MyTagViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTag;
            public View line;
            public View itemView;
            private final ImageView mFirstTag;

            public MyTagViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.tvTag = (TextView) itemView.findViewById(R.id.item_hall_tv);
                this.line = (View) itemView.findViewById(R.id.item_hall_line);
                mFirstTag = (ImageView) itemView.findViewById(R.id.item_hall_img_tag);
            }
        }
    }

    /**
     * Builds the popup once and reuses it. Later calls only show it again below the tag bar.
     */
    private void showAllOfTagPopupWindow() {

        if (mPopupWindow == null) {
            final View hall_item = View.inflate(getContext(), R.layout.hall_alltag_view, null);
            RecyclerView recyclerItemTagView = (RecyclerView) hall_item.findViewById(R.id.alltag_recycler);
            // Tapping alltag_remain closes the popup.
            hall_item.findViewById(R.id.alltag_remain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mPopupWindow != null)
                        mPopupWindow.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            recyclerItemTagView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            mPopupAdapter = new MyPopupRecyclerAdapter();
            recyclerItemTagView.setAdapter(mPopupAdapter);
            //弹出二级标签
            mPopupWindow = new PopupWindow(hall_item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //消失时回调，恢复图标
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // PopupWindow.dismiss calls this listener synchronously, so the reset is
                    // posted. A tag click dismisses the popup and then toggles mCurrentTagisOpen.
                    // Without the post, the reset would run first and the toggle would flip the
                    // flag back to true.
                    mHallRecycleTag.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentTagHolder.mFirstTag.setImageResource(R.drawable.ic_arrowdown);
                            mCurrentTagisOpen = false;
                        }
                    });
                }
            });
            // Together with the focusable flag and the background drawable set below, this lets a
            // tap outside the popup dismiss it.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // Anchored below the tag bar at full width and height.
        mPopupWindow.showAsDropDown(mHallRecycleTag);
    }

    private MyPopupRecyclerAdapter mPopupAdapter;

    private class MyPopupRecyclerAdapter extends RecyclerView.Adapter<MyPopupRecyclerAdapter.MyPopupHolder> {

        @Override
        public MyPopupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(getContext());
            //设置字体颜色
            textView.setTextColor(getResources().getColor(R.color.room_main_title_color));
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            // Converts 48 dp of top padding to pixels and rounds down. At density 2.0, 48 × 2.0 +
            // 0.5 = 96.5, which truncates to 96.
            textView.setPadding(0, (int) (48.0F * getResources().getDisplayMetrics().density + 0.5F), 0, 0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            MyPopupHolder holder = new MyPopupHolder(textView);
            return holder;
        }

        @Override
        public int getItemCount() {
            return mSecondTags.getItemsCount();
        }

        @Override
        public void onBindViewHolder(MyPopupHolder holder, int position) {
            final DataItem item = mSecondTags.getItem(position);
            //设置内容
            holder.tagView.setText(item.getString("name"));
            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The leading entry yields an empty second-level id. The list restarts from
                    // page 1 with the new filter and keeps categoryL1Id from the tag click.
                    categoryL2Id = item.getString("id");
                    mDatas.clear();
                    mPageNo = 1;
                    refrushData(false);
                    mPopupWindow.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        public class MyPopupHolder extends RecyclerView.ViewHolder {
            public TextView tagView;

            public MyPopupHolder(TextView itemView) {
                super(itemView);
                this.tagView = itemView;
            }
        }
    }

    @Override
    public void onAsyncTaskStart(String taskId, Object[] taskParams) {

    }

    @Override
    public Object onAsyncTaskInBackground(String taskId, Object[] taskParams) throws Exception {
        // Only the two task ids issued by refrushData are handled here; any other id yields null.
        if (taskId.equals("list")) {
            // The parameter order is sort, first-level id, second-level id, and the page number
            // captured when the request was sent.
            return ApiMain.list((String) taskParams[0], (String) taskParams[1],
                    (String) taskParams[2], (String) taskParams[3]);
        } else if (taskId.equals("getCategoryTree")) {
            return ApiMain.getCategoryTree();
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String taskName, Object[] taskParams, Object result) {
        try {
            // The sequence number sits at index 4 because the task id is not among the params. A
            // stale list reply returns here without stopping the refresh indicators, which are
            // left for the latest reply to close.
            if (taskName.equals("list") && !String.valueOf(mListSeq).equals(taskParams[4])) {
                return;
            }
            DataResult ret = (DataResult) result;
            if (ret != null) {
                if (ret.hasError == false) {
                    // Code "0" means success. Other codes show the server's message when one is
                    // given.
                    if (ret.code.equals("0")) {
                        if (taskName.equals("list")) {
                            addDatas(ret, 1);
                        } else if (taskName.equals("getCategoryTree")) {
                            // Only the tree's top-level children become the tag bar: ret is
                            // emptied and refilled with them before being passed to addDatas.
                            DataItemArray childrens = ret.data.getDataItemArray("children");
                            ret.clear();
                            ret.append(childrens);
                            addDatas(ret, 0);
                        }
                    } else {
                        if (!TextUtils.isEmpty(ret.message)) {
                            Toast.makeText(getContext(), ret.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "访问出错了", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "获取数据异常，请重试", Toast.LENGTH_SHORT).show();
            }
            // The indicators stop after any handled reply, whether it succeeded or failed.
            closeRefrush();
        } catch (Exception e) {
            // A failure while applying a reply is logged, and the indicators still stop.
            Log.e("HallFragment", "onAsyncTaskEnd", e);
            closeRefrush();
        }
    }

    /**
     * Stops both the pull-refresh and the load-more indicators, whichever one started the request.
     */
    private void closeRefrush() {
        mHallRefresh.setRefreshing(false);
        mHallRefresh.setLoadMore(false);
    }

}
