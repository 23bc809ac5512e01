/*
 * Runs a seller goods management screen with two tabs, all goods and recommended goods, each with
 * its own swipe layout, list, adapter and page counters. initView binds the views and wires
 * pull-to-refresh and load-more. doBusiness sets up the lists, adds the category fragment and
 * requests the first all-goods page; later requests go through selectData to the presenter.
 * Category, sort and filter choices rewrite shared query fields and reload page 1, and
 * setGoodsData replaces or appends adapter data depending on the page number and on add flags that
 * item callbacks change. Lifecycle overrides report activity events to a tracing agent.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.search.searchresult.FilterSelectBean;
import com.garlavio.p2p.search.searchresult.popupwindow.PopUpWindowUtils;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.recyclerviewlayoutmanager.OdyRecyclerView;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.List;

/**
 * Seller goods screen with two tabs, all goods and recommended goods. Each tab has its own swipe
 * layout, list, adapter and page counter. Flag picks which tab a request is made for, and each
 * response comes back with the flag of its request.
 */
@NBSInstrumented
public class DSGoodsManageActivity extends BaseActivity implements GoodsAdapter.goofsCallBack, View.OnClickListener,
        GoodsManageView, DsGoodsClassifyFragment.classCallBack, PopUpWindowUtils.FilterDismissListener, PopwindowSortList.ItemDataListener,
        TraceFieldInterface {
    /**
     * Category tree fragment; doBusiness creates it and adds it into the classtree container, and
     * its picks arrive through classOnclick.
     */
    DsGoodsClassifyFragment mClassify;
    /**
     * 1 means the all-goods tab and 0 the recommended tab. It is set before every selectData call,
     * which requests that tab's list.
     */
    int Flag = 0;
    /**
     * Item id stored by allGoogRefresh; setGoodsData passes it with statue to itemStatu when a
     * later all-goods page is appended while IsAddAllGood is false.
     */
    String mpId;
    FrameLayout classtree;
    /**
     * Filter attributes, taken from the first all-goods response that has items; each attribute's
     * values get a leading checked "all" entry, and getSelectListJson reads the isChecked marks on
     * these values.
     */
    protected List<ResultBean.AttributeResult> attributeResult;
    /**
     * Total item count of the all-goods list, parsed from the response's totalCount string;
     * allCountPageNo is that count divided by pageSize and rounded up. Example: 25 items with
     * pageSize 10 give 25 % 10 = 5, so 25 / 10 + 1 = 3 pages.
     */
    Long allDatePageCount = 0L;
    Long allCountPageNo = 0L;
    /**
     * The same count and page-total pair for the recommended list, filled from recommended
     * responses.
     */
    Long remmendPageCount = 0L;
    Long remmendCountPageNo = 0L;
    /**
     * allGoodsIsVisible tracks whether the category panel ll_all_goods_list is open, and
     * sortIsVisible whether the sort popup is open; clicks on ll_all_goods and ll_sort read them
     * to choose between opening and closing.
     */
    private boolean allGoodsIsVisible;
    private boolean sortIsVisible;
    View view_cover;
    private ImageView iv_back, iv_search, iv_all_goods, iv_sort;
    private TextView tv_all_goods, tv_sort, tv_choose, tv_can_recommend_goods, tv_is_recommend_goods;
    private RelativeLayout rl_search, hava, rl_can_recommend_goods, rl_is_recommend_goods;
    private View v_can_recommend_goods, v_is_recommend_goods, v_divide_line;
    private LinearLayout ll_all_goods_list, ll_condition, ll_nodate, ll_all_goods, ll_sort, ll_filter;
    private FrameLayout hava_data;
    /**
     * swipe_refresh wraps the all-goods list and swip_refreshright the recommended list; tab
     * switches show one and hide the other.
     */
    private OdySwipeRefreshLayout swipe_refresh;
    private OdySwipeRefreshLayout swip_refreshright;
    private OdyRecyclerView rv_goods_manage_list;
    private OdyRecyclerView rv_goods_remmendmanage_list;
    private GoodsManagePresenter goodsManagePresenter;
    /**
     * gsAdapter (type 0) serves the all-goods list and remmendgsAdapter (type 1) the recommended
     * list; each is created by the first response with items for its tab, so both are null before
     * that.
     */
    private GoodsAdapter gsAdapter, remmendgsAdapter;
    private List<GoodsListBean.Data.SortByList> sortByListdata;
    /**
     * Last page number requested for each tab; refreshes reset it to 1 and load-more increments
     * it. setGoodsData compares it with 1 to choose between replacing and appending.
     */
    private int ToAllDataPageNo = 1;
    private int ToRecommendDataPageNo = 1;
    /**
     * Items per request and also the divisor for page totals, so changing it changes both the
     * request size and the load-more bound.
     */
    private int pageSize = 10;
    /**
     * Query fields sent with every all-goods request; the category, sort and filter handlers reset
     * the others to these starting values before setting their own.
     */
    protected String key = "all";
    protected String sortType = "";
    private String brandIds = "";
    protected String shoppingGuideJson = "";
    protected String navCategoryIds = "";
    protected String price = "";
    /**
     * Starts true and becomes false after a category pick, a sort pick or the second branch of the
     * filter confirm; the panel toggles use it to choose label colors.
     */
    private Boolean show = true;
    /**
     * Sort popup, created on the first sort click after sortByListdata has arrived, then reused.
     */
    private PopwindowSortList popwindowSortList;
    private PopUpWindowUtils popUtils;
    /**
     * Rebuilt on every getSelectListJson call.
     */
    protected FilterSelectBean selectBean;
    GoodsListBean.Data allData;
    GoodsListBean.Data recommendData;

    /**
     * Creates the presenter with this activity as its view; doBusiness and selectData call it, so
     * it has to exist before they run.
     */
    public void initPresenter() {
        goodsManagePresenter = new GoodsManagePresenterImpl(this);
    }

    /**
     * Layout resource inflated for this screen.
     */
    public int bindLayout() {
        return R.layout.activity_goods_mamage;
    }

    /**
     * Looks up all views, then attaches click and refresh listeners. Each of the four refresh
     * listeners sets Flag before calling selectData, because Flag decides which presenter method
     * runs and which tab the response fills.
     */
    public void initView(View contentView) {
        hava_data = (FrameLayout) contentView.findViewById(R.id.hava_data);
        rl_search = (RelativeLayout) contentView.findViewById(R.id.rl_search);
        hava = (RelativeLayout) contentView.findViewById(R.id.hava);
        // classtree is looked up on the activity, not on contentView.
        classtree = (FrameLayout) findViewById(R.id.classtree);
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_search = (ImageView) contentView.findViewById(R.id.iv_search);
        iv_all_goods = (ImageView) contentView.findViewById(R.id.iv_all_goods);
        iv_sort = (ImageView) contentView.findViewById(R.id.iv_sort);
        swipe_refresh = (OdySwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        swip_refreshright = (OdySwipeRefreshLayout) contentView.findViewById(R.id.swip_refreshright);
        rv_goods_manage_list = (OdyRecyclerView) contentView.findViewById(R.id.rv_goods_manage_list);
        rv_goods_remmendmanage_list = (OdyRecyclerView) contentView.findViewById(R.id.rv_goods_remmendmanage_list);
        rl_can_recommend_goods = (RelativeLayout) contentView.findViewById(R.id.rl_can_recommend_goods);
        rl_is_recommend_goods = (RelativeLayout) contentView.findViewById(R.id.rl_is_recommend_goods);
        tv_can_recommend_goods = (TextView) contentView.findViewById(R.id.tv_can_recommend_goods);
        tv_is_recommend_goods = (TextView) contentView.findViewById(R.id.tv_is_recommend_goods);
        v_can_recommend_goods = contentView.findViewById(R.id.v_can_recommend_goods);
        v_is_recommend_goods = contentView.findViewById(R.id.v_is_recommend_goods);
        v_divide_line = contentView.findViewById(R.id.v_divide_line);
        ll_all_goods = (LinearLayout) contentView.findViewById(R.id.ll_all_goods);
        ll_sort = (LinearLayout) contentView.findViewById(R.id.ll_sort);
        ll_filter = (LinearLayout) contentView.findViewById(R.id.ll_filter);
        tv_all_goods = (TextView) contentView.findViewById(R.id.tv_all_goods);
        tv_sort = (TextView) contentView.findViewById(R.id.tv_sort);
        tv_choose = (TextView) contentView.findViewById(R.id.tv_choose);
        ll_all_goods_list = (LinearLayout) contentView.findViewById(R.id.ll_all_goods_list);
        ll_condition = (LinearLayout) contentView.findViewById(R.id.ll_condition);
        ll_nodate = (LinearLayout) contentView.findViewById(R.id.ll_nodate);
        initFailed();
        popUtils = new PopUpWindowUtils(this);
        view_cover = contentView.findViewById(R.id.view_cover);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        rl_can_recommend_goods.setOnClickListener(this);
        rl_is_recommend_goods.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        ll_all_goods.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        // Both drop-downs start closed, with gray arrows.
        allGoodsIsVisible = false;
        sortIsVisible = false;
        iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_gray);
        iv_sort.setBackgroundResource(R.drawable.select_goods_manage_gray);
        swipe_refresh.setHeaderViewBackgroundColor(R.color.app_background);
        swipe_refresh.setTargetScrollWithLayout(true);
        swipe_refresh.setOdyDefaultView(true);
        swipe_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling the all-goods list resets its page and requests page 1.
                Flag = 1;
                ToAllDataPageNo = 1;
                selectData(1, pageSize);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipe_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Flag = 1;
                // Loads the next page only after a first response has set both counts, and only
                // while the current page, scaled by pageSize / 10, does not exceed the page total.
                // Example: 25 items give 3 pages; at page 1, 1 * 10 / 10 = 1 < 3, so page 2 is
                // requested.
                if ((allCountPageNo != 0 && allDatePageCount != 0 && ToAllDataPageNo * pageSize / 10 < allCountPageNo) ||
                        (allCountPageNo != 0 && allDatePageCount != 0 && ToAllDataPageNo * pageSize / 10 == allCountPageNo)) {
                    ToAllDataPageNo++;
                    // Marks the next response as a plain append, undoing the item-refresh mode
                    // that allGoogRefresh may have set.
                    IsAddAllGood = true;
                    selectData(ToAllDataPageNo, pageSize);
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        swip_refreshright.setHeaderViewBackgroundColor(R.color.app_background);
        swip_refreshright.setTargetScrollWithLayout(true);
        swip_refreshright.setOdyDefaultView(true);
        swip_refreshright.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Same as the all-goods pull, but for the recommended tab with Flag 0.
                ToRecommendDataPageNo = 1;
                Flag = 0;
                selectData(1, pageSize);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swip_refreshright.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Flag = 0;
                // Same guard as above, applied to the recommended counts and page.
                if ((remmendPageCount != 0 && remmendCountPageNo != 0 && ToRecommendDataPageNo * pageSize / 10 < remmendCountPageNo) ||
                        (remmendPageCount != 0 && remmendCountPageNo != 0 && ToRecommendDataPageNo * pageSize / 10 == remmendCountPageNo)) {
                    ToRecommendDataPageNo++;
                    // The next recommended page is a plain append.
                    IsAddRemmendGood = true;
                    selectData(ToRecommendDataPageNo, pageSize);
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
    }

    /**
     * Makes both lists vertical, adds the category fragment, starts on the all-goods tab and asks
     * the presenter directly for its first page with the starting query fields.
     */
    public void doBusiness(Context mContext) {
        rv_goods_manage_list.setHasFixedSize(true);
        LinearLayoutManager mZDLayoutManager = new LinearLayoutManager(this);
        mZDLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_goods_manage_list.setLayoutManager(mZDLayoutManager);
        rv_goods_remmendmanage_list.setHasFixedSize(true);
        LinearLayoutManager mrZDLayoutManager = new LinearLayoutManager(this);
        mrZDLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_goods_remmendmanage_list.setLayoutManager(mrZDLayoutManager);
        mFm = getSupportFragmentManager();
        mClassify = new DsGoodsClassifyFragment();
        mClassify.setClasscallback(this);
        // The fragment is added once here; its picks reach classOnclick through the callback set
        // just above.
        mFm.beginTransaction().add(R.id.classtree, mClassify).commit();
        Flag = 1;
        swip_refreshright.setVisibility(View.GONE);
        swipe_refresh.setVisibility(View.VISIBLE);
        rv_goods_remmendmanage_list.setVisibility(View.GONE);
        rv_goods_manage_list.setVisibility(View.VISIBLE);
        // Passes shoppingGuideJson in both the fifth and the sixth position; both it and price are
        // still empty strings at this point.
        goodsManagePresenter.getGoodsData(key, sortType, ToAllDataPageNo, pageSize, shoppingGuideJson,
                shoppingGuideJson, navCategoryIds, brandIds);
        showTop(rv_goods_manage_list);
        // A click on ll_notdataH5 reloads page 1 through onClick.
        ll_notdataH5.setOnClickListener(this);
    }

    public void resume() {
    }

    public void destroy() {

    }

    FragmentManager mFm;

    /**
     * Sends the request for the tab named by Flag: 0 asks for recommended goods with paging only,
     * and any other value asks for all goods with the current key, sort, price, filter, category
     * and brand fields.
     */
    public void selectData(int pageNo, int pageSize) {
        // A first-page request restarts the paging of the list it asks for.
        if (pageNo == 1) {
            if (Flag == 0) ToRecommendDataPageNo = 1; else ToAllDataPageNo = 1;
        }
        if (Flag == 0) {
            goodsManagePresenter.getRemmendGoodsData(pageNo, pageSize);
        } else {
            goodsManagePresenter.getGoodsData(key, sortType, pageNo, pageSize, price, shoppingGuideJson,
                    navCategoryIds, brandIds);
        }
    }

    /**
     * Handles every click registered in initView and doBusiness. Tab switches only swap
     * visibility, except the first visit to the recommended tab, which fetches it. The three
     * condition buttons open the category panel, the sort popup or the filter popup. Tracing enter
     * and exit calls wrap the whole handler.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Reloads page 1 of whichever tab Flag names at the time of the click.
        if (v.equals(ll_notdataH5)) {
            selectData(1, pageSize);
        } else if (v.equals(iv_back)) {
            finish();
        }
        // These are separate if blocks, so each click is still tested against every view below
        // after a match.
        if (v.equals(iv_search)) {
            // Search only shows a short toast.
            ToastUtils.showShort("搜索...");
        }
        // Shows the all-goods tab without a request; the adapter keeps what it last loaded, and
        // the empty view depends on whether it holds any items.
        if (v.equals(rl_can_recommend_goods)) {
            tv_can_recommend_goods.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            v_can_recommend_goods.setVisibility(View.VISIBLE);
            tv_is_recommend_goods.setTextColor(getResources().getColor(R.color.textColor3));
            v_is_recommend_goods.setVisibility(View.GONE);
            ll_condition.setVisibility(View.VISIBLE);
            showTop(rv_goods_manage_list);
            Flag = 1;
            if (gsAdapter != null && gsAdapter.getDatas().size() > 0) {
                ll_nodate.setVisibility(View.GONE);
            } else {
                ll_nodate.setVisibility(View.VISIBLE);
            }
            swip_refreshright.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.VISIBLE);
            rv_goods_remmendmanage_list.setVisibility(View.GONE);
            rv_goods_manage_list.setVisibility(View.VISIBLE);
        }
        if (v.equals(rl_is_recommend_goods)) {
            showTop(rv_goods_remmendmanage_list);
            ll_condition.setVisibility(View.GONE);
            rv_goods_manage_list.setVisibility(View.GONE);
            rv_goods_remmendmanage_list.setVisibility(View.VISIBLE);
            tv_can_recommend_goods.setTextColor(getResources().getColor(R.color.textColor3));
            v_can_recommend_goods.setVisibility(View.GONE);
            tv_is_recommend_goods.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            v_is_recommend_goods.setVisibility(View.VISIBLE);
            Flag = 0;
            // num counts fetches made on entering this tab; only the first switch loads page 1,
            // and later switches show what remmendgsAdapter already holds.
            if (num == 0) {
                num++;
                selectData(1, pageSize);
            }
            // Checked right after the request is sent, so on the first visit the adapter is still
            // null and the empty view shows until setGoodsData hides it.
            if (remmendgsAdapter != null && remmendgsAdapter.getDatas().size() > 0) {
                ll_nodate.setVisibility(View.GONE);
            } else {
                ll_nodate.setVisibility(View.VISIBLE);
            }
            view_cover.setVisibility(View.GONE);
            swip_refreshright.setVisibility(View.VISIBLE);
            swipe_refresh.setVisibility(View.GONE);
            rv_goods_remmendmanage_list.setVisibility(View.VISIBLE);
            rv_goods_manage_list.setVisibility(View.GONE);
        }
        // Toggles the category panel; while it is open the all-goods swipe layout is hidden and
        // the sort popup is closed.
        if (v.equals(ll_all_goods)) {
            if (!allGoodsIsVisible) {
                swipe_refresh.setVisibility(View.GONE);
                ll_nodate.setVisibility(View.GONE);
                tv_choose.setTextColor(getResources().getColor(R.color.textColor3));
                tv_all_goods.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_yellow);
                iv_all_goods.setSelected(true);
                allGoodsIsVisible = true;
                ll_all_goods_list.setVisibility(View.VISIBLE);
                sortIsVisible = false;
                if (popwindowSortList != null) {
                    popwindowSortList.dismiss();
                    allGoodsIsVisible = true;
                }
            } else {
                // On closing, the label stays highlighted only when show is false, that is after a
                // category, sort or filter pick.
                if (show) {
                    tv_all_goods.setTextColor(getResources().getColor(R.color.textColor3));
                } else {
                    tv_all_goods.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                }
                tv_choose.setTextColor(getResources().getColor(R.color.textColor3));
                iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_gray);
                iv_all_goods.setSelected(false);
                allGoodsIsVisible = false;
                sortIsVisible = false;
                ll_all_goods_list.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.VISIBLE);
            }
        }
        // Toggles the sort popup. The popup needs sortByListdata, which only an all-goods response
        // with items sets, so before that the arrow turns yellow but nothing opens.
        if (v.equals(ll_sort)) {
            if (!sortIsVisible) {
                tv_sort.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                iv_sort.setBackgroundResource(R.drawable.select_goods_manage_yellow);
                iv_sort.setSelected(true);
                sortIsVisible = true;
                if (sortByListdata != null) {
                    if (popwindowSortList == null) {
                        popwindowSortList = new PopwindowSortList(this, iv_sort, sortByListdata, sortBy);
                        popwindowSortList.setItemDataListener(this);
                    }
                    // Opens below the divider line, shifted up by 150 pixels.
                    popwindowSortList.showAsDropDown(v_divide_line, 0, -150);
                }
                ll_all_goods_list.setVisibility(View.GONE);
                sortIsVisible = true;
            } else {
                // Closing runs only when the popup exists; otherwise sortIsVisible stays true.
                if (popwindowSortList != null) {
                    popwindowSortList.dismiss();
                    allGoodsIsVisible = false;
                    if (show) {
                        tv_sort.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                    } else {
                        tv_sort.setTextColor(getResources().getColor(R.color.textColor3));
                    }
                    iv_sort.setBackgroundResource(R.drawable.select_goods_manage_gray);
                    iv_sort.setSelected(false);
                    // Overrides the color chosen just above, so the label always ends in
                    // textColor3 on this path.
                    tv_sort.setTextColor(getResources().getColor(R.color.textColor3));
                    tv_choose.setTextColor(getResources().getColor(R.color.textColor3));
                    sortIsVisible = false;
                }
            }
            // Lets the popup write its open state into sortIsVisible and recolor the sort label by
            // show: yellow while show is true, textColor3 otherwise.
            if (popwindowSortList != null && popwindowSortList.isShowing()) {
                popwindowSortList.setTextStatusListener(new PopwindowSortList.TextStatusListener() {
                    @Override
                    public void setBoolean(boolean b) {
                        sortIsVisible = b;
                        if (show) {
                            tv_sort.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                        } else {
                            tv_sort.setTextColor(getResources().getColor(R.color.textColor3));
                        }
                    }
                });
            }
        }
        // Opens the filter popup over the cover view with the current attributes and price; both
        // listeners are set again on every click.
        if (v.equals(ll_filter)) {
            ll_all_goods_list.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.VISIBLE);
            if (popwindowSortList != null) {
                popwindowSortList.dismiss();
            }
            view_cover.setVisibility(View.VISIBLE);
            iv_sort.setBackgroundResource(R.drawable.select_goods_manage_gray);
            iv_sort.setSelected(false);
            allGoodsIsVisible = false;
            sortIsVisible = false;
            popUtils.showFilterPop(rl_search, attributeResult, price);
            popUtils.setFilterDismissListener(new PopUpWindowUtils.FilterDismissListener() {
                @Override
                public void dismiss() {
                    view_cover.setVisibility(View.GONE);
                }
            });
            // On confirm, rebuilds the filter JSON from the checked attributes and takes the price
            // text; either becomes an empty string when nothing is chosen.
            popUtils.setFilterSureListener(new PopUpWindowUtils.FilterSureListener() {
                @Override
                public void setFilter(String s) {
                    popUtils.dismissPop();
                    view_cover.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(getSelectListJson())) {
                        shoppingGuideJson = getSelectListJson();
                    } else {
                        shoppingGuideJson = "";
                    }
                    if (!StringUtils.isEmpty(s)) {
                        price = s;
                    } else {
                        price = "";
                    }
                    // With attributes but no price, the first branch reloads only if some
                    // attribute qualifies. A price, or no choice at all, takes the second branch,
                    // which also sets show to false. Both branches clear sort and category, set
                    // key to "all" and reload page 1 of the tab named by Flag.
                    if (StringUtils.isEmpty(price) && !StringUtils.isEmpty(shoppingGuideJson)) {
                        if (!StringUtils.isEmpty(getSelectListJson())) {
                            tv_all_goods.setText("全部商品");
                            tv_sort.setText("排序");
                            tv_sort.setTextColor(getResources().getColor(R.color.textColor3));
                            tv_choose.setTextColor(getResources().getColor(R.color.textColor3));
                            sortType = "";
                            navCategoryIds = "";
                            key = "all";
                            selectData(1, pageSize);
                        }
                    } else {
                        show = false;
                        iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_gray);
                        iv_all_goods.setSelected(false);
                        tv_choose.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                        sortType = "";
                        navCategoryIds = "";
                        key = "all";
                        tv_all_goods.setText("全部商品");
                        tv_sort.setText("排序");
                        tv_sort.setTextColor(getResources().getColor(R.color.textColor3));
                        tv_all_goods.setTextColor(getResources().getColor(R.color.theme_color));
                        iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_gray);
                        iv_all_goods.setSelected(false);
                        selectData(1, pageSize);
                    }
                }
            });
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Builds the attribute filter from attributeResult: for each attribute, the ids of its checked
     * values become one entry, skipping values or attributes whose id is null or "0". Returns null
     * when attributeResult is null or empty or no value qualifies. Otherwise returns the Gson form
     * with brackets and braces percent-encoded, so "[" becomes "%5b" and "}" becomes "%7d".
     */
    public String getSelectListJson() {
        String json = null;
        selectBean = new FilterSelectBean();
        if (attributeResult != null && attributeResult.size() != 0) {
            for (int i = 0; i < attributeResult.size(); i++) {
                FilterSelectBean.AttrValueId attrValueId = new FilterSelectBean.AttrValueId();
                boolean hasFlag = false;
                // Gathers one entry per attribute holding all its qualifying value ids; attributes
                // with none are left out.
                for (int j = 0; j < attributeResult.get(i).attributeValues.size(); j++) {
                    if (attributeResult.get(i).attributeValues.get(j).isChecked && attributeResult.get(i).id != null
                            && !attributeResult.get(i).id.equals("0")&& attributeResult.get(i).attributeValues.get(j).id != null
                            && !attributeResult.get(i).attributeValues.get(j).id.equals("0")) {
                        // state is set to 0 whenever a qualifying value is found.
                        state = 0;
                        hasFlag = true;
                        attrValueId.attributeId = attributeResult.get(i).id;
                        attrValueId.attrValueIds.add(attributeResult.get(i).attributeValues.get(j).id);
                    }
                }
                if (hasFlag) {
                    selectBean.attributeJson.add(attrValueId);
                }
            }
            if (selectBean.attributeJson != null && selectBean.attributeJson.size() > 0) {
                Gson gson = new Gson();
                // brackets and braces are percent-encoded for the request parameter
                json = NBSGsonInstrumentation.toJson(gson, selectBean, FilterSelectBean.class).replaceAll("\\[", "%5b").replaceAll("\\]", "%5d")
                        .replaceAll("\\{", "%7b").replaceAll("\\}", "%7d");
            }
        }
        return json;
    }

    int num = 0;
    int state = 1;

    /**
     * Handles a response for the tab named by flag, the one it was requested for. All goods are read
     * from productList and recommended goods from data. Page 1 replaces the list and later pages
     * append.
     */
    public void setGoodsData(int totalCount, GoodsListBean.Data data, int flag) {
        // Every response clears the failure view and shows the content container before either tab
        // is filled.
        showFailed(false, 1);
        show(true);
        if (flag == 1) {
            ll_condition.setVisibility(View.VISIBLE);
            if (totalCount > 0) {
                ll_nodate.setVisibility(View.GONE);
                // A positive totalCount with an empty productList leaves the list as it was.
                if (data != null && data.productList != null && data.productList.size() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    swipe_refresh.setCanLoadMore(true);
                    rv_goods_manage_list.setVisibility(View.VISIBLE);
                    // data.totalCount must be a decimal string; a null or non-numeric value makes
                    // Long.parseLong throw NumberFormatException.
                    allDatePageCount = Long.parseLong(data.totalCount);
                    // The first response creates the adapter with type 0; later responses replace
                    // the data on page 1 and append it on later pages.
                    if (gsAdapter == null) {
                        gsAdapter = new GoodsAdapter(this, data.productList);
                        gsAdapter.setGoofsCallBack(this);
                        gsAdapter.setType(0);
                        rv_goods_manage_list.setAdapter(gsAdapter);
                        allCountPageNo = allDatePageCount % pageSize == 0 ? allDatePageCount / pageSize :
                                allDatePageCount / pageSize + 1;
                    } else {
                        if (ToAllDataPageNo == 1) {
                            gsAdapter.setDatas(data.productList);
                            allCountPageNo = allDatePageCount % pageSize == 0 ? allDatePageCount / pageSize :
                                    allDatePageCount / pageSize + 1;
                        } else {
                            // IsAddAllGood is false only after allGoogRefresh; the append then
                            // goes through addItemLastes, and the stored item's state is reapplied
                            // with itemStatu.
                            if (IsAddAllGood) {
                                gsAdapter.addItemLast(data.productList);
                            } else {
                                gsAdapter.addItemLastes(data.productList);
                                gsAdapter.itemStatu(mpId, statue, IsRemove);
                            }
                        }
                    }
                    // Sort options and the selected sort are refreshed from each all-goods
                    // response with items; the sort popup is built from them.
                    sortByListdata = data.sortByList;
                    sortBy = data.sortBy;
                    // Attributes are taken only once, so the null check keeps later responses from
                    // adding another leading "all" value. Each added value is checked, so every
                    // attribute starts with "all" selected.
                    if (attributeResult == null) {
                        attributeResult = data.attributeResult;
                        for (int j = 0; j < attributeResult.size(); j++) {
                            ResultBean.AttributeValue attributeValue = new ResultBean.AttributeValue();
                            attributeValue.isChecked = true;
                            attributeValue.value = "全部";
                            attributeResult.get(j).attributeValues.addFirst(attributeValue);
                        }
                    }
                }
            } else {
                // An empty result on page 1 shows the empty view; an empty later page changes
                // nothing.
                if (ToAllDataPageNo == 1) {
                    rv_goods_remmendmanage_list.setVisibility(View.GONE);
                    ll_all_goods_list.setVisibility(View.GONE);
                    rv_goods_manage_list.setVisibility(View.GONE);
                    ll_nodate.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // remmend, set by remmendRefresh, leaves the condition bar as it is; otherwise the
            // recommended tab hides it.
            if (!remmend) {
                ll_condition.setVisibility(View.GONE);
            }
            if (totalCount > 0) {
                if (data != null && data.data != null && data.data.size() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    rv_goods_remmendmanage_list.setVisibility(View.VISIBLE);
                    remmendPageCount = Long.parseLong(data.totalCount);
                    // Follows the all-goods branch, with adapter type 1 and items read from
                    // data.data.
                    if (remmendgsAdapter == null) {
                        remmendgsAdapter = new GoodsAdapter(this, data.data);
                        remmendgsAdapter.setGoofsCallBack(this);
                        remmendgsAdapter.setType(1);
                        rv_goods_remmendmanage_list.setAdapter(remmendgsAdapter);
                        remmendCountPageNo = remmendPageCount % pageSize == 0 ? remmendPageCount / pageSize :
                                remmendPageCount / pageSize + 1;
                    } else {
                        if (ToRecommendDataPageNo == 1) {
                            remmendgsAdapter.setDatas(data.data);
                            remmendCountPageNo = remmendPageCount % pageSize == 0 ? remmendPageCount / pageSize :
                                    remmendPageCount / pageSize + 1;
                        } else {
                            if (IsAddRemmendGood) {
                                remmendgsAdapter.addItemLast(data.data);
                            } else {
                                // Here itemStatu runs before the new items are appended, the
                                // reverse of the all-goods order.
                                remmendgsAdapter.itemStatu(remmendMpId, remmendStatue, IsRemove);
                                remmendgsAdapter.addItemLastes(data.data);
                            }
                        }
                    }
                }
            } else {
                // An empty recommended page 1 hides both lists and shows the empty view.
                if (ToRecommendDataPageNo == 1) {
                    rv_goods_remmendmanage_list.setVisibility(View.GONE);
                    rv_goods_manage_list.setVisibility(View.GONE);
                    ll_nodate.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * true shows the content container and hides the empty view; false hides the container, the
     * condition bar, both lists and the empty view, and is used by noFaild after it shows the
     * failure view.
     */
    private void show(boolean state) {
        if (state) {
            hava.setVisibility(View.VISIBLE);
            ll_nodate.setVisibility(View.GONE);
        } else {
            hava.setVisibility(View.GONE);
            ll_condition.setVisibility(View.GONE);
            rv_goods_remmendmanage_list.setVisibility(View.GONE);
            rv_goods_manage_list.setVisibility(View.GONE);
            ll_nodate.setVisibility(View.GONE);
        }
    }

    /**
     * Failure callback: shows or hides the failure view, and on failure also hides all content
     * through show(false).
     */
    public void noFaild(boolean b) {
        showFailed(b, 1);
        if (b) {
            show(false);
        }
    }

    /**
     * Category picked in the fragment: s becomes navCategoryIds and classItem the label. Sort,
     * price, brand and filter are cleared, the panel closes and page 1 reloads for the tab named
     * by Flag.
     */
    public void classOnclick(String classItem, String s) {
        show = false;
        navCategoryIds = "";
        navCategoryIds = "" + s;
        sortType = "";
        price = "";
        brandIds = "";
        shoppingGuideJson = "";
        tv_sort.setText("排序");
        tv_all_goods.setTextColor(getResources().getColor(R.color.theme_color));
        tv_all_goods.setText(classItem);
        tv_sort.setTextColor(getResources().getColor(R.color.textColor3));
        iv_sort.setBackgroundResource(R.drawable.select_goods_manage_gray);
        iv_sort.setSelected(false);
        tv_choose.setTextColor(getResources().getColor(R.color.textColor3));
        iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_yellow);
        iv_all_goods.setSelected(false);
        allGoodsIsVisible = false;
        ll_all_goods_list.setVisibility(View.GONE);
        swipe_refresh.setVisibility(View.VISIBLE);
        selectData(1, pageSize);
    }

    /**
     * The filter dismiss callback does nothing here; onClick sets its own dismiss listener, which
     * hides the cover.
     */
    public void dismiss() {

    }

    /**
     * Sort option picked in the popup: its code becomes sortType and its description the label.
     * Price, filter, category and brand are cleared, key is left unchanged, and page 1 reloads for
     * the tab named by Flag.
     */
    public void getItemData(GoodsListBean.Data.SortByList sortByList) {
        show = false;
        ll_all_goods_list.setVisibility(View.GONE);
        swipe_refresh.setVisibility(View.VISIBLE);
        tv_all_goods.setText("全部商品");
        tv_all_goods.setTextColor(getResources().getColor(R.color.theme_color));
        iv_all_goods.setBackgroundResource(R.drawable.select_goods_manage_gray);
        iv_all_goods.setSelected(false);
        sortType = sortByList.sortTypeCode;
        tv_choose.setTextColor(getResources().getColor(R.color.textColor3));
        iv_sort.setBackgroundResource(R.drawable.select_goods_manage_yellow);
        // Sets the selected flag on iv_sort to false, while the arrow background stays yellow to
        // show that a sort is active.
        iv_sort.setSelected(false);
        tv_sort.setText(sortByList.sortTypeDesc);
        tv_sort.setTextColor(getResources().getColor(R.color.theme_color));
        if (popwindowSortList != null) {
            popwindowSortList.dismiss();
            sortIsVisible = false;
        }
        price = "";
        shoppingGuideJson = "";
        navCategoryIds = "";
        brandIds = "";
        selectData(1, pageSize);
        sortIsVisible = false;
    }

    /**
     * Item state stored for recommended refreshes; setGoodsData passes remmendMpId, remmendStatue
     * and IsRemove to itemStatu when a later recommended page is appended while IsAddRemmendGood
     * is false.
     */
    String remmendMpId;
    boolean remmendStatue;
    boolean statue;
    int sortBy;
    /**
     * True means the next later page is a plain append; the item callbacks set these to false to
     * take the item-state path, and load-more sets them back to true.
     */
    boolean IsAddAllGood = true;
    boolean IsAddRemmendGood = true;
    boolean IsRemove = false;
    boolean remmend = false;

    /**
     * Adapter callback for an all-goods item. When statu is true it switches Flag to all goods,
     * stores the item id and statu for later appends, and updates the item in gsAdapter at once
     * without a request; gsAdapter must already exist.
     */
    public void allGoogRefresh(boolean statu, String mpId, boolean Statue) {
        if (statu) {
            Flag = 1;
            this.mpId = mpId;
            this.statue = statu;
            IsAddAllGood = false;
            gsAdapter.itemStatu(mpId, Statue,Statue);
        }
    }

    /**
     * Adapter callback for a recommended item. When statu is true it stores the item state and
     * reloads page 1 of the recommended tab. remmend keeps statu even when it is false, and that
     * value decides whether setGoodsData hides the condition bar.
     */
    public void remmendRefresh(boolean statu, String mpId, boolean Statue, boolean IsRemove) {
        remmend = statu;
        if (statu) {
            Flag = 0;
            ToRecommendDataPageNo = 1;
            IsAddRemmendGood = false;
            this.remmendMpId = mpId;
            this.remmendStatue = Statue;
            this.IsRemove = IsRemove;
            selectData(1, pageSize);
        }
    }

    /**
     * Reloads page 1 of the all-goods tab; Flag is set first so that selectData picks
     * getGoodsData.
     */
    public void refresh() {
        Flag = 1;
        selectData(1, pageSize);
    }

    /**
     * onCreate starts tracing only after super.onCreate returns, while the lifecycle overrides
     * below report their event to the tracing agent before calling super.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Activity start and stop are reported to the application state monitor before the platform
     * handles them.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
