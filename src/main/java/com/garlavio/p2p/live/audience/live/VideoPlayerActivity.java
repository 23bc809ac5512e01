/*
 * Plays a live stream for a viewer and overlays the room's chat, the anchor's details, follow and
 * fan widgets, a product panel and share actions. Startup runs through three steps: initPresenter
 * reads the intent extras and creates the presenter, initView binds the widgets and builds the
 * KSYMediaPlayer, and doBusiness sizes the video surface and starts the periodic detail refresh.
 * The presenter answers through the VideoPlayerView methods with details, fans, follow state,
 * products and prices. One Handler serves four message codes: a stepwise shrink or grow of the
 * video surface around the product panel, a 30-second detail refresh, and a delayed check for an
 * already ended stream. Player callbacks switch the anchor-left overlay through anchorLeave, which
 * keeps isOnline in step, and isOnline decides whether leaving for a product page or the small
 * window hands the stream to PlayerService.
 */
package com.garlavio.p2p.live.audience.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.config.OdySysEnv;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.im.IMHelper;
import com.garlavio.p2p.live.Endoflivevido.ProdutAdapter;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.fans2.FansRankingSecActivity;
import com.garlavio.p2p.live.shareview.ShareDialog;
import com.garlavio.p2p.live.utils.KeyboardLayout;
import com.garlavio.p2p.live.utils.LikeFrameLayout;
import com.garlavio.p2p.live.utils.OtherUserPhotoPopupWindow;
import com.garlavio.p2p.live.utils.SharePopupWindow;
import com.garlavio.p2p.live.utils.UserPhotoPopupWindow;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ServiceUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.recyclerviewlayoutmanager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for VideoPlayerPresenter, the chat message listener, the click handler for most
 * widgets, and the callback target for the user popup, keyboard layout, share popup and product
 * adapter. All of these register this instance, so every callback lands here.
 */
@NBSInstrumented
public class VideoPlayerActivity extends BaseActivity implements VideoPlayerView, EMMessageListener, View.OnClickListener, OtherUserPhotoPopupWindow.OtherUserBack, KeyboardLayout.onKybdsChangeListener, SharePopupWindow.sharback, ProdutAdapter.PrdutAdapterBack, TraceFieldInterface {

    private static final String TAG = "VideoPlayerActivity";
    /**
     * Handler message code 1: each message shrinks the surface by one step and reposts itself
     * while the stop condition allows.
     */
    private static int SCREEN_CHANGE_SUB = 1;//  屏幕变小
    /**
     * Handler message code 2: each message asks the presenter for the live details and reposts
     * itself after the refresh interval. It does not resize anything.
     */
    private static int SCREEN_CHANGE_ADD = 2;// 定时获取直播详情
    /**
     * Step sizes for both resize directions: each tick changes the surface by 50 px in width and
     * 100 px in height.
     */
    private static int SCREEN_CHANGE_WIDTH = 50;//每次屏幕变化的大小
    private static int SCREEN_CHANGE_HEIGHT = 100;//每次屏幕变化的大小
    /**
     * Delay in milliseconds between resize ticks, so one step of 100 px in height is applied every
     * 10 ms.
     */
    private static int SCREEN_FREQUENCY = 10;//屏幕变化频率
    /**
     * Handler message code 3: each message grows the surface by one step until it reaches the
     * screen height.
     */
    private static int VIDER_DETAIL = 3;//  屏幕变大
    /**
     * Seconds, multiplied by 1000 when posted, so the refresh repeats every 30000 ms.
     */
    private static int REFRESH_VIDER_DETAIL_INTERVAL = 30;// 获取直播详情间隔 s
    /**
     * Handler message code 4: posted once, one second after initView, and it runs showPopwindow.
     */
    private static int VIDER_ERROR = 4;// 以结束直播 显示popwindow
    private VideoPlayerPresenter videoPlayerPresenter;
    private CircleImageView civ_anchor_photo;//主播头像
    private TextView tv_name;                //名字
    private TextView tv_address;            //地址
    private TextView tv_online_number;      //在线人数
    private TextView tv_fans_number;        //粉丝数
    private RelativeLayout rl_follow;       //关注按钮
    private ImageView iv_cha;              //  关闭页面按钮
    private RecyclerView rv_fans_photos;   //粉丝填充控件
    private CaptionAdapter aAdapter;
    private RecyclerView rv_caption;       //字幕
    /**
     * Taken from the surface view in initView; reLive reuses its Surface when it restarts the
     * player.
     */
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Last known video size. It stays 0 until onPrepared, so the size-change listener ignores
     * changes that arrive before then.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Starts true and is rewritten by anchorLeave and showPopwindow. It gates the small-window
     * service, the pause in oclikdeatile, the popup variant for the anchor photo, and whether a
     * background tap restores the leave overlay.
     */
    private boolean isOnline = true;//主播是否开启直播
    private SurfaceView mVideoSurfaceView = null;
    /**
     * Layout params of the video surface, mutated in place by the resize messages and reset to
     * full screen in doBusiness and oclikdeatile. The handler reads them without a null check, so
     * they must be set before any resize message runs.
     */
    private ViewGroup.LayoutParams params;//预览控件
    /**
     * Layout params of the product panel. Its height, 7/12 of the screen, is the bound that stops
     * the shrink steps.
     */
    private ViewGroup.LayoutParams params2;
    private LinearLayout ll_anchor_info;//主播信息 背景透明
    private LinearLayout ll_fans_hot;   // 热度背景透明
    private CircleImageView iv_head;     // 弹出框主播头像
    private LinearLayout lay_shopcart_show;//弹出商品
    private LinearLayout ll_leave_view; //查看直播結束背景等控件父布局
    private View view_cover;// 以结束直播 蒙板
    private LinearLayout ll_bottom;// 底部控件父布局
    private LinearLayout ll_logo1, ll_logo2, ll_logo3, ll_logo4;// 点赞点评分享控件 父布局
    private ImageView image_logo5;// 分享控件
    private ImageView mSmallImg;// 小窗口
    private LinearLayout ll_send_msg;  // 发送控件布局
    private EditText et_message;        // 发送内容
    private TextView tv_send_message; // 发送按钮
    private KeyboardLayout kbl_whole;// 键盘state变化 控件
    PowerManager.WakeLock wakeLock;// 屏幕熄灭
    private RelativeLayout rl_background;// 弹出layout 背景
    private LikeFrameLayout lay_like;// 点赞控件
    private LinearLayout iv_02;//弹出商品父布局
    RecyclerView produt_list;// 产品列表recycleview
    ProdutAdapter produtadapter;//产品列表adapter
    /**
     * adapter
     */
    FansAdapter fpaAdapter;
    /**
     * 聊天室id
     **/
    String chatroomId;
    private LinearLayout lay_shopcart_null;//弹出无商品布局
    LinearLayout img_gotocart;//打开购物车
    ImageView img_shopcart;// 购物车开关
    /**
     * 主播id
     **/
    String anchorUserId;
    /**
     * 用户userName
     **/
    private String userName;
    /**
     * 用户userPsd
     **/
    private String userPsd;
    /**
     * 主播用户名
     **/
    private String mAnchorUserName;
    /**
     * Live session id from the intent extra "id". It is passed to every presenter call and carried
     * into product, cart and small-window launches.
     */
    String vid;

    @Override
    public void oclikdeatile(String mpId) {
        Bundle bd = new Bundle();
        bd.putString(Constants.SP_ID, "" + mpId);
        bd.putString("TAG", "video");
        bd.putString("mrl", mrl);
        bd.putString("id", vid);
        JumpUtils.ToActivity("productdetail", bd);
        params = mVideoSurfaceView.getLayoutParams();
        params.width = OdySysEnv.SCREEN_WIDTH;
        params.height = OdySysEnv.SCREEN_HEIGHT;
        mVideoSurfaceView.setLayoutParams(params);
        hideETMessage();
        opeanSmallLive();
        if (isOnline && ksyMediaPlayer != null) {
            ksyMediaPlayer.pause();
        }

    }

    @Override
    public void addcar(String mpId, String goodsName) {
        // A missing or empty login token sends the user to the login page with LOSINGTAP set to
        // "100" instead of adding to the cart. Only a logged-in user reaches the presenter's
        // addcar.
        if (OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null) == null || "".equals(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null))) {
            Bundle bd = new Bundle();
            bd.putString(Constants.LOSINGTAP, "100");
            JumpUtils.ToActivity("login", bd);
        } else {
            videoPlayerPresenter.addcar(mpId, chatroomId, vid, goodsName);

        }
    }

    @Override
    public void refesh() {
        // 1、刷新用户关注状态
        if (!StringUtils.isEmpty(anchorUserId)) {
            videoPlayerPresenter.getFollowStatus(anchorUserId);
        }
    }

    @Override
    public void followSuccess(String nickName) {
        // The nickname is HTML-escaped before it is placed inside the markup, so a name containing
        // "<" cannot inject tags into the chat line. The drawable id is embedded as the image
        // source and the "+50" text is fixed.
        String text = "<font color= #ffffff>关注了</font><selftitle>" + htmlText(nickName) + "</selftitle><img src='" + R.drawable.live_hot + "'/><font color= #ffce38>+50</font>";
        sendMessage(text);
    }

    /**
     * 初速化 presenter数据
     */

    @Override
    public void initPresenter() {
        // All four extras must be read before the presenter calls below, because vid and
        // chatroomId are passed to it straight away.
        anchorUserId = getIntent().getStringExtra("anchorUserId");
        mrl = getIntent().getStringExtra("pullUrl");
        vid = getIntent().getStringExtra("id");
        chatroomId = getIntent().getStringExtra("chatroomId");
        // The member-joined callback writes to aAdapter, which is only created in doBusiness, so a
        // join event must not arrive before that runs.
        IMHelper.getInstance().addNewChatRoomChangeListener(new IMHelper.NewEMChatRoomChangeListener() {
            @Override
            public void MemberJoined(String roomId, String participant) {
                aAdapter.enterRoom(participant);
            }

            @Override
            public void ChatRoomDestroyed(String roomId, String roomName) {

            }
        });
        // The presenter is built before enterVideoLive and enterChatroom, which are its first two
        // requests for this live session.
        videoPlayerPresenter = new VideoPlayerPresenterImpl(this, getContext());
        videoPlayerPresenter.enterVideoLive(vid);
        videoPlayerPresenter.enterChatroom(chatroomId, false);
    }

    /**
     * 根据主播是否在直播 切换离开提示界面
     *
     * @param isPlay
     */
    private void anchorLeave(boolean isPlay) {
        // Keeps isOnline and the overlay in step. True hides both the leave view and the cover;
        // false shows them both.
        isOnline = isPlay;
        if (isOnline) {
            ll_leave_view.setVisibility(View.GONE);
            view_cover.setVisibility(View.GONE);
        } else {
            ll_leave_view.setVisibility(View.VISIBLE);
            view_cover.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 初始化界面
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // Binds the widgets and wires the listeners, then ends by building the player in initlive.
        // Some lookups go through the activity's findViewById rather than through view, and both
        // must resolve in the same layout.
        ll_anchor_info = (LinearLayout) view.findViewById(R.id.ll_anchor_info);
        ll_fans_hot = (LinearLayout) view.findViewById(R.id.ll_fans_hot);
        mVideoSurfaceView = (SurfaceView) view.findViewById(R.id.player_surface);
        civ_anchor_photo = (CircleImageView) view.findViewById(R.id.civ_anchor_photo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_online_number = (TextView) view.findViewById(R.id.tv_online_number);
        tv_fans_number = (TextView) view.findViewById(R.id.tv_fans_number);
        rl_follow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        iv_cha = (ImageView) view.findViewById(R.id.iv_cha);
        rv_fans_photos = (RecyclerView) view.findViewById(R.id.rv_fans_photos);
        rv_caption = (RecyclerView) view.findViewById(R.id.rv_caption);
        iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
        ll_leave_view = (LinearLayout) findViewById(R.id.ll_leave_view);
        view_cover = (View) findViewById(R.id.view_cover);
        tv_anchor_leave = (TextView) findViewById(R.id.tv_anchor_leave);
        ll_logo1 = (LinearLayout) view.findViewById(R.id.ll_logo1);
        ll_logo2 = (LinearLayout) view.findViewById(R.id.ll_logo2);
        ll_logo3 = (LinearLayout) view.findViewById(R.id.ll_logo3);
        ll_logo4 = (LinearLayout) view.findViewById(R.id.ll_logo4);
        mSmallImg = (ImageView) view.findViewById(R.id.small);
        image_logo5 = (ImageView) view.findViewById(R.id.image_logo5);
        ll_send_msg = (LinearLayout) view.findViewById(R.id.ll_send_msg);
        et_message = (EditText) view.findViewById(R.id.et_message);
        tv_send_message = (TextView) view.findViewById(R.id.tv_send_message);
        tv_send_message.setOnClickListener(this);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        kbl_whole = (KeyboardLayout) view.findViewById(R.id.kbl_whole);
        rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
        lay_like = (LikeFrameLayout) view.findViewById(R.id.lay_like);
        // Eight heart drawables handed to the like layer, which picks from them when addImageView
        // runs on each tap.
        List<Integer> resId = new ArrayList<>();
        resId.add(R.drawable.like1);
        resId.add(R.drawable.like2);
        resId.add(R.drawable.like3);
        resId.add(R.drawable.like4);
        resId.add(R.drawable.like5);
        resId.add(R.drawable.like6);
        resId.add(R.drawable.like7);
        resId.add(R.drawable.like8);
        lay_like.setResId(resId);
        lay_like.setOnClickListener(this);
        iv_02 = (LinearLayout) view.findViewById(R.id.iv_02);
        produt_list = (RecyclerView) view.findViewById(R.id.produt_list);
        img_gotocart = (LinearLayout) view.findViewById(R.id.img_gotocart);
        img_shopcart = (ImageView) view.findViewById(R.id.img_shopcart);
        lay_shopcart_null = (LinearLayout) view.findViewById(R.id.lay_audience_shopcart_null);
        lay_shopcart_show = (LinearLayout) view.findViewById(R.id.lay_audience_shopcart_show);
        // The product panel starts in its empty state; listprdutInfotoanchor switches it once
        // products arrive.
        lay_shopcart_show.setVisibility(View.GONE);
        lay_shopcart_null.setVisibility(View.VISIBLE);
        // Background alpha runs from 0 to 255, so 80 gives the anchor strip about 31% opacity and
        // 30 gives the fans strip about 12%.
        ll_anchor_info.getBackground().setAlpha(80);
        ll_fans_hot.getBackground().setAlpha(30);
        rv_fans_photos.setHasFixedSize(true);//使布局固定大小   防止滚动出现错乱样式
        FullyLinearLayoutManager fansManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_fans_photos.setLayoutManager(fansManager);

        rv_caption.setHasFixedSize(true);//使布局固定大小   防止滚动出现错乱样式
        LinearLayoutManager captionManager = new LinearLayoutManager(this);
        captionManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_caption.setLayoutManager(captionManager);

        // Delayed by 1000 ms so the intent check in showPopwindow runs after the layout is shown.
        mHandler.sendEmptyMessageDelayed(VIDER_ERROR, 1 * 1000);// 获取直播状态 主播是否退出直播

        civ_anchor_photo.setOnClickListener(this);
        ll_fans_hot.setOnClickListener(this);
        ll_logo1.setOnClickListener(this);
        ll_logo2.setOnClickListener(this);
        ll_logo3.setOnClickListener(this);
        ll_logo4.setOnClickListener(this);
        iv_cha.setOnClickListener(this);
        img_gotocart.setOnClickListener(this);
        rl_background.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        kbl_whole.setOnkbdStateListener(this);
        et_message.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Switches the send button's background between two shapes, one for empty
                        // text and one for non-empty text, after every edit.
                        if (StringUtils.isEmpty(et_message.getText().toString())) {
                            tv_send_message.setBackgroundResource(R.drawable.live_shape_7);
                        } else {
                            tv_send_message.setBackgroundResource(R.drawable.live_shape_6);
                        }
                    }
                }
        );
        // The surface callback attaches and detaches the player's display as the surface is
        // created and destroyed. setKeepScreenOn keeps the display awake while this view is shown.
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mVideoSurfaceView.setKeepScreenOn(true);
        // Hardware volume keys then adjust media volume instead of the ringer while this activity
        // is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The share icon is hidden and the small-window button is shown in its place.
        image_logo5.setVisibility(View.GONE);
        mSmallImg.setVisibility(View.VISIBLE);
        mSmallImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //打开小窗口播放直播
                opeanSmallLive();
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Registered here and removed in destroy, so chat delivery lasts exactly as long as this
        // activity.
        IMHelper.getInstance().addMessageListener(this);
        // Read again because initlive, called next, uses mrl as its data source.
        mrl = getIntent().getStringExtra("pullUrl");
        initlive();
    }

    public void initlive() {
        // Builds the player on the application context and attaches every listener before
        // prepareAsync, so onPrepared cannot fire before its handler is set.
        ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();
        // 设置视频时长加载进度监听器
        ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        // 设置当一个文件的播放到了末尾时，规定所要调用的 OnCompletionListener
        ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        // 通过异步的方式装载媒体资源，并设置收到准备就绪信息时的监听器
        ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        // 设置取得下一个媒体信息时的监听器
        ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
        // 设置视频尺寸发生变化时的监听器
        ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        // 设置播放音频事件发生错误时的监听器
        ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
        //监听是否完成seek操作
        ksyMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                Log.e(TAG, "onSeekComplete...............");
            }
        });
        // 设置是否需要屏幕常亮
        ksyMediaPlayer.setScreenOnWhilePlaying(true);
        ksyMediaPlayer.setBufferTimeMax(5.0f);
        // Any exception from setDataSource or prepareAsync is only printed. The player then never
        // prepares, and the overlay stays as it was until a later reLive succeeds.
        try {
            ksyMediaPlayer.setDataSource(mrl);
            ksyMediaPlayer.prepareAsync();//启动初始化
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reLive() {
        // 异步初始化之前调用softReset，防止之前的异步初始化没有执行完成
        ksyMediaPlayer.softReset();
        try {
            ksyMediaPlayer.setDataSource(mrl);
            ksyMediaPlayer.prepareAsync();//重启初始化
            ksyMediaPlayer.setSurface(mSurfaceHolder.getSurface());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, and
     * every message runs there. The resize branches use params and params2 without null checks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCREEN_CHANGE_SUB) {//  屏幕变小
                // Keeps shrinking while the space freed at the bottom is no larger than the panel
                // height. With a 1920 px screen the panel is 1920/12*7 = 1120. From 1920 the steps
                // go 1820, 1720 and so on; at 820 the freed space is 1100, which is still within
                // 1120, so it shrinks once more to 720. There the freed space is 1200 and it
                // stops, after 12 steps and 600 px of width.
                if (OdySysEnv.SCREEN_HEIGHT - params.height <= params2.height) {
                    params.width -= SCREEN_CHANGE_WIDTH;
                    params.height -= SCREEN_CHANGE_HEIGHT;
                    mVideoSurfaceView.setLayoutParams(params);
                    mHandler.sendEmptyMessageDelayed(SCREEN_CHANGE_SUB, SCREEN_FREQUENCY);
                }
            } else if (msg.what == SCREEN_CHANGE_ADD) {
                // 每30s获取一次直播详情
                videoPlayerPresenter.liveVideoDetail(vid);
                // Reposts itself, so the refresh runs until the message is removed in destroy.
                mHandler.sendEmptyMessageDelayed(SCREEN_CHANGE_ADD, REFRESH_VIDER_DETAIL_INTERVAL * 1000);
            } else if (msg.what == VIDER_DETAIL) {// 屏幕变大
                // Grows while the height is below the screen height. From 720 on a 1920 px screen,
                // 12 steps land exactly on 1920. A start height that is not 100 px short of a
                // multiple ends past the screen height by up to 99 px.
                if (OdySysEnv.SCREEN_HEIGHT - params.height > 0) {
                    params.width += SCREEN_CHANGE_WIDTH;
                    params.height += SCREEN_CHANGE_HEIGHT;
                    mVideoSurfaceView.setLayoutParams(params);
                    mHandler.sendEmptyMessageDelayed(VIDER_DETAIL, SCREEN_FREQUENCY);
                }
            } else if (msg.what == VIDER_ERROR) {
                showPopwindow();
            }

        }
    };

    /**
     * 视频准备完毕事件
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // 通过onPrepared播放
        public void onPrepared(IMediaPlayer mp) {
            // Records the first video size, which enables the size-change listener's comparison,
            // then starts playback and hides the leave overlay.
            mVideoWidth = ksyMediaPlayer.getVideoWidth();
            mVideoHeight = ksyMediaPlayer.getVideoHeight();
            ksyMediaPlayer.setVideoScalingMode(2);
            ksyMediaPlayer.start();
            anchorLeave(true);//隐藏等待页面
        }
    };

    /**
     * 跟流长有关， 存到缓冲区的时间
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    long duration = ksyMediaPlayer.getDuration();
                    long progress = percent * duration / 100;
                }
            };
    /**
     * 视屏尺寸变化事件
     */
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Acts only after onPrepared has stored a size and only when the reported size differs
            // from it. In that case it refreshes the stored size from the player and reapplies the
            // same scaling mode.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.setVideoScalingMode(2);
                    }
                }
            }
        }
    };
    /**
     * 播放完毕事件
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Playback reaching its end is treated as the anchor leaving, so the overlay is shown
            // without a restart.
            anchorLeave(false);
        }
    };
    /**
     * 播放错误事件
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Codes -1004 and -10004 show the overlay and restart through reLive. Code -10002
            // shows the overlay with no retry. Code 1 retries without showing the overlay. Any
            // other code is ignored.
            switch (what) {
                case -1004://Error IO
                    anchorLeave(false);
                    reLive();
                    Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra + ",超时或IO错误");
                    break;
                case -10004://Error CONNECT
                    anchorLeave(false);
                    reLive();
                    Log.e(TAG, "OnErrorListener, Error CONNECT:" + what + ",extra:" + extra + ",连接失败");
                    break;
                case -10002:// MEDIA_IS_DEACTIVATED
                    anchorLeave(false);
                    Log.e(TAG, "OnErrorListener, MEDIA_IS_DEACTIVATED:" + what + ",extra:" + extra + ",直播失效或进入实际已经结束了的直播");
                    break;
                case 1://Error Unknown
                    reLive();
                    Log.e(TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra + ",未知错误");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 播放过程中的一些信息提示
     */
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Logs every info event; codes 701 and 702 only add a log line marking where buffering
            // starts and ends.
            Log.d(TAG, "onInfo, what:" + what + ",extra:" + extra);
            switch (what) {
                case 701://开始缓冲
                    Log.d(TAG, "开始缓冲数据, 卡顿开始");
                    break;
                case 702://缓冲结束
                    Log.d(TAG, "数据缓冲完毕，卡顿结束");
                    break;
            }
            return false;
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // On a size or format change it only reapplies the scaling mode, and only while the
            // player exists and is playing.
            if (ksyMediaPlayer != null && ksyMediaPlayer.isPlaying()) {
                ksyMediaPlayer.setVideoScalingMode(2);
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            if (ksyMediaPlayer != null) {
                //设置显示视频显示器，必须在 surface 创建后才能初始化
                ksyMediaPlayer.setDisplay(holder);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed");
            // Detaching the display when the surface goes away stops the player from drawing to a
            // released surface. surfaceCreated attaches it again later.
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.setDisplay(null);
            }
        }
    };


    @Override
    public void onBackPressed() {
        // super runs first, so the activity may already be finishing when the input is hidden and
        // quitVideolive is sent.
        super.onBackPressed();
        hideETMessage();
        iv_02.setVisibility(View.GONE);
        videoPlayerPresenter.quitVideolive(vid);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(civ_anchor_photo)) {//点击主播头像
            params = mVideoSurfaceView.getLayoutParams();
            // At full screen height the tap opens the anchor's profile popup; the popup gets the
            // tag "VideoPlayerActivity" only while the stream is online. Below full height, for
            // example with the product panel open, the tap grows the surface back instead.
            if (params.height == OdySysEnv.SCREEN_HEIGHT) {
                OtherUserPhotoPopupWindow otherUserPhotoPopupWindow = null;
                if (isOnline) {
                    otherUserPhotoPopupWindow = new OtherUserPhotoPopupWindow(this, "" + anchorUserId, mrl, vid, "VideoPlayerActivity");
                } else {
                    otherUserPhotoPopupWindow = new OtherUserPhotoPopupWindow(this, "" + anchorUserId, mrl, vid, "");
                }
                otherUserPhotoPopupWindow.setBack(this);
                otherUserPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            } else {
                // Both resize loops are cancelled before the grow starts, so a shrink still in
                // progress cannot fight it.
                mHandler.removeMessages(VIDER_DETAIL);
                mHandler.removeMessages(SCREEN_CHANGE_SUB);
                mHandler.sendEmptyMessage(VIDER_DETAIL);
            }
            hideETMessage();
        }
        if (view.equals(ll_fans_hot)) {//点击贡献榜
            // Opens the contribution ranking for this anchor and live session.
            Intent intent = new Intent(this, FansRankingSecActivity.class);
            intent.putExtra("anchorUserId", anchorUserId);
            intent.putExtra("vlId", vid);
            startActivity(intent);
            hideETMessage();
        }
        if (view.equals(ll_logo1)) {//点击发布评论
            // Swaps the bottom bar for the input row and opens the keyboard. hideETMessage
            // reverses both.
            ll_bottom.setVisibility(View.GONE);
            ll_send_msg.setVisibility(View.VISIBLE);
            //打开软键盘
            StringUtils.showSoftInput(et_message);
        }
        if (view.equals(ll_logo2)) {
            ToastUtils.showShort(getString(R.string.text26));
        }
        if (view.equals(ll_logo3)) {//弹出商品
            // Opens the product panel, hides the chat, bottom bar, fans strip, leave view and like
            // layer, loads the products, and starts the shrink so the video sits above the panel.
            iv_02.setVisibility(View.VISIBLE);
            rv_caption.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            ll_fans_hot.setVisibility(View.GONE);
            ll_leave_view.setVisibility(View.GONE);
            lay_like.setVisibility(View.GONE);
            videoPlayerPresenter.selectproduttoanchor(vid);
            mHandler.removeMessages(SCREEN_CHANGE_SUB);
            mHandler.removeMessages(VIDER_DETAIL);
            mHandler.sendEmptyMessage(SCREEN_CHANGE_SUB);
        }
        if (view.equals(ll_logo4)) {//分享
            SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.setSharback(this);
            sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        if (view.equals(tv_send_message)) {//发送
            // Sends the trimmed, HTML-escaped text through the chat SDK. The sender's own copy is
            // added to the caption list only on success, because onMessageReceived delivers other
            // users' messages.
            if (!StringUtils.isEmpty(et_message.getText().toString())) {
                String htmlText = "<font color= #ffffff>" + htmlText(et_message.getText().toString().trim()) + "</font>";
                IMHelper.getInstance().sendTextMessage(htmlText, userName, chatroomId, 2, new IMHelper.NewMessageStatusCallback() {
                    @Override
                    public void onSuccess(EMMessage message) {
                        List<EMMessage> items = new ArrayList<EMMessage>();
                        items.add(message);
                        aAdapter.addItem(items);
                        rv_caption.smoothScrollToPosition(aAdapter.getItemCount());
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
                // The field is cleared at once, before the send finishes, so a failed send loses
                // the text and onError does nothing with it.
                et_message.setText("");
            }
        }
        if (view.equals(iv_cha)) {//关闭页面
            hideETMessage();
            videoPlayerPresenter.quitVideolive(vid);
        }
        if (view.equals(rl_follow)) {//点击关注按钮
            hideETMessage();
            videoPlayerPresenter.addFollow(anchorUserId);
        }
        if (view.equals(rl_background)) {//点击布局背景
            // Undoes the product-panel layout: it shows the fans strip again, shows the leave view
            // only when the stream is offline, and grows the surface back.
            ll_fans_hot.setVisibility(View.VISIBLE);
            if (!isOnline) {
                ll_leave_view.setVisibility(View.VISIBLE);
            }
            mHandler.removeMessages(VIDER_DETAIL);
            mHandler.removeMessages(SCREEN_CHANGE_SUB);
            mHandler.sendEmptyMessage(VIDER_DETAIL);
            hideETMessage();
        }
        if (view.equals(img_gotocart)) { //跳转购物车
            // Opens the cart with the same video bundle keys that oclikdeatile uses.
            Bundle bd = new Bundle();
            bd.putString("TAG", "video");
            bd.putString("mrl", mrl);
            bd.putString("id", vid);
            JumpUtils.ToActivity("shoppingCart", bd);

        }
        if (view.equals(lay_like)) {  //点赞
            lay_like.addImageView();
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    private static String htmlText(String s) {
        // Null passes through unchanged. Otherwise characters such as <, >, & and quotes become
        // entities, so "a<b" becomes "a&lt;b".
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    public void hideETMessage() {
        // Restores the normal chat layout and closes the keyboard. Many actions call it, so
        // calling it when the input is already hidden has no visible effect.
        rv_caption.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_send_msg.setVisibility(View.GONE);
        StringUtils.hideSoftInput(et_message);
    }

    /**
     * 监听软键盘输入状态
     */
    @Override
    public void onKeyBoardStateChange(int state) {
        // Only state -2 from the keyboard layout reacts, and it restores the bottom bar; every
        // other state is ignored.
        if (state == -2) {
            hideETMessage();
        }
    }

    @Override
    public void selectprodut(int i) {
        // Forwards the share target index chosen in the share popup to the presenter together with
        // the live id.
        videoPlayerPresenter.share(vid, i);
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void videoPlayEnd() {
        // 释放视频资源
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
            ksyMediaPlayer = null;
        }
        videoPlayerPresenter.quitVideolive(vid);
        finish();

    }

    private KSYMediaPlayer ksyMediaPlayer;
    private TextView tv_anchor_leave;
    String mrl = "";

    @Override
    public int bindLayout() {
        return R.layout.live_activity_video_player;
    }

    @Override
    public void doBusiness(Context mContext) {
        params = mVideoSurfaceView.getLayoutParams();
        params.width = OdySysEnv.SCREEN_WIDTH;
        params.height = OdySysEnv.SCREEN_HEIGHT;
        mVideoSurfaceView.setLayoutParams(params);//封面初进入视屏透明平铺屏幕
        lay_like.setVisibility(View.GONE);
        params2 = iv_02.getLayoutParams();
        params2.width = OdySysEnv.SCREEN_WIDTH;
        params2.height = OdySysEnv.SCREEN_HEIGHT / 12 * 7;
        iv_02.setLayoutParams(params2);
        aAdapter = new CaptionAdapter(this);
        rv_caption.setAdapter(aAdapter);
        hideChat();//隐藏系统聊天
        // Any pending refresh is removed before the immediate one, so a second call cannot start
        // two 30-second loops.
        mHandler.removeMessages(SCREEN_CHANGE_ADD);
        mHandler.sendEmptyMessage(SCREEN_CHANGE_ADD);
        // The chat sender name is the stored login phone number, read from application storage
        // with an empty default.
        userName = OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, "");
    }

    public void showPopwindow() {
        // Only an intent flag of 100 marks the stream as already ended. It then sets isOnline to
        // false, shows the finished text, and hides the comment, like, share, small-window and
        // caption controls.
        if (getIntent().getIntExtra("flag", 0) == 100) {
            isOnline = false;
            ll_leave_view.setVisibility(View.VISIBLE);
            tv_anchor_leave.setText(R.string.live_finished);
            ll_logo1.setVisibility(View.INVISIBLE);
            ll_logo2.setVisibility(View.INVISIBLE);
            ll_logo4.setVisibility(View.INVISIBLE);
            mSmallImg.setVisibility(View.INVISIBLE);
            rv_caption.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resume() {
        // Restarts a player that exists but is not playing, then stops the small-window service so
        // the two players do not both run.
        if (ksyMediaPlayer != null && !ksyMediaPlayer.isPlaying()) {
            ksyMediaPlayer.start();
        }
        Intent intent = new Intent(this, PlayerService.class); //启动播放service对象
        intent.setAction("small");
        stopService(intent);
    }

    @Override
    public void destroy() {
        // The order matters: the player is released and the presenter notified first, then the
        // chat listeners and room are dropped, and last the four handler codes are cleared so no
        // resize, refresh or ended check runs after teardown.
        videoPlayEnd();
        //退出聊天
        IMHelper.getInstance().removeMessageListener();
        IMHelper.getInstance().leaveChatroom(chatroomId);
        IMHelper.getInstance().removeEMChatRoomChangeListener();
        mHandler.removeMessages(SCREEN_CHANGE_SUB);
        mHandler.removeMessages(SCREEN_CHANGE_ADD);
        mHandler.removeMessages(VIDER_DETAIL);
        mHandler.removeMessages(VIDER_ERROR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the follow state on every return, which picks up a follow made on another
        // screen. The floating player is stopped only when the service check finds it running.
        videoPlayerPresenter.getFollowStatus(anchorUserId);
        boolean isServiceRunning = ServiceUtils.isServiceRunning(getContext(), "com.garlavio.p2p.live.audience.live.PlayerService");
        if (isServiceRunning) {
            Intent intent = new Intent(this, PlayerService.class); //启动播放service对象
            intent.setAction("small");
            stopService(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released only when non-null; nothing in the shown code acquires it.
        if (null != wakeLock) {
            wakeLock.release();
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        //用户发送成功，其他用户会接收到消息
        aAdapter.addItem(list);
        rv_caption.smoothScrollToPosition(aAdapter.getItemCount());
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        Log.e("test", "收到透传消息onCmdMessageReceived===");
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        Log.e("test", "收到已读回执onMessageReadAckReceived===");
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        Log.e("test", "收到已送达回执onMessageDeliveryAckReceived===");
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        Log.e("test", "消息状态变动onMessageChanged===");
    }

    @Override
    public void setFansPhotos(final List<FansBean.Data> data) {
        if (fpaAdapter == null) {
            fpaAdapter = new FansAdapter(getContext());
            rv_fans_photos.setAdapter(fpaAdapter);
        }
        fpaAdapter.setDatas(data);
        fpaAdapter.setOnItemClickListener(new FansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A fan whose isLoginUser is 1 opens the viewer's own profile popup, and any other
                // fan opens the other-user popup. Neither opens when the id string is empty.
                if (data.get(position).isLoginUser == 1) {
                    if (!StringUtils.isEmpty("" + data.get(position).fanUserId)) {
                        UserPhotoPopupWindow userPhotoPopupWindow = new UserPhotoPopupWindow(VideoPlayerActivity.this, "" + data.get(position).fanUserId, mrl, vid);
                        userPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    if (!StringUtils.isEmpty("" + data.get(position).fanUserId)) {
                        OtherUserPhotoPopupWindow otherUserPhotoPopupWindow = new OtherUserPhotoPopupWindow(VideoPlayerActivity.this, "" + data.get(position).fanUserId, mrl, vid, "VideoPlayerActivity");
                        otherUserPhotoPopupWindow.setBack(VideoPlayerActivity.this);
                        otherUserPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }

                }
            }
        });
    }

    @Override
    public void loginChatroom(String username, String userPsd, final String chatroomId, final String userId) {
        // Loads groups and conversations after login, then enters the room. Error code 200 is
        // treated as already logged in, so the room is still entered; any other error only logs.
        IMHelper.getInstance().login(username, userPsd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("test", "login 成功");
                enterChatRomm(chatroomId);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("test", message);
                if (code == 200) {//重复登录
                    enterChatRomm(chatroomId);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    public void enterChatRomm(final String chatroomId) {
        // Both callbacks only log; a failed entry leaves the activity without chat delivery and
        // nothing retries.
        IMHelper.getInstance().enterRoom(chatroomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                Log.e("test", "value.getId()===" + value.getId());
                Log.e("test", "value.getDescription()===" + value.getDescription());
                Log.e("test", "value.getName()===" + value.getName());
                Log.e("test", "value.getOwner()===" + value.getOwner());
                Log.e("test", "value.getAffiliationsCount()===" + value.getAffiliationsCount());
                Log.e("test", "value.getMaxUsers()===" + value.getMaxUsers());
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("test", "error===" + error + "errorMsg===" + errorMsg);
            }
        });
    }

    private void sendMessage(final String msg) {
        // Shared by every system chat line, such as follow, cart and share. On success the message
        // is echoed into the local caption list; failures are dropped.
        IMHelper.getInstance().sendTextMessage(msg, userName, chatroomId, 2, new IMHelper.NewMessageStatusCallback() {
            @Override
            public void onSuccess(EMMessage message) {
                List<EMMessage> items = new ArrayList<EMMessage>();
                items.add(message);
                aAdapter.addItem(items);
                rv_caption.smoothScrollToPosition(aAdapter.getItemCount());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void setVideoDetail(VideoDetailBean.DataEntity data) {
        // With a picture, both avatars load it. Without one, only the top avatar gets the default
        // image and iv_head keeps whatever it showed before.
        if (StringUtils.isEmpty(data.anchorPicture) || data.anchorPicture == null) {
            civ_anchor_photo.setImageResource(R.drawable.default_user);
        } else {
            GlideUtil.display(this, data.anchorPicture).into(civ_anchor_photo);
            GlideUtil.display(this, data.anchorPicture).into(iv_head);
        }
        mAnchorUserName = data.anchorName;
        tv_name.setText(data.anchorName);
        if (!StringUtils.isEmpty(data.location)) {
            tv_address.setText(data.location);
            tv_address.setVisibility(View.VISIBLE);
        } else {
            // A missing location shows placeholder text but leaves the address view's visibility
            // as it was.
            tv_address.setText("暂无地址");
        }
        tv_online_number.setText("" + data.viewersCount);
        tv_fans_number.setText(data.point);
        // The anchor id from the details replaces the one from the intent, and the fans list is
        // fetched again, so both repeat every 30-second refresh.
        anchorUserId = "" + data.anchorUserId;
        videoPlayerPresenter.getFansPhotos(anchorUserId, vid);
        // Status 1 shows a dialog that needs confirmation; confirming ends through endLive, which
        // finishes the activity.
        if (data.status == 1) {
            CustomDialog dialog = new CustomDialog(getContext(), "直播已关闭", CustomDialog.MUST_COMFIRM);
            dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                @Override
                public void Confirm() {
                    endLive("");
                }
            });
            dialog.show();
        }

    }

    @Override
    public void setFollow(int flag) {
        // 1 hides the follow button and 0 shows it; any other value leaves it unchanged.
        if (1 == flag) {
            rl_follow.setVisibility(View.GONE);
        } else if (flag == 0) {
            rl_follow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void followChangeUI() {
        // Hides the follow button at once, then posts the follow line, built like followSuccess
        // but from the stored anchor name and a string resource.
        rl_follow.setVisibility(View.GONE);
        String text = "<font color= #ffffff>" + getString(R.string.followed) + "</font><selftitle>" + htmlText(mAnchorUserName) + "</selftitle><img src='" + R.drawable.live_hot + "'/><font color= #ffce38>+50</font>";
        sendMessage(text);
        ToastUtils.showShort(getString(R.string.succeed));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    LinearLayoutManager linearLayoutManager = null;
    private RecyclerView.OnScrollListener produtScrollListener;

    @Override
    public void listprdutInfotoanchor(final RecommdProdutBean bean) {
        if (bean.getData().getListObj() != null && bean.getData().getListObj().size() > 0) {
            lay_shopcart_show.setVisibility(View.VISIBLE);
            lay_shopcart_null.setVisibility(View.GONE);
            if (produtadapter == null) {
                produtadapter = new ProdutAdapter(getContext(), bean.getData().getListObj());
                produtadapter.setPrdutadapterback(this);
                linearLayoutManager = new LinearLayoutManager(getContext());
                produt_list.setLayoutManager(linearLayoutManager);
                produt_list.setAdapter(produtadapter);
            } else {
                produtadapter.setDatas(bean.getData().getListObj());
            }
            // Joins the product ids with a trailing comma and strips the last one, so ids 11, 22
            // and 33 become "11,22,33" for a single price and stock request.
            String mpids = "";
            for (RecommdProdutBean.Data.ListObj data : bean.getData().getListObj()) {
                mpids = mpids + data.getMpId() + ",";
            }
            if (mpids.length() > 0) {
                videoPlayerPresenter.getPriceStock(mpids.substring(0, mpids.length() - 1));//根据mpid获取价格和库存数据
            }
            final LinearLayoutManager finalLinearLayoutManager = linearLayoutManager;
            // Removing the previous listener keeps exactly one attached across repeated loads. The
            // new one captures this call's bean.
            if (produtScrollListener != null) {
                produt_list.removeOnScrollListener(produtScrollListener);
            }
            produtScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //  //获取特定条目position
                    int first = finalLinearLayoutManager.findFirstVisibleItemPosition();//第一个可见view的位置
                    int last = finalLinearLayoutManager.findLastVisibleItemPosition();
                    // When the first visible position is 0 and the last visible position equals
                    // the product count, the view at that position is hidden.
                    if (first == 0 && last == bean.getData().getListObj().size()) {
                        View view = finalLinearLayoutManager.findViewByPosition(last);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }

                }
            };
            produt_list.addOnScrollListener(produtScrollListener);
        } else {
            lay_shopcart_show.setVisibility(View.GONE);
            lay_shopcart_null.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void addShopCarCode(String goodsName) {
        // Marks the cart icon as holding items and posts an escaped chat line with the goods name.
        img_shopcart.setImageResource(R.drawable.shoppingcart_point_yes);
        String text = "<font color= #ffce38>" + getString(R.string.jiang) + htmlText(goodsName) + getString(R.string.add_shopcart) + "</font>";
        sendMessage(text);
    }

    @Override
    public void shareErrorBack(int status) {
        // Statuses 1 and 2 show one missing-app dialog and statuses 3 and 4 show another; any
        // other status falls back to a long toast.
        if (status == 1 || status == 2) {
            ShareDialog dialog = new ShareDialog(getContext(), "" + getString(R.string.device_no_wx));
            dialog.show();
        } else if (status == 3 || status == 4) {
            ShareDialog dialog = new ShareDialog(getContext(), getString(R.string.device_no_qq));
            dialog.show();
        } else {
            ToastUtils.showLongToast(getString(R.string.please_dowload_client));
        }
    }

    @Override
    public void shareComplete() {
        // Announces the share in chat through the same local-echo path as the other system lines.
        String text = "<font color= #03c383>" + getString(R.string.share_live) + "</font>";
        sendMessage(text);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths and heights are only measured after layout. Passing them when the window gains
        // focus gives the like layer real bounds for its animation.
        if (hasFocus) {
            lay_like.setmLayoutWidth(lay_like.getWidth());
            lay_like.setmLayoutHeight(lay_like.getHeight());
        }
    }

    @Override
    public void getCurrentPrice(PriceStockListBean bean) {
        // Each returned price is matched to the listed products by mpId, which checks every pair.
        // Matches get the stock count as text and the available price; prices with no matching
        // product are ignored.
        if (bean != null && bean.data != null && bean.data.plist != null && bean.data.plist.size() > 0) {
            if (produtadapter != null && produtadapter.getDatas().size() > 0) {
                for (PriceStockListBean.CurrentPrice bPrice : bean.data.plist) {
                    for (RecommdProdutBean.Data.ListObj data : produtadapter.getDatas()) {
                        if (bPrice.mpId.equals(data.getMpId())) {
                            data.getMerchantProduct().setLackOfStock("" + bPrice.stockNum);
                            data.getMerchantProduct().setPrice(bPrice.availablePrice);
                        }
                    }
                }
            }
        }
        produtadapter.notifyDataSetChanged();
    }

    public void opeanSmallLive() {
        // Offline streams start no service. The extras use the same keys that initPresenter reads,
        // so the floating player receives the same session.
        if (isOnline) {
            //打开小窗口播放直播
            Intent intent = new Intent(this, PlayerService.class); //启动播放service对象
            intent.setAction("small");
            intent.putExtra("pullUrl", mrl);
            intent.putExtra("id", vid);
            intent.putExtra("anchorUserId", anchorUserId);
            intent.putExtra("chatroomId", chatroomId);
            startService(intent);
        }
    }

    /**
     * 手动结束直播
     */
    @Override
    public void endLive(String msg) {
        //主动结束直播，显示直播已结束
        ToastUtils.showShort(msg);
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts the tracing engine for this class after super.onCreate; the hooks below report
        // each remaining lifecycle step to it.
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

    @Override
    public void onStart() {
        // Reports the activity start to the tracing engine's state monitor before super runs;
        // onStop reports the stop in the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
