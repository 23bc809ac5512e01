/*
 * Builds a scrolling storefront page out of ad blocks, a paged product grid, a headline ticker, a
 * countdown and an inline video, all driven by one ad source supplied through setpagerAd. Set-up
 * runs initPresenter, then initView to bind every view, then doBusiness to wire refresh, load-more
 * and video taps and fire the first request through getDopLinData. The presenter is asked for the
 * block list, recommended products, brand products, prices, headlines and a time value, and the
 * overridden view methods below render each reply. pageNo, loadCom and categoryId are shared
 * between the refresh and load-more listeners and initLoveList to track paging. The page whose ad
 * title is APP_RECOMMEND_HOME also loads the first product page and the headlines at start, while
 * other pages show some blocks in alternate views.
 */
package com.garlavio.ds.home.newhome;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.home.ClassAdapter;
import com.garlavio.ds.home.FuncAdapter;
import com.garlavio.ds.home.HotRecommendAdapter;
import com.garlavio.ds.home.HotSpace;
import com.garlavio.ds.home.LoveGuessAdapter;
import com.garlavio.ds.home.ObFourAdapter;
import com.garlavio.ds.home.ObNineAdapter;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.ResultBean;
import com.garlavio.ds.home.newhome.adapter.ObSevenAdapter;
import com.garlavio.ds.home.newhome.adapter.SeerviceGuaranteesAdapter;
import com.garlavio.ds.home.newhome.adapter.SpreadBeandAdapter;
import com.garlavio.ds.home.newhome.adapter.SpreadTitleAdapter;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.recycleviewutils.FullyGridLayoutManager;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.FullScreenVideoView;
import com.garlavio.p2p.views.countdown.CountDownView;
import com.garlavio.p2p.views.odyscorllviews.OdyScrollView;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;
import com.garlavio.p2p.views.scrollbanner.ScrollBanner;
import com.garlavio.p2p.views.slidepager.BannerPager;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;
import com.garlavio.p2p.webactivity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewhomeFragment extends BaseFragment implements CategoryFragmentView,View.OnClickListener{
    /**
     * True while no further product page may be requested; it starts true so load-more stays idle
     * until initLoveList finds more pages remain.
     */
    boolean loadCom = true;
    /**
     * One-based page of the recommended-product list; refresh and a new recommend_products list
     * reset it to 1, load-more increments it.
     */
    int pageNo = 1;
    /**
     * Comma-joined assocIds from the last recommend_products block, used as the search key for
     * load-more on pages other than APP_RECOMMEND_HOME; empty when no such block came back.
     */
    String categoryId= "";

    ScrollBanner sb_br;


    //轮播图
    BannerPager page_banner;
    /**
     * Tracks whether the next tap on the video area should pause (true) or play (false); onPause
     * resets it so the next tap plays.
     */
    private boolean playFlag = false;
    CategoryPressenter mPressenter;
    //服务保证
    RecyclerView recycle_service_guarantes;
    //广告位1
    RecyclerView recycle_spread_entry1;
    //广告位2
    RecyclerView recycle_spread_entry2;
    //广告位3
    RecyclerView recycle_spread_entry3;
    //链接后台数据(品牌区)
    RecyclerView recycle_spread_category_brand1;
    //链接后台数据(分类区)
    RecyclerView recycle_spread_category_brand2;
    LinearLayout linear_category_seckill;
    //秒杀商品
    ImageView img_seckill;
    //活动1商品
    ImageView img_activity1;
    //活动2商品
    ImageView img_activity2;

    //倒计时
    CountDownView countdown_view;
    //4图
    RecyclerView recycle_four_blocks;
    //8图
    RecyclerView recycle_nine_blocks;
    FrameLayout video_content;
    //视频封面
    ImageView cover;
    //加载中
    TextView loading;
    //播放按钮
    ImageView play;
    //视频
    private FullScreenVideoView homeVideo;
    /**
     * Link of the first video entry from backData; playVideo and pauseVideo do nothing while it is
     * empty.
     */
    private String videoUrl = "";
    //频道信息
    RecyclerView recycle_channel;
    //7图
    RecyclerView recycle_seven_blocks;
    //广告位3
    RecyclerView recycle_spread_product,recycle_spread_brand1,recycle_recommend_product;
    OdyScrollView scrollView_home;
    //APP_RECOMMEND_HOME
    ImageView img_recommend_titile;
    /**
     * Kept so initBrand can fill the brand rows created in backData when each brand search
     * returns.
     */
    SpreadBeandAdapter spreadBeandAdapter;
    LinearLayout ll_notdataH5;
    OdySwipeRefreshLayout swip_refresh;

    RecyclerView recycle_spread_title2,recycle_spread_entry2_1,recycle_three_blocks,recycle_spread_entry2_2,recycle_horizontal_four_blocks,recycle_spread_title3,recycle_spread_title4;

    /**
     * Created lazily on the first initLoveList call and reused for later pages so new pages append
     * to the same list.
     */
    LoveGuessAdapter loveGuessAdapter;
    /**
     * Footer inflated once in doBusiness and attached when the last product page has been shown.
     */
    private View viewFooter;


    @Override
    public void initPresenter() {
        // Must run before doBusiness, since getDopLinData and every listener go through
        // mPressenter.
        mPressenter = new CategoryPressenterImpr(this);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_new_home;
    }

    @Override
    public void initView(View view) {
        // Every lookup here must finish before doBusiness and backData, which use these fields
        // without null checks.
        scrollView_home = view.findViewById(R.id.scrollView_home);
        swip_refresh = view.findViewById(R.id.swip_refresh);

        //轮播图
        page_banner = view.findViewById(R.id.page_banner);
        //服务保证
        recycle_service_guarantes = view.findViewById(R.id.recycle_service_guarantes);
        //一横排品类广告位
        recycle_spread_entry1 = view.findViewById(R.id.recycle_spread_entry1);
        //品类广告位
        recycle_spread_entry2 = view.findViewById(R.id.recycle_spread_entry2);
        //品类广告位
        recycle_spread_entry3 = view.findViewById(R.id.recycle_spread_entry3);
        //品类品牌
        recycle_spread_category_brand1 = view.findViewById(R.id.recycle_spread_category_brand1);
        //品类品牌
        recycle_spread_category_brand2 = view.findViewById(R.id.recycle_spread_category_brand2);
        //4图
        recycle_four_blocks = view.findViewById(R.id.recycle_four_blocks);
        //8图
        recycle_nine_blocks = view.findViewById(R.id.recycle_nine_blocks);
        //7图
        recycle_seven_blocks = view.findViewById(R.id.recycle_seven_blocks);
        //品牌
        recycle_spread_brand1 = view.findViewById(R.id.recycle_spread_brand1);
        //猜你喜欢
        recycle_recommend_product = view.findViewById(R.id.recycle_recommend_product);

        recycle_spread_title2 = view.findViewById(R.id.recycle_spread_title2);
        recycle_spread_entry2_1 = view.findViewById(R.id.recycle_spread_entry2_1);
        recycle_three_blocks = view.findViewById(R.id.recycle_three_blocks);
        recycle_spread_entry2_2 = view.findViewById(R.id.recycle_spread_entry2_2);
        recycle_horizontal_four_blocks = view.findViewById(R.id.recycle_horizontal_four_blocks);
        recycle_spread_title3 = view.findViewById(R.id.recycle_spread_title3);
        recycle_spread_title4 = view.findViewById(R.id.recycle_spread_title4);

        //频道
        recycle_channel = (RecyclerView) view.findViewById(R.id.recycle_channel);
        //APP_RECOMMEND_HOME
        img_recommend_titile = (ImageView) view.findViewById(R.id.img_recommend_titile);
        //H5上套
        ll_notdataH5 = (LinearLayout) view.findViewById(R.id.ll_notdataH5);
        //视频
        homeVideo = (FullScreenVideoView) view.findViewById(R.id.home_video);
        //秒杀商品
        img_seckill = (ImageView) view.findViewById(R.id.img_seckill);
        //倒计时
        countdown_view = (CountDownView) view.findViewById(R.id.countdown_view);
        //活动1商品
        img_activity1 = (ImageView) view.findViewById(R.id.img_activity1);
        //活动2商品
        img_activity2 = (ImageView) view.findViewById(R.id.img_activity2);
        recycle_spread_product = (RecyclerView) view.findViewById(R.id.recycle_spread_product);

        loading = view.findViewById(R.id.loading);
        cover = view.findViewById(R.id.cover);
        video_content = view.findViewById(R.id.video_content);
        play = view.findViewById(R.id.play);
        linear_category_seckill = view.findViewById(R.id.linear_category_seckill);

        sb_br = view.findViewById(R.id.sb_br);

        //猜你喜欢
        recycle_recommend_product.setLayoutManager(new GridLayoutManager(getContext(),2));
        recycle_recommend_product.addItemDecoration(new HotSpace(1));
    }
    /**
     * Starts a full load of the page; it returns at once if the presenter or the ad source or its
     * title is missing, so setpagerAd must be called before the fragment reaches doBusiness. Only
     * the APP_RECOMMEND_HOME page also requests product page pageNo with no category and the
     * headline ticker; every page then requests the ad blocks listed in adCode for its title.
     */
    public void getDopLinData(){
        if (mPressenter != null) {
            if (pagerAd == null || pagerAd.title == null) {
                return;
            }
            if (pagerAd.title.equals("APP_RECOMMEND_HOME")) {
                mPressenter.search(pageNo, null);
                mPressenter.getHeadLines();
            }
            mPressenter.getDopLin(adCode, pagerAd.title);
        }
    }
    /**
     * Comma-separated list of 24 block codes sent with getDopLin; each code has a field of the
     * same name in FuncBean.Data that backData reads, so adding a block means adding it both here
     * and there.
     */
    String adCode = "banner,channel,service_guarantees,spread_entry1,seckill,activity1,activity2,spread_entry2,four_blocks,nine_blocks,video,seven_blocks,spread_entry3,spread_product,spread_brand1,recommend_title,recommend_products,spread_title2,spread_entry2_1,three_blocks,spread_entry2_2,horizontal_four_blocks,spread_title3,spread_title4";

    @Override
    public void doBusiness(Context mContext) {
        // The pull-refresh header background is 0x00FFFFFF, which has a zero alpha byte and is
        // therefore fully transparent.
        showTop(scrollView_home);
        viewFooter = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer,	null);
        //设置头部背景
        swip_refresh.setHeaderViewBackgroundColor(0x00FFFFFF);
        //设置刷新View跟随滚动
        swip_refresh.setTargetScrollWithLayout(true);
        //设置默认刷新样式
        swip_refresh.setOdyDefaultView(true);
        //设置刷新监听事件
        swip_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging at page 1 so initLoveList replaces the product list
                // instead of appending.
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
        //设置加载更多监听事件
        swip_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only proceeds after initLoveList has set loadCom to false, i.e. more
                // pages remain. The APP_RECOMMEND_HOME page, or any page with no
                // recommend_products ids, pages by the ad source's assocId; other pages page by
                // the joined categoryId.
                if(!loadCom){
                    pageNo ++ ;
                    if(pagerAd.title.equals("APP_RECOMMEND_HOME") || TextUtils.isEmpty(categoryId)) {
                        mPressenter.search(pageNo, pagerAd.assocId);
                    }else{
                        mPressenter.search(pageNo, categoryId);
                    }
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        //默认不能加载更多
        swip_refresh.setCanLoadMore(false);
        /** 视频点击 */
        video_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles between play and pause; the flag flips after the call so the
                // next tap does the other action.
                if (!playFlag) {
                    playVideo();
                } else {
                    pauseVideo();
                }
                playFlag = !playFlag;
            }
        });
        // The first load happens here, after the listeners exist, so a reply can already drive
        // refresh state and paging.
        getDopLinData();
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void backData(FuncBean.Data data) {
        // A null reply leaves the page unchanged; any non-null reply hides the retry layout shown
        // by loadError. Each block below follows the same rule: a non-empty list shows and fills
        // its view, and an empty or missing list hides it.
        if(data != null){
            ll_notdataH5.setVisibility(View.GONE);

            if(data.banner != null && data.banner.size()>0){
                page_banner.setVisibility(View.VISIBLE);
                // 指示器的图片
                page_banner.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                // 传入额图片资源
                page_banner.setEasyData(data.banner);
                // 不添加默认自动播放
                page_banner.setAuto(true);
                // 设置时间间隔
                page_banner.setDuring(3000);
                // 开启循环，默认开启
                page_banner.setLooper(true);
                // 设置指示器位置
                page_banner.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        // The click handler reads data.banner when clicked, so it navigates with
                        // the entry at the tapped position and then posts a bannerClick event on
                        // the default EventBus carrying the entry id and the stored prePage and
                        // curPage values.
                        if(data.banner == null || data.banner.get(position) == null)
                            return;
                        JumpUtils.toActivity(data.banner.get(position));
                        RecorderEventMessage msg = new RecorderEventMessage();
                        msg.setAction("bannerClick");
                        Map<String, String> extra = new HashMap<String,String>();
                        extra.put("position",""+data.banner.get(position).id);
                        extra.put("prePage", OdyApplication.getValueByKey("prePage",""));
                        extra.put("curPage", OdyApplication.getValueByKey("curPage",""));
                        extra.put("targetPage", "");
                        extra.put("pageName", "首頁");
                        msg.setExtra(extra);
                        EventBus.getDefault().post(msg);
                    }
                });
            }else{
                page_banner.setVisibility(View.GONE);
            }
            //服务保证
            if(data.service_guarantees != null && data.service_guarantees.size()>0){
                // The service row needs at least four entries and shows exactly the first four in
                // a four-column grid; with one to three entries the row stays hidden.
                if(data.service_guarantees.size() >= 4) {
                    recycle_service_guarantes.setVisibility(View.VISIBLE);
                    FullyGridLayoutManager layoutManager = RecycleUtils.getGridLayoutManager(getContext(),4);
                    recycle_service_guarantes.setLayoutManager(layoutManager);
                    SeerviceGuaranteesAdapter adapter = new SeerviceGuaranteesAdapter(getContext(),data.service_guarantees.subList(0,4));
                    recycle_service_guarantes.setAdapter(adapter);
                    jumpToActivity(recycle_service_guarantes);
                } else {
                    recycle_service_guarantes.setVisibility(View.GONE);
                }
            }else{
                recycle_service_guarantes.setVisibility(View.GONE);
            }
            //一横排品类广告位
            if(data.spread_entry1 != null && data.spread_entry1.size()>0){
                // On APP_RECOMMEND_HOME this block fills recycle_spread_entry1; on any other page
                // the same data goes into recycle_spread_category_brand1, so the two views are
                // never filled from one reply.
                if (pagerAd.title.equals("APP_RECOMMEND_HOME")) {
                    recycle_spread_entry1.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = RecycleUtils.getLayoutManager(getContext());
                    recycle_spread_entry1.setLayoutManager(layoutManager);
                    ClassAdapter classInfoAdapter = new ClassAdapter(getContext(), data.spread_entry1);
                    recycle_spread_entry1.setAdapter(classInfoAdapter);
                    jumpToActivity(recycle_spread_entry1);
                } else {
                    recycle_spread_category_brand1.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = RecycleUtils.getLayoutManager(getContext());
                    recycle_spread_category_brand1.setLayoutManager(layoutManager);
                    ClassAdapter classInfoAdapter = new ClassAdapter(getContext(), data.spread_entry1);
                    recycle_spread_category_brand1.setAdapter(classInfoAdapter);
                    jumpToActivity(recycle_spread_category_brand1);
                }
            }else{
                recycle_spread_entry1.setVisibility(View.GONE);
                recycle_spread_category_brand1.setVisibility(View.GONE);
            }
            //秒杀1横三
            if(data.seckill != null && data.seckill.size() > 0 && data.activity1 != null && data.activity1.size() > 0 && data.activity2 != null && data.activity2.size() > 0){
                //加载四大金剛
                linear_category_seckill.setVisibility(View.VISIBLE);
                //秒杀
                GlideUtil.displaySource(getContext(), data.seckill.get(0).imageUrl, img_seckill);
                //活动1
                GlideUtil.displaySource(getContext(), data.activity1.get(0).imageUrl, img_activity1);
                // 活动2
                GlideUtil.displaySource(getContext(), data.activity2.get(0).imageUrl, img_activity2);
                img_seckill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toActivity(data.seckill.get(0));
                    }
                });
                img_activity1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toActivity(data.activity1.get(0));
                    }
                });
                img_activity2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toActivity(data.activity2.get(0));
                    }
                });
                // The time request that drives the countdown is sent only when the first activity2
                // entry has a positive endTime; initSystemTime then sets the countdown.
                if(data.activity2.get(0).endTime > 0){
                    mPressenter.getSecondKill();
                }
            }else{
                linear_category_seckill.setVisibility(View.GONE);
            }
            if(data.spread_entry2 != null && data.spread_entry2.size()>0){
                // Same page split as spread_entry1: recycle_spread_entry2 on APP_RECOMMEND_HOME,
                // recycle_spread_category_brand2 elsewhere.
                if (pagerAd.title.equals("APP_RECOMMEND_HOME")) {
                    recycle_spread_entry2.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = RecycleUtils.getLayoutManager(getContext());
                    recycle_spread_entry2.setLayoutManager(layoutManager);
                    ClassAdapter classInfoAdapter = new ClassAdapter(getContext(), data.spread_entry2);
                    recycle_spread_entry2.setAdapter(classInfoAdapter);
                    jumpToActivity(recycle_spread_entry2);
                } else {
                    recycle_spread_category_brand2.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutManager layoutManager = RecycleUtils.getLayoutManager(getContext());
                    recycle_spread_category_brand2.setLayoutManager(layoutManager);
                    ClassAdapter classInfoAdapter = new ClassAdapter(getContext(), data.spread_entry2);
                    recycle_spread_category_brand2.setAdapter(classInfoAdapter);
                    jumpToActivity(recycle_spread_category_brand2);
                }
            }else{
                recycle_spread_entry2.setVisibility(View.GONE);
                recycle_spread_category_brand2.setVisibility(View.GONE);
            }

            //四图
            if(data.four_blocks != null && data.four_blocks.size()>0){
                recycle_four_blocks.setVisibility(View.VISIBLE);
                FullyGridLayoutManager layoutManager = RecycleUtils.getGridLayoutManager(getContext(),2);
                recycle_four_blocks.setLayoutManager(layoutManager);
                ObFourAdapter adapter = new ObFourAdapter(getContext(),data.four_blocks);
                recycle_four_blocks.setAdapter(adapter);
                jumpToActivity(recycle_four_blocks);
            }else{
                recycle_four_blocks.setVisibility(View.GONE);
            }
            //8图
            if(data.nine_blocks != null && data.nine_blocks.size()>0){
                recycle_nine_blocks.setVisibility(View.VISIBLE);
                FullyGridLayoutManager layoutManager3 = RecycleUtils.getGridLayoutManager(getContext(),3);
                recycle_nine_blocks.setLayoutManager(layoutManager3);
                ObNineAdapter adapter3 = new ObNineAdapter(getContext(),data.nine_blocks);
                recycle_nine_blocks.setAdapter(adapter3);
                jumpToActivity(recycle_nine_blocks);
            }else{
                recycle_nine_blocks.setVisibility(View.GONE);
            }
            //视频
            if(data.video != null && data.video.size()>0){
                video_content.setVisibility(View.VISIBLE);
                // Only the first video entry is used; its linkUrl is played by playVideo and its
                // imageUrl becomes the cover.
                videoUrl = data.video.get(0).linkUrl;
                GlideUtil.display(getContext(), data.video.get(0).imageUrl).into(cover);
            }else{
                video_content.setVisibility(View.GONE);
            }
            //频道
            if(data.channel != null && data.channel.size()>0){
                recycle_channel.setVisibility(View.VISIBLE);
                GridLayoutManager funcLayoutManage = RecycleUtils.getGridLayoutManager(getContext(), 4);
                recycle_channel.setLayoutManager(funcLayoutManage);
                FuncAdapter fun = new FuncAdapter(data.channel, getContext());
                // Channel taps are handled by FuncAdapter's own click hook rather than
                // jumpToActivity, and they open the channel entry at the tapped position.
                fun.setItemClick(new FuncAdapter.ItemClick() {
                    @Override
                    public void click(int position) {
                        JumpUtils.toActivity(data.channel.get(position));
                    }
                });
                recycle_channel.setAdapter(fun);
            }else{
                recycle_channel.setVisibility(View.GONE);
            }
            //七图
            if(data.seven_blocks != null && data.seven_blocks.size() > 0){
                recycle_seven_blocks.setVisibility(View.VISIBLE);
                FullyGridLayoutManager layoutManagerSeven = RecycleUtils.getGridLayoutManager(getContext(),4);
                // In the four-column grid the first item spans two columns and the rest one each;
                // with seven items the first row holds items 0, 1 and 2 (2+1+1 = 4 columns) and
                // the second row holds items 3 to 6.
                layoutManagerSeven.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? 2 : 1;
                    }
                });
                recycle_seven_blocks.setLayoutManager(layoutManagerSeven);
                ObSevenAdapter adapter4 = new ObSevenAdapter(getContext(),data.seven_blocks);
                recycle_seven_blocks.setAdapter(adapter4);
                jumpToActivity(recycle_seven_blocks);
            }else{
                recycle_seven_blocks.setVisibility(View.GONE);
            }
            //品类广告位
            if(data.spread_entry3 != null && data.spread_entry3.size()>0){
                recycle_spread_entry3.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_entry3.setLayoutManager(layoutManager);
                ClassAdapter classInfoAdapter = new ClassAdapter(getContext(),data.spread_entry3);
                recycle_spread_entry3.setAdapter(classInfoAdapter);
                jumpToActivity(recycle_spread_entry3);
            }else{
                recycle_spread_entry3.setVisibility(View.GONE);
            }
            //广告位3
            if(data.spread_product != null && data.spread_product.size()>0){
                recycle_spread_product.setVisibility(View.VISIBLE);
                // The product strip scrolls horizontally, unlike the vertical lists used by the
                // other spread blocks.
                RecyclerView.LayoutManager layoutManagerre = RecycleUtils.getLayoutHorizontalManager(getContext());
                recycle_spread_product.setLayoutManager(layoutManagerre);
                HotRecommendAdapter adapter = new HotRecommendAdapter(getContext(),data.spread_product);
                recycle_spread_product.setAdapter(adapter);
                jumpToActivity(recycle_spread_product);
            }else{
                recycle_spread_product.setVisibility(View.GONE);
            }
            if(data.spread_brand1 != null && data.spread_brand1.size()>0){
                recycle_spread_brand1.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManagerspread = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_brand1.setLayoutManager(layoutManagerspread);

                // One BrandBean per ad entry keeps the list indices aligned with
                // data.spread_brand1, which the per-brand searches below rely on.
                List<BrandBean> list = new ArrayList<>();
                for(FuncBean.Data.AdSource ad :data.spread_brand1){
                    list.add(new BrandBean(ad));
                }
                if(list.size() > 0){
                    spreadBeandAdapter = new SpreadBeandAdapter(getContext(),list);
                    recycle_spread_brand1.setAdapter(spreadBeandAdapter);
                    // Each brand search is tagged with its list index as a string, e.g. "2" for
                    // the third brand, so initBrand can put the returned products into the
                    // matching row.
                    for(int i = 0;i<list.size();i++){
                        mPressenter.searchBrand(""+i,data.spread_brand1.get(i).assocId);
                    }
                }
            }else{
                recycle_spread_brand1.setVisibility(View.GONE);
            }
            // A missing recommend_title only hides the title image; initLoveList shows it again
            // when products arrive.
            if(data.recommend_title != null && data.recommend_title.size()>0){
                GlideUtil.displaySource(getContext(),data.recommend_title.get(0).imageUrl,img_recommend_titile);
            }else{
                img_recommend_titile.setVisibility(View.GONE);
            }
            if(data.recommend_products != null && data.recommend_products.size()>0){
                // Joins the non-null entries' assocIds with commas and drops the trailing comma,
                // e.g. ids 12 and 34 give "12,34,", then "12,34"; the first product page for those
                // ids is then requested.
                categoryId= "";
                for(int i = 0;i<data.recommend_products.size();i++){
                    if(data.recommend_products.get(i) != null){
                        categoryId+=data.recommend_products.get(i).assocId+",";
                    }
                }
                if(!TextUtils.isEmpty(categoryId)){
                    categoryId = categoryId.substring(0,categoryId.length()-1);
                }
                if(!TextUtils.isEmpty(categoryId)){
                    pageNo = 1;
                    mPressenter.search(pageNo, categoryId);
                }
            }
            // The remaining blocks follow the same pattern, each in its own view, with adapters
            // chosen by block shape.
            if(data.spread_title2 != null && data.spread_title2.size()>0){
                recycle_spread_title2.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager3 = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_title2.setLayoutManager(layoutManager3);
                SpreadTitleAdapter adapter3 = new SpreadTitleAdapter(getContext(),data.spread_title2);
                recycle_spread_title2.setAdapter(adapter3);
                jumpToActivity(recycle_spread_title2);
            }else{
                recycle_spread_title2.setVisibility(View.GONE);
            }
            if(data.spread_entry2_1 != null && data.spread_entry2_1.size()>0){
                recycle_spread_entry2_1.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager3 = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_entry2_1.setLayoutManager(layoutManager3);
                ClassAdapter classInfoAdapter = new ClassAdapter(getContext(),data.spread_entry2_1);
                recycle_spread_entry2_1.setAdapter(classInfoAdapter);
                jumpToActivity(recycle_spread_entry2_1);
            }else{
                recycle_spread_entry2_1.setVisibility(View.GONE);
            }
            if(data.three_blocks != null && data.three_blocks.size()>0){
                recycle_three_blocks.setVisibility(View.VISIBLE);
                FullyGridLayoutManager layoutManager3 = RecycleUtils.getGridLayoutManager(getContext(),3);
                recycle_three_blocks.setLayoutManager(layoutManager3);
                // Three-block data reuses the nine-block adapter in a three-column grid, giving a
                // single row for three items.
                ObNineAdapter adapter3 = new ObNineAdapter(getContext(),data.three_blocks);
                recycle_three_blocks.setAdapter(adapter3);
                jumpToActivity(recycle_three_blocks);
            }else{
                recycle_three_blocks.setVisibility(View.GONE);
            }
            if(data.spread_entry2_2 != null && data.spread_entry2_2.size()>0){
                recycle_spread_entry2_2.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager3 = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_entry2_2.setLayoutManager(layoutManager3);
                ClassAdapter classInfoAdapter = new ClassAdapter(getContext(),data.spread_entry2_2);
                recycle_spread_entry2_2.setAdapter(classInfoAdapter);
                jumpToActivity(recycle_spread_entry2_2);
            }else{
                recycle_spread_entry2_2.setVisibility(View.GONE);
            }
            if(data.horizontal_four_blocks != null && data.horizontal_four_blocks.size()>0){
                recycle_horizontal_four_blocks.setVisibility(View.VISIBLE);
                FullyGridLayoutManager layoutManager3 = RecycleUtils.getGridLayoutManager(getContext(),4);
                recycle_horizontal_four_blocks.setLayoutManager(layoutManager3);
                ObSevenAdapter adapter3 = new ObSevenAdapter(getContext(),data.horizontal_four_blocks);
                recycle_horizontal_four_blocks.setAdapter(adapter3);
                jumpToActivity(recycle_horizontal_four_blocks);
            }else{
                recycle_horizontal_four_blocks.setVisibility(View.GONE);
            }
            if(data.spread_title3 != null && data.spread_title3.size()>0){
                recycle_spread_title3.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager3 = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_title3.setLayoutManager(layoutManager3);
                SpreadTitleAdapter adapter3 = new SpreadTitleAdapter(getContext(),data.spread_title3);
                recycle_spread_title3.setAdapter(adapter3);
                jumpToActivity(recycle_spread_title3);
            }else{
                recycle_spread_title3.setVisibility(View.GONE);
            }
            if(data.spread_title4 != null && data.spread_title4.size() > 0){
                recycle_spread_title4.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager3 = RecycleUtils.getLayoutManager(getContext());
                recycle_spread_title4.setLayoutManager(layoutManager3);
                SpreadTitleAdapter adapter3 = new SpreadTitleAdapter(getContext(),data.spread_title4);
                recycle_spread_title4.setAdapter(adapter3);
                jumpToActivity(recycle_spread_title4);
            }else{
                recycle_spread_title4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initLoveList(List<LoveBean.ProductBean> bean, int totalCount) {
        // The adapter starts empty; the tap handler reads the product from the adapter's list at
        // the tapped position and opens the product detail with its mpId, printing any exception.
        if(loveGuessAdapter == null){
            loveGuessAdapter = new LoveGuessAdapter(getContext(),null);
            recycle_recommend_product.setAdapter(loveGuessAdapter);
            loveGuessAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<LoveBean.ProductBean>() {
                @Override
                public void onItemClick(View view, int position, LoveBean.ProductBean model) {
                    try {
                        Bundle bd = new Bundle();
                        bd.putString(Constants.SP_ID, loveGuessAdapter.getDatas().get(position).mpId);
                        JumpUtils.ToActivity("productdetail", bd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position, LoveBean.ProductBean model) {

                }
            });
        }
        if(bean != null && bean.size() > 0){
            img_recommend_titile.setVisibility(View.VISIBLE);
            // Page 1 replaces the list and later pages append, which is why refresh and a new
            // recommend_products block reset pageNo first.
            if (pageNo == 1) {
                loveGuessAdapter.setDatas(bean);
            } else {
                loveGuessAdapter.addItemLast(bean);
            }
            // pageNo is compared with totalCount, so with totalCount 3 paging stops once page 3 is
            // shown: load-more is disabled, loadCom blocks further requests and the footer is
            // added.
            if(pageNo >= totalCount){
                loadCom = true;
                swip_refresh.setCanLoadMore(false);
                loveGuessAdapter.addFootView(viewFooter);
                loveGuessAdapter.setChangeGridLayoutManager(new LoveGuessAdapter.ChangeGridLayoutManagerSpance() {
                    @Override
                    public void change(final int size, final boolean isAddHead, final boolean isAddFoot) {
                        ((GridLayoutManager)recycle_recommend_product.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int spanSize = 1;
                                if (isAddHead && position == 0) {
                                    spanSize = ((GridLayoutManager)recycle_recommend_product.getLayoutManager()).getSpanCount();
                                }

                                if (isAddFoot && position == size) {
                                    spanSize = ((GridLayoutManager)recycle_recommend_product.getLayoutManager()).getSpanCount();
                                }

                                return spanSize;
                            }
                        });
                    }
                });
            }else{
                // More pages remain, so load-more is enabled and the next push fetches pageNo + 1.
                loadCom = false;
                swip_refresh.setCanLoadMore(true);
            }
            // Collects the mpIds of this page only, e.g. 101 and 102 become "101,102", and asks
            // for their current prices; getCurrentPrice then patches those items in the adapter.
            String mpIds = "";
            for(LoveBean.ProductBean data :bean){
                mpIds+=data.mpId+",";
            }
            if(mpIds.length() > 0)
                mPressenter.getCurrentPrice(mpIds.substring(0,mpIds.length()-1));
        }else{
            // An empty first page hides the recommend title; an empty later page means the list
            // has ended, so paging is closed and the footer added the same way as above.
            if (pageNo == 1){
                img_recommend_titile.setVisibility(View.GONE);
            }else{
                loadCom = true;
                swip_refresh.setCanLoadMore(false);
                loveGuessAdapter.addFootView(viewFooter);
                loveGuessAdapter.setChangeGridLayoutManager(new LoveGuessAdapter.ChangeGridLayoutManagerSpance() {
                    @Override
                    public void change(final int size, final boolean isAddHead, final boolean isAddFoot) {
                        ((GridLayoutManager)recycle_recommend_product.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int spanSize = 1;
                                if (isAddHead && position == 0) {
                                    spanSize = ((GridLayoutManager)recycle_recommend_product.getLayoutManager()).getSpanCount();
                                }

                                if (isAddFoot && position == size) {
                                    spanSize = ((GridLayoutManager)recycle_recommend_product.getLayoutManager()).getSpanCount();
                                }

                                return spanSize;
                            }
                        });
                    }
                });
                // Redraws the list so the newly added footer appears, since no new items were
                // passed to the adapter on this path.
                loveGuessAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initBrand(String tag,List<ResultBean.BrandResult> brandResult, List<LoveBean.ProductBean> bean) {
        try {
            // The tag is the brand index set in backData; it is parsed back to pick the row, the
            // products are stored there and the first brand result, if any, is attached. Any
            // exception, such as a non-numeric tag or an index past the end of the list, is
            // printed and the row left unchanged.
            spreadBeandAdapter.getDatas().get(Integer.parseInt(tag)).setProduct(bean);
            if(brandResult != null && brandResult.size()>0)
                spreadBeandAdapter.getDatas().get(Integer.parseInt(tag)).setBrandResult(brandResult.get(0));
            spreadBeandAdapter.notifyDataSetChanged();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Ad source that decides which page this fragment shows; its title selects the
     * APP_RECOMMEND_HOME behaviour and its assocId keys load-more on that page.
     */
    FuncBean.Data.AdSource pagerAd;
    /**
     * Returns the fragment itself so it can be chained right after construction; it has to be
     * called before the fragment loads.
     */
    public NewhomeFragment setpagerAd(FuncBean.Data.AdSource pagerAd){
        this.pagerAd =pagerAd ;
        return this ;
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Becomes true once the player has prepared the current path, after which playVideo resumes
     * playback instead of reloading the path.
     */
    private boolean pareFlag;

    /**
     * @Description 播放视频
     */
    private void playVideo() {
        // Before the first prepare this sets the path, starts playback, hides the play button and
        // cover and shows the loading text until onPrepared; later taps after preparation only
        // call start. On completion the play button shows again.
        if (!StringUtils.isEmpty(videoUrl)) {
            if (pareFlag) {
                homeVideo.start();
                play.setVisibility(View.GONE);
            } else {
                homeVideo.requestFocus();
                homeVideo.setVideoPath(videoUrl);
                homeVideo.start();
                play.setVisibility(View.GONE);
                cover.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                homeVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        pareFlag = true;
                        loading.setVisibility(View.GONE);
                    }
                });
                homeVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * @Description 视频暂停
     */
    private void pauseVideo() {
        // Pausing keeps the player position and shows the play button again; with no video URL
        // nothing happens.
        if (!StringUtils.isEmpty(videoUrl)) {
            homeVideo.pause();
            play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Pauses playback when the fragment pauses and resets playFlag so the next tap on the
        // video area starts playback again.
        super.onPause();
        pauseVideo();
        playFlag = false;
    }
    /**
     * Must be called after setAdapter, since it reads the adapter from the RecyclerView. The
     * adapter is cast to BaseRecyclerViewAdapter and each tapped item to FuncBean.Data.AdSource;
     * if either cast fails, the exception is printed and no click handler is set, or the tap
     * throws, depending on which cast fails.
     */
    public void jumpToActivity(RecyclerView recyclerView){
        try {
            final BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter)recyclerView.getAdapter();
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity((FuncBean.Data.AdSource)adapter.getDatas().get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void initSystemTime(long response) {
        // The countdown is set only while the seckill row is visible; it hides itself when it
        // reaches zero, and any exception while setting it hides it as well.
        if (linear_category_seckill.getVisibility() == View.VISIBLE) {
            try {
                countdown_view.setCountTime(response);
                countdown_view.setDownZeroListener(new CountDownView.DownZeroListener() {
                    @Override
                    public void update() {
                        countdown_view.setVisibility(View.GONE);
                    }
                });
                countdown_view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                countdown_view.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadError() {
        // Shows the retry layout, and a tap on it repeats the full page load; backData hides it
        // again on the next non-null reply.
        ll_notdataH5.setVisibility(View.VISIBLE);
        ll_notdataH5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDopLinData();
            }
        });
    }
    @Override
    public void getCurrentPrice(PriceStockListBean bean) {
        //更新价格
        if(loveGuessAdapter != null && bean != null && bean.data != null && bean.data.plist != null && bean.data.plist.size()>0 ){
            List<LoveBean.ProductBean> adapterData = loveGuessAdapter.getDatas();
            for(PriceStockListBean.CurrentPrice currentPrice : bean.data.plist){
                if(currentPrice == null || adapterData == null || adapterData.size() <=0)
                    continue;
                for(LoveBean.ProductBean adapter : adapterData){
                    if(adapter == null)
                        continue;
                    if(currentPrice.mpId.equals(adapter.mpId)){
                        adapter.price = currentPrice.price;
                        adapter.promotionPrice = currentPrice.availablePrice;
                        adapter.marketPrice = currentPrice.marketPrice;
                    }
                }
            }
            loveGuessAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void initScrollBanner(final HeadLinesBean bean) {
        // The ticker is shown only when the reply contains at least one headline; otherwise it is
        // hidden.
        if(bean != null && bean.data != null && bean.data.pageResult != null && bean.data.pageResult.listObj != null && bean.data.pageResult.listObj.size() > 0){
            sb_br.setList(bean);
            sb_br.setColor(R.color.dessystem_bg);
            sb_br.setImage(R.drawable.icon_headlines);
            // runFlag prevents starting a second scroll loop when headlines are reloaded on
            // refresh.
            if(!sb_br.runFlag)
                sb_br.startScroll();
            sb_br.setItemClick(new ScrollBanner.ItemClickListener() {
                @Override
                public void click(int positon) {
                    try {
                        // Each headline opens its articleLink in the web view with the headline
                        // icon; a bad position is caught and printed.
                        JumpUtils.ToWebActivity("h5", bean.data.pageResult.listObj.get(positon).articleLink, WebActivity.SHOW_TYPE_IMAGE, R.drawable.icon_headlines, null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            sb_br.setMoreClickListener(new ScrollBanner.MoreClickListener() {
                @Override
                public void clickMore() {
                    // The more button opens the headline category link in the same web view setup.
                    JumpUtils.ToWebActivity("h5", bean.data.categoryLink, WebActivity.SHOW_TYPE_IMAGE, R.drawable.icon_headlines, null);
                }
            });
            sb_br.setVisibility(View.VISIBLE);
        }else{
            sb_br.setVisibility(View.GONE);
        }
    }
}
