/*
 * Shows one tab of the home or category page as a single RecyclerView whose rows are CategoryData
 * items. getDopLinData asks the presenter for the sections named in adCode. backData turns each
 * non-empty section of the reply into rows in a fixed order, hands them to CategoryAdapter, and
 * fires further requests (headlines, second kill, brands, recommended products) whose callbacks
 * patch or append rows in the adapter's list. pagerAd must be set through setpagerAd before
 * doBusiness, because its title chooses between the home layout (APPHOME) and a category layout.
 * pageNo, categoryId and isLoadingMore are shared between the scroll listener, the pull listeners
 * and initLoveList to page through recommended products.
 */
package com.garlavio.ds.home.newhome.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.ResultBean;
import com.garlavio.ds.home.newhome.BrandBean;
import com.garlavio.ds.home.newhome.CategoryFragmentView;
import com.garlavio.ds.home.newhome.CategoryPressenter;
import com.garlavio.ds.home.newhome.CategoryPressenterImpr;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.recycleviewutils.FullyGridLayoutManager;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import static com.garlavio.ds.home.newhome.category.CategoryData.*;

public class CategoryFragment extends BaseFragment implements CategoryFragmentView, View.OnClickListener {
    RecyclerView recycle_category;
    LinearLayout loadFaile;
    CategoryPressenter mPressenter;

    /**
     * Created on the first non-null backData and reused afterwards; the callbacks below search its
     * list by row type.
     */
    CategoryAdapter recycleAdapter;
    /**
     * Tab descriptor given through setpagerAd; its title selects the home or category layout, and
     * its assocId is the search key whenever categoryId is not used.
     */
    FuncBean.Data.AdSource pagerAd;

    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its view; getDopLinData checks for it before
        // requesting.
        mPressenter = new CategoryPressenterImpr(this);
    }

    /**
     * Returns this so the call can be chained after construction; it must happen before
     * doBusiness, since getDopLinData does nothing while pagerAd is null.
     */
    public CategoryFragment setpagerAd(FuncBean.Data.AdSource category) {
        pagerAd = category;
        return this;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_category;
    }

    OdySwipeRefreshLayout swip_refresh;
    /**
     * Page of the recommended-product search; reset to 1 on refresh and when a new categoryId is
     * built, and raised by one before each load-more request.
     */
    int pageNo = 1;
    /**
     * Set when the scroll listener asks for the next page and cleared in initLoveList, so
     * scrolling does not send another page request before the previous one answers.
     */
    boolean isLoadingMore = false;
    /**
     * Comma-joined assocIds of the recommend_products section, for example "a,b"; while empty,
     * load-more searches pagerAd.assocId instead.
     */
    String categoryId = "";

    @Override
    public void initView(View mView) {

        loadFaile = mView.findViewById(R.id.ll_notdataH5);
        recycle_category = mView.findViewById(R.id.recycle_category);
        swip_refresh = (OdySwipeRefreshLayout) mView.findViewById(R.id.swip_refresh);
    }

    @Override
    public void doBusiness(Context mContext) {///分类
        swip_refresh.setHeaderViewBackgroundColor(0xffffff);
        swip_refresh.setTargetScrollWithLayout(true);
        swip_refresh.setOdyDefaultView(true);
        // Pull-to-refresh restarts paging at page 1 and reloads all sections; backData then
        // replaces the whole list.
        swip_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                getDopLinData();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swip_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                // Category tabs with a non-empty categoryId search it; the home tab, or a tab
                // without one, searches pagerAd.assocId, the same choice the scroll listener
                // makes.
                if (!pagerAd.title.equals(APPHOME) && !TextUtils.isEmpty(categoryId))
                    mPressenter.search(pageNo, categoryId);
                else
                    mPressenter.search(pageNo, pagerAd.assocId);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        // Push-to-load starts off and initLoveList sets it off again, so further pages come from
        // the scroll listener added in backData.
        swip_refresh.setCanLoadMore(false);
        getDopLinData();
    }

    public void getDopLinData() {
        // Skips silently when initPresenter has not run or no titled tab was set; the title is
        // sent along with adCode, which names the sections wanted in the reply.
        if (mPressenter != null && pagerAd != null && pagerAd.title != null) {
            mPressenter.getDopLin(adCode, pagerAd.title);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void backData(FuncBean.Data data) {
        // The refresh spinner stops for any reply; a null reply leaves the current rows and the
        // failure view unchanged.
        swip_refresh.setRefreshing(false);
        if (data != null) {
            loadFaile.setVisibility(View.GONE);
            List<CategoryData> mListData = new ArrayList<>();
            if (mListData == null) {
                mListData = new ArrayList<>();
            }
            mListData.clear();
            // Each section is added only when its list is non-null and non-empty; the banner
            // becomes one row carrying the whole list, while each channel and service guarantee ad
            // gets a row of its own.
            if (data.banner != null && data.banner.size() > 0) {
                CategoryData cData = new CategoryData(ITEM_BANNER);
                cData.setListAdSources(data.banner);
                mListData.add(cData);
            }

            if (data.channel != null && data.channel.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.channel) {
                    CategoryData cData = new CategoryData(ITEM_CHANNEL, ad);
                    mListData.add(cData);
                }
            }
            if (data.service_guarantees != null && data.service_guarantees.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.service_guarantees) {
                    CategoryData cData = new CategoryData(ITEM_SERVICE_GUARANTEES, ad);
                    mListData.add(cData);
                }
            }
            // Home tab only: a headline row is added with no bean and filled later in
            // initScrollBanner, then spread_entry1 follows behind a separator line; category tabs
            // add spread_entry1 further down instead.
            if (pagerAd.title.equals(APPHOME)) {
                CategoryData headData = new CategoryData(ITEM_HEAD_LINE);
                headData.setHeadLinesBean(null);
                mListData.add(headData);
                mPressenter.getHeadLines();
                if (data.spread_entry1 != null && data.spread_entry1.size() > 0) {
                    mListData.add(new CategoryData(ITEM_LINE));
                    for (FuncBean.Data.AdSource ad : data.spread_entry1) {
                        CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY, ad);
                        mListData.add(cData);
                    }

                }
            }

            // The seckill row needs all three lists non-empty and keeps only the first element of
            // each, in the order seckill, activity1, activity2; getSecondKill is called only when
            // activity2's first endTime is above zero.
            if (data.seckill != null && data.seckill.size() > 0 &&
                    data.activity1 != null && data.activity1.size() > 0 &&
                    data.activity2 != null && data.activity2.size() > 0) {
                List<FuncBean.Data.AdSource> listData = new ArrayList<FuncBean.Data.AdSource>();
                listData.add(data.seckill.get(0));
                listData.add(data.activity1.get(0));
                listData.add(data.activity2.get(0));
                CategoryData cData = new CategoryData(ITEM_SECKILL_ACTIVITY);
                cData.setListAdSources(listData);
                mListData.add(cData);
                if(data.activity2.get(0).endTime>0)
                    mPressenter.getSecondKill();
            }
            // The home tab places spread_entry2 here; other tabs add it after the brand rows.
            if (pagerAd.title.equals(APPHOME) && data.spread_entry2 != null && data.spread_entry2.size() > 0) {
                mListData.add(new CategoryData(ITEM_LINE));
                for (FuncBean.Data.AdSource ad : data.spread_entry2) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY, ad);
                    mListData.add(cData);
                }
            }
            // Four-block and nine-block ads take one row each and each group ends with a
            // separator; nine_blocks rows use the three-blocks type, so they lay out three per
            // grid line.
            if (data.four_blocks != null && data.four_blocks.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.four_blocks) {
                    CategoryData cData = new CategoryData(ITEM_FOUR_BLOCKS, ad);
                    mListData.add(cData);
                }
                mListData.add(new CategoryData(ITEM_LINE));
            }
            if (data.nine_blocks != null && data.nine_blocks.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.nine_blocks) {
                    CategoryData cData = new CategoryData(ITEM_THREE_BLOCKS, ad);
                    mListData.add(cData);
                }
                mListData.add(new CategoryData(ITEM_LINE));
            }

            // The following title and ad sections give one row per ad, with separators only where
            // added explicitly; new_blocks instead becomes a single row holding its whole list.
            if (data.new_title != null && data.new_title.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.new_title) {
                    CategoryData cData = new CategoryData(ITEM_NEW_TITLE, ad);
                    mListData.add(cData);
                }
            }

            if (data.new_blocks != null && data.new_blocks.size() > 0) {
                CategoryData cData = new CategoryData(ITEM_NEW_BLOCKS);
                cData.setListAdSources(data.new_blocks);
                mListData.add(cData);
            }
            if (data.video_title != null && data.video_title.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.video_title) {
                    CategoryData cData = new CategoryData(ITEM_VIDEO_TITLE, ad);
                    mListData.add(cData);
                }
            }

            if (data.video != null && data.video.size() > 0) {
                // Only the first video is shown, followed by a separator.
                mListData.add(new CategoryData(ITEM_VIDEO, data.video.get(0)));
                mListData.add(new CategoryData(ITEM_LINE));
            }


            if (data.spread_title2 != null && data.spread_title2.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.spread_title2) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_TITLE, ad);
                    mListData.add(cData);
                }
            }


            if (data.spread_entry2_1 != null && data.spread_entry2_1.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.spread_entry2_1) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY, ad);
                    mListData.add(cData);
                }
            }

            if (data.three_blocks != null && data.three_blocks.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.three_blocks) {
                    CategoryData cData = new CategoryData(ITEM_THREE_BLOCKS, ad);
                    mListData.add(cData);
                }
                mListData.add(new CategoryData(ITEM_LINE));
            }


            if (data.spread_entry2_2 != null && data.spread_entry2_2.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.spread_entry2_2) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY, ad);
                    mListData.add(cData);
                }
            }


            if (data.horizontal_four_blocks != null && data.horizontal_four_blocks.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.horizontal_four_blocks) {
                    CategoryData cData = new CategoryData(ITEM_HORIZONTAL_FOUR_BLOCKS, ad);
                    mListData.add(cData);
                }
            }

            if (data.spread_title3 != null && data.spread_title3.size() > 0) {
                mListData.add(new CategoryData(ITEM_LINE));
                for (FuncBean.Data.AdSource ad : data.spread_title3) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_TITLE, ad);
                    mListData.add(cData);
                }
            }


            // The first seven_blocks entry becomes a half-width title row and the rest
            // quarter-width blocks; for 7 entries that is 1 title row plus 6 block rows.
            if (data.seven_blocks != null && data.seven_blocks.size() > 0) {
                CategoryData cData;
                for (int i = 0; i < data.seven_blocks.size(); i++) {
                    if (i == 0) {
                        cData = new CategoryData(ITEM_SEVEN_BLOCKS_TITLE);
                    } else {
                        cData = new CategoryData(ITEM_SEVEN_BLOCKS);
                    }
                    cData.setAdSources(data.seven_blocks.get(i));
                    mListData.add(cData);
                }
            }

            if (data.spread_title4 != null && data.spread_title4.size() > 0) {
                mListData.add(new CategoryData(ITEM_LINE));
                for (FuncBean.Data.AdSource ad : data.spread_title4) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_TITLE, ad);
                    mListData.add(cData);
                }
            }

            // Each entry list is paired with its product list, giving entry rows followed by at
            // most one product row per pair.
            setSpread(data.spread_entry3, data.spread_product, mListData);
            setSpread(data.spread_entry4, data.spread_product2, mListData);
            setSpread(data.spread_entry5, data.spread_product3, mListData);
            setSpread(data.spread_entry6, data.spread_product4, mListData);
            setSpread(data.spread_entry7, data.spread_product5, mListData);
            setSpread(data.spread_entry8, data.spread_product6, mListData);

            // Category tabs show spread_entry1 here, after the spread sections, rather than near
            // the top as the home tab does.
            if (!pagerAd.title.equals(APPHOME) && data.spread_entry1 != null && data.spread_entry1.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.spread_entry1) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY, ad);
                    mListData.add(cData);
                }
            }

            // Each brand row starts with only its ad; searchBrand is sent per brand, and initBrand
            // later finds the row by comparing the ad id with the tag it receives.
            if (data.spread_brand1 != null && data.spread_brand1.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.spread_brand1) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_BRAND);
                    cData.setBrandBean(new BrandBean(ad));
                    mListData.add(cData);
                    mPressenter.searchBrand(ad.id + "", ad.assocId);
                }
            }
            if (!pagerAd.title.equals(APPHOME) && data.spread_entry2 != null && data.spread_entry2.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.spread_entry2) {
                    CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY, ad);
                    mListData.add(cData);
                }
            }
            if (data.recommend_title != null && data.recommend_title.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.recommend_title) {
                    CategoryData cData = new CategoryData(ITEM_RECOMMEND_TITLE, ad);
                    mListData.add(cData);
                }
            }


            // recommend_product rows show the product object attached to each ad, while
            // recommend_products below only supplies the category ids used for paging.
            if (data.recommend_product != null && data.recommend_product.size() > 0) {
                for (FuncBean.Data.AdSource ad : data.recommend_product) {
                    CategoryData cData = new CategoryData(ITEM_RECOMMEND_PRODUCT);
                    cData.setProductBean(ad.refObject);
                    mListData.add(cData);
                }
            }

            // Builds categoryId from the assocIds of the non-null entries, giving "a," then
            // "a,b,", and the trailing comma is cut to leave "a,b"; a non-empty result restarts
            // paging at page 1 and requests that page.
            if (data.recommend_products != null && data.recommend_products.size() > 0) {
                categoryId = "";
                for (int i = 0; i < data.recommend_products.size(); i++) {
                    if(data.recommend_products.get(i)!=null)
                        categoryId += data.recommend_products.get(i).assocId+",";
                }
                if(!TextUtils.isEmpty(categoryId)){
                    categoryId = categoryId.substring(0,categoryId.length()-1);
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    pageNo = 1;
                    mPressenter.search(pageNo, categoryId);
                }
            }


            // The layout manager, adapter and scroll listener are set up once; later replies only
            // replace the adapter data.
            if (recycleAdapter == null) {
                final FullyGridLayoutManager linearLayoutManager;
                // Twelve columns let a row be split into quarters, thirds or halves.
                linearLayoutManager = new FullyGridLayoutManager(getContext(), 12);
                linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Span by row type: 3 of 12 gives four per line (service guarantees,
                        // channel, seven blocks, horizontal four blocks), 4 gives three per line
                        // (three blocks), 6 gives two per line (four blocks, seven blocks title,
                        // both recommended product types); every other type, or a position past
                        // the end of the list, takes all 12.
                        return recycleAdapter.getDatas() != null && recycleAdapter.getDatas().size() > position ?
                                recycleAdapter.getDatas().get(position).getItemType() == ITEM_SERVICE_GUARANTEES ||
                                        recycleAdapter.getDatas().get(position).getItemType() == ITEM_CHANNEL ||
                                        recycleAdapter.getDatas().get(position).getItemType() == ITEM_SEVEN_BLOCKS ||
                                        recycleAdapter.getDatas().get(position).getItemType() == ITEM_HORIZONTAL_FOUR_BLOCKS ?
                                        3 : recycleAdapter.getDatas().get(position).getItemType() == ITEM_THREE_BLOCKS ?
                                        4 : recycleAdapter.getDatas().get(position).getItemType() == ITEM_FOUR_BLOCKS ||
                                        recycleAdapter.getDatas().get(position).getItemType() == ITEM_SEVEN_BLOCKS_TITLE ||
                                        recycleAdapter.getDatas().get(position).getItemType() == ITEM_RECOMMEND_PRODUCTS ||
                                        recycleAdapter.getDatas().get(position).getItemType() == ITEM_RECOMMEND_PRODUCT ?
                                        6 : 12 : 12;
                    }
                });
                recycle_category.setLayoutManager(linearLayoutManager);
                recycleAdapter = new CategoryAdapter(getContext(), null);
                recycle_category.setAdapter(recycleAdapter);

                recycle_category.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                         @Override
                                                         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                             super.onScrollStateChanged(recyclerView, newState);
                                                             // Glide image requests are paused while the list
                                                             // moves and resumed once it comes to rest.
                                                             if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                                 Glide.with(getContext()).resumeRequests();
                                                             } else {
                                                                 Glide.with(getContext()).pauseRequests();
                                                             }
                                                             Log.d(TAG, "onScrollStateChanged: " + newState);
                                                         }

                                                         @Override
                                                         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                             super.onScrolled(recyclerView, dx, dy);
                                                             // reached the bottom: load the next page
                                                             if (!isLoadingMore && dy > 0 && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                                                                 Log.d(TAG, "onScrollStateChanged: ....bottom");
                                                                 isLoadingMore = true;
                                                                 pageNo++;
                                                                 if (!pagerAd.title.equals(APPHOME) && !TextUtils.isEmpty(categoryId))
                                                                     mPressenter.search(pageNo, categoryId);
                                                                 else
                                                                     mPressenter.search(pageNo, pagerAd.assocId);
                                                             }
                                                         }
                                                     }

                );
            }

            // Replaces all rows with the new list, so data patched in by earlier callbacks is
            // dropped on each reload.
            recycleAdapter.setDatas(mListData);

            // The home tab sends its product search with a null key, so its product rows also
            // arrive through initLoveList.
            if (pagerAd.title.equals(APPHOME)) {///首页热销推荐
                mPressenter.search(pageNo, null);
            }
        }
    }

    @Override
    public void initLoveList(List<LoveBean.ProductBean> bean, int totalCount) {
        // Cleared first, so the scroll listener can ask again even when this reply is empty.
        isLoadingMore = false;
        if (recycleAdapter.getDatas() != null && bean!=null && bean.size()>0) {
            List<CategoryData> listData = new ArrayList<>();
            CategoryData categoryData;
            for (LoveBean.ProductBean proBean : bean) {
                categoryData = new CategoryData(ITEM_RECOMMEND_PRODUCTS);
                categoryData.setProductBean(proBean);
                listData.add(categoryData);
            }

            recycleAdapter.addItemLast(listData);
            // Once pageNo reaches totalCount, for example 3 of 3, the footer is added with true;
            // below that, for example 2 of 3, it is added with false.
            if (pageNo >= totalCount) {
                swip_refresh.setCanLoadMore(false);
                recycleAdapter.addFooter(true);
            } else
                recycleAdapter.addFooter(false);
        }else{
            // A null or empty page is handled like the last page.
            recycleAdapter.addFooter(true);
        }
        swip_refresh.setCanLoadMore(false);
    }

    @Override
    public void initBrand(String tag, List<ResultBean.BrandResult> bean, List<LoveBean.ProductBean> product) {
        // Every brand row whose ad id equals tag gets the products; the brand result is set and
        // the row redrawn only when bean has entries, and only the first entry is used.
        if (recycleAdapter.getDatas() != null && recycleAdapter.getDatas().size() > 0) {
            for (int i = 0; i < recycleAdapter.getDatas().size(); i++) {
                if (recycleAdapter.getDatas().get(i).getItemType() == ITEM_SPREAD_BRAND
                        && recycleAdapter.getDatas().get(i).getBrandBean() != null
                        && recycleAdapter.getDatas().get(i).getBrandBean().getAdSource() != null
                        && recycleAdapter.getDatas().get(i).getBrandBean().getAdSource().id.equals(tag)) {
                    recycleAdapter.getDatas().get(i).getBrandBean().setProduct(product);
                    if(bean!=null && bean.size()>0) {
                        recycleAdapter.getDatas().get(i).getBrandBean().setBrandResult(bean.get(0));
                        recycleAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void initSystemTime(long response) {
        // Values below 3000 are ignored; otherwise the value goes into the first seckill activity
        // row, which is then redrawn.
        if (response >= 3000) {

            if (recycleAdapter.getDatas() != null && recycleAdapter.getDatas().size() > 0) {
                for (int i = 0; i < recycleAdapter.getDatas().size(); i++) {
                    if (recycleAdapter.getDatas().get(i).getItemType() == ITEM_SECKILL_ACTIVITY) {
                        recycleAdapter.getDatas().get(i).setSystemTime(response);
                        recycleAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void loadError() {
        // Shows the failure view and turns it into a retry button that repeats the section
        // request.
        loadFaile.setVisibility(View.VISIBLE);
        loadFaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDopLinData();
            }
        });
    }

    /**
     * 商品价格
     */
    @Override
    public void getCurrentPrice(PriceStockListBean bean) {
    }

    @Override
    public void initScrollBanner(HeadLinesBean bean) {
        // A reply without headline entries leaves the empty headline row as it is; otherwise the
        // first headline row gets the bean and is redrawn.
        if (bean == null || bean.data == null || bean.data.pageResult == null ||
                bean.data.pageResult.listObj == null || bean.data.pageResult.listObj.size() <= 0)
            return;
        if (recycleAdapter.getDatas() != null && recycleAdapter.getDatas().size() > 0) {
            for (int i = 0; i < recycleAdapter.getDatas().size(); i++) {
                if (recycleAdapter.getDatas().get(i).getItemType() == ITEM_HEAD_LINE) {
                    recycleAdapter.getDatas().get(i).setHeadLinesBean(bean);
                    recycleAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Title of the home tab; comparing pagerAd.title with it chooses the home layout throughout
     * this fragment.
     */
    public static String APPHOME = "APP_RECOMMEND_HOME";

    /**
     * Adds one spread-entry row per entry ad, then a single spread-product row carrying the whole
     * product list; either part is skipped when its list is null or empty, so a pair may give only
     * entries, only products or nothing.
     */
    public void setSpread(List<FuncBean.Data.AdSource> data_entry, List<FuncBean.Data.AdSource> spread_product, List<CategoryData> listData) {
        if (data_entry != null && data_entry.size() > 0) {
            for (FuncBean.Data.AdSource ad : data_entry) {
                CategoryData cData = new CategoryData(ITEM_SPREAD_ENTRY);
                cData.setAdSources(ad);
                listData.add(cData);
            }
        }
        if (spread_product != null && spread_product.size() > 0) {
            CategoryData cData = new CategoryData(ITEM_SPREAD_PRODUCT);
            cData.setListAdSources(spread_product);
            listData.add(cData);
        }
    }

    /**
     * Comma-separated section names sent with every section request; each name is a section that
     * backData reads from the reply under the same field name.
     */
    String adCode = "banner,channel,service_guarantees,spread_entry1,seckill,activity1,activity2,spread_entry2,four_blocks,nine_blocks,video,seven_blocks,spread_entry3,spread_product,spread_brand1,recommend_title,recommend_products,spread_title2,spread_entry2_1,three_blocks,spread_entry2_2,horizontal_four_blocks,spread_title3,spread_title4,new_title,new_blocks,video_title,spread_entry4,spread_product2,spread_entry5,spread_product3,spread_entry6,spread_product4,spread_entry7,spread_product5,spread_entry8,spread_product6,recommend_product";
}
