/*
 * Shows search results on top of the inherited result screen, with its own look, a brand header
 * and a grid/list switch. initView finds the brand views and restyles the sort and filter
 * controls. doBusiness chooses between brand mode and keyword mode. initSearchList turns each page
 * of results into the shared searchResultList and rebuilds or refreshes the adapter, then requests
 * current prices. getCurrentPrice merges the returned prices back into that same list by mpId. The
 * mode codes 1000 (two-column grid) and 1001 (single-column list) in showType decide which layout
 * manager and adapter flag are used.
 */
package com.garlavio.ds.des_app.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.search.searchresult.CurrentProductCostBean;
import com.garlavio.p2p.search.searchresult.FlowAdapter;
import com.garlavio.p2p.search.searchresult.SearchResultActivity;
import com.garlavio.p2p.search.searchresult.SearchResultAdapter;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.garlavio.p2p.views.flowTagLayout.OnTagClickListener;

import java.util.ArrayList;

/**
 * 搜索结果页面
 *
 */
@NBSInstrumented
public class DesSearchResultActivity extends SearchResultActivity implements TraceFieldInterface {
    /**
     * Brand header views. initView looks them up, and doBusiness and initSearchList fill them.
     */
    protected TextView txt_brandname;
    protected ImageView img_brandImg;
    protected LinearLayout ll_brand;
    protected View head;
    protected String words;

    @Override
    public void initView(View view) {
        // Called first, so the inherited filter, sort and empty-state views exist before they are
        // restyled here.
        super.initView(view);
        view_filter.setVisibility(View.VISIBLE);
        rb_filter.setVisibility(View.VISIBLE);
        // The lookups go through the passed root view, so they only work once that layout has been
        // inflated.
        txt_brandname = (TextView) view.findViewById(R.id.txt_brandname);
        ll_brand = (LinearLayout) view.findViewById(R.id.ll_brand);
        img_brandImg = (ImageView) view.findViewById(R.id.iv_brand);
        rb_filter.setTextColor(getResources().getColorStateList(R.color.des_text_selector));
        Drawable drawable = getResources().getDrawable(R.drawable.selector_des_filter_check);

        // setCompoundDrawables draws nothing without bounds, so the drawable gets its own minimum
        // size, for example a 24x24 icon gets bounds (0,0,24,24).
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rb_multiple.setCompoundDrawables(null, null, drawable, null);
        rb_multiple.setTextColor(getResources().getColorStateList(R.color.des_text_selector));
        rb_sales.setTextColor(getResources().getColorStateList(R.color.des_text_selector));
        multipleRes = R.drawable.ic_des_selected;
        multiplecolor = getResources().getColorStateList(R.color.des_text_selector);
        iv_nosearch.setBackgroundResource(R.drawable.ic_nothing);
        txt_nosearch.setText(R.string.no_serach);
        head = getContext().getLayoutInflater().inflate(R.layout.layout_search_head, null);
    }

    //初始化数据
    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        // A non-empty brandIds switches to brand mode: the brand strip replaces the search bar and
        // the filter button, and the name and icon are each shown only when a value was passed in.
        if (!StringUtils.isEmpty(brandIds)) {

            ll_brand.setVisibility(View.VISIBLE);
            rl_serach.setVisibility(View.GONE);
            rb_filter.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(brandName)) {
                txt_brandname.setText(brandName);
                txt_brandname.setVisibility(View.VISIBLE);
            } else {
                txt_brandname.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(brand_icon)) {

                GlideUtil.display(mContext, brand_icon).into(img_brandImg);
                img_brandImg.setVisibility(View.VISIBLE);
            } else {
                img_brandImg.setVisibility(View.GONE);
            }
        } else {
            // Keyword mode restores the search bar and the filter and hides the brand strip.
            rb_filter.setVisibility(View.VISIBLE);
            rl_serach.setVisibility(View.VISIBLE);
            ll_brand.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // Base listeners are set first; the grid/list toggle below is added on top of them.
        super.initListener();
        iv_showtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The toggle swaps between the two modes: 1000 (grid) becomes 1001 (list) with a
                // linear layout and the list icon.
                if (showType == 1000) {//展示列表
                    showType = 1001;
                    iv_showtype.setImageResource(R.drawable.icon_list);
                    recycler_seachreuslt.setLayoutManager(new LinearLayoutManager(getContext()));
                    // A new adapter is built on the same searchResultList each time, so the cart
                    // and shop callbacks must be set again on it.
                    adapter = new DesSearchResultAdapter(getContext(), searchResultList, showType);
                    recycler_seachreuslt.setAdapter(adapter);

                    adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                        @Override
                        public void addToCart(String mpId, int position) {
                            mPresenter.addToCart(mpId, position);
                        }
                    });
                    adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                        @Override
                        public void toShop(String spId) {
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.SP_ID, spId);
                            // Opening a shop passes its spId under Constants.SP_ID to the
                            // "productdetail" route.
                            JumpUtils.ToActivity("productdetail", bundle);
                        }
                    });

                } else if (showType == 1001) {//展示格子
                    // 1001 (list) becomes 1000 (grid): two columns and the grid icon.
                    showType = 1000;
                    iv_showtype.setImageResource(R.drawable.icon_grid);
                    recycler_seachreuslt.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    adapter.setShowFlag(showType);
                    adapter = new DesSearchResultAdapter(getContext(), searchResultList, showType);
                    recycler_seachreuslt.setAdapter(adapter);
                    adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                        @Override
                        public void addToCart(String mpId, int position) {
                            mPresenter.addToCart(mpId, position);
                        }
                    });
                    adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                        @Override
                        public void toShop(String spId) {
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.SP_ID, spId);
                            JumpUtils.ToActivity("productdetail", bundle);
                        }
                    });

                }
                // Closes the click trace opened on entry; it runs on every click, whichever branch
                // was taken.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Set after the base initListener, so this value replaces the base value.
        defaultShowTop = false;
    }

    //初始化数据   默认数据 分类数据等
    @Override
    public void initSearchList(ResultBean data) {
        // A null response or null payload leaves the screen unchanged.
        if (data != null && data.data != null) {
            // Pages hold 20 items, so the count is rounded up: 45 results give 45/20+1 = 3 pages,
            // 40 give 2, 0 give 0.
            totalPage = data.data.totalCount % 20 == 0 ? data.data.totalCount / 20 : data.data.totalCount / 20 + 1;
            if (data.data.productList != null && data.data.productList.size() > 0) {
                // Builds a comma-joined mpId list for the price request, e.g. ids a and b give
                // "a,b," and the trailing comma is cut to "a,b".
                String mpListStr = "";
                for (int i = 0; i < data.data.productList.size(); i++) {
                    mpListStr = mpListStr + data.data.productList.get(i).mpId + ",";
                }
                if (mpListStr.length() > 0) {
                    mPresenter.getCurrentPrice(mpListStr.substring(0, mpListStr.length() - 1));
                }
                // The first returned brand fills the name only when no brandName came in, so a
                // brand passed to the screen is kept.
                if (StringUtils.isEmpty(brandName) && data.data.brand != null && data != null && data.data.brand != null && data.data.brand.size() > 0 && data.data.brand.get(0) != null && !StringUtils.isEmpty(data.data.brand.get(0).name)) {
                    txt_brandname.setText(data.data.brand.get(0).name);
                    txt_brandname.setVisibility(View.VISIBLE);
                }
                // The logo is likewise used only when no brand_icon came in, and it is loaded at
                // 200x200.
                if (StringUtils.isEmpty(brand_icon) && data.data.brand != null && data.data.brand.size() > 0 && data.data.brand.get(0) != null && !StringUtils.isEmpty(data.data.brand.get(0).logo)) {
                    GlideUtil.display(mContext, data.data.brand.get(0).logo).override(200, 200).into(img_brandImg);
                    img_brandImg.setVisibility(View.VISIBLE);
                }
                // Page 1 starts over: it hides the recommendation banner, starts a fresh list and
                // builds a new adapter.
                if (pageNo == 1) {
                    rl_recommend.setVisibility(View.GONE);
                    searchResultList = new ArrayList<>();
                    // attributeResult is taken only while null, so the checked "全部" entry is put
                    // at the front of each attribute's values once, and later first pages add no
                    // duplicates.
                    if (attributeResult == null) {
                        attributeResult = data.data.attributeResult;
                        for (int i = 0; attributeResult != null && i < attributeResult.size(); i++) {
                            ResultBean.AttributeValue attr = new ResultBean.AttributeValue();
                            attr.isChecked = true;
                            attr.value = "全部";
                            attributeResult.get(i).attributeValues.addFirst(attr);
                        }

                    }
                    searchResultList.addAll(data.data.productList);

                    // The sort options are taken from the first response that has them and are
                    // kept after that.
                    if (multipleList == null || multipleList.size() == 0) {
                        multipleList = data.data.sortByList;
                    }
                    // The layout follows the current mode, so a new search keeps the grid or list
                    // the user chose.
                    if (showType == 1000) {//展示格子

                        recycler_seachreuslt.setLayoutManager(new GridLayoutManager(this, 2));
                        adapter = new DesSearchResultAdapter(this, searchResultList, 1000);
                        recycler_seachreuslt.setAdapter(adapter);

                        // The cart callback passes mpId and position on to the presenter; the same
                        // pair of callbacks is set wherever an adapter is built.
                        adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                            @Override
                            public void addToCart(String mpId, int position) {
                                mPresenter.addToCart(mpId, position);
                            }
                        });
                        adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                            @Override
                            public void toShop(String spId) {
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.SP_ID, spId);
                                JumpUtils.ToActivity("productdetail", bundle);
                            }
                        });
                    } else {//展示列表
                        recycler_seachreuslt.setLayoutManager(new LinearLayoutManager(this));
                        adapter = new DesSearchResultAdapter(this, searchResultList, showType);
                        recycler_seachreuslt.setAdapter(adapter);
                        adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                            @Override
                            public void addToCart(String mpId, int position) {
                                mPresenter.addToCart(mpId, position);
                            }
                        });
                        adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                            @Override
                            public void toShop(String spId) {
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.SP_ID, spId);
                                JumpUtils.ToActivity("productdetail", bundle);
                            }
                        });
                    }

                } else {
                    // Later pages are added to the existing list and the current adapter is told
                    // to refresh; no new adapter is made.
                    if (searchResultList != null)
                        searchResultList.addAll(data.data.productList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Any page with products hides the empty view and shows the list.
                ll_nosearch.setVisibility(View.GONE);
                recycler_seachreuslt.setVisibility(View.VISIBLE);
            } else {//没有查询到数据
                // An empty first page falls back to recommended products when the response has
                // any.
                if (pageNo == 1) {
                    if (data.data.zeroRecommendResult != null && data.data.zeroRecommendResult.size() > 0) {
                        ll_nosearch.setVisibility(View.GONE);
                        rl_recommend.setVisibility(View.VISIBLE);
                        recycler_seachreuslt.setVisibility(View.VISIBLE);
                        String words = data.data.zeroRecommendWord;
                        if (words != null && words.length() > 0) {
                            // The recommended word is put into the message, and getStick formats
                            // it for tv_recommend.
                            String content = "没有找到相关商品，推荐\"" + words + "\"的搜索结果\n换个关键词试试";
                            tv_recommend.setText(getStick(getContext(), content));
                        }
                        // Suggested keywords replace searchWordList only when the response has
                        // some, so an earlier list stays if none come back.
                        if (data.data.maybeInterestedKeywords != null && data.data.maybeInterestedKeywords.size() > 0)
                            searchWordList = data.data.maybeInterestedKeywords;
                        if (searchWordList != null && searchWordList.size() > 0) {//热门推荐
                            // This local FlowAdapter is a different object from the adapter field
                            // for results; it only feeds the keyword tags.
                            FlowAdapter adapter = new FlowAdapter();
                            flow_re.setAdapter(adapter);
                            adapter.clearAndAddAll(searchWordList);
                            flow_re.setOnTagClickListener(new OnTagClickListener() {
                                @Override
                                public void onItemClick(FlowTagLayout parent, View view, int position) {
                                    et_search.setText(searchWordList.get(position));
                                    // Tapping a tag writes the keyword into the search box and
                                    // runs the search again with the current sort, page and filter
                                    // values.
                                    mPresenter.getList(searchWordList.get(position), sortType, pageNo, shoppingGuideJson, brandIds, priceAnger, navCategoryIds, promotionIds);
                                }
                            });
                        }
                        // The recommended products become the list shown, so the later price merge
                        // updates them too.
                        searchResultList = data.data.zeroRecommendResult;
                        if (searchResultList != null && searchResultList.size() > 0) {
                            if (showType == 1000) {//展示格子

                                recycler_seachreuslt.setLayoutManager(new GridLayoutManager(this, 2));
                                adapter = new DesSearchResultAdapter(this, searchResultList, 1000);
                                recycler_seachreuslt.setAdapter(adapter);
                                adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                                    @Override
                                    public void addToCart(String mpId, int position) {
                                        mPresenter.addToCart(mpId, position);
                                    }
                                });
                                adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                                    @Override
                                    public void toShop(String spId) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString(Constants.SP_ID, spId);
                                        JumpUtils.ToActivity("productdetail", bundle);
                                    }
                                });

                            } else {//展示列表
                                recycler_seachreuslt.setLayoutManager(new LinearLayoutManager(this));
                                adapter = new DesSearchResultAdapter(this, searchResultList, showType);
                                recycler_seachreuslt.setAdapter(adapter);
                                adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                                    @Override
                                    public void addToCart(String mpId, int position) {
                                        mPresenter.addToCart(mpId, position);
                                    }
                                });
                                adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                                    @Override
                                    public void toShop(String spId) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString(Constants.SP_ID, spId);
                                        JumpUtils.ToActivity("productdetail", bundle);
                                    }
                                });
                            }
                            ll_nosearch.setVisibility(View.GONE);
                            recycler_seachreuslt.setVisibility(View.VISIBLE);
                        } else {
                            // With no recommended products either, only the empty view shows.
                            ll_nosearch.setVisibility(View.VISIBLE);
                            recycler_seachreuslt.setVisibility(View.GONE);
                        }

                    } else {
                        ll_nosearch.setVisibility(View.VISIBLE);
                        recycler_seachreuslt.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page after the first means the results have run out, so only a
                    // short toast is shown.
                    ToastUtils.showShort("没有更多商品");
                }

            }
        }
    }

    @Override
    public void getCurrentPrice(CurrentProductCostBean data) {
        // Each returned price entry is matched against every item by mpId: prices × items
        // comparisons, and items with the same mpId all get the update.
        if (data.data.plist != null && data.data.plist.size() > 0) {
            for (int c = 0; c < data.data.plist.size(); c++) {
                for (int j = 0; j < searchResultList.size(); j++) {
                    // Items with a null mpId are skipped, never matched.
                    if (searchResultList.get(j).mpId != null && searchResultList.get(j).mpId.equals(data.data.plist.get(c).mpId)) {
                        searchResultList.get(j).price = data.data.plist.get(c).price;
                        searchResultList.get(j).promotionPrice = data.data.plist.get(c).promotionPrice;
                        searchResultList.get(j).marketPrice = data.data.plist.get(c).marketPrice;
                    }
                }
            }

        }
        // The adapter refreshes even when no prices came back.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the search screen, tracing starts after the base onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The trace event is recorded before the superclass call.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {

        // Matches the stop call below, so the monitor sees when this screen starts and stops.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
