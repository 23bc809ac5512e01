/*
 * Builds and runs the shop home screen. It binds a large fixed set of views, asks the presenter
 * for many groups of ad and product data, and fills each section when the matching
 * HomeFragmentView callback arrives. A section is hidden when its list is missing or empty.
 * Pull-to-refresh resets paging and seckill state and calls getData again. Push-to-load-more
 * requests further pages for initLoveList until a short page marks loading complete. The seckill
 * adapter, server time and the two seckill link lists are shared by initDoplinList, initSecKill
 * and initSystemTime, which may arrive in any order, and the EventBus registration made in
 * initView is undone in onDestroyView.
 */
package com.garlavio.ds.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.home.qrcode.ObPicAdapter;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.FuncBean.Data.AdSource;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.base.ShopInfoBean;
import com.garlavio.p2p.data.SystemTimeBean;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ViewUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.garlavio.p2p.views.FullScreenVideoView;
import com.garlavio.p2p.views.ScrollRecyclerview;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.views.odyscorllviews.OdyScrollView;
import com.garlavio.p2p.views.recyclerviewlayoutmanager.FullyGridLayoutManager;
import com.garlavio.p2p.views.recyclerviewlayoutmanager.FullyLinearLayoutManager;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;
import com.garlavio.p2p.views.scrollbanner.PrizeBannerBean;
import com.garlavio.p2p.views.scrollbanner.PrizeScrollBanner;
import com.garlavio.p2p.views.scrollbanner.ScrollBanner;
import com.garlavio.p2p.views.slidepager.BannerBean;
import com.garlavio.p2p.views.slidepager.BannerPager;
import com.garlavio.p2p.views.slidepager.RecommendBannerPager;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;
import com.garlavio.p2p.views.tablayout.CirTextView;
import com.garlavio.p2p.webactivity.WebActivity;

import welsalor.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class HomeFragment extends BaseFragment implements HomeFragmentView, View.OnClickListener {
    /**
     * Container the user taps to toggle home video playback. onClick recognises it by id, and
     * initDoplinList hides it when no home_video entry arrives.
     */
    protected FrameLayout video_content;
    /**
     * Play icon over the video. It is hidden while playback runs and shown again on pause or on
     * completion.
     */
    protected ImageView play;
    /**
     * Seckill rows. After an adapter is first attached, ViewUtils.setListViewHeight recomputes the
     * height of this list.
     */
    private ListView list_seckill;


    /**
     * Last seckill response that had data. initSecKill stores it here and builds the seckill
     * adapter from its data.
     */
    protected SecKillBean bean;
    /**
     * Created once in initPresenter with this fragment as its view. Every network request on this
     * screen goes through it, so getData and the listeners need it to be set first.
     */
    private HomeFragmentPresenter mPresenter;
    /**
     * Adapter of the paged product grid. initLoveList creates it on page 1 and appends to it for
     * each later page.
     */
    protected LoveGuessAdapter loveGuessAdapter;
    /**
     * Top carousel, fed from the lunbo entries in initDoplinList.
     */
    private BannerPager page_banner;
    /**
     * One carousel per category or recommendation block. Each one that is used is released with
     * onDestroy in onDestroyView.
     */
    protected BannerPager page_banner_recommend_women, page_banner_recommend_men, page_banner_recommend_shoes,
            page_banner_recommend_bag, page_banner_recommend_clothes, page_banner_recommend_underwear, page_banner_recommend_article,
            page_banner_recommend_ornaments, page_banner_recommend_sport, page_banner_recommend_purchase, page_banner_recommend_merchandise,
            page_banner_recommend_skin, page_banner_recommend_wine,
            page_banner_ob1, page_banner_ob2, page_banner_ob3,
            page_banner_man, page_banner_woman, page_banner_child, page_banner_de, page_banner_sport, page_banner_world;
    protected HotAdapter hotAdapter;
    /**
     * Channel grid of four columns. It shows at most eight cells, with a synthetic last cell when
     * the server sends more channels.
     */
    private RecyclerView recycle_view_func;
    protected RecyclerView recycle_view_rank, recyclerview_hot, recycle_pic_brand, recycle_view_ob_four,recycle_view_ob_eight,recycle_view_ob_nine;
    protected RecyclerView recyclerview_loveguess;
    /**
     * Single-image slots. Each gets its picture and its click target from the first entry of one
     * ad list.
     */
    protected ImageView iv_menu, cover, iv_spe_pic, iv_girl_pic, iv_boy_pic, iv_pic_0, iv_pic_1, iv_pic_2, iv_pic_brand_1, iv_lucky, iv_pic_connection, iv_hot_recommend_pic;
    /**
     * Thirty brand-sale picture slots, paired by number with tv_reduceN, tv_brand_contentN,
     * tv_brand_timeN and rl_special_brandN. setBrandData fills them.
     */
    protected ImageView iv_brand_pic1, iv_brand_pic2, iv_brand_pic3, iv_brand_pic4, iv_brand_pic5, iv_brand_pic6, iv_brand_pic7, iv_brand_pic8, iv_brand_pic9,
            iv_brand_pic10, iv_brand_pic11, iv_brand_pic12, iv_brand_pic13, iv_brand_pic14, iv_brand_pic15, iv_brand_pic16, iv_brand_pic17, iv_brand_pic18,
            iv_brand_pic19, iv_brand_pic20, iv_brand_pic21, iv_brand_pic22, iv_brand_pic23, iv_brand_pic24, iv_brand_pic25, iv_brand_pic26, iv_brand_pic27,
            iv_brand_pic28, iv_brand_pic29, iv_brand_pic30;
    protected ImageView iv_special_brand_title, iv_brand_title;
    protected CircleImageView iv_userhead;
    /**
     * Unread message badge, driven by the stored login state and message count.
     */
    protected CirTextView iv_has_msg;
    protected TextView et_search, loading, tv_spe_title, tv_girl_title, tv_boy_title, tv_spe_des, tv_brand_content1, tv_brand_content2, tv_brand_content3,tv_brand_content4, tv_brand_content5,
            tv_brand_content6,tv_brand_content7, tv_brand_content8,tv_brand_content9,tv_brand_content10,tv_brand_content11,tv_brand_content12,tv_brand_content13,tv_brand_content14,tv_brand_content15,
            tv_brand_content16,tv_brand_content17,tv_brand_content18,tv_brand_content19,tv_brand_content20,tv_brand_content21,tv_brand_content22,tv_brand_content23,tv_brand_content24,tv_brand_content25,
            tv_brand_content26,tv_brand_content27,tv_brand_content28,tv_brand_content29,tv_brand_content30;
    protected TextView tv_reduce1, tv_reduce2, tv_reduce3, tv_reduce4, tv_reduce5, tv_reduce6,
            tv_reduce7, tv_reduce8, tv_reduce9, tv_reduce10, tv_reduce11, tv_reduce12, tv_reduce13,
            tv_reduce14, tv_reduce15, tv_reduce16, tv_reduce17, tv_reduce18, tv_reduce19, tv_reduce20,
            tv_reduce21, tv_reduce22, tv_reduce23, tv_reduce24, tv_reduce25, tv_reduce26, tv_reduce27,
            tv_reduce28, tv_reduce29, tv_reduce30;
    protected TextView tv_brand_time1, tv_brand_time2, tv_brand_time3, tv_brand_time4, tv_brand_time5, tv_brand_time6,
            tv_brand_time7, tv_brand_time8, tv_brand_time9, tv_brand_time10, tv_brand_time11, tv_brand_time12, tv_brand_time13,
            tv_brand_time14, tv_brand_time15, tv_brand_time16, tv_brand_time17, tv_brand_time18, tv_brand_time19, tv_brand_time20,
            tv_brand_time21, tv_brand_time22, tv_brand_time23, tv_brand_time24, tv_brand_time25, tv_brand_time26, tv_brand_time27,
            tv_brand_time28, tv_brand_time29, tv_brand_time30;
    protected View view_input_bg;
    /**
     * Section containers. Each is set to GONE when the data for its section is empty, so the whole
     * block disappears from the scroll view.
     */
    protected LinearLayout ll_menu, rl_recommond, rl_love, rl_hot, rl_hot_rank, rl_rank, ll_special, ll_special2, ll_special3, ll_brand, ll_woman,
            ll_man, ll_child, ll_de, ll_sport, ll_world, ll_ob1, ll_ob2, ll_ob3;
    /**
     * Paged recommendation pager. Each page is one RecommendAdapter that holds one or two
     * products.
     */
    protected RecommendBannerPager rb_pager;
    protected RelativeLayout rl_search_content;
    /**
     * Scrolling prize banner, filled by initLuckyList.
     */
    protected PrizeScrollBanner psb_banner;
    protected RecyclerView recycle_view_brand, recycle_view_woman, recycle_view_man, recycle_view_child, recycle_view_de, recycle_view_sport, recycle_view_world,
            recycle_pic_ob1, recycle_pic_ob2, recycle_pic_ob3, recycle_pic_ob4;
    protected RecyclerView recycle_recommend_women, recycle_recommend_men, recycle_recommend_shoes, recycle_recommend_bag, recycle_recommend_clothes,
            recycle_recommend_underwear, recycle_recommend_article, recycle_recommend_ornaments, recycle_recommend_sport, recycle_recommend_purchase,
            recycle_recommend_merchandise, recycle_recommend_skin, recycle_recommend_wine;
    protected RelativeLayout rl_special_brand1, rl_special_brand2, rl_special_brand3, rl_special_brand4, rl_special_brand5, rl_special_brand6, rl_special_brand7,
            rl_special_brand8, rl_special_brand9, rl_special_brand10, rl_special_brand11, rl_special_brand12, rl_special_brand13, rl_special_brand14,
            rl_special_brand15, rl_special_brand16, rl_special_brand17, rl_special_brand18, rl_special_brand19, rl_special_brand20, rl_special_brand21,
            rl_special_brand22, rl_special_brand23, rl_special_brand24, ll_lucky, rl_special_brand25, rl_special_brand26, rl_special_brand27, rl_special_brand28,
            rl_special_brand29, rl_special_brand30, rl_special1;
    /**
     * Entries currently shown in the channel grid. The click handler indexes into this list, so it
     * must be the same list that was handed to FuncAdapter.
     */
    private List<AdSource> showFuncList = new ArrayList<>();
    /**
     * Headline ticker, configured in initScrollBanner.
     */
    private ScrollBanner sb_br;
    protected RecyclerView recycle_view_ob1, recycle_view_ob2, recycle_view_ob3;
    protected OdyScrollView sc_home;
    protected OdySwipeRefreshLayout swip_refresh;
    private RankAdapter rankAdapter;
    /**
     * Entries of the top carousel. It is cleared and refilled only when a response has lunbo
     * entries, so otherwise the entries from the previous response are reused.
     */
    private ArrayList<BannerBean> list = new ArrayList<>();
    protected RelativeLayout rl_video;
    /**
     * Stays null until the first seckill response with data. Refresh sets it back to null so that
     * the next initSecKill builds a new adapter, and onDestroyView swaps in an empty one.
     */
    protected SecKillListAdapter killListAdapter;
    private FullScreenVideoView homeVideo;
    /**
     * Link of the first home_video entry. playVideo and pauseVideo do nothing while it is empty.
     */
    private String videoUrl;
    /**
     * Becomes true in the player's prepared callback. From then on playVideo only resumes and does
     * not set the path again.
     */
    private boolean pareFlag;
    /**
     * Link entries for seckill row 0. initSecKill reads the first element when it creates the
     * adapter, and initDoplinList replaces this list on each response.
     */
    private List<AdSource> secKill1List = new ArrayList<>();
    /**
     * Link entries used for every seckill row other than row 0. Only the first element is used.
     */
    private List<AdSource> secKill2List = new ArrayList<>();
    /**
     * Latest server time. Refresh clears it. Whichever of initSecKill and initSystemTime runs
     * after both values exist pushes the timestamp into the seckill adapter.
     */
    public SystemTimeBean timeBean;
    /**
     * One-based page of the product grid. Refresh resets it to 1, and load-more increments it
     * before requesting, so the first load-more asks for page 2.
     */
    private int pageNo = 1;
    /**
     * Set to true once a page with fewer than 10 items, or an empty later page, arrives. While it
     * is true, load-more requests nothing.
     */
    private boolean loadCom = false;
    /**
     * When false, a tap on the video starts playback; when true, a tap pauses it. onClick flips it
     * before acting.
     */
    private boolean playFlag = false;
    /**
     * Footer row that initLoveList appends to the product grid once no more pages remain.
     */
    private View viewFooter;
    /**
     * Two-column manager of the product grid, kept as a field because initLoveList replaces its
     * span lookup so that the footer spans both columns.
     */
    private FullyGridLayoutManager gridLayoutManager;

    /**
     * Menu labels, paired by index with menuRes. onClick walks both arrays with one index, so they
     * must stay the same length and in the same order.
     */
    private String[] menuStr = {"消息", "分享", "扫码"};
    private int[] menuRes = {R.drawable.ic_message, R.drawable.ic_share, R.drawable.ic_scan};
    private FuncAdapter funcAdapter;

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initPresenter() {
        // The presenter is created before any request. The lucky list is asked for first, then
        // getData fires every other request. initDoplinList asks for the lucky list again when a
        // free_activity entry arrives.
        mPresenter = new HomeFragmentImpl(this);
        mPresenter.getLuckyList();

        getData();
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice while it is still registered, so initView must run only once per view
        // lifetime.
        EventBus.getDefault().register(this);
        sc_home = (OdyScrollView) view.findViewById(R.id.sc_home);
        page_banner = (BannerPager) view.findViewById(R.id.page_banner);
        psb_banner = (com.garlavio.p2p.views.scrollbanner.PrizeScrollBanner) view.findViewById(R.id.psb_banner);
        recycle_view_func = (RecyclerView) view.findViewById(R.id.recycle_view_func);
        sb_br = (ScrollBanner) view.findViewById(R.id.sb_br);
        recycle_view_rank = (RecyclerView) view.findViewById(R.id.recycle_view_rank);
        swip_refresh = (OdySwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        et_search = (TextView) view.findViewById(R.id.et_search);
        rl_search_content = (RelativeLayout) view.findViewById(R.id.rl_search_content);
        recyclerview_hot = (RecyclerView) view.findViewById(R.id.recycle_view_hot);
        recyclerview_loveguess = (RecyclerView) view.findViewById(R.id.recycler_view_loveguess);
        iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
        ll_menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        view_input_bg = (View) view.findViewById(R.id.view_input_bg);
        iv_userhead = (CircleImageView) view.findViewById(R.id.iv_userhead);


        video_content = (FrameLayout) view.findViewById(R.id.video_content);
        play = (ImageView) view.findViewById(R.id.play);
        list_seckill = (ListView) view.findViewById(R.id.list_seckill);

        homeVideo = (FullScreenVideoView) view.findViewById(R.id.home_video);
        cover = (ImageView) view.findViewById(R.id.cover);

        loading = (TextView) view.findViewById(R.id.loading);

        tv_spe_title = (TextView) view.findViewById(R.id.tv_spe_title);
        tv_girl_title = (TextView) view.findViewById(R.id.tv_girl_title);
        tv_boy_title = (TextView) view.findViewById(R.id.tv_boy_title);
        iv_spe_pic = (ImageView) view.findViewById(R.id.iv_spe_pic);
        iv_girl_pic = (ImageView) view.findViewById(R.id.iv_girl_pic);
        iv_boy_pic = (ImageView) view.findViewById(R.id.iv_boy_pic);
        iv_pic_0 = (ImageView) view.findViewById(R.id.iv_pic_0);
        iv_pic_1 = (ImageView) view.findViewById(R.id.iv_pic_1);
        iv_pic_2 = (ImageView) view.findViewById(R.id.iv_pic_2);
        rb_pager = (com.garlavio.p2p.views.slidepager.RecommendBannerPager) view.findViewById(R.id.rb_pager);
        ll_special = (LinearLayout) view.findViewById(R.id.ll_special);
        rl_special1 = (RelativeLayout) view.findViewById(R.id.rl_special1);
        ll_special2 = (LinearLayout) view.findViewById(R.id.ll_special2);
        ll_special3 = (LinearLayout) view.findViewById(R.id.ll_special3);
        iv_has_msg = (CirTextView) view.findViewById(R.id.iv_has_msg);
        recycle_pic_ob1 = (RecyclerView) view.findViewById(R.id.recycle_pic_ob1);
        recycle_pic_ob2 = (RecyclerView) view.findViewById(R.id.recycle_pic_ob2);
        recycle_pic_ob3 = (RecyclerView) view.findViewById(R.id.recycle_pic_ob3);
        recycle_pic_ob4 = (RecyclerView) view.findViewById(R.id.recycle_pic_ob4);
        recycle_view_ob_four = (RecyclerView) view.findViewById(R.id.recycle_view_ob_four);
        recycle_view_ob_eight = (RecyclerView) view.findViewById(R.id.recycle_view_ob_eight);
        recycle_view_ob_nine = (RecyclerView) view.findViewById(R.id.recycle_view_ob_nine);
        rl_love = (LinearLayout) view.findViewById(R.id.rl_love);
        rl_recommond = (LinearLayout) view.findViewById(R.id.rl_recommond);
        rl_hot = (LinearLayout) view.findViewById(R.id.rl_hot);
        rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
        rl_hot_rank = (LinearLayout) view.findViewById(R.id.rl_hot_rank);
        rl_rank = (LinearLayout) view.findViewById(R.id.rl_rank);

        // Only these three views, plus video_content further down, send clicks to onClick. The
        // other clickable views get their own listeners when data arrives.
        ll_menu.setOnClickListener(this);
        rl_search_content.setOnClickListener(this);
        iv_userhead.setOnClickListener(this);

        // Fades the search bar background in as the page scrolls past 400 px.
        sc_home.setScrollListener(new ScrollRecyclerview.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollRecyclerview scrollView, int x, int y, int oldx, int oldy) {
                // Past 400 px the background turns black and its alpha rises linearly over the
                // next 400 px. For example, y = 600 gives (600 - 400) / 400 = 0.5, and y = 800
                // gives 1.0. At 400 px or less, only the colour is switched and the alpha keeps
                // its last value.
                if (y > 400) {
                    view_input_bg.setBackgroundColor(getResources().getColor(R.color.black_black));
                    view_input_bg.setAlpha((float) (y - 400) / 400);
                } else {
                    view_input_bg.setBackgroundColor(getResources().getColor(R.color.hole_input));
                }
            }
        });

        ll_brand = (LinearLayout) view.findViewById(R.id.ll_brand);
        ll_woman = (LinearLayout) view.findViewById(R.id.ll_woman);
        ll_man = (LinearLayout) view.findViewById(R.id.ll_man);
        ll_child = (LinearLayout) view.findViewById(R.id.ll_child);
        ll_de = (LinearLayout) view.findViewById(R.id.ll_de);
        ll_sport = (LinearLayout) view.findViewById(R.id.ll_sport);
        ll_world = (LinearLayout) view.findViewById(R.id.ll_world);
        recycle_view_brand = (RecyclerView) view.findViewById(R.id.recycle_view_brand);
        recycle_view_man = (RecyclerView) view.findViewById(R.id.recycle_view_man);
        recycle_view_woman = (RecyclerView) view.findViewById(R.id.recycle_view_woman);
        recycle_view_child = (RecyclerView) view.findViewById(R.id.recycle_view_child);
        recycle_view_de = (RecyclerView) view.findViewById(R.id.recycle_view_de);
        recycle_view_sport = (RecyclerView) view.findViewById(R.id.recycle_view_sport);
        recycle_view_world = (RecyclerView) view.findViewById(R.id.recycle_view_world);
        iv_pic_brand_1 = (ImageView) view.findViewById(R.id.iv_pic_brand_1);
        ll_lucky = (RelativeLayout) view.findViewById(R.id.ll_lucky);
        iv_lucky = (ImageView) view.findViewById(R.id.iv_luck);

        /* 品牌相关 */
        psb_banner = (com.garlavio.p2p.views.scrollbanner.PrizeScrollBanner) view.findViewById(R.id.psb_banner);
        page_banner_man = (BannerPager) view.findViewById(R.id.page_banner_man);
        page_banner_woman = (BannerPager) view.findViewById(R.id.page_banner_woman);
        page_banner_child = (BannerPager) view.findViewById(R.id.page_banner_child);
        page_banner_de = (BannerPager) view.findViewById(R.id.page_banner_de);
        page_banner_sport = (BannerPager) view.findViewById(R.id.page_banner_sport);
        page_banner_world = (BannerPager) view.findViewById(R.id.page_banner_world);
        recycle_pic_brand = (RecyclerView) view.findViewById(R.id.recycle_pic_brand);
        iv_pic_connection = (ImageView) view.findViewById(R.id.iv_pic_connection);
        ll_ob1 = (LinearLayout) view.findViewById(R.id.ll_ob1);
        ll_ob2 = (LinearLayout) view.findViewById(R.id.ll_ob2);
        ll_ob3 = (LinearLayout) view.findViewById(R.id.ll_ob3);
        recycle_view_ob1 = (RecyclerView) view.findViewById(R.id.recycle_view_ob1);
        recycle_view_ob2 = (RecyclerView) view.findViewById(R.id.recycle_view_ob2);
        recycle_view_ob3 = (RecyclerView) view.findViewById(R.id.recycle_view_ob3);
        page_banner_ob1 = (BannerPager) view.findViewById(R.id.page_banner_ob1);
        page_banner_ob2 = (BannerPager) view.findViewById(R.id.page_banner_ob2);
        page_banner_ob3 = (BannerPager) view.findViewById(R.id.page_banner_ob3);

/* 以下为热门推荐 */
        iv_hot_recommend_pic = (ImageView) view.findViewById(R.id.iv_hot_recommend_pic);

        // Each recommendation category pairs a carousel with a horizontal product list.
        // initDopLinListRecommend fills both through setBannerData and setRecommendRecycler.
        page_banner_recommend_women = (BannerPager) view.findViewById(R.id.page_banner_recommend_women);
        recycle_recommend_women = (RecyclerView) view.findViewById(R.id.recycle_recommend_women);
        page_banner_recommend_men = (BannerPager) view.findViewById(R.id.page_banner_recommend_men);
        recycle_recommend_men = (RecyclerView) view.findViewById(R.id.recycle_recommend_men);
        page_banner_recommend_shoes = (BannerPager) view.findViewById(R.id.page_banner_recommend_shoes);
        recycle_recommend_shoes = (RecyclerView) view.findViewById(R.id.recycle_recommend_shoes);
        page_banner_recommend_bag = (BannerPager) view.findViewById(R.id.page_banner_recommend_bag);
        recycle_recommend_bag = (RecyclerView) view.findViewById(R.id.recycle_recommend_bag);
        page_banner_recommend_clothes = (BannerPager) view.findViewById(R.id.page_banner_recommend_clothes);
        recycle_recommend_clothes = (RecyclerView) view.findViewById(R.id.recycle_recommend_clothes);
        page_banner_recommend_underwear = (BannerPager) view.findViewById(R.id.page_banner_recommend_underwear);
        recycle_recommend_underwear = (RecyclerView) view.findViewById(R.id.recycle_recommend_underwear);
        page_banner_recommend_article = (BannerPager) view.findViewById(R.id.page_banner_recommend_article);
        recycle_recommend_article = (RecyclerView) view.findViewById(R.id.recycle_recommend_article);
        page_banner_recommend_ornaments = (BannerPager) view.findViewById(R.id.page_banner_recommend_ornaments);
        recycle_recommend_ornaments = (RecyclerView) view.findViewById(R.id.recycle_recommend_ornaments);
        page_banner_recommend_sport = (BannerPager) view.findViewById(R.id.page_banner_recommend_sports);
        recycle_recommend_sport = (RecyclerView) view.findViewById(R.id.recycle_recommend_sports);
        page_banner_recommend_purchase = (BannerPager) view.findViewById(R.id.page_banner_recommend_purchase);
        recycle_recommend_purchase = (RecyclerView) view.findViewById(R.id.recycle_recommend_purchase);
        page_banner_recommend_merchandise = (BannerPager) view.findViewById(R.id.page_banner_recommend_merchandise);
        recycle_recommend_merchandise = (RecyclerView) view.findViewById(R.id.recycle_recommend_merchandise);
        page_banner_recommend_skin = (BannerPager) view.findViewById(R.id.page_banner_recommend_skin);
        recycle_recommend_skin = (RecyclerView) view.findViewById(R.id.recycle_recommend_skin);
        page_banner_recommend_wine = (BannerPager) view.findViewById(R.id.page_banner_recommend_wine);
        recycle_recommend_wine = (RecyclerView) view.findViewById(R.id.recycle_recommend_wine);

/* 以下为品牌特卖 */
        iv_special_brand_title = (ImageView) view.findViewById(R.id.iv_special_brand_title);

        // Thirty brand-sale slots, each made of a container, picture, label, title and countdown
        // text. initDopLinListBrand fills slot N from the list brand_specialN1_4.
        rl_special_brand1 = (RelativeLayout) view.findViewById(R.id.rl_special_brand1);
        iv_brand_pic1 = (ImageView) view.findViewById(R.id.iv_brand_pic1);
        tv_reduce1 = (TextView) view.findViewById(R.id.tv_reduce1);
        tv_brand_content1 = (TextView) view.findViewById(R.id.tv_brand_content1);
        tv_brand_time1 = (TextView) view.findViewById(R.id.tv_brand_time1);
        rl_special_brand2 = (RelativeLayout) view.findViewById(R.id.rl_special_brand2);
        iv_brand_pic2 = (ImageView) view.findViewById(R.id.iv_brand_pic2);
        tv_reduce2 = (TextView) view.findViewById(R.id.tv_reduce2);
        tv_brand_content2 = (TextView) view.findViewById(R.id.tv_brand_content2);
        tv_brand_time2 = (TextView) view.findViewById(R.id.tv_brand_time2);
        rl_special_brand3 = (RelativeLayout) view.findViewById(R.id.rl_special_brand3);
        iv_brand_pic3 = (ImageView) view.findViewById(R.id.iv_brand_pic3);
        tv_reduce3 = (TextView) view.findViewById(R.id.tv_reduce3);
        tv_brand_content3 = (TextView) view.findViewById(R.id.tv_brand_content3);
        tv_brand_time3 = (TextView) view.findViewById(R.id.tv_brand_time3);
        rl_special_brand4 = (RelativeLayout) view.findViewById(R.id.rl_special_brand4);
        iv_brand_pic4 = (ImageView) view.findViewById(R.id.iv_brand_pic4);
        tv_reduce4 = (TextView) view.findViewById(R.id.tv_reduce4);
        tv_brand_content4 = (TextView) view.findViewById(R.id.tv_brand_content4);
        tv_brand_time4 = (TextView) view.findViewById(R.id.tv_brand_time4);
        rl_special_brand5 = (RelativeLayout) view.findViewById(R.id.rl_special_brand5);
        iv_brand_pic5 = (ImageView) view.findViewById(R.id.iv_brand_pic5);
        tv_reduce5 = (TextView) view.findViewById(R.id.tv_reduce5);
        tv_brand_content5 = (TextView) view.findViewById(R.id.tv_brand_content5);
        tv_brand_time5 = (TextView) view.findViewById(R.id.tv_brand_time5);
        rl_special_brand6 = (RelativeLayout) view.findViewById(R.id.rl_special_brand6);
        iv_brand_pic6 = (ImageView) view.findViewById(R.id.iv_brand_pic6);
        tv_reduce6 = (TextView) view.findViewById(R.id.tv_reduce6);
        tv_brand_content6 = (TextView) view.findViewById(R.id.tv_brand_content6);
        tv_brand_time6 = (TextView) view.findViewById(R.id.tv_brand_time6);

        rl_special_brand7 = (RelativeLayout) view.findViewById(R.id.rl_special_brand7);
        iv_brand_pic7 = (ImageView) view.findViewById(R.id.iv_brand_pic7);
        tv_reduce7 = (TextView) view.findViewById(R.id.tv_reduce7);
        tv_brand_content7 = (TextView) view.findViewById(R.id.tv_brand_content7);
        tv_brand_time7 = (TextView) view.findViewById(R.id.tv_brand_time7);
        rl_special_brand8 = (RelativeLayout) view.findViewById(R.id.rl_special_brand8);
        iv_brand_pic8 = (ImageView) view.findViewById(R.id.iv_brand_pic8);
        tv_reduce8 = (TextView) view.findViewById(R.id.tv_reduce8);
        tv_brand_content8 = (TextView) view.findViewById(R.id.tv_brand_content8);
        tv_brand_time8 = (TextView) view.findViewById(R.id.tv_brand_time8);
        rl_special_brand9 = (RelativeLayout) view.findViewById(R.id.rl_special_brand9);
        iv_brand_pic9 = (ImageView) view.findViewById(R.id.iv_brand_pic9);
        tv_reduce9 = (TextView) view.findViewById(R.id.tv_reduce9);
        tv_brand_content9 = (TextView) view.findViewById(R.id.tv_brand_content9);
        tv_brand_time9 = (TextView) view.findViewById(R.id.tv_brand_time9);
        rl_special_brand10 = (RelativeLayout) view.findViewById(R.id.rl_special_brand10);
        iv_brand_pic10 = (ImageView) view.findViewById(R.id.iv_brand_pic10);
        tv_reduce10 = (TextView) view.findViewById(R.id.tv_reduce10);
        tv_brand_content10 = (TextView) view.findViewById(R.id.tv_brand_content10);
        tv_brand_time10 = (TextView) view.findViewById(R.id.tv_brand_time10);
        rl_special_brand11 = (RelativeLayout) view.findViewById(R.id.rl_special_brand11);
        iv_brand_pic11 = (ImageView) view.findViewById(R.id.iv_brand_pic11);
        tv_reduce11 = (TextView) view.findViewById(R.id.tv_reduce11);
        tv_brand_content11 = (TextView) view.findViewById(R.id.tv_brand_content11);
        tv_brand_time11 = (TextView) view.findViewById(R.id.tv_brand_time11);
        rl_special_brand12 = (RelativeLayout) view.findViewById(R.id.rl_special_brand12);
        iv_brand_pic12 = (ImageView) view.findViewById(R.id.iv_brand_pic12);
        tv_reduce12 = (TextView) view.findViewById(R.id.tv_reduce12);
        tv_brand_content12 = (TextView) view.findViewById(R.id.tv_brand_content12);
        tv_brand_time12 = (TextView) view.findViewById(R.id.tv_brand_time12);

        rl_special_brand13 = (RelativeLayout) view.findViewById(R.id.rl_special_brand13);
        iv_brand_pic13 = (ImageView) view.findViewById(R.id.iv_brand_pic13);
        tv_reduce13 = (TextView) view.findViewById(R.id.tv_reduce13);
        tv_brand_content13 = (TextView) view.findViewById(R.id.tv_brand_content13);
        tv_brand_time13 = (TextView) view.findViewById(R.id.tv_brand_time13);
        rl_special_brand14 = (RelativeLayout) view.findViewById(R.id.rl_special_brand14);
        iv_brand_pic14 = (ImageView) view.findViewById(R.id.iv_brand_pic14);
        tv_reduce14 = (TextView) view.findViewById(R.id.tv_reduce14);
        tv_brand_content14 = (TextView) view.findViewById(R.id.tv_brand_content14);
        tv_brand_time14 = (TextView) view.findViewById(R.id.tv_brand_time14);
        rl_special_brand15 = (RelativeLayout) view.findViewById(R.id.rl_special_brand15);
        iv_brand_pic15 = (ImageView) view.findViewById(R.id.iv_brand_pic15);
        tv_reduce15 = (TextView) view.findViewById(R.id.tv_reduce15);
        tv_brand_content15 = (TextView) view.findViewById(R.id.tv_brand_content15);
        tv_brand_time15 = (TextView) view.findViewById(R.id.tv_brand_time15);
        rl_special_brand16 = (RelativeLayout) view.findViewById(R.id.rl_special_brand16);
        iv_brand_pic16 = (ImageView) view.findViewById(R.id.iv_brand_pic16);
        tv_reduce16 = (TextView) view.findViewById(R.id.tv_reduce16);
        tv_brand_content16 = (TextView) view.findViewById(R.id.tv_brand_content16);
        tv_brand_time16 = (TextView) view.findViewById(R.id.tv_brand_time16);
        rl_special_brand17 = (RelativeLayout) view.findViewById(R.id.rl_special_brand17);
        iv_brand_pic17 = (ImageView) view.findViewById(R.id.iv_brand_pic17);
        tv_reduce17 = (TextView) view.findViewById(R.id.tv_reduce17);
        tv_brand_content17 = (TextView) view.findViewById(R.id.tv_brand_content17);
        tv_brand_time17 = (TextView) view.findViewById(R.id.tv_brand_time17);
        rl_special_brand18 = (RelativeLayout) view.findViewById(R.id.rl_special_brand18);
        iv_brand_pic18 = (ImageView) view.findViewById(R.id.iv_brand_pic18);
        tv_reduce18 = (TextView) view.findViewById(R.id.tv_reduce18);
        tv_brand_content18 = (TextView) view.findViewById(R.id.tv_brand_content18);
        tv_brand_time18 = (TextView) view.findViewById(R.id.tv_brand_time18);

        rl_special_brand19 = (RelativeLayout) view.findViewById(R.id.rl_special_brand19);
        iv_brand_pic19 = (ImageView) view.findViewById(R.id.iv_brand_pic19);
        tv_reduce19 = (TextView) view.findViewById(R.id.tv_reduce19);
        tv_brand_content19 = (TextView) view.findViewById(R.id.tv_brand_content19);
        tv_brand_time19 = (TextView) view.findViewById(R.id.tv_brand_time19);
        rl_special_brand20 = (RelativeLayout) view.findViewById(R.id.rl_special_brand20);
        iv_brand_pic20 = (ImageView) view.findViewById(R.id.iv_brand_pic20);
        tv_reduce20 = (TextView) view.findViewById(R.id.tv_reduce20);
        tv_brand_content20 = (TextView) view.findViewById(R.id.tv_brand_content20);
        tv_brand_time20 = (TextView) view.findViewById(R.id.tv_brand_time20);
        rl_special_brand21 = (RelativeLayout) view.findViewById(R.id.rl_special_brand21);
        iv_brand_pic21 = (ImageView) view.findViewById(R.id.iv_brand_pic21);
        tv_reduce21 = (TextView) view.findViewById(R.id.tv_reduce21);
        tv_brand_content21 = (TextView) view.findViewById(R.id.tv_brand_content21);
        tv_brand_time21 = (TextView) view.findViewById(R.id.tv_brand_time21);
        rl_special_brand22 = (RelativeLayout) view.findViewById(R.id.rl_special_brand22);
        iv_brand_pic22 = (ImageView) view.findViewById(R.id.iv_brand_pic22);
        tv_reduce22 = (TextView) view.findViewById(R.id.tv_reduce22);
        tv_brand_content22 = (TextView) view.findViewById(R.id.tv_brand_content22);
        tv_brand_time22 = (TextView) view.findViewById(R.id.tv_brand_time22);
        rl_special_brand23 = (RelativeLayout) view.findViewById(R.id.rl_special_brand23);
        iv_brand_pic23 = (ImageView) view.findViewById(R.id.iv_brand_pic23);
        tv_reduce23 = (TextView) view.findViewById(R.id.tv_reduce23);
        tv_brand_content23 = (TextView) view.findViewById(R.id.tv_brand_content23);
        tv_brand_time23 = (TextView) view.findViewById(R.id.tv_brand_time23);

        rl_special_brand24 = (RelativeLayout) view.findViewById(R.id.rl_special_brand24);
        iv_brand_pic24 = (ImageView) view.findViewById(R.id.iv_brand_pic24);
        tv_reduce24 = (TextView) view.findViewById(R.id.tv_reduce24);
        tv_brand_content24 = (TextView) view.findViewById(R.id.tv_brand_content24);
        tv_brand_time24 = (TextView) view.findViewById(R.id.tv_brand_time24);
        rl_special_brand25 = (RelativeLayout) view.findViewById(R.id.rl_special_brand25);
        iv_brand_pic25 = (ImageView) view.findViewById(R.id.iv_brand_pic25);
        tv_reduce25 = (TextView) view.findViewById(R.id.tv_reduce25);
        tv_brand_content25 = (TextView) view.findViewById(R.id.tv_brand_content25);
        tv_brand_time25 = (TextView) view.findViewById(R.id.tv_brand_time25);
        rl_special_brand26 = (RelativeLayout) view.findViewById(R.id.rl_special_brand26);
        iv_brand_pic26 = (ImageView) view.findViewById(R.id.iv_brand_pic26);
        tv_reduce26 = (TextView) view.findViewById(R.id.tv_reduce26);
        tv_brand_content26 = (TextView) view.findViewById(R.id.tv_brand_content26);
        tv_brand_time26 = (TextView) view.findViewById(R.id.tv_brand_time26);
        rl_special_brand27 = (RelativeLayout) view.findViewById(R.id.rl_special_brand27);
        iv_brand_pic27 = (ImageView) view.findViewById(R.id.iv_brand_pic27);
        tv_reduce27 = (TextView) view.findViewById(R.id.tv_reduce27);
        tv_brand_content27 = (TextView) view.findViewById(R.id.tv_brand_content27);
        tv_brand_time27 = (TextView) view.findViewById(R.id.tv_brand_time27);

        rl_special_brand28 = (RelativeLayout) view.findViewById(R.id.rl_special_brand28);
        iv_brand_pic28 = (ImageView) view.findViewById(R.id.iv_brand_pic28);
        tv_reduce28 = (TextView) view.findViewById(R.id.tv_reduce28);
        tv_brand_content28 = (TextView) view.findViewById(R.id.tv_brand_content28);
        tv_brand_time28 = (TextView) view.findViewById(R.id.tv_brand_time28);
        rl_special_brand29 = (RelativeLayout) view.findViewById(R.id.rl_special_brand29);
        iv_brand_pic29 = (ImageView) view.findViewById(R.id.iv_brand_pic29);
        tv_reduce29 = (TextView) view.findViewById(R.id.tv_reduce29);
        tv_brand_content29 = (TextView) view.findViewById(R.id.tv_brand_content29);
        tv_brand_time29 = (TextView) view.findViewById(R.id.tv_brand_time29);
        rl_special_brand30 = (RelativeLayout) view.findViewById(R.id.rl_special_brand30);
        iv_brand_pic30 = (ImageView) view.findViewById(R.id.iv_brand_pic30);
        tv_reduce30 = (TextView) view.findViewById(R.id.tv_reduce30);
        tv_brand_content30 = (TextView) view.findViewById(R.id.tv_brand_content30);
        tv_brand_time30 = (TextView) view.findViewById(R.id.tv_brand_time30);
        iv_brand_title = (ImageView) view.findViewById(R.id.iv_brand_title);

        // Sent to onClick, which matches this view by id and toggles playback.
        video_content.setOnClickListener(this);

        showTop(sc_home);
    }

    @Override
    public void doBusiness(final Context mContext) {

        // The badge shows only when the user is logged in and the stored count is positive. For
        // example, a count of 3 shows "3". A count of 0 or a logged-out user makes it INVISIBLE,
        // so it still keeps its space. onEventMainThread repeats this check.
        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false) && OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) > 0) {
            iv_has_msg.setText(OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) + "");
            iv_has_msg.setVisibility(View.VISIBLE);
        } else {
            iv_has_msg.setVisibility(View.INVISIBLE);
        }
        /*底部刷新*/
        LayoutInflater layoutInflater = getContext().getLayoutInflater();
        // Inflated with a null parent, so LayoutInflater applies no root layout params. The view
        // is kept until initLoveList adds it as the grid footer.
        viewFooter = layoutInflater.inflate(R.layout.listview_footer, null);
        // The hint comes from the stored "searchword" value, which initDoplinList updates from the
        // server, so the word saved by an earlier session shows right away.
        et_search.setHint(OdyApplication.getValueByKey("searchword", ""));
        // Column counts: four for channels and three for hot activities, while the rank list
        // scrolls horizontally.
        recycle_view_func.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));
        LinearLayoutManager rankLayoutManager = new LinearLayoutManager(getActivity());
        rankLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_view_rank.setLayoutManager(rankLayoutManager);
        recyclerview_hot.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));
        // The product grid has two columns. The same manager object is later given a span lookup,
        // so it must stay the one attached to this RecyclerView.
        gridLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        recyclerview_loveguess.setLayoutManager(gridLayoutManager);
        recyclerview_loveguess.addItemDecoration(new HotSpace(1));
        /* 品牌相关 */

        GridLayoutManager brandManager = new GridLayoutManager(getContext(), 3);
        // The brand grid has three columns, while the category and obligate grids below use four.
        recycle_view_brand.setLayoutManager(brandManager);
        GridLayoutManager womanManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_woman.setLayoutManager(womanManager);
        GridLayoutManager manManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_man.setLayoutManager(manManager);
        GridLayoutManager childManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_child.setLayoutManager(childManager);
        GridLayoutManager deManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_de.setLayoutManager(deManager);
        GridLayoutManager sportManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_sport.setLayoutManager(sportManager);
        GridLayoutManager worldManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_world.setLayoutManager(worldManager);
        GridLayoutManager ob1Manager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_ob1.setLayoutManager(ob1Manager);
        GridLayoutManager ob2Manager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_ob2.setLayoutManager(ob2Manager);
        GridLayoutManager ob3Manager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_ob3.setLayoutManager(ob3Manager);


        LinearLayoutManager onePicManager = new FullyLinearLayoutManager(getContext());
        // Four single-column lists, one for each obligate_activity image group filled in
        // initDopLinListObligate.
        recycle_pic_ob1.setLayoutManager(onePicManager);
        LinearLayoutManager twoPicManager = new FullyLinearLayoutManager(getContext());
        recycle_pic_ob2.setLayoutManager(twoPicManager);
        LinearLayoutManager threePicManager = new FullyLinearLayoutManager(getContext());
        recycle_pic_ob3.setLayoutManager(threePicManager);
        LinearLayoutManager fourPicManager = new FullyLinearLayoutManager(getContext());
        recycle_pic_ob4.setLayoutManager(fourPicManager);

        GridLayoutManager fourManager = new FullyGridLayoutManager(getContext(), 2);
        // Column counts follow the grid names: two for the four-cell grid, three for the nine-cell
        // grid and four for the eight-cell grid.
        recycle_view_ob_four.setLayoutManager(fourManager);
        GridLayoutManager nineManager = new FullyGridLayoutManager(getContext(), 3);
        recycle_view_ob_nine.setLayoutManager(nineManager);
        GridLayoutManager eightManager = new FullyGridLayoutManager(getContext(), 4);
        recycle_view_ob_eight.setLayoutManager(eightManager);

        LinearLayoutManager brandPicManager = new LinearLayoutManager(getContext());
        brandPicManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Brand-side pictures scroll horizontally.
        recycle_pic_brand.setLayoutManager(brandPicManager);


        /* 以下为热门推荐 */
        LinearLayoutManager hotRecommendWomenManager = new LinearLayoutManager(getContext());
        // Each of the thirteen recommendation product lists scrolls horizontally with its own
        // manager, because one layout manager can serve only one RecyclerView.
        hotRecommendWomenManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_women.setLayoutManager(hotRecommendWomenManager);
        LinearLayoutManager hotRecommendMenManager = new LinearLayoutManager(getContext());
        hotRecommendMenManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_men.setLayoutManager(hotRecommendMenManager);
        LinearLayoutManager hotRecommendShoesManager = new LinearLayoutManager(getContext());
        hotRecommendShoesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_shoes.setLayoutManager(hotRecommendShoesManager);
        LinearLayoutManager hotRecommendBagManager = new LinearLayoutManager(getContext());
        hotRecommendBagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_bag.setLayoutManager(hotRecommendBagManager);
        LinearLayoutManager hotRecommendClothesManager = new LinearLayoutManager(getContext());
        hotRecommendClothesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_clothes.setLayoutManager(hotRecommendClothesManager);
        LinearLayoutManager hotRecommendUnderwearManager = new LinearLayoutManager(getContext());
        hotRecommendUnderwearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_underwear.setLayoutManager(hotRecommendUnderwearManager);
        LinearLayoutManager hotRecommendArticleManager = new LinearLayoutManager(getContext());
        hotRecommendArticleManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_article.setLayoutManager(hotRecommendArticleManager);
        LinearLayoutManager hotRecommendOrnamentsManager = new LinearLayoutManager(getContext());
        hotRecommendOrnamentsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_ornaments.setLayoutManager(hotRecommendOrnamentsManager);
        LinearLayoutManager hotRecommendSportManager = new LinearLayoutManager(getContext());
        hotRecommendSportManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_sport.setLayoutManager(hotRecommendSportManager);
        LinearLayoutManager hotRecommendPurchaseManager = new LinearLayoutManager(getContext());
        hotRecommendPurchaseManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_purchase.setLayoutManager(hotRecommendPurchaseManager);
        LinearLayoutManager hotRecommendMerchandiseManager = new LinearLayoutManager(getContext());
        hotRecommendMerchandiseManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_merchandise.setLayoutManager(hotRecommendMerchandiseManager);
        LinearLayoutManager hotRecommendSkinManager = new LinearLayoutManager(getContext());
        hotRecommendSkinManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_skin.setLayoutManager(hotRecommendSkinManager);
        LinearLayoutManager hotRecommendWineManager = new LinearLayoutManager(getContext());
        hotRecommendWineManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend_wine.setLayoutManager(hotRecommendWineManager);

        rl_search_content.setAlpha(0.9f);

        swip_refresh.setHeaderViewBackgroundColor(0xffffff);
        swip_refresh.setTargetScrollWithLayout(true);
        swip_refresh.setOdyDefaultView(true);
        // Pull-to-refresh starts over: page 1 makes initLoveList rebuild its adapter. Clearing
        // timeBean and killListAdapter makes initSecKill build a new adapter and wait for a fresh
        // server time. getData then repeats every request.
        swip_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // loadCom is not reset here. The page-1 response sets it again in initLoveList
                // according to its size.
                pageNo = 1;
                timeBean = null;
                killListAdapter = null;
                getData();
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
                // Requests the next page only while more pages are expected. pageNo moves before
                // the request, so the response handler sees the page number it is receiving.
                if (!loadCom) {
                    pageNo++;
                    mPresenter.getHot(pageNo);
                }
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        OdyApplication.getValueByKey(Constants.DISTRIBUTOR_ID, "");
        // Load-more starts off and is turned on by initLoveList only when a page of 10 or more
        // items arrives.
        swip_refresh.setCanLoadMore(false);

    }

    @Override
    public void onClick(View view) {
        // Click tracing opens here and closes at the end of the method. No branch returns early,
        // so every enter is matched by an exit.
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // Builds the drop-down menu each time it is tapped, with one MenuPopBean per label and
        // icon pair.
        if (view.equals(ll_menu)) {
            List<MenuPopBean> popList = new ArrayList<>();
            for (int i = 0; i < menuStr.length; i++) {
                MenuPopBean bean = new MenuPopBean();
                bean.content = menuStr[i];
                bean.picRes = menuRes[i];
                popList.add(bean);
            }
            SelectMenu menu = new SelectMenu(getActivity(), popList);
            menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                @Override
                public void click(int position) {
                    // Position 0 opens messages and position 1 opens the share popup; both send
                    // the user to login first when not logged in. Position 2 opens the scanner
                    // with no login check.
                    if (position == 0) {
                        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                            JumpUtils.ToActivity("message");
                        } else {
                            JumpUtils.ToActivity("login");
                        }
                    }
                    if (position == 1) {
                        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                            // The share popup is shown at the bottom centre of the window that
                            // holds iv_menu.
                            SharePopupWindow popupWindow = new SharePopupWindow(getActivity(), SharePopupWindow.SHARE_HOME, "");
                            popupWindow.showAtLocation(iv_menu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            JumpUtils.ToActivity("login");
                        }
                    }
                    if (position == 2) {
                        JumpUtils.ToActivity("sweep");
                    }
                }
            });
            // Drops the menu below the icon, shifted left by 55 dp converted to pixels.
            menu.showAsDropDown(iv_menu, PxUtils.dipTopx(-55), 0);
        }
        if (view.equals(iv_userhead)) {
            // The avatar opens the qr screen for a logged-in user and the login screen otherwise.
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                JumpUtils.ToActivity("qr");
            } else {
                JumpUtils.ToActivity("login");
            }
        }
        if (view.equals(rl_search_content)) {
            JumpUtils.ToActivity("search");
        }
        // Toggles playback. When playFlag is false it becomes true and playVideo runs; when it is
        // true it becomes false and pauseVideo runs.
        if (view.getId() == R.id.video_content) {
            if (!playFlag) {
                playFlag = playFlag ? false : true;
                playVideo();
            } else {
                playFlag = playFlag ? false : true;
                pauseVideo();
            }
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void initSearchList(final ResultBean bean) {

        // Treats bean.data as present whenever bean is non-null. The rank row and its title
        // container are shown or hidden together.
        if (bean != null && bean.data.productList != null && bean.data.productList.size() > 0) {

            rankAdapter = new RankAdapter(getActivity(), bean.data.productList);
            recycle_view_rank.setAdapter(rankAdapter);
            rankAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    Bundle bd = new Bundle();
                    // The clicked row's position indexes the same productList the adapter was
                    // built from, so the product id matches the tapped item.
                    bd.putString(Constants.SP_ID, bean.data.productList.get(position).mpId);
                    JumpUtils.ToActivity("productdetail", bd);
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            rl_hot_rank.setVisibility(View.VISIBLE);
            rl_rank.setVisibility(View.VISIBLE);
        } else {
            rl_hot_rank.setVisibility(View.GONE);
            rl_rank.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDoplinList(final FuncBean bean) {

        // Rebuilds the channel grid from scratch on every response, so the click handler always
        // reads the list just handed to the new adapter.
        if (bean.data != null && bean.data.channel != null && bean.data.channel.size() > 0) {
            showFuncList = new ArrayList<>();
            // With more than 8 channels, the first 7 are kept and a synthetic "all categories"
            // cell is added, giving 8 cells or two rows of four. For example, 12 channels show
            // entries 0 to 6 plus that cell. With 8 or fewer channels, the server list is used as
            // is.
            if (bean.data.channel.size() > 8) {
                for (int i = 0; i < 7; i++) {
                    showFuncList.add(bean.data.channel.get(i));
                }

                AdSource adSource = new AdSource();
                adSource.name = "全部分类";
                adSource.totalFlag = true;
                showFuncList.add(adSource);
                funcAdapter = new FuncAdapter(showFuncList, getActivity());

            } else {
                showFuncList = bean.data.channel;
                funcAdapter = new FuncAdapter(showFuncList, getActivity());
            }
            funcAdapter.setItemClick(new FuncAdapter.ItemClick() {
                @Override
                public void click(int position) {
                    // Position 7 with totalFlag is the synthetic cell and opens the full category
                    // page. Any other cell jumps by its own AdSource.
                    if (position == 7 && showFuncList.get(position).totalFlag) {
                        JumpUtils.ToActivity("func");
                    } else {
                        JumpUtils.toActivity(showFuncList.get(position));
                    }
                    // Each channel tap also posts a menuClick record carrying the entry id and the
                    // stored previous and current page names.
                    RecorderEventMessage msg=new RecorderEventMessage();
                    msg.setAction("menuClick");
                    Map extra=new HashMap();
                    extra.put("position",showFuncList.get(position).id+"");
                    extra.put("prePage", OdyApplication.getValueByKey("prePage", ""));
                    extra.put("curPage", OdyApplication.getValueByKey("curPage", ""));
                    extra.put("targetPage", "");
                    extra.put("pageName", "首页");
                    msg.setExtra(extra);
                    EventBus.getDefault().post(msg);
                }
            });
            recycle_view_func.setAdapter(funcAdapter);

            // The first channel_background image is loaded asynchronously as a 250 by 250 bitmap.
            // When it arrives it becomes the grid background and the adapter is told a picture is
            // present. Without one, the background is white and the flag is false.
            if (bean.data.channel_background != null && bean.data.channel_background.size() > 0) {
                Glide.with(getContext()).load(bean.data.channel_background.get(0).imageUrl).asBitmap().override(250, 250).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        recycle_view_func.setBackgroundDrawable(new BitmapDrawable(resource));
                        funcAdapter.setHasPic(true);
                    }
                });
            } else {
                funcAdapter.setHasPic(false);
                recycle_view_func.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        // Connection picture: the first entry supplies both image and click target, and the view
        // is hidden when the list is empty.
        if (bean.data != null && bean.data.connection_big_pic != null && bean.data.connection_big_pic.size() > 0) {
            Glide.with(getContext()).load(bean.data.connection_big_pic.get(0).imageUrl).into(iv_pic_connection);
            iv_pic_connection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    JumpUtils.toActivity(bean.data.connection_big_pic.get(0));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            iv_pic_connection.setVisibility(View.VISIBLE);
        } else {
            iv_pic_connection.setVisibility(View.GONE);
        }
        if (bean.data != null && bean.data.lunbo != null && bean.data.lunbo.size() > 0) {
            list.clear();
            // Each lunbo entry becomes a BannerBean built from its image, name and link. The order
            // is kept, so a banner position maps back to the same lunbo index.
            for (int i = 0; i < bean.data.lunbo.size(); i++) {
                BannerBean info = new BannerBean();
                info.image = bean.data.lunbo.get(i).imageUrl;
                info.title = bean.data.lunbo.get(i).name;
                info.url = bean.data.lunbo.get(i).linkUrl;
                list.add(info);
            }
        }
        // Shows the top carousel whenever the stored list has entries, with auto-scroll every 3000
        // ms and looping enabled.
        if (list != null && list.size() > 0) {
            page_banner.setVisibility(View.VISIBLE);
            page_banner.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
            page_banner.setEasyData(list);
            page_banner.setAuto(true);
            page_banner.setDuring(3000);
            page_banner.setLooper(true);
            page_banner.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);

            page_banner.setImageClickListener(new BannerPager.ImageClickLintener() {
                @Override
                public void click(int position) {
                    // Besides jumping, a tap posts a bannerClick record with the tapped entry's
                    // id.
                    if (bean.data.lunbo != null && bean.data.lunbo.get(position) != null) {
                        JumpUtils.toActivity(bean.data.lunbo.get(position));
                        RecorderEventMessage msg=new RecorderEventMessage();
                        msg.setAction("bannerClick");
                        Map extra=new HashMap();
                        extra.put("position",bean.data.lunbo.get(position).id+"");
                        extra.put("prePage", OdyApplication.getValueByKey("prePage", ""));
                        extra.put("curPage", OdyApplication.getValueByKey("curPage", ""));
                        extra.put("targetPage", "");
                        extra.put("pageName", "首頁");
                        msg.setExtra(extra);
                        EventBus.getDefault().post(msg);
                    }
                }
            });

        } else {
            page_banner.setVisibility(View.GONE);
        }

        // Hot activities fill the three-column grid, and both the grid and its container are
        // hidden when there are none.
        if (bean.data != null && bean.data.hot_activity != null && bean.data.hot_activity.size() > 0) {
            hotAdapter = new HotAdapter(getContext(), bean.data.hot_activity);
            recyclerview_hot.setAdapter(hotAdapter);
            hotAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.hot_activity.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            recyclerview_hot.setVisibility(View.VISIBLE);
            rl_hot.setVisibility(View.VISIBLE);
        } else {
            recyclerview_hot.setVisibility(View.GONE);
            rl_hot.setVisibility(View.GONE);
        }

        // 专题部分;
        if (bean.data != null && bean.data.special != null && bean.data.special.size() > 0) {
            // Up to three special entries. Entry 0 decides whether the block shows. Entries 1 and
            // 2 fill their views only when present, so when they are missing those views keep any
            // earlier content and listeners.
            ll_special.setVisibility(View.VISIBLE);
            tv_spe_title.setText(bean.data.special.get(0).name);
            GlideUtil.display(getContext(), bean.data.special.get(0).imageUrl).into(iv_spe_pic);

            rl_special1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    JumpUtils.toActivity(bean.data.special.get(0));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            if (bean.data.special.size() > 1) {
                tv_girl_title.setText(bean.data.special.get(1).name);
                Glide.with(getContext()).load(bean.data.special.get(1).imageUrl).into(iv_girl_pic);

                ll_special2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.special.get(1));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            if (bean.data.special.size() > 2) {
                tv_boy_title.setText(bean.data.special.get(2).name);
                GlideUtil.display(getContext(), bean.data.special.get(2).imageUrl).into(iv_boy_pic);

                ll_special3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.special.get(2));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else {
            ll_special.setVisibility(View.GONE);
        }
/*-------图-----*/
        if (bean.data != null && bean.data.miaosha_rukou != null ) {
            // When miaosha_rukou is null, iv_pic_0 is left as it was. Only a present but empty
            // list hides it.
            if (bean.data.miaosha_rukou.size() > 0) {
                iv_pic_0.setVisibility(View.VISIBLE);
                GlideUtil.display(getContext(), bean.data.miaosha_rukou.get(0).imageUrl).centerCrop().into(iv_pic_0);
                iv_pic_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.miaosha_rukou.get(0));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                iv_pic_0.setVisibility(View.GONE);
            }
        }
        if(bean.data != null && bean.data.ad_pic != null ){
            // ad_pic feeds two slots: element 0 goes to iv_pic_1 and element 1 to iv_pic_2. A
            // missing list hides both.
            if(bean.data.ad_pic.size() > 0) {
                iv_pic_1.setVisibility(View.VISIBLE);
                GlideUtil.display(getContext(), bean.data.ad_pic.get(0).imageUrl).centerCrop().into(iv_pic_1);
                iv_pic_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.ad_pic.get(0));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else{
                iv_pic_1.setVisibility(View.GONE);
            }
            if(bean.data.ad_pic.size() > 1) {
                iv_pic_2.setVisibility(View.VISIBLE);
                GlideUtil.display(getContext(), bean.data.ad_pic.get(1).imageUrl).centerCrop().into(iv_pic_2);

                iv_pic_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.ad_pic.get(1));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else{
                iv_pic_2.setVisibility(View.GONE);
            }
        }else{
            iv_pic_1.setVisibility(View.GONE);
            iv_pic_2.setVisibility(View.GONE);
        }
        /*--------秒杀--------*/
        if (killListAdapter != null && bean.data != null && bean.data.seckill1 != null && bean.data.seckill1.size() > 0) {
            killListAdapter.setLinkUrl(bean.data.seckill1.get(0));
        }
        if (bean.data != null) {
            // Stored even when null. The jump listener checks null and size before use.
            secKill1List = bean.data.seckill1;
            secKill2List = bean.data.seckill2;
        }
        /*--------视频--------*/
        if (bean.data != null && bean.data.home_video != null && bean.data.home_video.size() > 0) {

            // Only the cover image loads here. The video path is set on the first tap in
            // playVideo.
            video_content.setVisibility(View.VISIBLE);
            videoUrl = bean.data.home_video.get(0).linkUrl;
            GlideUtil.display(this, bean.data.home_video.get(0).imageUrl).into(cover);

        } else {
            // Without a home_video entry, both the tap area and the outer video container are
            // hidden.
            video_content.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
        }
        if (bean.data != null && bean.data.searchword != null && bean.data.searchword.size() > 0) {
            // Persists the first search word so that the next doBusiness can show it as the hint
            // before any response arrives.
            OdyApplication.putValueByKey("searchword", bean.data.searchword.get(0).content);
            et_search.setHint(OdyApplication.getValueByKey("searchword", ""));
        }
        // A free_activity entry shows the lucky block and asks the presenter for the lucky list
        // again. With no entry the block is hidden.
        if(bean.data != null && bean.data.free_activity != null && bean.data.free_activity.size() > 0){
            ll_lucky.setVisibility(View.VISIBLE);
            GlideUtil.display(getContext(),bean.data.free_activity.get(0).imageUrl).into(iv_lucky);
            iv_lucky.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    JumpUtils.toActivity(bean.data.free_activity.get(0));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mPresenter.getLuckyList();
        }else{
            ll_lucky.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the brand block, six category blocks and three obligate category blocks. Each category
     * block is shown only when its item list has entries, and its carousel is optional.
     */
    @Override
    public void initDopLinListNew(final FuncBean bean) {
/* 品牌*/
        if (bean.data != null   && bean.data.ad_brand1_3 != null && bean.data.ad_brand1_3.size() > 0) {

            // The brand-side picture list is filled only when it has entries. Otherwise the
            // RecyclerView keeps whatever adapter it had.
            if(bean != null && bean.data != null && bean.data.brand_side != null && bean.data.brand_side.size()>0){
                ObShowAdapter onePicAdapter = new ObShowAdapter(getContext(),bean.data.brand_side);
                recycle_pic_brand.setAdapter(onePicAdapter);
                onePicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object model) {
                        JumpUtils.toActivity(bean.data.brand_side.get(position));
                    }

                    @Override
                    public void onItemLongClick(View view, int position, Object model) {

                    }
                });
            }
            if(bean.data.brand_side_title != null && bean.data.brand_side_title.size()>0){
                GlideUtil.display(getContext(),bean.data.brand_side_title.get(0).imageUrl).into(iv_brand_title);
                iv_brand_title.setVisibility(View.VISIBLE);
            }else{
                iv_brand_title.setVisibility(View.GONE);
            }
            // Element 0 of ad_brand1_3 is the large brand picture, and elements 1 onward go into
            // the three-column grid. For example, four entries give one large picture and three
            // grid cells.
            if(bean.data.ad_brand1_3.size() > 0) {
                GlideUtil.display(getContext(), bean.data.ad_brand1_3.get(0).imageUrl).into(iv_pic_brand_1);
                iv_pic_brand_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.ad_brand1_3.get(0));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            if(bean.data.ad_brand1_3.size() > 1){
                // Copies the tail into a separate list so that grid positions start at 0. The
                // click handler indexes into this copy, not the original list.
                List<AdSource> brandList = new ArrayList<>();
                for(int i=1;i<bean.data.ad_brand1_3.size();i++){
                    brandList.add(bean.data.ad_brand1_3.get(i));
                }
                BrandAdapter brandAdapter = new BrandAdapter(getContext(),brandList);
                recycle_view_brand.setAdapter(brandAdapter);
                brandAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object model) {
                        JumpUtils.toActivity(brandList.get(position));
                    }

                    @Override
                    public void onItemLongClick(View view, int position, Object model) {

                    }
                });

            }


            ll_brand.setVisibility(View.VISIBLE);
        } else {
            ll_brand.setVisibility(View.GONE);
        }
        if(bean.data != null && bean.data.ad_woman1_3 != null && bean.data.ad_woman1_3.size() > 0){

/* 女性分类 */
            ArrayList<BannerBean> womanBannerList = new ArrayList<>();
            // Converts the optional carousel entries to BannerBean in order, so a banner position
            // indexes the same lunbo entry in the click handler.
            if (bean.data != null && bean.data.ad_women_lunbo1_3 != null && bean.data.ad_women_lunbo1_3.size() > 0) {
                for (int i = 0; i < bean.data.ad_women_lunbo1_3.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.ad_women_lunbo1_3.get(i).imageUrl;
                    info.title = bean.data.ad_women_lunbo1_3.get(i).name;
                    info.url = bean.data.ad_women_lunbo1_3.get(i).linkUrl;
                    womanBannerList.add(info);
                }
            }
            // The carousel auto-plays every 3000 ms and loops. Border mode 2 and touch mode 3 are
            // the same values every category carousel here uses.
            if (womanBannerList != null && womanBannerList.size() > 0) {
                page_banner_woman.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_woman.setEasyData(womanBannerList);
                page_banner_woman.setAuto(true);
                page_banner_woman.setDuring(3000);
                page_banner_woman.setLooper(true);
                page_banner_woman.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_woman.setslideBorderMode(2);
                page_banner_woman.setslidetouchMode(3);
                page_banner_woman.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if (bean.data.ad_women_lunbo1_3 != null && bean.data.ad_women_lunbo1_3.get(position) != null) {
                            JumpUtils.toActivity(bean.data.ad_women_lunbo1_3.get(position));
                        }
                    }
                });

            } else {
                // Only the carousel is hidden. The item grid below it still shows, because the
                // block depends on ad_woman1_3 alone.
                page_banner_woman.setVisibility(View.GONE);
            }
            ClassAdapter womanAdapter = new ClassAdapter(getContext(),bean.data.ad_woman1_3);
            recycle_view_woman.setAdapter(womanAdapter);
            womanAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.ad_woman1_3.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_woman.setVisibility(View.VISIBLE);

        }else{
            ll_woman.setVisibility(View.GONE);
        }

        if(bean.data != null && bean.data.ad_man1_3 != null && bean.data.ad_man1_3.size()>0) {
            // The men block sets its grid adapter before its carousel, while the other blocks do
            // the reverse. The two do not depend on each other, so the order has no effect.
            ClassAdapter manAdapter = new ClassAdapter(getContext(),bean.data.ad_man1_3);
            recycle_view_man.setAdapter(manAdapter);
            manAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.ad_man1_3.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });


            /* 男性分类 */

            ArrayList<BannerBean> manBannerList = new ArrayList<>();
            if (bean.data != null && bean.data.ad_man_lunbo1_3 != null && bean.data.ad_man_lunbo1_3.size() > 0) {
                for (int i = 0; i < bean.data.ad_man_lunbo1_3.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.ad_man_lunbo1_3.get(i).imageUrl;
                    info.title = bean.data.ad_man_lunbo1_3.get(i).name;
                    info.url = bean.data.ad_man_lunbo1_3.get(i).linkUrl;
                    manBannerList.add(info);
                }
            }
            if (manBannerList != null && manBannerList.size() > 0) {
                page_banner_man.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_man.setEasyData(manBannerList);
                page_banner_man.setAuto(true);
                page_banner_man.setDuring(3000);
                page_banner_man.setLooper(true);
                page_banner_man.setslideBorderMode(2);
                page_banner_man.setslidetouchMode(3);
                page_banner_man.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_man.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if (bean.data.ad_man_lunbo1_3 != null && bean.data.ad_man_lunbo1_3.get(position) != null) {
                            JumpUtils.toActivity(bean.data.ad_man_lunbo1_3.get(position));
                        }
                    }
                });
            } else {
                page_banner_man.setVisibility(View.GONE);
            }
            ll_man.setVisibility(View.VISIBLE);
        }else{
            ll_man.setVisibility(View.GONE);
        }

/* 母婴分类 */
        if(bean.data != null && bean.data.ad_child1_3 != null && bean.data.ad_child1_3.size()>0) {
            // The mother-and-baby block follows the same pattern: its items decide visibility, and
            // its carousel hides itself when its own lunbo list is empty.
            ArrayList<BannerBean> childBannerList = new ArrayList<>();
            if (bean.data != null && bean.data.ad_child_lunbo1_3 != null && bean.data.ad_child_lunbo1_3.size() > 0) {
                for (int i = 0; i < bean.data.ad_child_lunbo1_3.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.ad_child_lunbo1_3.get(i).imageUrl;
                    info.title = bean.data.ad_child_lunbo1_3.get(i).name;
                    info.url = bean.data.ad_child_lunbo1_3.get(i).linkUrl;
                    childBannerList.add(info);
                }
            }
            if (childBannerList != null && childBannerList.size() > 0) {
                page_banner_child.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_child.setEasyData(childBannerList);
                page_banner_child.setAuto(true);
                page_banner_child.setDuring(3000);
                page_banner_child.setLooper(true);
                page_banner_child.setslideBorderMode(2);
                page_banner_child.setslidetouchMode(3);
                page_banner_child.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);

                page_banner_child.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if (bean.data.ad_child_lunbo1_3 != null && bean.data.ad_child_lunbo1_3.get(position) != null) {
                            JumpUtils.toActivity(bean.data.ad_child_lunbo1_3.get(position));
                        }
                    }
                });
            } else {
                page_banner_child.setVisibility(View.GONE);
            }
            ClassAdapter childAdapter = new ClassAdapter(getContext(),bean.data.ad_child1_3);
            recycle_view_child.setAdapter(childAdapter);
            childAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.ad_child1_3.get(position));
                }
                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_child.setVisibility(View.VISIBLE);
        }else{
            ll_child.setVisibility(View.GONE);
        }
        if(bean.data != null && bean.data.ad_decoration1_3 != null && bean.data.ad_decoration1_3.size()>0) {
            // The decoration block uses ad_decoration1_3 for items and ad_decoration_lunbo1_3 for
            // its carousel.
            ArrayList<BannerBean> deBannerList = new ArrayList<>();
            if (bean.data != null && bean.data.ad_decoration_lunbo1_3 != null && bean.data.ad_decoration_lunbo1_3.size() > 0) {
                for (int i = 0; i < bean.data.ad_decoration_lunbo1_3.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.ad_decoration_lunbo1_3.get(i).imageUrl;
                    info.title = bean.data.ad_decoration_lunbo1_3.get(i).name;
                    info.url = bean.data.ad_decoration_lunbo1_3.get(i).linkUrl;
                    deBannerList.add(info);
                }
            }
            if (deBannerList != null && deBannerList.size() > 0) {
                page_banner_de.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_de.setEasyData(deBannerList);
                page_banner_de.setAuto(true);
                page_banner_de.setDuring(3000);
                page_banner_de.setLooper(true);
                page_banner_de.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_de.setslideBorderMode(2);
                page_banner_de.setslidetouchMode(3);
                page_banner_de.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if (bean.data.ad_decoration_lunbo1_3 != null && bean.data.ad_decoration_lunbo1_3.get(position) != null) {
                            JumpUtils.toActivity(bean.data.ad_decoration_lunbo1_3.get(position));
                        }
                    }
                });
            } else {
                page_banner_de.setVisibility(View.GONE);
            }
            ClassAdapter deAdapter = new ClassAdapter(getContext(),bean.data.ad_decoration1_3);
            recycle_view_de.setAdapter(deAdapter);
            deAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.ad_decoration1_3.get(position));
                }
                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_de.setVisibility(View.VISIBLE);
        }else{
            ll_de.setVisibility(View.GONE);
        }
/* 户外运动 */
        if(bean.data != null && bean.data.ad_sport1_3 != null && bean.data.ad_sport1_3.size()>0) {
            // The sport block uses ad_sport1_3 and ad_sport_lunbo1_3 in the same way.
            ArrayList<BannerBean> sportBannerList = new ArrayList<>();
            if (bean.data != null && bean.data.ad_sport_lunbo1_3 != null && bean.data.ad_sport_lunbo1_3.size() > 0) {
                for (int i = 0; i < bean.data.ad_sport_lunbo1_3.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.ad_sport_lunbo1_3.get(i).imageUrl;
                    info.title = bean.data.ad_sport_lunbo1_3.get(i).name;
                    info.url = bean.data.ad_sport_lunbo1_3.get(i).linkUrl;
                    sportBannerList.add(info);
                }
            }
            if (sportBannerList != null && sportBannerList.size() > 0) {
                page_banner_sport.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_sport.setEasyData(sportBannerList);
                page_banner_sport.setAuto(true);
                page_banner_sport.setDuring(3000);
                page_banner_sport.setLooper(true);
                page_banner_sport.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_sport.setslideBorderMode(2);
                page_banner_sport.setslidetouchMode(3);
                page_banner_sport.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if (bean.data.ad_sport_lunbo1_3 != null && bean.data.ad_sport_lunbo1_3.get(position) != null) {
                            JumpUtils.toActivity(bean.data.ad_sport_lunbo1_3.get(position));
                        }
                    }
                });
            } else {
                page_banner_sport.setVisibility(View.GONE);
            }

            ClassAdapter sportAdapter = new ClassAdapter(getContext(),bean.data.ad_sport1_3);
            recycle_view_sport.setAdapter(sportAdapter);
            sportAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.ad_sport1_3.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_sport.setVisibility(View.VISIBLE);
        }else{
            ll_sport.setVisibility(View.GONE);
        }

/* 全球购 */
        if(bean.data != null && bean.data.ad_world1_3 != null && bean.data.ad_world1_3.size()>0){

        // The world block builds its carousel from ad_world_lunbo1_3, and its grid adapter
        // receives the whole ad_world1_3 list.
        ArrayList<BannerBean> worldBannerList = new ArrayList<>();
        if (bean.data != null && bean.data.ad_world_lunbo1_3 != null && bean.data.ad_world_lunbo1_3.size() > 0) {
            for (int i = 0; i < bean.data.ad_world_lunbo1_3.size(); i++) {
                BannerBean info = new BannerBean();
                info.image = bean.data.ad_world_lunbo1_3.get(i).imageUrl;
                info.title = bean.data.ad_world_lunbo1_3.get(i).name;
                info.url = bean.data.ad_world_lunbo1_3.get(i).linkUrl;
                worldBannerList.add(info);
            }
        }
            if (worldBannerList != null && worldBannerList.size() > 0) {
                page_banner_world.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_world.setEasyData(worldBannerList);
                page_banner_world.setAuto(true);
                page_banner_world.setDuring(3000);
                page_banner_world.setLooper(true);
                page_banner_world.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_world.setslideBorderMode(2);
                page_banner_world.setslidetouchMode(3);
                page_banner_world.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if (bean.data.ad_world_lunbo1_3 != null && bean.data.ad_world_lunbo1_3.get(position) != null) {
                            JumpUtils.toActivity(bean.data.ad_world_lunbo1_3.get(position));
                        }
                    }
                });
            } else {
                page_banner_world.setVisibility(View.GONE);
            }
            List<AdSource> worldList = new ArrayList<>();
            for(int i=1;i<bean.data.ad_world1_3.size();i++){
                worldList.add(bean.data.ad_world1_3.get(i));
            }
            // The grid is given the full list, so a grid position indexes ad_world1_3 directly in
            // the click handler.
            ClassAdapter worldAdapter = new ClassAdapter(getContext(),bean.data.ad_world1_3);
            recycle_view_world.setAdapter(worldAdapter);
            worldAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.ad_world1_3.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });

                ll_world.setVisibility(View.VISIBLE);
        }else{
            ll_world.setVisibility(View.GONE);
        }

/* 动态推荐 区域1-3 */
        if(bean.data != null && bean.data.obligate_category_1 != null && bean.data.obligate_category_1.size()>0) {
            // Obligate category 1 pairs obligate_category_1 items with an optional
            // obligate_category_1_lunbo carousel, and categories 2 and 3 below repeat this with
            // their own fields.
            ArrayList<BannerBean> ob1BannerList = new ArrayList<>();
            if (bean.data != null && bean.data.obligate_category_1_lunbo != null && bean.data.obligate_category_1_lunbo.size()>0) {
                for (int i = 0; i < bean.data.obligate_category_1_lunbo.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.obligate_category_1_lunbo.get(i).imageUrl;
                    info.title = bean.data.obligate_category_1_lunbo.get(i).name;
                    info.url = bean.data.obligate_category_1_lunbo.get(i).linkUrl;
                    ob1BannerList.add(info);
                }
            }
            if(ob1BannerList != null && ob1BannerList.size() >0){
                page_banner_ob1.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_ob1.setEasyData(ob1BannerList);
                page_banner_ob1.setAuto(true);
                page_banner_ob1.setDuring(3000);
                page_banner_ob1.setLooper(true);
                page_banner_ob1.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_ob1.setslideBorderMode(2);
                page_banner_ob1.setslidetouchMode(3);
                page_banner_ob1.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if(bean.data.obligate_category_1_lunbo != null && bean.data.obligate_category_1_lunbo.get(position) != null){
                            JumpUtils.toActivity(bean.data.obligate_category_1_lunbo.get(position));
                        }
                    }
                });
            }else{
                page_banner_ob1.setVisibility(View.GONE);
            }
            ClassAdapter ob1Adapter = new ClassAdapter(getContext(),bean.data.obligate_category_1);
            recycle_view_ob1.setAdapter(ob1Adapter);
            ob1Adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_category_1.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_ob1.setVisibility(View.VISIBLE);
        }else{
            ll_ob1.setVisibility(View.GONE);
        }

        /* 动态推荐 区域1-3 */
        if(bean.data != null && bean.data.obligate_category_2 != null && bean.data.obligate_category_2.size()>0) {
            // Same pattern for obligate category 2.
            ArrayList<BannerBean> ob2BannerList = new ArrayList<>();
            if (bean.data != null && bean.data.obligate_category_2_lunbo != null && bean.data.obligate_category_2_lunbo.size()>0) {
                for (int i = 0; i < bean.data.obligate_category_2_lunbo.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.obligate_category_2_lunbo.get(i).imageUrl;
                    info.title = bean.data.obligate_category_2_lunbo.get(i).name;
                    info.url = bean.data.obligate_category_2_lunbo.get(i).linkUrl;
                    ob2BannerList.add(info);
                }
            }
            if(ob2BannerList != null && ob2BannerList.size() >0){
                page_banner_ob2.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_ob2.setEasyData(ob2BannerList);
                page_banner_ob2.setAuto(true);
                page_banner_ob2.setDuring(3000);
                page_banner_ob2.setLooper(true);
                page_banner_ob2.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_ob2.setslideBorderMode(2);
                page_banner_ob2.setslidetouchMode(3);
                page_banner_ob2.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if(bean.data.obligate_category_2_lunbo != null && bean.data.obligate_category_2_lunbo.get(position) != null){
                            JumpUtils.toActivity(bean.data.obligate_category_2_lunbo.get(position));
                        }
                    }
                });
            }else{
                page_banner_ob2.setVisibility(View.GONE);
            }
            ClassAdapter ob2Adapter = new ClassAdapter(getContext(),bean.data.obligate_category_2);
            recycle_view_ob2.setAdapter(ob2Adapter);
            ob2Adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_category_2.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_ob2.setVisibility(View.VISIBLE);
        }else{
            ll_ob2.setVisibility(View.GONE);
        }

        /* 动态推荐 区域1-3 */
        if(bean.data != null && bean.data.obligate_category_3 != null && bean.data.obligate_category_3.size()>0) {
            // Same pattern for obligate category 3.
            ArrayList<BannerBean> ob3BannerList = new ArrayList<>();
            if (bean.data != null && bean.data.obligate_category_3_lunbo != null && bean.data.obligate_category_3_lunbo.size()>0) {
                for (int i = 0; i < bean.data.obligate_category_3_lunbo.size(); i++) {
                    BannerBean info = new BannerBean();
                    info.image = bean.data.obligate_category_3_lunbo.get(i).imageUrl;
                    info.title = bean.data.obligate_category_3_lunbo.get(i).name;
                    info.url = bean.data.obligate_category_3_lunbo.get(i).linkUrl;
                    ob3BannerList.add(info);
                }
            }
            if(ob3BannerList != null && ob3BannerList.size() >0){
                page_banner_ob3.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                page_banner_ob3.setEasyData(ob3BannerList);
                page_banner_ob3.setAuto(true);
                page_banner_ob3.setDuring(3000);
                page_banner_ob3.setLooper(true);
                page_banner_ob3.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                page_banner_ob3.setslideBorderMode(2);
                page_banner_ob3.setslidetouchMode(3);
                page_banner_ob3.setImageClickListener(new BannerPager.ImageClickLintener() {
                    @Override
                    public void click(int position) {
                        if(bean.data.obligate_category_3_lunbo != null && bean.data.obligate_category_3_lunbo.get(position) != null){
                            JumpUtils.toActivity(bean.data.obligate_category_3_lunbo.get(position));
                        }
                    }
                });
            }else{
                page_banner_ob3.setVisibility(View.GONE);
            }
            ClassAdapter ob3Adapter = new ClassAdapter(getContext(),bean.data.obligate_category_3);
            recycle_view_ob3.setAdapter(ob3Adapter);
            ob3Adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_category_3.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            ll_ob3.setVisibility(View.VISIBLE);
        }else{
            ll_ob3.setVisibility(View.GONE);
        }


    }

    @Override
    public void initDopLinListObligate(FuncBean bean) {

        /* 第一个图片 */
        if(bean != null && bean.data != null && bean.data.obligate_activity1 != null && bean.data.obligate_activity1.size()>0){
            // Each obligate image group fills its own single-column list. There is no else branch,
            // so an empty group leaves the list's previous adapter in place.
            ObPicAdapter onePicAdapter = new ObPicAdapter(getContext(),bean.data.obligate_activity1);
            recycle_pic_ob1.setAdapter(onePicAdapter);
            onePicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_activity1.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }
        /* 第二个图片 */
        if(bean != null && bean.data != null && bean.data.obligate_activity2 != null && bean.data.obligate_activity2.size()>0){
            // The second image group goes into recycle_pic_ob2.
            ObPicAdapter twoPicAdapter = new ObPicAdapter(getContext(),bean.data.obligate_activity2);
            recycle_pic_ob2.setAdapter(twoPicAdapter);
            twoPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_activity2.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }
        /* 第三个图片 */
        if(bean != null && bean.data != null && bean.data.obligate_activity3 != null && bean.data.obligate_activity3.size()>0){
            // The third image group goes into recycle_pic_ob3.
            ObPicAdapter threePicAdapter = new ObPicAdapter(getContext(),bean.data.obligate_activity3);
            recycle_pic_ob3.setAdapter(threePicAdapter);
            threePicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_activity3.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }
        /* 第四个图片 */
        if(bean != null && bean.data != null && bean.data.obligate_activity4 != null && bean.data.obligate_activity4.size()>0){
            // The fourth image group goes into recycle_pic_ob4.
            ObPicAdapter fourPicAdapter = new ObPicAdapter(getContext(),bean.data.obligate_activity4);
            recycle_pic_ob4.setAdapter(fourPicAdapter);
            fourPicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_activity4.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }
        /* 4宫格 */
        if(bean != null && bean.data != null && bean.data.obligate_magic_four != null && bean.data.obligate_magic_four.size()>0){
            // The four-cell group goes into the two-column grid set up in doBusiness.
            ObFourAdapter fourAdapter = new ObFourAdapter(getContext(),bean.data.obligate_magic_four);
            recycle_view_ob_four.setAdapter(fourAdapter);
            fourAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_magic_four.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }
        /* 9宫格 */
        if(bean != null && bean.data != null && bean.data.obligate_magic_nine != null && bean.data.obligate_magic_nine.size()>0){
            // The nine-cell group goes into the three-column grid.
            ObNineAdapter nineAdapter = new ObNineAdapter(getContext(),bean.data.obligate_magic_nine);
            recycle_view_ob_nine.setAdapter(nineAdapter);
            nineAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_magic_nine.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }
        /* 8宫格 */
        if(bean != null && bean.data != null && bean.data.obligate_magic_eight != null && bean.data.obligate_magic_eight.size()>0){
            // The eight-cell group goes into the four-column grid.
            ObEightAdapter eightAdapter = new ObEightAdapter(getContext(),bean.data.obligate_magic_eight);
            recycle_view_ob_eight.setAdapter(eightAdapter);
            eightAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity(bean.data.obligate_magic_eight.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
        }



    }

    @Override
    public void initDopLinListRecommend(FuncBean bean) {

        // Nothing is changed when bean or bean.data is null. Otherwise the title picture is set,
        // then thirteen carousel and product-list pairs are filled, each helper hiding its own
        // view when its list is empty.
        if (bean != null && bean.data != null) {
            // The first title entry supplies both the picture and the click target for the
            // recommendation heading.
            if (bean.data.Title_hot_recommend1_4 != null && bean.data.Title_hot_recommend1_4.size() > 0) {
                GlideUtil.display(getContext(), bean.data.Title_hot_recommend1_4.get(0).imageUrl).into(iv_hot_recommend_pic);
                iv_hot_recommend_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        JumpUtils.toActivity(bean.data.Title_hot_recommend1_4.get(0));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                iv_hot_recommend_pic.setVisibility(View.VISIBLE);
            } else {
                iv_hot_recommend_pic.setVisibility(View.GONE);
            }

            setBannerData(page_banner_recommend_women, bean.data.Img_charm_women1_4);
            setRecommendRecycler(recycle_recommend_women, bean.data.Product_charm_women1_4);

            setBannerData(page_banner_recommend_men, bean.data.Img_fashion_men1_4);
            setRecommendRecycler(recycle_recommend_men, bean.data.Product_fashion_men1_4);

            setBannerData(page_banner_recommend_shoes, bean.data.Img_beautiful_shoes1_4);
            setRecommendRecycler(recycle_recommend_shoes, bean.data.Product_beautiful_shoes1_4);

            setBannerData(page_banner_recommend_bag, bean.data.Img_leather_bags1_4);
            setRecommendRecycler(recycle_recommend_bag, bean.data.Product_leather_bags1_4);

            setBannerData(page_banner_recommend_clothes, bean.data.Img_baby_clothes1_4);
            setRecommendRecycler(recycle_recommend_clothes, bean.data.Product_baby_clothes1_4);

            setBannerData(page_banner_recommend_underwear, bean.data.Img_underwear1_4);
            setRecommendRecycler(recycle_recommend_underwear, bean.data.Product_underwear1_4);

            setBannerData(page_banner_recommend_article, bean.data.Img_bedding_article1_4);
            setRecommendRecycler(recycle_recommend_article, bean.data.Product_bedding_article1_4);

            setBannerData(page_banner_recommend_ornaments, bean.data.Img_ornaments1_4);
            setRecommendRecycler(recycle_recommend_ornaments, bean.data.Product_ornaments1_4);

            setBannerData(page_banner_recommend_sport, bean.data.Img_outdoor_sport1_4);
            setRecommendRecycler(recycle_recommend_sport, bean.data.Product_outdoor_sport1_4);

            setBannerData(page_banner_recommend_purchase, bean.data.Img_global_purchase1_4);
            setRecommendRecycler(recycle_recommend_purchase, bean.data.Product_global_purchase1_4);

            setBannerData(page_banner_recommend_merchandise, bean.data.Img_daily_merchandise1_4);
            setRecommendRecycler(recycle_recommend_merchandise, bean.data.Product_daily_merchandise1_4);

            setBannerData(page_banner_recommend_skin, bean.data.Img_beauty_skin1_4);
            setRecommendRecycler(recycle_recommend_skin, bean.data.Product_beauty_skin1_4);

            setBannerData(page_banner_recommend_wine, bean.data.Img_food_wine1_4);
            setRecommendRecycler(recycle_recommend_wine, bean.data.Product_food_wine1_4);


        }
    }

    @Override
    public void initDopLinListBrand(FuncBean bean) {

        /*以下为品牌特卖*/
        if (bean != null && bean.data != null) {
            // The heading picture shows only when the title list has entries.
            if (bean.data.Title_brand_special1_4 != null && bean.data.Title_brand_special1_4.size() > 0) {
                GlideUtil.display(getContext(), bean.data.Title_brand_special1_4.get(0).imageUrl).into(iv_special_brand_title);
                iv_special_brand_title.setVisibility(View.VISIBLE);
            } else {
                iv_special_brand_title.setVisibility(View.GONE);
            }
            // Slot N reads only the first element of brand_specialN1_4. A missing or empty list
            // hides the whole slot.
            setBrandData(rl_special_brand1, iv_brand_pic1, tv_reduce1, tv_brand_content1, tv_brand_time1, bean.data.brand_special11_4);
            setBrandData(rl_special_brand2, iv_brand_pic2, tv_reduce2, tv_brand_content2, tv_brand_time2, bean.data.brand_special21_4);
            setBrandData(rl_special_brand3, iv_brand_pic3, tv_reduce3, tv_brand_content3, tv_brand_time3, bean.data.brand_special31_4);
            setBrandData(rl_special_brand4, iv_brand_pic4, tv_reduce4, tv_brand_content4, tv_brand_time4, bean.data.brand_special41_4);
            setBrandData(rl_special_brand5, iv_brand_pic5, tv_reduce5, tv_brand_content5, tv_brand_time5, bean.data.brand_special51_4);
            setBrandData(rl_special_brand6, iv_brand_pic6, tv_reduce6, tv_brand_content6, tv_brand_time6, bean.data.brand_special61_4);
            setBrandData(rl_special_brand7, iv_brand_pic7, tv_reduce7, tv_brand_content7, tv_brand_time7, bean.data.brand_special71_4);
            setBrandData(rl_special_brand8, iv_brand_pic8, tv_reduce8, tv_brand_content8, tv_brand_time8, bean.data.brand_special81_4);
            setBrandData(rl_special_brand9, iv_brand_pic9, tv_reduce9, tv_brand_content9, tv_brand_time9, bean.data.brand_special91_4);
            setBrandData(rl_special_brand10, iv_brand_pic10, tv_reduce10, tv_brand_content10, tv_brand_time10, bean.data.brand_special101_4);
            setBrandData(rl_special_brand11, iv_brand_pic11, tv_reduce11, tv_brand_content11, tv_brand_time11, bean.data.brand_special111_4);
            setBrandData(rl_special_brand12, iv_brand_pic12, tv_reduce12, tv_brand_content12, tv_brand_time12, bean.data.brand_special121_4);
            setBrandData(rl_special_brand13, iv_brand_pic13, tv_reduce13, tv_brand_content13, tv_brand_time13, bean.data.brand_special131_4);
            setBrandData(rl_special_brand14, iv_brand_pic14, tv_reduce14, tv_brand_content14, tv_brand_time14, bean.data.brand_special141_4);
            setBrandData(rl_special_brand15, iv_brand_pic15, tv_reduce15, tv_brand_content15, tv_brand_time15, bean.data.brand_special151_4);
            setBrandData(rl_special_brand16, iv_brand_pic16, tv_reduce16, tv_brand_content16, tv_brand_time16, bean.data.brand_special161_4);
            setBrandData(rl_special_brand17, iv_brand_pic17, tv_reduce17, tv_brand_content17, tv_brand_time17, bean.data.brand_special171_4);
            setBrandData(rl_special_brand18, iv_brand_pic18, tv_reduce18, tv_brand_content18, tv_brand_time18, bean.data.brand_special181_4);
            setBrandData(rl_special_brand19, iv_brand_pic19, tv_reduce19, tv_brand_content19, tv_brand_time19, bean.data.brand_special191_4);
            setBrandData(rl_special_brand20, iv_brand_pic20, tv_reduce20, tv_brand_content20, tv_brand_time20, bean.data.brand_special201_4);
            setBrandData(rl_special_brand21, iv_brand_pic21, tv_reduce21, tv_brand_content21, tv_brand_time21, bean.data.brand_special211_4);
            setBrandData(rl_special_brand22, iv_brand_pic22, tv_reduce22, tv_brand_content22, tv_brand_time22, bean.data.brand_special221_4);
            setBrandData(rl_special_brand23, iv_brand_pic23, tv_reduce23, tv_brand_content23, tv_brand_time23, bean.data.brand_special231_4);
            setBrandData(rl_special_brand24, iv_brand_pic24, tv_reduce24, tv_brand_content24, tv_brand_time24, bean.data.brand_special241_4);
            setBrandData(rl_special_brand25, iv_brand_pic25, tv_reduce25, tv_brand_content25, tv_brand_time25, bean.data.brand_special251_4);
            setBrandData(rl_special_brand26, iv_brand_pic26, tv_reduce26, tv_brand_content26, tv_brand_time26, bean.data.brand_special261_4);
            setBrandData(rl_special_brand27, iv_brand_pic27, tv_reduce27, tv_brand_content27, tv_brand_time27, bean.data.brand_special271_4);
            setBrandData(rl_special_brand28, iv_brand_pic28, tv_reduce28, tv_brand_content28, tv_brand_time28, bean.data.brand_special281_4);
            setBrandData(rl_special_brand29, iv_brand_pic29, tv_reduce29, tv_brand_content29, tv_brand_time29, bean.data.brand_special291_4);
            setBrandData(rl_special_brand30, iv_brand_pic30, tv_reduce30, tv_brand_content30, tv_brand_time30, bean.data.brand_special301_4);


        }

    }

    /**
     * The first play sets the path, starts playback, hides the cover and shows the loading text
     * until the prepared callback sets pareFlag. Once prepared, later calls only resume, with no
     * new load. With no URL nothing happens.
     */
    private void playVideo() {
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
                        // Marks the player as prepared so that later taps take the resume branch,
                        // and removes the loading text.
                        pareFlag = true;
                        loading.setVisibility(View.GONE);
                    }
                });

                homeVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of playback the play icon returns, while the cover stays
                        // hidden.
                        play.setVisibility(View.VISIBLE);
                    }
                });
            }

        }
    }

    private void pauseVideo() {
        if (!StringUtils.isEmpty(videoUrl)) {
            // Pauses without releasing the player, so a later playVideo can resume from the same
            // position.
            homeVideo.pause();
            play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initSecKill(SecKillBean secKillBean) {
        // An empty or missing list hides the seckill rows. The bean is replaced only when data is
        // present.
        if (secKillBean.data != null && secKillBean.data.size() > 0) {
            bean = secKillBean;
            list_seckill.setVisibility(View.VISIBLE);
            // The adapter is built only once per refresh cycle. Later responses only call
            // notifyDataSetChanged on the existing adapter.
            if (killListAdapter == null) {
                killListAdapter = new SecKillListAdapter(getContext(), bean.data);
                list_seckill.setAdapter(killListAdapter);
                ViewUtils.setListViewHeight(list_seckill);
                if (secKill1List != null && secKill1List.size() > 0) {
                    killListAdapter.setLinkUrl(secKill1List.get(0));
                }
                killListAdapter.setJumpListener(new SecKillListAdapter.JumpUrlListener() {
                    @Override
                    public void jumpUrl(int pos) {
                        // Row 0 opens the first entry of secKill1List. Every other row opens the
                        // first entry of secKill2List. A missing list makes the tap do nothing.
                        if (pos == 0) {
                            if (secKill1List != null && secKill1List.size() > 0) {
                                JumpUtils.ToWebActivity(secKill1List.get(0).linkUrl, 2, -1, secKill1List.get(0).name);
                            }
                        } else {
                            if (secKill2List != null && secKill2List.size() > 0) {
                                JumpUtils.ToWebActivity(secKill2List.get(0).linkUrl, 2, -1, secKill2List.get(0).name);
                            }
                        }

                    }
                });
                // When the adapter asks for an update, the seckill list, the home link groups, and
                // the server time are all fetched again. The null check covers calls
                // made after the presenter is gone.
                killListAdapter.setUpdateListener(new SecKillListAdapter.UpdateListener() {
                    @Override
                    public void update() {
                        if (mPresenter != null) {
                            mPresenter.getSecondKill();
                            mPresenter.getDopLin("ad_pic,hot_activity,special,lunbo,channel,seckill1,seckill2,home_video,searchword,miaosha_rukou,channel_background,free_activity,connection_big_pic");
                            mPresenter.getSystemTime();
                        }
                    }
                });
            } else {
                killListAdapter.notifyDataSetChanged();
            }
            // When the server time is already known, it is applied now. Otherwise initSystemTime
            // applies it when it arrives.
            if(timeBean != null && timeBean.data != null){
                killListAdapter.setSystemTime(timeBean.data.timestamp);
            }

        } else {
            list_seckill.setVisibility(View.GONE);

        }
    }

    @Override
    public void initScrollBanner(final HeadLinesBean bean) {
        // Needs the whole chain bean, data, pageResult and listObj to be present and non-empty.
        // Otherwise the ticker is hidden.
        if (bean != null && bean.data != null && bean.data.pageResult != null && bean.data.pageResult.listObj != null && bean.data.pageResult.listObj.size() > 0) {
            sb_br.setList(bean);
            sb_br.setColor(R.color.dessystem_bg);
            sb_br.setImage(R.drawable.icon_headlines);
            // Starts scrolling only when the ticker is not already running, so repeated responses
            // do not start a second scroll.
            if (!sb_br.runFlag) {
                sb_br.startScroll();
            }
            sb_br.setItemClick(new ScrollBanner.ItemClickListener() {
                @Override
                public void click(int positon) {
                    // Any failure while opening the tapped headline, such as a position outside
                    // listObj, is caught and printed instead of crashing the click.
                    try {
                        JumpUtils.ToWebActivity("h5", bean.data.pageResult.listObj.get(positon).articleLink, WebActivity.SHOW_TYPE_IMAGE, R.drawable.icon_headlines, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            sb_br.setMoreClickListener(new ScrollBanner.MoreClickListener() {
                @Override
                public void clickMore() {
                    JumpUtils.ToWebActivity("h5", bean.data.categoryLink, WebActivity.SHOW_TYPE_IMAGE, R.drawable.icon_headlines, null);
                }
            });
            sb_br.setVisibility(View.VISIBLE);
        } else {
            sb_br.setVisibility(View.GONE);
        }
    }

    @Override
    public void initShopInfo(ShopInfoBean shopInfoBean) {
        // Shows the shop head picture when a URL exists, and the small default avatar otherwise.
        if (shopInfoBean.data != null && !StringUtils.isEmpty(shopInfoBean.data.headPicUrl)) {
            GlideUtil.display(getContext(), shopInfoBean.data.headPicUrl).into(iv_userhead);
        } else {
            GlideUtil.display(getContext(), R.drawable.ic_avatar_small).into(iv_userhead);
        }
    }

    @Override
    public void initLoveList(LoveBean bean) {
        if (bean.data != null && bean.data.size() > 0) {
            // Page 1 creates a fresh adapter and listener, which replaces any earlier pages. Later
            // pages are appended to the existing adapter.
            if (pageNo == 1) {
                loveGuessAdapter = new LoveGuessAdapter(getContext(), bean.data);
                recyclerview_loveguess.setAdapter(loveGuessAdapter);
                loveGuessAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object model) {

                        Bundle bd = new Bundle();
                        // Positions index the bean of the first page, because this listener is set
                        // only when the adapter is created on page 1.
                        bd.putString(Constants.SP_ID, bean.data.get(position).mpId);
                        JumpUtils.ToActivity("productdetail", bd);
                    }

                    @Override
                    public void onItemLongClick(View view, int position, Object model) {

                    }
                });
            } else {
                loveGuessAdapter.addItemLast(bean.data);
                loveGuessAdapter.notifyDataSetChanged();
            }
            rl_love.setVisibility(View.VISIBLE);

            // A page with fewer than 10 items is treated as the last one. Loading is marked
            // complete, load-more is switched off and the footer is added. A full page turns
            // load-more on again.
            if (bean.data.size() < 10) {
                loadCom = true;
                swip_refresh.setCanLoadMore(false);
                loveGuessAdapter.addFootView(viewFooter);
                loveGuessAdapter.setChangeGridLayoutManager(new LoveGuessAdapter.ChangeGridLayoutManagerSpance() {
                    @Override
                    public void change(final int size, final boolean isAddHead, final boolean isAddFoot) {

                        // The footer must span both columns. With no header, item positions are 0
                        // to size - 1 and the footer sits at position size. For example, with 7
                        // items, positions 0 to 6 get span 1 and position 7 gets span 2.
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                int spanSize = 1;
                                // With a header, position 0 also spans the full row.
                                if (isAddHead) {
                                    if (position == 0) {
                                        spanSize = gridLayoutManager.getSpanCount();
                                    }
                                }
                                if (isAddFoot) {
                                    if (position == size) {
                                        spanSize = gridLayoutManager.getSpanCount();
                                    }
                                }

                                return spanSize;
                            }
                        });
                    }
                });
            } else {
                loadCom = false;
                swip_refresh.setCanLoadMore(true);
            }

        } else {
            // An empty first page hides the section. An empty later page marks the end, adds the
            // footer and redraws.
            if (pageNo == 1) {
                rl_love.setVisibility(View.GONE);
            } else {
                loadCom = true;
                swip_refresh.setCanLoadMore(false);
                loveGuessAdapter.addFootView(viewFooter);
                loveGuessAdapter.setChangeGridLayoutManager(new LoveGuessAdapter.ChangeGridLayoutManagerSpance() {
                    @Override
                    public void change(final int size, final boolean isAddHead, final boolean isAddFoot) {

                        // Same span rule as above, for the case where the last page arrived empty.
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                int spanSize = 1;
                                if (isAddHead) {
                                    if (position == 0) {
                                        spanSize = gridLayoutManager.getSpanCount();
                                    }
                                }
                                if (isAddFoot) {
                                    if (position == size) {
                                        spanSize = gridLayoutManager.getSpanCount();
                                    }
                                }

                                return spanSize;
                            }
                        });
                    }
                });
                loveGuessAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initRecommendList(ShopRecommendBean bean) {

        // Splits the products into pager pages of two, each page being its own RecommendAdapter.
        if (bean.data != null && bean.data.data != null && bean.data.data.size() > 0) {

            List<RecommendAdapter> listRe;
            // For an even count, size / 2 pages of two are built. For example, 4 products give
            // adapters [0,1] and [2,3].
            if (bean.data.data.size() % 2 == 0) {

                listRe = new ArrayList<>();

                int page = bean.data.data.size() / 2;
                for (int i = 0; i < page; i++) {
                    final List<ShopRecommendBean.ProductBean> recommendList = new ArrayList<>();
                    for (int j = 0; j < 2; j++) {
                        // Index i * 2 + j walks the products in order, two per page.
                        recommendList.add(bean.data.data.get(i * 2 + j));
                    }
                    RecommendAdapter adapter = new RecommendAdapter(getActivity(), recommendList);
                    adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object model) {
                            Bundle bd = new Bundle();
                            // The clicked product's mpId is read from the model the adapter passes
                            // back, not from a position, so it works for pages of any size.
                            bd.putString(Constants.SP_ID, ((ShopRecommendBean.ProductBean) model).mpId);
                            JumpUtils.ToActivity("productdetail", bd);
                        }

                        @Override
                        public void onItemLongClick(View view, int position, Object model) {

                        }
                    });
                    listRe.add(adapter);
                }

            } else {

                listRe = new ArrayList<>();

                // For an odd count, pages of two cover the first page * 2 products, and the loop
                // below puts each remaining product on its own page. For example, 5 products give
                // page = 2, so [0,1], [2,3], then [4].
                int page = bean.data.data.size() / 2;
                for (int i = 0; i < page; i++) {
                    final List<ShopRecommendBean.ProductBean> recommendList = new ArrayList<>();
                    for (int j = 0; j < 2; j++) {
                        recommendList.add(bean.data.data.get(i * 2 + j));
                    }
                    RecommendAdapter adapter = new RecommendAdapter(getActivity(), recommendList);
                    adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object model) {
                            Bundle bd = new Bundle();
                            bd.putString(Constants.SP_ID, ((ShopRecommendBean.ProductBean) model).mpId);
                            JumpUtils.ToActivity("productdetail", bd);
                        }

                        @Override
                        public void onItemLongClick(View view, int position, Object model) {

                        }
                    });
                    listRe.add(adapter);
                }
                for (int k = page * 2; k < bean.data.data.size(); k++) {

                    final List<ShopRecommendBean.ProductBean> recommendList = new ArrayList<>();
                    recommendList.add(bean.data.data.get(k));
                    RecommendAdapter adapter = new RecommendAdapter(getActivity(), recommendList);
                    adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object model) {
                            Bundle bd = new Bundle();
                            bd.putString(Constants.SP_ID, ((ShopRecommendBean.ProductBean) model).mpId);
                            JumpUtils.ToActivity("productdetail", bd);
                        }

                        @Override
                        public void onItemLongClick(View view, int position, Object model) {

                        }
                    });
                    listRe.add(adapter);
                }


            }
            // Two items per page, with manual paging only and the indicator 18 dp from the edge.
            rb_pager.setLayoutCount(2);
            rb_pager.setEasyData(listRe);
            rb_pager.setAuto(false);
            rb_pager.setIndicatorPosition(BannerPager.GRAVITY_CENTER, PxUtils.dipTopx(18), 30, 0);
            rb_pager.setslideBorderMode(2);
            rb_pager.setslidetouchMode(3);

            rl_recommond.setVisibility(View.VISIBLE);
            rb_pager.setVisibility(View.VISIBLE);
        } else {
            rl_recommond.setVisibility(View.GONE);
            rb_pager.setVisibility(View.GONE);
        }

    }

    @Override
    public void initSystemTime(SystemTimeBean bean) {
        // A null response leaves the previous time in place. Otherwise it is stored and pushed to
        // the seckill adapter when one exists.
        if(bean != null && bean.data != null){
            timeBean = bean;
            if(killListAdapter != null){
                killListAdapter.setSystemTime(timeBean.data.timestamp);
            }
        }
    }

    @Override
    public void initLuckyList(PrizeBannerBean bean) {
        // Shows and starts the prize banner only when the lucky list has entries, and hides it
        // otherwise.
        if(bean != null && bean.data != null && bean.data.luckyList != null && bean.data.luckyList.size()>0){
            psb_banner.setVisibility(View.VISIBLE);
            psb_banner.setList(bean);
            psb_banner.startScroll();
        }else{
            psb_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public Context context() {
        // Gives the presenter a Context through the view interface.
        return getContext();
    }

    @Override
    public void onDestroyView() {
        // Each carousel that this fragment configures is released before the view goes away, so
        // none keeps auto-scrolling a detached view.
        page_banner.onDestroy();
        page_banner_ob1.onDestroy();
        page_banner_ob2.onDestroy();
        page_banner_ob3.onDestroy();
        page_banner_man.onDestroy();
        page_banner_woman.onDestroy();
        page_banner_child.onDestroy();
        page_banner_de.onDestroy();
        page_banner_sport.onDestroy();
        page_banner_world.onDestroy();
        page_banner_recommend_women.onDestroy();
        page_banner_recommend_men.onDestroy();
        page_banner_recommend_shoes.onDestroy();
        page_banner_recommend_bag.onDestroy();
        page_banner_recommend_clothes.onDestroy();
        page_banner_recommend_underwear.onDestroy();
        page_banner_recommend_article.onDestroy();
        page_banner_recommend_ornaments.onDestroy();
        page_banner_recommend_sport.onDestroy();
        page_banner_recommend_purchase.onDestroy();
        page_banner_recommend_merchandise.onDestroy();
        page_banner_recommend_skin.onDestroy();
        page_banner_recommend_wine.onDestroy();
        rb_pager.OnDestroy();
        // The list view gets an empty adapter with no update listener, so a pending update request
        // no longer calls the presenter through the old adapter.
        if(killListAdapter != null){
            killListAdapter = new SecKillListAdapter(getContext(),new ArrayList<>());
            list_seckill.setAdapter(killListAdapter);
            killListAdapter.setUpdateListener(null);
        }
        // Unregisters before super.onDestroyView, matching the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void initHeadPic(String headUrl) {
        // Shows the given head picture, or falls back to the small default avatar for a null or
        // empty URL.
        if (headUrl != null && !StringUtils.isEmpty(headUrl)) {
            GlideUtil.display(getContext(), headUrl).into(iv_userhead);
        } else {
            GlideUtil.display(getContext(), R.drawable.ic_avatar_small).into(iv_userhead);
        }
    }


    public void getData() {
        // Each key list names the fields one init method reads from bean.data. This first list
        // matches the fields read in initDoplinList and is repeated word for word in the seckill
        // update listener, so a change must be made in both places.
        mPresenter.getDopLin("ad_pic,hot_activity,special,lunbo,channel,seckill1,seckill2,home_video,searchword,miaosha_rukou,channel_background,free_activity,connection_big_pic");
        // This list matches the brand, category and obligate category fields read in
        // initDopLinListNew.
        mPresenter.getDopLinNew("ad_brand1_3,ad_woman1_3,ad_man1_3,ad_child1_3,ad_decoration1_3,ad_sport1_3,ad_world1_3" +
                ",ad_man_lunbo1_3,ad_women_lunbo1_3,ad_child_lunbo1_3,ad_decoration_lunbo1_3,ad_sport_lunbo1_3," +
                "ad_world_lunbo1_3,brand_side,brand_side_title,obligate_category_1_lunbo,obligate_category_1,obligate_category_2_lunbo," +
                "obligate_category_2,obligate_category_3_lunbo,obligate_category_3");
        // This list matches the image groups and grids read in initDopLinListObligate.
        mPresenter.getDopLinObligate("obligate_activity1,obligate_activity2,obligate_activity3,obligate_activity4,obligate_magic_four,obligate_magic_nine,obligate_magic_eight");

        // This list matches the heading and the thirteen carousel and product pairs read in
        // initDopLinListRecommend, plus the brand-sale title key.
        mPresenter.getDopLinRecommend("Title_hot_recommend1_4," +
                "Img_charm_women1_4,Product_charm_women1_4," +
                "Img_fashion_men1_4,Product_fashion_men1_4," +
                "Img_beautiful_shoes1_4,Product_beautiful_shoes1_4," +
                "Img_leather_bags1_4,Product_leather_bags1_4," +
                "Img_baby_clothes1_4,Product_baby_clothes1_4," +
                "Img_underwear1_4,Product_underwear1_4," +
                "Img_bedding_article1_4,Product_bedding_article1_4," +
                "Img_ornaments1_4,Product_ornaments1_4," +
                "Img_outdoor_sport1_4,Product_outdoor_sport1_4," +
                "Img_global_purchase1_4,Product_global_purchase1_4," +
                "Img_daily_merchandise1_4,Product_daily_merchandise1_4," +
                "Img_beauty_skin1_4,Product_beauty_skin1_4," +
                "Img_food_wine1_4,Product_food_wine1_4," +
                "Title_brand_special1_4");
        // This list matches the title and the thirty brand_specialN1_4 slots read in
        // initDopLinListBrand.
        mPresenter.getDopLinBrand("Title_brand_special1_4," +
                "brand_special11_4,brand_special21_4,brand_special31_4,brand_special41_4,brand_special51_4,brand_special61_4," +
                "brand_special71_4,brand_special81_4,brand_special91_4,brand_special101_4,brand_special111_4,brand_special121_4," +
                "brand_special131_4,brand_special141_4,brand_special151_4,brand_special161_4,brand_special171_4,brand_special181_4," +
                "brand_special191_4,brand_special201_4,brand_special211_4,brand_special221_4,brand_special231_4,brand_special241_4," +
                "brand_special251_4,brand_special261_4,brand_special271_4,brand_special281_4,brand_special291_4,brand_special301_4");
        // The remaining requests feed the seckill rows, headlines, shop avatar, recommendation
        // pager, server time and the current page of the product grid. pageNo is 1 after a
        // refresh.
        mPresenter.getSecondKill();
        mPresenter.getHeadLines();
        mPresenter.getShopInfo();
        mPresenter.getRecommendList();
        mPresenter.getSystemTime();
        mPresenter.getHot(pageNo);


    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Only flag MSG_REFRESH is handled. It reruns the message-badge logic from doBusiness, so the
        // badge follows the stored count and login state.
        if (event.flag == EventMessage.MSG_REFRESH) {
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false) && OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) > 0) {
                iv_has_msg.setText(OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) + "");
                iv_has_msg.setVisibility(View.VISIBLE);
            } else {
                iv_has_msg.setVisibility(View.INVISIBLE);
            }
        }

    }
    /**
     * Turns an ad list into a carousel with the same settings as the category carousels, and hides
     * the pager when the list is null or empty.
     */
    public void setBannerData(BannerPager pb, final List<AdSource> adList){
        ArrayList<BannerBean> pbList = new ArrayList<>();
        if (adList != null && adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                BannerBean info = new BannerBean();
                info.image = adList.get(i).imageUrl;
                info.title = adList.get(i).name;
                info.url = adList.get(i).linkUrl;
                pbList.add(info);
            }
        }
        if (pbList != null && pbList.size() > 0) {
            pb.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
            pb.setEasyData(pbList);
            pb.setAuto(true);
            pb.setDuring(3000);
            pb.setLooper(true);
            pb.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
            pb.setslideBorderMode(2);
            pb.setslidetouchMode(3);
            pb.setImageClickListener(new BannerPager.ImageClickLintener() {
                @Override
                public void click(int position) {
                    // The position indexes adList directly, because pbList was built from it in
                    // the same order.
                    if (adList != null && adList.get(position) != null) {
                        JumpUtils.toActivity(adList.get(position));
                    }
                }
            });
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a horizontal product list when there are entries, and hides the RecyclerView
     * otherwise.
     */
    public void setRecommendRecycler(RecyclerView recyclerview,final List<AdSource> adList){
        if (adList != null && adList.size() > 0 ) {
            HotRecommendAdapter adapter = new HotRecommendAdapter(getContext(),adList);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object model) {
                    // Opens product detail only for entries that carry a refObject, and uses its
                    // mpId. Entries without one ignore the tap.
                    if(adList.get(position).refObject != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.SP_ID, adList.get(position).refObject.getMpId());
                        JumpUtils.ToActivity("productdetail", bundle);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {

                }
            });
            recyclerview.setAdapter(adapter);
            recyclerview.setVisibility(View.VISIBLE);
        }else{
            recyclerview.setVisibility(View.GONE);
        }

    }

    /**
     * Fills one brand-sale slot from the first ad only. The whole slot is hidden when the list is
     * null or empty.
     */
    public void setBrandData(RelativeLayout layout,ImageView iv_pic,TextView tv_reduce, TextView tv_brand_content,TextView tv_brand_time,final List<AdSource> adList){
        if (adList != null && adList.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            GlideUtil.display(getContext(), adList.get(0).imageUrl).into(iv_pic);
            // The label tag appears only when the label text is non-empty.
            if (StringUtils.isEmpty(adList.get(0).label)) {
                tv_reduce.setVisibility(View.GONE);
            } else {
                tv_reduce.setText(adList.get(0).label);
                tv_reduce.setVisibility(View.VISIBLE);
            }
            tv_brand_content.setText(adList.get(0).name);
            // The countdown text is shown exactly as the server sends it, with no local timer.
            tv_brand_time.setText(adList.get(0).countdown);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    JumpUtils.toActivity(adList.get(0));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a horizontal single-choice category strip. The adapter and the click handler share
     * categoryList, so marking a choice and redrawing is enough to move the highlight.
     */
    public void initCategory(final RecyclerView recycler, final List<ModuleDataCategoryBean.CategoryBean> categoryList){
        final CateAdapter cateAdapter = new CateAdapter(getContext(),categoryList);
        cateAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object model) {
                refreshCateList(categoryList,position);
                cateAdapter.notifyDataSetChanged();
                // Keeps one neighbour visible to the left of the chosen item. For example,
                // clicking item 5 scrolls item 4 to the left edge, and clicking item 0 keeps item
                // 0 at the edge. The cast relies on the LinearLayoutManager set just below.
                if(position > 0) {
                    ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset((position - 1), 0);
                }else {
                    ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset((position), 0);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, Object model) {

            }
        });
        // The layout manager is set after the listener is created, but before any click can occur.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(cateAdapter);

    }

    public void refreshCateList(List<ModuleDataCategoryBean.CategoryBean> cateList,int position){
        // Leaves exactly one item chosen when position is within the list, and none when it is
        // outside.
        for(int i=0;i<cateList.size();i++){
            if(position == i){
                cateList.get(i).choose = true;
            }else{
                cateList.get(i).choose = false;
            }
        }

    }
}
