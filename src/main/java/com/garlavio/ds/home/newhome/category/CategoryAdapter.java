/*
 * Binds a mixed category feed in which each CategoryData item carries an integer type code.
 * getItemViewType reports that code, createViewHold turns it into one of the nested holder classes
 * with its own layout, and showViewHolder fills that holder from the item's ad source, ad-source
 * list, brand, product or headline data. Some codes share a holder and a binding branch (17, 19
 * and 26; 22 and 29), while 18 and 28 share a holder but bind differently. Most taps go through
 * jumpToActivity, which hands an ad source to JumpUtils, or jumpToProductDetail, which opens the
 * product page by id. Nested lists get a new child adapter on every bind, and their item clicks
 * are attached after that adapter is set.
 */
package com.garlavio.ds.home.newhome.category;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garlavio.ds.home.HotRecommendAdapter;
import com.garlavio.ds.home.LoveGuessAdapter;
import com.garlavio.ds.home.PromotionAdapter;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.newhome.adapter.BlocksAdapter;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.BaseRecyclerViewHolder;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.recycleviewutils.DividerGridItemDecoration;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.BitmapUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.utils.ViewUtils;
import com.garlavio.p2p.views.FullScreenVideoView;
import com.garlavio.p2p.views.countdown.CountDownView;
import com.garlavio.p2p.views.imgview.RoundedImageView;
import com.garlavio.p2p.views.scrollbanner.ScrollBanner;
import com.garlavio.p2p.views.slidepager.BannerPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Items live in mDatas, kept by the base adapter. The type code from each item's getItemType picks
 * both the layout and the binding branch, so the codes in createViewHold and showViewHolder must
 * stay in step.
 */
public class CategoryAdapter extends BaseRecyclerViewAdapter<CategoryData> {

    /**
     * Hands the context and list to the base adapter, which keeps them as mContext and mDatas for
     * every bind below.
     */
    public CategoryAdapter(Context context, List<CategoryData> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // When the base adapter's footer is on, any position at or past the data size is the
        // footer slot and reports the ITEM3 ordinal; otherwise the item's own code is used. For
        // example, with 5 items and a footer, position 5 reports ITEM3 while positions 0 to 4
        // report their items' codes.
        return addFooter && position >= mDatas.size() ? ITEM_TYPE.ITEM3.ordinal() : mDatas.get(position).getItemType();
    }


    @Override
    protected BaseRecyclerViewHolder createViewHold(ViewGroup viewGroup, int viewType) {
        // Each case inflates its layout against the parent without attaching it, as RecyclerView
        // expects. Any code with no case falls to the default branch, which builds the same holder
        // and layout as code 12.
        BaseRecyclerViewHolder viewHolder;
        switch (viewType) {
            case 10://分类首页轮播图
                viewHolder = new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_banner, viewGroup, false));
                break;
            case 11://正品保证
                viewHolder = new ServiceGuaranteesHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_authentic_guarantee, viewGroup, false));
                break;
            case 12://推荐入口
                viewHolder = new SpreadEntryHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_class, viewGroup, false));
                break;
            case 13:// 秒杀&活动
                viewHolder = new SeckillActivityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_seckill, viewGroup, false));
                break;
            case 14://四个图标
                viewHolder = new FourBlocksHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_four, viewGroup, false));
                break;
            case 15:
                viewHolder = new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, viewGroup, false));
                break;
            case 16://四个图标
                viewHolder = new ChannelHolder(LayoutInflater.from(mContext).inflate(R.layout.item_func, viewGroup, false));
                break;
            // These three codes share the seven-icon holder, and showViewHolder binds all three
            // the same way.
            case 17://不带滚到页面七个图标
            case 19://带滚动页面七个图标
            case 26://带滚动页面七个图标

                viewHolder = new HorFourBlocksHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_seven, viewGroup, false));
                break;
            // Both codes share RecycleHolder, but showViewHolder gives code 18 a horizontal list
            // and code 28 a three-column grid.
            case 18://可以滚动的列表(3个图标)
            case 28://可以滚动的列表(3个图标)
                viewHolder = new RecycleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycle, viewGroup, false));
                break;
            case 20://品牌精选
                viewHolder = new SpreadBrandHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category_spread_beand, viewGroup, false));
                break;
            case 21://猜您喜欢
                viewHolder = new RecommendTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend_title, viewGroup, false));
                break;
            // Both product codes use the same holder and are filled by
            // RecommendProductHolder.setData.
            case 22://推荐商品
            case 29://推荐商品
                viewHolder = new RecommendProductHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_loveguess, viewGroup, false));
                break;
            case 23://专区入口
                viewHolder = new SpreadTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_spread_title, viewGroup, false));
                break;
            case 24://九个图标
                viewHolder = new NineBlocksHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ob_nine, viewGroup, false));
                break;
            case 25://滚动头条
                viewHolder = new HeadLineHolder(LayoutInflater.from(mContext).inflate(R.layout.item_head_line, viewGroup, false));
                break;
            case 27://焕新上市标题
                viewHolder = new NewTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_title, viewGroup, false));
                break;
            case 30://视频专场主题
                // This reuses SpreadTitleViewHolder with a different layout, so that layout must
                // also contain image_spread_title; otherwise findViewById returns null for the
                // holder's only field.
                viewHolder = new SpreadTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_title, viewGroup, false));
                break;

            default:
                viewHolder = new SpreadEntryHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_class, viewGroup, false));

        }
        return viewHolder;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) {
        // A null item skips every branch, so the holder keeps whatever it showed before it was
        // recycled.
        if (mDatas.get(position) != null) {
            final CategoryData mdata = mDatas.get(position);
            // This switches on the holder's view type, which is the code getItemViewType reported
            // for this position. Each cast below therefore matches the holder that createViewHold
            // built for that code.
            switch (holder.getItemViewType()) {

                case 10://分类首页轮播图
                    // Without an ad-source list the banner is not touched in this bind.
                    if (mdata.getListAdSources() != null) {
                        final BannerViewHolder viewHolder = (BannerViewHolder) holder;
                        viewHolder.page_banner.setVisibility(View.VISIBLE);
                        viewHolder.page_banner.setIndicator(R.drawable.shape_des_banner_normal, R.drawable.shape_banner_selected);
                        viewHolder.page_banner.setEasyData(mdata.getListAdSources());
                        // Auto-scroll, the interval passed to setDuring and looping are all set
                        // again on every bind, together with the indicator drawables and their
                        // position.
                        viewHolder.page_banner.setAuto(true);
                        viewHolder.page_banner.setDuring(3000);
                        viewHolder.page_banner.setLooper(true);
                        viewHolder.page_banner.setIndicatorPosition(BannerPager.GRAVITY_CENTER, 20, 30, 0);
                        // The listener reads the list again at click time and checks the tapped
                        // entry for null before jumping. It then posts a bannerClick
                        // RecorderEventMessage on the default EventBus. Its extras hold the entry
                        // id, the prePage and curPage values read from OdyApplication with an
                        // empty-string default, and an empty targetPage.
                        viewHolder.page_banner.setImageClickListener(new BannerPager.ImageClickLintener() {
                            @Override
                            public void click(int position) {
                                if (mdata.getListAdSources() != null && mdata.getListAdSources().get(position) != null) {
                                    JumpUtils.toActivity(mdata.getListAdSources().get(position));
                                    RecorderEventMessage msg = new RecorderEventMessage();
                                    msg.setAction("bannerClick");
                                    Map extra = new HashMap<String, String>();
                                    extra.put("position", "" + mdata.getListAdSources().get(position).id);
                                    extra.put("prePage", OdyApplication.getValueByKey("prePage", ""));
                                    extra.put("curPage", OdyApplication.getValueByKey("curPage", ""));
                                    extra.put("targetPage", "");
                                    extra.put("pageName", "首頁");
                                    msg.setExtra(extra);
                                    EventBus.getDefault().post(msg);
                                }

                            }
                        });

                    }

                    break;
                case 11://正品保证
                    // The single ad source supplies the text and the image, and the image itself
                    // is the tap target.
                    ServiceGuaranteesHolder serviceGuaranteesHolder = (ServiceGuaranteesHolder) holder;
                    serviceGuaranteesHolder.tv_text.setText(mdata.getAdSources().name);
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, serviceGuaranteesHolder.img_pic);
                    jumpToActivity(serviceGuaranteesHolder.img_pic, mdata.getAdSources());
                    break;
                case 12://品牌精选的专区入口
                    SpreadEntryHolder spHolder = (SpreadEntryHolder) holder;
                    // The divider shows only between consecutive entries of the same type. With
                    // types 10, 12 and 12 at positions 0 to 2, position 1 hides view_line and
                    // position 2 shows it. Position 0 is tested first, so index -1 is never read.
                    if (position == 0 || mDatas.get(position - 1).getItemType() != mdata.getItemType()) {

                        spHolder.view_line.setVisibility(View.GONE);
                    } else {
                        spHolder.view_line.setVisibility(View.VISIBLE);

                    }
                    spHolder.tv_productname.setText(mdata.getAdSources().name);

                    // A default icon is set as the background beneath the image that GlideUtil
                    // loads.
                    spHolder.iv_product_pic.setBackgroundResource(R.drawable.homeicon_default);
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, spHolder.iv_product_pic);
                    jumpToActivity(spHolder.ll_item, mdata.getAdSources());
                    break;
                case 13://秒杀&活动
                    final SeckillActivityHolder seckillActivityHolder = (SeckillActivityHolder) holder;
                    // This needs at least three sources: index 0 feeds the seckill image, and
                    // indexes 1 and 2 feed the two activity images. With fewer, nothing in this
                    // holder is rebound.
                    if (mdata.getListAdSources() != null && mdata.getListAdSources().size() >= 3) {
                        GlideUtil.displaySource(mContext, mdata.getListAdSources().get(0).imageUrl, seckillActivityHolder.img_seckill);
                        GlideUtil.displaySource(mContext, mdata.getListAdSources().get(1).imageUrl, seckillActivityHolder.img_activity1);
                        GlideUtil.displaySource(mContext, mdata.getListAdSources().get(2).imageUrl, seckillActivityHolder.img_activity2);
                        jumpToActivity(seckillActivityHolder.img_seckill, mdata.getListAdSources().get(0));
                        jumpToActivity(seckillActivityHolder.img_activity1, mdata.getListAdSources().get(1));
                        jumpToActivity(seckillActivityHolder.img_activity2, mdata.getListAdSources().get(2));
                        // The countdown appears only when getSystemTime is above 3000. Its zero
                        // listener hides it when it runs out. Any exception while setting it up
                        // also hides it, and the stack trace is printed.
                        if (mdata.getSystemTime() > 3000) {
                            try {
                                seckillActivityHolder.countdown_view.setCountTime(mdata.getSystemTime());
                                seckillActivityHolder.countdown_view.setDownZeroListener(new CountDownView.DownZeroListener() {
                                    @Override
                                    public void update() {
                                        seckillActivityHolder.countdown_view.setVisibility(View.GONE);
                                    }
                                });
                                seckillActivityHolder.countdown_view.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                seckillActivityHolder.countdown_view.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        } else {
                            seckillActivityHolder.countdown_view.setVisibility(View.GONE);

                        }
                    }

                    break;
                case 14:
                    FourBlocksHolder fourBlocksHolder = (FourBlocksHolder) holder;
                    // Name, image and tap target all come from the item's one ad source. Here only
                    // the picture is clickable, unlike the block types that use ll_item.
                    fourBlocksHolder.tv_productname.setText(mdata.getAdSources().name);
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, fourBlocksHolder.iv_product_pic);
                    jumpToActivity(fourBlocksHolder.iv_product_pic, mdata.getAdSources());
                    break;
                case 15:
                    final VideoHolder videoHolder = (VideoHolder) holder;
                    // The ad source's imageUrl is used as the cover image, and its linkUrl becomes
                    // the video path.
                    GlideUtil.display(mContext, mdata.getAdSources().imageUrl).into(videoHolder.cover);
                    videoHolder.home_video.setVideoPath(mdata.getAdSources().linkUrl);
                    // Tapping the frame toggles playback: it starts the video when not playing and
                    // pauses it when playing. The trace enter and exit calls wrap the handler
                    // body.
                    videoHolder.video_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (!videoHolder.home_video.isPlaying()) {
                                videoHolder.home_video.start();
                            } else {
                                videoHolder.home_video.pause();
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    // The listener keeps the overlays in step with playback. Playing hides the
                    // cover and the play icon. Pausing shows only the play icon. Completion shows
                    // the play icon. The buffering flag toggles the loading text. A refresh brings
                    // back both the cover and the play icon.
                    videoHolder.home_video.setPlayPauseListener(new FullScreenVideoView.PlayPauseListener() {
                        @Override
                        public void onPlay() {
                            videoHolder.cover.setVisibility(View.GONE);
                            videoHolder.play.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPause() {
                            videoHolder.cover.setVisibility(View.GONE);
                            videoHolder.play.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onComplet() {
                            videoHolder.play.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void isBuffering(boolean flage) {
                            if (flage) {
                                videoHolder.loading.setVisibility(View.VISIBLE);
                            } else {
                                videoHolder.loading.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onRefesh() {
                            videoHolder.cover.setVisibility(View.VISIBLE);
                            videoHolder.play.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case 16://四个图标
                    ChannelHolder channelHolder = (ChannelHolder) holder;
                    channelHolder.tv_func_content.setText(mdata.getAdSources().name);
                    // When totalFlag is set, a bundled drawable replaces the remote image, but the
                    // label and tap target still come from the ad source.
                    if (mdata.getAdSources().totalFlag) {
                        channelHolder.iv_func.setImageResource(R.drawable.icon_class);
                    } else {
                        GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, channelHolder.iv_func);
                    }

                    jumpToActivity(channelHolder.ll_item, mdata.getAdSources());
                    break;
                case 17://七个图标
                case 26://七个图标
                case 19://七个图标
                    HorFourBlocksHolder horFourBlocksHolder = (HorFourBlocksHolder) holder;
                    horFourBlocksHolder.tv_productname.setText(mdata.getAdSources().name);
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, horFourBlocksHolder.iv_product_pic);
                    jumpToActivity(horFourBlocksHolder.ll_item, mdata.getAdSources());
                    break;
                case 18://可以滚动的列表
                    // Each bind builds a new horizontal HotRecommendAdapter from the list.
                    // jumpToActivity(RecyclerView) must run after setAdapter, because it attaches
                    // its item listener to whatever adapter is set at that moment. A null or empty
                    // list hides the list.
                    RecycleHolder spreadProductHolder = (RecycleHolder) holder;
                    if (mdata.getListAdSources() != null && mdata.getListAdSources().size() > 0) {
                        spreadProductHolder.recycle_list.setVisibility(View.VISIBLE);
                        spreadProductHolder.recycle_list.setLayoutManager(RecycleUtils.getLayoutHorizontalManager(mContext));
                        spreadProductHolder.recycle_list.setAdapter(new HotRecommendAdapter(mContext, mdata.getListAdSources()));

                        jumpToActivity(spreadProductHolder.recycle_list);
                    } else {
                        spreadProductHolder.recycle_list.setVisibility(View.GONE);
                    }
                    break;

                case 20: //品牌精选
                    SpreadBrandHolder spreadBrandHolder = (SpreadBrandHolder) holder;
                    // The brand header's tap goes to the brand's ad source. It is set before the
                    // checks below, so it is in place even when the header is later hidden.
                    jumpToActivity(spreadBrandHolder.linear_spread, mdata.getBrandBean().getAdSource());
                    // Without a brand result the name is blanked and the logo hidden, so a
                    // recycled holder does not keep the previous brand.
                    if (mdata.getBrandBean().getBrandResult() != null) {
                        spreadBrandHolder.tv_spread_name.setText(mdata.getBrandBean().getBrandResult().getName());
                        spreadBrandHolder.img_spread_icon.setVisibility(View.VISIBLE);
                        GlideUtil.displaySource(mContext, mdata.getBrandBean().getBrandResult().getLogo(), spreadBrandHolder.img_spread_icon);
                    } else {
                        spreadBrandHolder.tv_spread_name.setText("");
                        spreadBrandHolder.img_spread_icon.setVisibility(View.GONE);

                    }
                    // With no products, both the header and the grid are hidden. Otherwise the
                    // products fill a two-column LoveGuessAdapter grid.
                    if (mdata.getBrandBean().getProduct() == null || mdata.getBrandBean().getProduct().size() <= 0) {
                        spreadBrandHolder.linear_spread.setVisibility(View.GONE);
                        spreadBrandHolder.recycle_spread_item.setVisibility(View.GONE);
                    } else {
                        spreadBrandHolder.linear_spread.setVisibility(View.VISIBLE);
                        spreadBrandHolder.recycle_spread_item.setVisibility(View.VISIBLE);
                        spreadBrandHolder.recycle_spread_item.setLayoutManager(RecycleUtils.getGridLayoutManager(mContext, 2));
                        spreadBrandHolder.recycle_spread_item.setAdapter(new LoveGuessAdapter(mContext, mdata.getBrandBean().getProduct()));

                        ((BaseRecyclerViewAdapter) spreadBrandHolder.recycle_spread_item.getAdapter()).setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Object model) {

                                jumpToProductDetail(((LoveBean.ProductBean) mdata.getBrandBean().getProduct().get(position)).mpId);
                            }

                            @Override
                            public void onItemLongClick(View view, int position, Object model) {
                            }

                        });
                    }
                    break;

                case 21://猜您喜欢
                    RecommendTitleHolder recommendTitleHolder = (RecommendTitleHolder) holder;
                    // The title image shows only when the next item is a recommended product (code
                    // 22 or 29); the size check guards the last position. For example, with 8
                    // items and position 7, the test 8 > 8 fails, so the image is hidden.
                    if (mDatas.size() > position + 1 && (mDatas.get(position + 1).getItemType() == 22 || mDatas.get(position + 1).getItemType() == 29)) {
                        recommendTitleHolder.img_recommend_titile.setVisibility(View.VISIBLE);

                        GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, recommendTitleHolder.img_recommend_titile);

                    } else {
                        recommendTitleHolder.img_recommend_titile.setVisibility(View.GONE);

                    }
                    break;
                case 22://推荐商品
                case 29://推荐商品
                    RecommendProductHolder recommendProductsHolder = (RecommendProductHolder) holder;
                    // When getProductBean returns null, setData does nothing and the holder keeps
                    // its earlier content.
                    recommendProductsHolder.setData(mdata.getProductBean());
                    break;
                case 23: //专区入口
                    SpreadTitleViewHolder spreadTitleViewHolder = (SpreadTitleViewHolder) holder;
                    // Only the title image is bound here, and no click is attached.
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, spreadTitleViewHolder.image_spread_title);
                    break;
                case 24: //九个入口
                    NineBlocksHolder nineBlocksHolder = (NineBlocksHolder) holder;
                    nineBlocksHolder.tv_productname.setText(mdata.getAdSources().name);
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, nineBlocksHolder.iv_product_pic);
                    jumpToActivity(nineBlocksHolder.ll_item, mdata.getAdSources());
                    break;
                case 25://滚动头条
                    HeadLineHolder headLineHolder = (HeadLineHolder) holder;
                    if (mdata.getHeadLinesBean() != null) {
                        // The headline data goes into the ScrollBanner and the click listeners are
                        // set. The banner is made visible before startScroll runs last.
                        headLineHolder.sb_br.setList(mdata.getHeadLinesBean());
                        headLineHolder.sb_br.setColor(R.color.dessystem_bg);
                        headLineHolder.sb_br.setImage(R.drawable.icon_headlines);
                        //条目点击
                        headLineHolder.sb_br.setItemClick(new ScrollBanner.ItemClickListener() {
                            @Override
                            public void click(int positon) {
                                // Any exception while walking data.pageResult.listObj to the
                                // tapped articleLink is caught and printed, so a bad entry does
                                // nothing.
                                try {
                                    JumpUtils.ToWebActivity("h5", mdata.getHeadLinesBean().data.pageResult.listObj.get(positon).articleLink, 3, R.drawable.icon_headlines, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        //全部点击
                        headLineHolder.sb_br.setMoreClickListener(new ScrollBanner.MoreClickListener() {
                            @Override
                            public void clickMore() {
                                // The "more" action reads the stored login state, defaulting to
                                // false. It routes to marketing when logged in and to login
                                // otherwise.
                                if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                                    //跳转到商友圈页面
                                    JumpUtils.ToActivity("marketing");
                                } else {
                                    //跳转到登录页面
                                    JumpUtils.ToActivity("login");
                                }
                            }
                        });
                        headLineHolder.sb_br.setVisibility(View.VISIBLE);
                        headLineHolder.sb_br.startScroll();
                    } else {
                        headLineHolder.sb_br.setVisibility(View.GONE);
                    }
                    break;
                case 27://焕新上市标题
                    NewTitleHolder newTitleHolderHolder = (NewTitleHolder) holder;
                    // The image loads first; the view's drawing cache is then passed to
                    // BitmapUtils.radiusBitmap, and setCircle is called on the RoundedImageView.
                    // The image is the tap target.
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, newTitleHolderHolder.iv_title_pic);
                    BitmapUtils.radiusBitmap(547120, newTitleHolderHolder.iv_title_pic.getDrawingCache(), 10);
                    newTitleHolderHolder.iv_title_pic.setCircle(20, 20, 0, 0);
                    jumpToActivity(newTitleHolderHolder.iv_title_pic, mdata.getAdSources());
                    break;
                case 28://可以滚动的列表
                    RecycleHolder recycleHolder = (RecycleHolder) holder;
                    if (mdata.getListAdSources() != null && mdata.getListAdSources().size() > 0) {
                        recycleHolder.recycle_list.setVisibility(View.VISIBLE);
                        // Unlike code 18, this fills a three-column grid with BlocksAdapter. It
                        // sets margins from dip values 10, 0, 10 and 13 converted to pixels. The
                        // item listener is again attached after the adapter is set.
                        recycleHolder.recycle_list.setLayoutManager(RecycleUtils.getGridLayoutManager(mContext, 3));
                        recycleHolder.recycle_list.setAdapter(new BlocksAdapter(mContext, mdata.getListAdSources()));
                        ViewUtils.setMargin(recycleHolder.recycle_list, PxUtils.dipTopx(10), 0, PxUtils.dipTopx(10), PxUtils.dipTopx(13));
                        jumpToActivity(recycleHolder.recycle_list);
                    } else {
                        recycleHolder.recycle_list.setVisibility(View.GONE);
                    }
                    break;
                case 30:
                    //视频专场主题
                    SpreadTitleViewHolder videotitleViewHolder = (SpreadTitleViewHolder) holder;
                    GlideUtil.displaySource(mContext, mdata.getAdSources().imageUrl, videotitleViewHolder.image_spread_title);
                    break;
            }
        }
    }

    /**
     * Holds the seckill image, the two activity images and the countdown found in the seckill
     * layout.
     */
    class SeckillActivityHolder extends BaseRecyclerViewHolder {
        ImageView img_seckill, img_activity1, img_activity2;
        CountDownView countdown_view;

        public SeckillActivityHolder(View itemView) {
            super(itemView);
            img_seckill = (ImageView) itemView.findViewById(R.id.img_seckill);
            countdown_view = (CountDownView) itemView.findViewById(R.id.countdown_view);
            img_activity1 = (ImageView) itemView.findViewById(R.id.img_activity1);
            img_activity2 = (ImageView) itemView.findViewById(R.id.img_activity2);

        }
    }

    /**
     * Holds the product card views, which setData fills from one LoveBean.ProductBean.
     */
    class RecommendProductHolder extends BaseRecyclerViewHolder {
        public TextView tv_product_name;
        public TextView tv_product_cost;
        public ImageView iv_product_pic;
        public ImageView iv_addtocart;
        public RecyclerView recycler_promotion;
        public RelativeLayout rl_search_item;
        public TextView tv_product_sold;
        public TextView tv_productcost_old;
        public ImageView iv_pre_flag;
        public RelativeLayout rl_pre_flag;
        public TextView tv_pay_last;
        public TextView tv_pay_down;

        public RecommendProductHolder(View itemView) {
            super(itemView);

            tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_product_cost = (TextView) itemView.findViewById(R.id.tv_product_cost);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            iv_addtocart = (ImageView) itemView.findViewById(R.id.iv_addtocart);
            recycler_promotion = (RecyclerView) itemView.findViewById(R.id.recycler_promotion);
            rl_search_item = (RelativeLayout) itemView.findViewById(R.id.rl_search_item);
            tv_product_sold = (TextView) itemView.findViewById(R.id.tv_product_sold);
            tv_productcost_old = (TextView) itemView.findViewById(R.id.tv_productcost_old);

            iv_pre_flag = (ImageView)itemView.findViewById(R.id.iv_pre_flag);
            rl_pre_flag = (RelativeLayout) itemView.findViewById(R.id.rl_pre_flag);
            tv_pay_last = (TextView)itemView.findViewById(R.id.tv_pay_last);
            tv_pay_down = (TextView)itemView.findViewById(R.id.tv_pay_down);
        }

        /**
         * Rebuilds bean.promotionIconList from scratch on each bind. It adds all promotionIconUrls
         * first, then the iconUrl of each promotion in the first promotionInfo entry. With urls
         * [a, b] and one promotion icon c, the list is [a, b, c]. Starting from a new list each
         * time keeps repeated binds of the same bean from stacking icons.
         */
        public void setData(final LoveBean.ProductBean bean) {
            if (bean != null) {
                if(bean.promotionIconList != null){
                    bean.promotionIconList = null;
                }
                bean.promotionIconList = new ArrayList<>();
                if(bean.promotionIconUrls != null && bean.promotionIconUrls.size() > 0){
                    for(int i = 0 ; i < bean.promotionIconUrls.size() ; i++){
                        bean.promotionIconList.add(bean.promotionIconUrls.get(i));
                    }
                }
                if(bean.promotionInfo != null && bean.promotionInfo.size() > 0 &&
                        bean.promotionInfo.get(0).promotions != null && bean.promotionInfo.get(0).promotions.size() > 0){
                    for(int k = 0 ; k < bean.promotionInfo.get(0).promotions.size() ;k++) {
                        bean.promotionIconList.add(bean.promotionInfo.get(0).promotions.get(k).iconUrl);
                    }
                }

                // A new horizontal manager and a new PromotionAdapter are set every time. An empty
                // icon list still gets an adapter, so no icons from an earlier product remain.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_promotion.setLayoutManager(manager);
                if(bean.promotionIconList != null && bean.promotionIconList.size() > 0) {
                    PromotionAdapter adapter = new PromotionAdapter(mContext, bean.promotionIconList);
                    recycler_promotion.setAdapter(adapter);
                }else{
                    List<String> list = new ArrayList<>();
                    PromotionAdapter adapter = new PromotionAdapter(mContext, list);
                    recycler_promotion.setAdapter(adapter);
                }

                tv_productcost_old.getPaint().setAntiAlias(true);
                // Strike-through is added to the existing paint flags, keeping anti-aliasing; the
                // old price is drawn struck through.
                tv_productcost_old.getPaint().setFlags(tv_productcost_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                tv_product_name.setText(bean.name);
                UiUtils.onLongClickCopy(mContext, tv_product_name);
                // A non-empty promotionPrice becomes the current price, and price is shown struck
                // through as the old one. Otherwise price is the current price, and marketPrice,
                // when non-null, is the struck-through old price; if it is null the old price is
                // hidden. For example, promotionPrice 80 with price 100 shows 80 and ¥100.
                if (!StringUtils.isEmpty(bean.promotionPrice)) {
                    tv_product_cost.setText(UiUtils.getMoney(mContext, bean.promotionPrice));
                    tv_productcost_old.setVisibility(View.VISIBLE);
                    tv_productcost_old.setText("¥" + bean.price);
                } else {
                    tv_product_cost.setText(UiUtils.getMoney(mContext, bean.price));
                    if (bean.marketPrice != null) {
                        tv_productcost_old.setVisibility(View.VISIBLE);
                        tv_productcost_old.setText("¥" + bean.marketPrice);
                    } else {
                        tv_productcost_old.setVisibility(View.GONE);
                    }
                }
                tv_product_sold.setText("已售：" + bean.mpSalesVolume);
                GlideUtil.displaySource(mContext, bean.url400x400, iv_product_pic);
                // The cart button is hidden on each bind, and its click only shows a toast.
                iv_addtocart.setVisibility(View.GONE);
                iv_addtocart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ToastUtils.showShort("添加成功");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Tapping the card opens the product detail for bean.mpId.
                rl_search_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        jumpToProductDetail(bean.mpId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Presale is marked by isPresell equal to 1; any other value hides both flag
                // views. The down-payment text casts both prices to int, so any fraction is
                // dropped: 50.8 and 100 read as "50抵100".
                if(bean.isPresell==1){
                    iv_pre_flag.setVisibility(View.VISIBLE);
                    rl_pre_flag.setVisibility(View.VISIBLE);
                    tv_pay_last.setText(UiUtils.getMoneyGrid(mContext, bean.presellTotalPrice));

                    tv_pay_down.setText((int)bean.presellDownPrice + "抵" + (int)bean.presellOffsetPrice);

                }else {
                    iv_pre_flag.setVisibility(View.GONE);
                    rl_pre_flag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static, so it needs no enclosing adapter. view_line is the divider that showViewHolder
     * toggles for runs of entry items, and ll_item is the tap target.
     */
    public static class SpreadEntryHolder extends BaseRecyclerViewHolder {
        public View view_line;
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;

        public SpreadEntryHolder(View itemView) {
            super(itemView);
            view_line = itemView.findViewById(R.id.view_line);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) itemView.findViewById(R.id.tv_productname);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * The grid divider is added once here, when the holder is created. Adding it on each bind
     * would stack another decoration every time. Being an inner class, it reads mContext from the
     * adapter.
     */
    class SpreadBrandHolder extends BaseRecyclerViewHolder {
        ImageView img_spread_icon;
        TextView tv_spread_name;
        LinearLayout linear_spread;
        RecyclerView recycle_spread_item;

        public SpreadBrandHolder(View itemView) {
            super(itemView);
            img_spread_icon = (ImageView) itemView.findViewById(R.id.img_spread_icon);
            tv_spread_name = (TextView) itemView.findViewById(R.id.tv_spread_name);
            linear_spread = (LinearLayout) itemView.findViewById(R.id.linear_spread);
            recycle_spread_item = (RecyclerView) itemView.findViewById(R.id.recycle_spread_item);
            recycle_spread_item.addItemDecoration(new DividerGridItemDecoration(mContext));
        }
    }

    /**
     * Used for codes 17, 19 and 26, with the whole ll_item row as the tap target.
     */
    class HorFourBlocksHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;

        public HorFourBlocksHolder(View itemView) {
            super(itemView);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) itemView.findViewById(R.id.tv_productname);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Built for code 14; only iv_product_pic gets a click during the bind.
     */
    public static class FourBlocksHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;

        public FourBlocksHolder(View itemView) {
            super(itemView);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) itemView.findViewById(R.id.tv_productname);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Built for code 24, with ll_item as its tap target.
     */
    public static class NineBlocksHolder extends BaseRecyclerViewHolder {
        public ImageView iv_product_pic;
        public TextView tv_productname;
        public LinearLayout ll_item;

        public NineBlocksHolder(View itemView) {
            super(itemView);
            iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);
            tv_productname = (TextView) itemView.findViewById(R.id.tv_productname);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Holds the video frame, player, cover, play icon and loading text, all switched by the
     * listeners set in the code 15 bind.
     */
    class VideoHolder extends BaseRecyclerViewHolder {
        FrameLayout video_content;
        FullScreenVideoView home_video;
        ImageView cover, play;
        TextView loading;

        public VideoHolder(View itemView) {
            super(itemView);
            video_content = (FrameLayout) itemView.findViewById(R.id.video_content);
            home_video = (FullScreenVideoView) itemView.findViewById(R.id.home_video);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            play = (ImageView) itemView.findViewById(R.id.play);
            loading = (TextView) itemView.findViewById(R.id.loading);

        }
    }

    /**
     * Channel entry for code 16: an icon, a label, and ll_item as the tap target.
     */
    class ChannelHolder extends BaseRecyclerViewHolder {
        public ImageView iv_func;
        public TextView tv_func_content;
        public LinearLayout ll_item;

        public ChannelHolder(View itemView) {
            super(itemView);

            iv_func = (ImageView) itemView.findViewById(R.id.iv_func);
            tv_func_content = (TextView) itemView.findViewById(R.id.tv_func_content);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);


        }
    }

    /**
     * Holds a single BannerPager, whose settings the bind applies again each time.
     */
    class BannerViewHolder extends BaseRecyclerViewHolder {
        BannerPager page_banner;

        public BannerViewHolder(View itemView) {
            super(itemView);

            page_banner = (BannerPager) itemView.findViewById(R.id.page_banner);

        }
    }

    /**
     * Holds the text and image for code 11; the image is the tap target.
     */
    class ServiceGuaranteesHolder extends BaseRecyclerViewHolder {
        TextView tv_text;
        ImageView img_pic;

        public ServiceGuaranteesHolder(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
        }
    }


    /**
     * 跳转商品详情页
     */
    private void jumpToProductDetail(String mpId) {
        // Puts mpId under Constants.SP_ID and opens the productdetail route with that bundle.
        Bundle bd = new Bundle();
        bd.putString(Constants.SP_ID, mpId);
        JumpUtils.ToActivity("productdetail", bd);
    }

    /**
     * Sets a click listener that passes the captured ad source to JumpUtils.toActivity. A view
     * keeps only one click listener, so a rebind replaces the earlier target instead of adding a
     * second one.
     */
    private void jumpToActivity(View view, final FuncBean.Data.AdSource ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                JumpUtils.toActivity(ad);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void jumpToActivity(RecyclerView recyclerView) {
        // Attaches an item listener to the list's current adapter. That adapter must already be
        // set and be a BaseRecyclerViewAdapter whose data are AdSource items; a click reads
        // getDatas at the tapped position and jumps. A null adapter or another adapter class
        // throws, which is caught and printed, and no listener is attached.
        try {
            final BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) recyclerView.getAdapter();
            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position, Object model) {
                    JumpUtils.toActivity((FuncBean.Data.AdSource) adapter.getDatas().get(position));
                }

                @Override
                public void onItemLongClick(View view, int position, Object model) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Holds the recommend title image that the code 21 bind shows or hides based on the next item.
     */
    class RecommendTitleHolder extends BaseRecyclerViewHolder {
        public ImageView img_recommend_titile;

        public RecommendTitleHolder(View itemView) {
            super(itemView);
            img_recommend_titile = (ImageView) itemView.findViewById(R.id.img_recommend_titile);

        }
    }


    /**
     * Holds one title image, used for codes 23 and 30 with different layouts.
     */
    class SpreadTitleViewHolder extends BaseRecyclerViewHolder {
        public ImageView image_spread_title;

        public SpreadTitleViewHolder(View itemView) {
            super(itemView);
            image_spread_title = (ImageView) itemView.findViewById(R.id.image_spread_title);
        }
    }


    /**
     * Holds the ScrollBanner that the code 25 bind fills, wires and starts.
     */
    class HeadLineHolder extends BaseRecyclerViewHolder {

        public ScrollBanner sb_br;

        public HeadLineHolder(View itemView) {
            super(itemView);
            sb_br = (ScrollBanner) itemView.findViewById(R.id.sb_br);
        }
    }


    /**
     * Holds the nested list that codes 18 and 28 fill with their own adapters.
     */
    class RecycleHolder extends BaseRecyclerViewHolder {

        public RecyclerView recycle_list;

        public RecycleHolder(View itemView) {
            super(itemView);
            recycle_list = (RecyclerView) itemView.findViewById(R.id.recycle_list);
        }
    }

    /**
     * Holds the RoundedImageView for code 27, on which the bind calls setCircle.
     */
    public static class NewTitleHolder extends BaseRecyclerViewHolder {
        public RoundedImageView iv_title_pic;

        public NewTitleHolder(View itemView) {
            super(itemView);
            iv_title_pic = (RoundedImageView) itemView.findViewById(R.id.iv_title_pic);
        }
    }

}
