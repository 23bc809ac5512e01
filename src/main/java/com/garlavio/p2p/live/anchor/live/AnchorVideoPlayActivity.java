/*
 * Runs an anchor's live broadcast screen: it pushes camera video through a streamer to the push
 * URL from the intent, previews it on a GL surface, and overlays chat room messages, anchor and
 * fan info, and a product panel. Data arrives from the presenter through view callbacks such as
 * setVideoDetail, setFansPhotos, listprdutInfotoanchor and getCurrentPrice, while chat traffic
 * comes in through the IM helper listener and goes into the caption adapter. One Handler, shared
 * by the click handlers, resizes the preview in small timed steps and polls the live detail every
 * 30 seconds. initPresenter and doBusiness read vId and views that are set in initView, so
 * initView must run first. Exiting, locking the screen or the live ending all go through
 * finishActivity to the end screen.
 */
package com.garlavio.p2p.live.anchor.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.config.OdySysEnv;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.im.IMHelper;
import com.garlavio.p2p.live.Endoflivevido.EndVidoActivity;
import com.garlavio.p2p.live.Endoflivevido.ProdutToanchorAdapter;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.LiveFloatingWindow.SurfaceWindow;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.audience.live.CaptionAdapter;
import com.garlavio.p2p.live.audience.live.FansAdapter;
import com.garlavio.p2p.live.audience.live.FansBean;
import com.garlavio.p2p.live.audience.live.VideoDetailBean;
import com.garlavio.p2p.live.audience.live.VideoPlayerPresenter;
import com.garlavio.p2p.live.audience.live.VideoPlayerPresenterImpl;
import com.garlavio.p2p.live.audience.live.VideoPlayerView;
import com.garlavio.p2p.live.audience.live.fans2.FansRankingSecActivity;
import com.garlavio.p2p.live.shareview.ShareDialog;
import com.garlavio.p2p.live.utils.AnchorSpecificPopupWindow;
import com.garlavio.p2p.live.utils.ExitVideolivePopupWindow;
import com.garlavio.p2p.live.utils.KeyboardLayout;
import com.garlavio.p2p.live.utils.LikeFrameLayout;
import com.garlavio.p2p.live.utils.OtherUserPhotoPopupWindow;
import com.garlavio.p2p.live.utils.SharePopupWindow;
import com.garlavio.p2p.live.utils.UserPhotoPopupWindow;
import com.garlavio.p2p.utils.AnimationUtils;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主播直播
 */
@NBSInstrumented
public class AnchorVideoPlayActivity extends BaseActivity implements VideoPlayerView, View.OnClickListener, EMMessageListener,
        View.OnTouchListener, KeyboardLayout.onKybdsChangeListener, SharePopupWindow.sharback, ProdutToanchorAdapter.ProdutToanchorAdapterBack,
        OtherUserPhotoPopupWindow.OtherUserBack, TraceFieldInterface {

    /**
     * Registered for ACTION_SCREEN_OFF in initView and unregistered in onDestroy.
     */
    private ScreenBroadcastReceiver mScreenReceiver;//锁屏广播监听器
    private RecyclerView rv_fans_photos;
    private RecyclerView rv_caption;
    private ImageView iv_cha;
    private TextView tv_send_message;
    private EditText et_message;
    private CircleImageView civ_anchor_photo;
    private ImageView image_logo5;
    private LinearLayout ll_fans_hot;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_follow;
    private View productView;
    /**
     * Created lazily on the first setFansPhotos call and reused after that.
     */
    FansAdapter fpaAdapter;
    private CaptionAdapter aAdapter;
    private VideoPlayerPresenter videoPlayerPresenter;
    private TextView tv_name;
    private TextView tv_fans_number;
    private TextView tv_online_number;
    private TextView tv_address;
    private LinearLayout ll_anchor_info;
    private LinearLayout ll_logo1;
    private LinearLayout ll_logo2;
    private LinearLayout ll_logo3;
    private LinearLayout ll_logo4;
    private LinearLayout ll_send_msg;
    private RelativeLayout rl_whole;
    private KeyboardLayout kbl_whole;
    private View v_popwindow_line;
    private RelativeLayout rl_background;
    /**
     * Filled by setVideoDetail and used by destroy to leave the room. sendMessage reads the room
     * id from the intent extra instead.
     */
    private String chatroomId;
    private GLSurfaceView glSurfaceView;
    TextView txt_chooseprodut;
    private LinearLayout iv_02;
    private LikeFrameLayout lay_like;
    RecyclerView produt_list;
    ProdutToanchorAdapter produtadapter;
    private String anchorUserId;
    private String id_2;
    /**
     * Starts as the intent's pushUrl and is handed to the streamer in initView. setVideoDetail
     * overwrites it later, but nothing sets the streamer URL again.
     */
    private String mUrl;
    /**
     * Live id from the intent's "id" extra. It is used for every presenter request and is passed
     * to the end screen.
     */
    private String vId;
    /**
     * Handler message codes: 1 shrinks the preview one step, 2 grows it one step, and 3
     * (VIDER_DETAIL) polls the live detail.
     */
    private static int SCREEN_CHANGE_SUB = 1;
    private static int SCREEN_CHANGE_ADD = 2;
    /**
     * Each resize step changes the preview by 100 px in width and 200 px in height.
     */
    private static int SCREEN_CHANGE_WIDTH = 100;
    private static int SCREEN_CHANGE_HEIGHT = 200;
    /**
     * Delay in milliseconds between resize steps.
     */
    private static int SCREEN_FREQUENCY = 10;
    private static int VIDER_DETAIL = 3;
    /**
     * Polling interval in seconds. The handler multiplies it by 1000, giving 30000 ms.
     */
    private static int REFRESH_VIDER_DETAIL_INTERVAL = 30;
    /**
     * params holds the preview's layout params and params2 holds the product panel iv_02's.
     * Several click branches reload params from glSurfaceView before changing it.
     */
    private ViewGroup.LayoutParams params;
    private ViewGroup.LayoutParams params2;
    private String userName;
    AnchorSpecificPopupWindow anchorSpecificPopupWindow;
    /**
     * Created on first use from the beauty callback, then reused.
     */
    BeautyPopWindow beautyPopWindow;
    private String vlId;
    private LinearLayout lay_shopcart_null;
    /**
     * Viewer count from the latest detail, shown in the exit confirmation popup.
     */
    private int viewersCount;
    PowerManager.WakeLock wakeLock;
    /**
     * Streamer owned by the LivePushPlayer singleton. It is released in onDestroy.
     */
    private KSYStreamer mStreamer;
    private boolean statu;
    /**
     * True while the preview is at full scale. showProductScale and hideProductScale flip it so
     * that each animation runs only on a real state change.
     */
    boolean isScale = true;

    private String pullUrl;
    private String pushUrl;

    /**
     * Set to true only by commentShow.
     */
    private boolean needtoshow = false;//是否需要显示评论框

    /**
     * All three loops run on the main thread and reschedule themselves. destroy removes them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCREEN_CHANGE_SUB) {
                // Shrinking continues while the height already given up is no more than the
                // product panel's height. Example with a 1920 px screen: the panel is 1152 px. The
                // differences 0, 200, … 1000 each pass, so there are six shrinks and the preview
                // ends at 720 px. At a difference of 1200 the loop stops.
                if (OdySysEnv.SCREEN_HEIGHT - params.height <= params2.height) {
                    params.width -= SCREEN_CHANGE_WIDTH;
                    params.height -= SCREEN_CHANGE_HEIGHT;
                    glSurfaceView.setLayoutParams(params);
                    mHandler.sendEmptyMessageDelayed(SCREEN_CHANGE_SUB, SCREEN_FREQUENCY);
                }
            } else if (msg.what == VIDER_DETAIL) {
                // Refreshes the detail, which re-runs setVideoDetail, and calls videoLiveRef. It
                // then schedules itself again in 30 s, so polling runs until destroy removes it.
                videoPlayerPresenter.liveVideoDetail(vId);
                videoPlayerPresenter.videoLiveRef(vId);
                mHandler.sendEmptyMessageDelayed(VIDER_DETAIL, REFRESH_VIDER_DETAIL_INTERVAL * 1000);
            } else if (msg.what == SCREEN_CHANGE_ADD) {
                // Grows until the height reaches or passes the screen height. From 720 px, six
                // steps of 200 px bring it back to 1920 px, and at a difference of 0 the loop
                // stops.
                if (OdySysEnv.SCREEN_HEIGHT - params.height > 0) {
                    params.width += SCREEN_CHANGE_WIDTH;
                    params.height += SCREEN_CHANGE_HEIGHT;
                    glSurfaceView.setLayoutParams(params);
                    mHandler.sendEmptyMessageDelayed(SCREEN_CHANGE_ADD, SCREEN_FREQUENCY);
                }
            }
        }
    };
    LinearLayoutManager linearLayoutManager = null;
    boolean isPushOrsume = false;

    @Override
    public void refesh() {

    }

    @Override
    public void followSuccess(String anchorName) {
        // Wraps the anchor name in selftitle tags after the localized "followed" text. Because it
        // goes through sendMessage, it is also echoed locally on success.
        String msg = getString(R.string.followed) + "<selftitle>" + anchorName + "</selftitle>";
        sendMessage(msg);
    }

    @NBSInstrumented
    class ExitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            finishActivity();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private void showProduct() {
        // Shows the inflated productView as a custom short Toast at the bottom, 15 px up.
        Toast toast = new Toast(this);
        toast.setView(productView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 15);
        toast.show();

    }

    /**
     * 获取直播信息
     */

    @Override
    public void initPresenter() {
        // Order matters: the presenter must exist before the chat room is entered and before the
        // detail and follow-status requests. vId must already be set by initView.
        videoPlayerPresenter = new VideoPlayerPresenterImpl(this, getContext());
        videoPlayerPresenter.enterChatroom(getIntent().getStringExtra("chatroomId"), false);
        videoPlayerPresenter.liveVideoDetail(vId);
        videoPlayerPresenter.getFollowStatus(getIntent().getStringExtra("anchorUserId"));
        //************************注册聊天室成员变化监听*************************/
        IMHelper.getInstance().addNewChatRoomChangeListener(new IMHelper.NewEMChatRoomChangeListener() {
            @Override
            public void MemberJoined(String roomId, String CometoName) {
                aAdapter.enterRoom(CometoName);
            }

            @Override
            public void ChatRoomDestroyed(String roomId, String roomName) {
            }
        });
    }

    @Override
    public int bindLayout() {
        // Sets the keep-screen-on window flag before the layout is returned. A wake lock is added
        // later in doBusiness.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.live_activity_anchor_video_player;
    }

    @Override
    public void initView(View view) {
        glSurfaceView = (GLSurfaceView) view.findViewById(R.id.anchor_surface);
        civ_anchor_photo = (CircleImageView) view.findViewById(R.id.civ_anchor_photo);
        iv_cha = (ImageView) view.findViewById(R.id.iv_cha);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_online_number = (TextView) view.findViewById(R.id.tv_online_number);
        rl_follow = (RelativeLayout) view.findViewById(R.id.rl_follow);
        tv_fans_number = (TextView) view.findViewById(R.id.tv_fans_number);
        ll_fans_hot = (LinearLayout) view.findViewById(R.id.ll_fans_hot);
        ll_anchor_info = (LinearLayout) view.findViewById(R.id.ll_anchor_info);
        rv_fans_photos = (RecyclerView) view.findViewById(R.id.rv_fans_photos);
        rv_caption = (RecyclerView) view.findViewById(R.id.rv_caption);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tv_send_message = (TextView) view.findViewById(R.id.tv_send_message);
        et_message = (EditText) view.findViewById(R.id.et_message);
        ll_logo1 = (LinearLayout) view.findViewById(R.id.ll_logo1);
        ll_logo2 = (LinearLayout) view.findViewById(R.id.ll_logo2);
        ll_logo3 = (LinearLayout) view.findViewById(R.id.ll_logo3);
        ll_logo4 = (LinearLayout) view.findViewById(R.id.ll_logo4);
        image_logo5 = (ImageView) view.findViewById(R.id.image_logo5);
        ll_send_msg = (LinearLayout) view.findViewById(R.id.ll_send_msg);
        rl_whole = (RelativeLayout) view.findViewById(R.id.rl_whole);
        kbl_whole = (KeyboardLayout) view.findViewById(R.id.kbl_whole);
        v_popwindow_line = view.findViewById(R.id.v_popwindow_line);
        rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
        // Inflated without a parent because it is used only as a Toast view.
        productView = LayoutInflater.from(this).inflate(R.layout.layout_show_product, null);
        iv_02 = (LinearLayout) view.findViewById(R.id.iv_02);
        lay_like = (LikeFrameLayout) view.findViewById(R.id.lay_anchor_like);
        txt_chooseprodut = (TextView) view.findViewById(R.id.txt_chooseprodut);
        produt_list = (RecyclerView) view.findViewById(R.id.produt_list);
        lay_shopcart_null = (LinearLayout) view.findViewById(R.id.lay_anchor_shopcart_null);
        // The product area starts with the empty placeholder until listprdutInfotoanchor receives
        // a non-empty list.
        lay_shopcart_null.setVisibility(View.VISIBLE);
        produt_list.setVisibility(View.GONE);
        et_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's background tracks whether the input is empty after every edit.
                if (StringUtils.isEmpty(et_message.getText().toString())) {
                    tv_send_message.setBackgroundResource(R.drawable.live_shape_7);
                } else {
                    tv_send_message.setBackgroundResource(R.drawable.live_shape_6);
                }
            }
        });
        //注册锁屏广播监听器
        mScreenReceiver = new ScreenBroadcastReceiver();
        // Listens only for the screen turning off. The receiver then ends the broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, filter);


        // Both values come from the starting intent. mUrl is given to the streamer at the end of
        // this method.
        mUrl = getIntent().getStringExtra("pushUrl");
        vId = getIntent().getStringExtra("id");
        // Sets the alpha to 30 out of 255, so these info panels are mostly transparent over the
        // video.
        ll_anchor_info.getBackground().setAlpha(30);
        ll_fans_hot.getBackground().setAlpha(30);
        rv_fans_photos.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManage1 = new LinearLayoutManager(this);
        linearLayoutManage1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_fans_photos.setLayoutManager(linearLayoutManage1);
        rv_caption.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManage2 = new LinearLayoutManager(this);
        linearLayoutManage2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_caption.setLayoutManager(linearLayoutManage2);
        //注册监听
        IMHelper.getInstance().addMessageListener(this);
        civ_anchor_photo.setOnClickListener(this);
        tv_send_message.setOnClickListener(this);
        iv_cha.setOnClickListener(this);
        rl_follow.setVisibility(View.GONE);
        ll_fans_hot.setOnClickListener(this);
        ll_logo1.setOnClickListener(this);
        ll_logo2.setOnClickListener(this);
        ll_logo3.setOnClickListener(this);
        ll_logo4.setOnClickListener(this);
        image_logo5.setOnClickListener(this);
        rl_background.setOnClickListener(this);
        txt_chooseprodut.setOnClickListener(this);
        // Returning false leaves preview touches unhandled so they pass on.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Keyboard show and hide changes come back through onKeyBoardStateChange.
        kbl_whole.setOnkbdStateListener(this);
        // Eight drawables that the like layout draws from.
        List<Integer> resId = new ArrayList<Integer>();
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

        //注册事件，
        EventBus.getDefault().register(this);

        // Initialises the shared push player with the application context, then binds its streamer
        // to the push URL and the GL surface. The camera preview and streaming start later, in
        // resume.
        LivePushPlayer.getInstance().init(getApplicationContext());
        mStreamer = LivePushPlayer.getInstance().getmStreamer();
        mStreamer.setUrl(mUrl);
        mStreamer.setDisplayPreview(glSurfaceView);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
        lay_like.setVisibility(View.GONE);
        params = glSurfaceView.getLayoutParams();
        // The preview starts full screen, so onClick treats a height equal to SCREEN_HEIGHT as
        // "not shrunk".
        params.width = OdySysEnv.SCREEN_WIDTH;
        params.height = OdySysEnv.SCREEN_HEIGHT;
        glSurfaceView.setLayoutParams(params);

        params2 = iv_02.getLayoutParams();
        params2.width = OdySysEnv.SCREEN_WIDTH;
        // Integer division runs first, for example 1920/5*3 = 384*3 = 1152, or 1000/5*3 = 600.
        // This height is also the limit for the shrink loop.
        params2.height = OdySysEnv.SCREEN_HEIGHT / 5 * 3;
        iv_02.setLayoutParams(params2);

        aAdapter = new CaptionAdapter(this);
        rv_caption.setAdapter(aAdapter);
        // Clearing pending messages first keeps a single polling loop running.
        mHandler.removeMessages(VIDER_DETAIL);
        mHandler.sendEmptyMessage(VIDER_DETAIL);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Bright-screen wake lock that is acquired right away and released in onDestroy through
        // keepScreenOn(false).
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
        keepScreenOn(true);
        hideChat();
    }

    @Override
    public void destroy() {
        // Removes the message listener, leaves the room from the detail, and stops all three
        // handler loops, so no presenter call or resize step fires after teardown.
        IMHelper.getInstance().removeMessageListener();
        IMHelper.getInstance().leaveChatroom(chatroomId);
        mHandler.removeMessages(SCREEN_CHANGE_SUB);
        mHandler.removeMessages(VIDER_DETAIL);
        mHandler.removeMessages(SCREEN_CHANGE_ADD);
    }

    @Override
    public void setFansPhotos(final List<FansBean.Data> data) {
        // The adapter is built once. Every call replaces its data and rebinds the click listener
        // to the newest list.
        if (fpaAdapter == null) {
            fpaAdapter = new FansAdapter(getContext());
            rv_fans_photos.setAdapter(fpaAdapter);
        }
        fpaAdapter.setDatas(data);
        fpaAdapter.setOnItemClickListener(new FansAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When isLoginUser is 1, the user's own profile popup opens and its callback calls
                // opeanSmallLive. Any other fan opens the other-user popup, with this activity as
                // its callback.
                if (data.get(position).isLoginUser == 1) {
                    if (!StringUtils.isEmpty(data.get(position).fanUserId + "")) {
                        UserPhotoPopupWindow userPhotoPopupWindow = new UserPhotoPopupWindow(AnchorVideoPlayActivity.this, data.get(position).fanUserId + "", "", "");
                        userPhotoPopupWindow.setmCallBack(new UserPhotoPopupWindow.toUserPagerCallBack() {
                            @Override
                            public void toPager() {
                                opeanSmallLive();
                            }
                        });
                        userPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    if (!StringUtils.isEmpty(data.get(position).fanUserId + "")) {
                        OtherUserPhotoPopupWindow otherUserPhotoPopupWindow = new OtherUserPhotoPopupWindow(AnchorVideoPlayActivity.this, data.get(position).fanUserId + "", null, null, null);
                        otherUserPhotoPopupWindow.setBack(AnchorVideoPlayActivity.this);
                        otherUserPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }

                }

            }
        });
    }

    @Override
    public void loginChatroom(String userName, String password, final String chatroomId, String nickName) {
        // On login success, groups and conversations are loaded before the room is joined. On
        // error, only code 200 still goes on to join.
        IMHelper.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // 加入聊天室
                enterChatRomm(chatroomId);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("test", message);
                if (code == 200) {
                    enterChatRomm(chatroomId);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

    }

    public void enterChatRomm(String id) {
        // Joins the room. Success logs the room's fields, and errors are only logged.
        IMHelper.getInstance().enterRoom(id, new EMValueCallBack<EMChatRoom>() {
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
                Log.e("test", "value.getMaxUsers()===");
            }
        });
    }

    /**
     * 视频详情信息
     *
     * @param data
     */
    @Override
    public void setVideoDetail(VideoDetailBean.DataEntity data) {
        // An empty picture URL falls back to the default avatar. Otherwise the image loader fills
        // the photo.
        if (StringUtils.isEmpty(data.anchorPicture) || data.anchorPicture == null) {
            civ_anchor_photo.setImageResource(R.drawable.default_user);
        } else {
            GlideUtil.display(this, data.anchorPicture).into(civ_anchor_photo);
        }
        userName = data.anchorName;
        tv_name.setText(data.anchorName);
        // With no location, the placeholder text is shown and visibility is left as it was.
        if (!StringUtils.isEmpty(data.location)) {
            tv_address.setText(data.location);
            tv_address.setVisibility(View.VISIBLE);
        } else {
            tv_address.setText(R.string.noaddress);
        }
        // Copies the detail into the fields used elsewhere: chatroomId for leaving the room,
        // anchorUserId and vlId for the fans ranking screen, and viewersCount for the exit popup.
        // It then asks for fan photos, which come back through setFansPhotos. Because the detail
        // is polled, this runs every 30 s.
        pushUrl = data.pushUrl;
        tv_online_number.setText(data.viewersCount + "");
        tv_fans_number.setText(data.point + "");
        anchorUserId = data.anchorUserId + "";
        id_2 = data.id + "";
        chatroomId = data.chatroomId;
        vlId = data.id + "";
        mUrl = data.pushUrl;
        viewersCount = data.viewersCount;
        videoPlayerPresenter.getFansPhotos(anchorUserId, vId);
    }

    @Override
    public void setFollow(int follow) {
        // Both known follow values hide the follow button on this screen.
        if (follow == 0) {
            rl_follow.setVisibility(View.GONE);
        } else if (follow == 1) {
            rl_follow.setVisibility(View.GONE);
        }
    }

    @Override
    public void followChangeUI() {
        rl_follow.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        // Opens the end screen with the live id and closes this one. This is reached from the exit
        // popup, from the screen turning off and from the end-live dialog.
        Intent intent = new Intent(getContext(), EndVidoActivity.class);
        intent.putExtra("id", vId);
        startActivity(intent);
        finish();
    }

    @Override
    public void addShopCarCode(String code) {
    }

    @Override
    public void listprdutInfotoanchor(final RecommdProdutBean bean) {
        // This local variable hides the field of the same name.
        LinearLayoutManager linearLayoutManager = null;
        // A null or empty product list shows the placeholder. A non-empty one shows the list.
        if (bean.getData().getListObj() != null && bean.getData().getListObj().size() > 0) {
            lay_shopcart_null.setVisibility(View.GONE);
            produt_list.setVisibility(View.VISIBLE);
            // The first call creates the adapter with this activity as its item callback. Later
            // calls only swap its data.
            if (produtadapter == null) {
                produt_list.setLayoutManager(new LinearLayoutManager(getContext()));
                produtadapter = new ProdutToanchorAdapter(getContext(), bean.getData().getListObj());
                produtadapter.setProduttanchorAdapter(this);
                linearLayoutManager = new LinearLayoutManager(getContext());
                produt_list.setLayoutManager(linearLayoutManager);
                produt_list.setAdapter(produtadapter);

            } else {
                produtadapter.setDatas(bean.getData().getListObj());
            }

            // Builds a comma-separated id list, for example ids 11 and 12 give "11,12,", which is
            // trimmed to "11,12". The price and stock reply lands in getCurrentPrice.
            String mpids = "";
            for (RecommdProdutBean.Data.ListObj data : bean.getData().getListObj()) {
                mpids += data.getMpId() + ",";
            }

            if (mpids.length() > 0)
                videoPlayerPresenter.getPriceStock(mpids.substring(0, mpids.length() - 1));
            // Reading the manager back from the list works both on the first call and on
            // refreshes. Clearing the old listeners first stops one listener piling up per
            // refresh.
            final LinearLayoutManager finalLinearLayoutManager = (LinearLayoutManager) produt_list.getLayoutManager();
            produt_list.clearOnScrollListeners();
            produt_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // When the first visible position is 0 and the last visible position
                        // equals the list size, the view at that position is hidden. Exceptions
                        // are only printed.
                        int top = finalLinearLayoutManager.findFirstVisibleItemPosition();
                        int bottom = finalLinearLayoutManager.findLastVisibleItemPosition();
                        if (top == 0 && bottom == bean.getData().getListObj().size()) {
                            View topView = finalLinearLayoutManager.findViewByPosition(bottom);
                            if (topView != null) {
                                topView.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            lay_shopcart_null.setVisibility(View.VISIBLE);
            produt_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view that was clicked, between the trace-engine enter and exit hooks.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(civ_anchor_photo)) {
            // With the preview at full height, this shows the anchor's profile popup. When it is
            // shrunk, it cancels pending steps, shows the like layout and starts the grow loop
            // instead. Either way the input row closes.
            params = glSurfaceView.getLayoutParams();
            if (params.height == OdySysEnv.SCREEN_HEIGHT) {
                UserPhotoPopupWindow userPhotoPopupWindow = new UserPhotoPopupWindow(this, anchorUserId, "", "");
                userPhotoPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                userPhotoPopupWindow.setmCallBack(new UserPhotoPopupWindow.toUserPagerCallBack() {
                    @Override
                    public void toPager() {
                        opeanSmallLive();
                    }
                });
            } else {
                lay_like.setVisibility(View.VISIBLE);
                mHandler.removeMessages(SCREEN_CHANGE_ADD);
                mHandler.removeMessages(SCREEN_CHANGE_SUB);
                mHandler.sendEmptyMessage(SCREEN_CHANGE_ADD);
            }
            hideETMessage();
        } else if (v.equals(ll_fans_hot)) {
            hideETMessage();
            // Opens the fans ranking with the anchor and live ids, and snaps the preview straight
            // back to full screen without animation.
            Intent intent = new Intent(this, FansRankingSecActivity.class);
            intent.putExtra("anchorUserId", anchorUserId);
            intent.putExtra("vlId", vlId);
            startActivity(intent);
            params = glSurfaceView.getLayoutParams();
            params.width = OdySysEnv.SCREEN_WIDTH;
            params.height = OdySysEnv.SCREEN_HEIGHT;
            glSurfaceView.setLayoutParams(params);
        } else if (v.equals(tv_send_message)) {
            // Only non-empty input is sent. The text is trimmed, wrapped in a white font tag and
            // cleared after sending.
            if (!StringUtils.isEmpty(et_message.getText().toString())) {
                String msg = "<font color= #ffffff>" + et_message.getText().toString().trim() + "</font>";
                sendMessage(msg);
                et_message.setText("");
            }
        } else if (v.equals(iv_cha)) {
            hideETMessage();
            // Exiting needs confirmation. The popup shows the viewer count, and ExitListener
            // finishes.
            ExitVideolivePopupWindow exitVideolivePopupWindow = new ExitVideolivePopupWindow(this, viewersCount, new ExitListener());
            exitVideolivePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else if (v.equals(ll_logo1)) {
            // Replaces the bottom bar with the input row and opens the soft keyboard.
            ll_bottom.setVisibility(View.GONE);
            ll_send_msg.setVisibility(View.VISIBLE);
            StringUtils.showSoftInput(et_message);
        } else if (v.equals(ll_logo2)) {
            // This entry only shows a toast message.
            ToastUtils.showShort(getString(R.string.text26));
        } else if (v.equals(ll_logo3)) {
            // Opens the product panel: it hides the overlays, requests this live's products
            // (answered in listprdutInfotoanchor), and runs the shrink loop after cancelling any
            // pending resize steps.
            iv_02.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            ll_fans_hot.setVisibility(View.GONE);
            rv_caption.setVisibility(View.GONE);
            lay_like.setVisibility(View.GONE);
            videoPlayerPresenter.selectproduttoanchor(vId);
            mHandler.removeMessages(SCREEN_CHANGE_SUB);
            mHandler.removeMessages(SCREEN_CHANGE_ADD);
            mHandler.sendEmptyMessage(SCREEN_CHANGE_SUB);
        } else if (v.equals(txt_chooseprodut)) {
            hideETMessage();
            // Opens product selection with vId passed as vlId and the clear flag set, then resets
            // the preview to full size.
            Intent i = new Intent(getContext(), SelectProductActivity.class);
            i.putExtra("vlId", vId);
            i.putExtra("clear", true);
            startActivity(i);
            params = glSurfaceView.getLayoutParams();
            params.width = OdySysEnv.SCREEN_WIDTH;
            params.height = OdySysEnv.SCREEN_HEIGHT;
            glSurfaceView.setLayoutParams(params);
        } else if (v.equals(image_logo5)) {
            // The popup is built once with the streamer. Its beauty callback lazily builds the
            // beauty window and hides the bottom bar while that window is open, showing it again
            // on dismiss.
            if (anchorSpecificPopupWindow == null) {
                anchorSpecificPopupWindow = new AnchorSpecificPopupWindow(AnchorVideoPlayActivity.this, mStreamer);
                anchorSpecificPopupWindow.setBeautyCallBack(new AnchorSpecificPopupWindow.BeautyCallBack() {
                    @Override
                    public void beautyFilterGo() {
                        if (beautyPopWindow == null) {
                            beautyPopWindow = new BeautyPopWindow(getContext(), mStreamer);
                        }
                        beautyPopWindow.showAtLocation(rl_whole, Gravity.BOTTOM, 0, 0);
                        ll_bottom.setVisibility(View.GONE);
                        beautyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ll_bottom.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
            anchorSpecificPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (v.equals(ll_logo4)) {
            // Share results come back through shareErrorBack and shareComplete.
            SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.setSharback(AnchorVideoPlayActivity.this);
            sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (v.equals(rl_background)) {
            // Tapping the background closes the product panel: it grows the preview back and
            // restores the fans, caption and like overlays.
            mHandler.removeMessages(SCREEN_CHANGE_ADD);
            mHandler.removeMessages(SCREEN_CHANGE_SUB);
            mHandler.sendEmptyMessage(SCREEN_CHANGE_ADD);
            ll_fans_hot.setVisibility(View.VISIBLE);
            rv_caption.setVisibility(View.VISIBLE);
            lay_like.setVisibility(View.VISIBLE);
            hideETMessage();
        } else if (v.equals(lay_like)) {
        } else if (v.getId() == R.id.rl_follow) {

        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onKeyBoardStateChange(int state) {
        // Only state -2 reported by KeyboardLayout closes the input row. Other states are ignored.
        if (state == -2) {
            hideETMessage();
        }
    }

    @Override
    public void productdeatile(String spId) {
        // Opens product detail through the "productdetail" route with the product id under
        // Constants.SP_ID. It then resets the preview size and closes the input row.
        Bundle bd = new Bundle();
        bd.putString(Constants.SP_ID, spId + "");
        JumpUtils.ToActivity("productdetail", bd);
        params = glSurfaceView.getLayoutParams();
        params.width = OdySysEnv.SCREEN_WIDTH;
        params.height = OdySysEnv.SCREEN_HEIGHT;
        glSurfaceView.setLayoutParams(params);
        hideETMessage();
        opeanSmallLive();
    }

    @Override
    public void commentShow(RecommdProdutBean.Data.ListObj listObj) {
        // Only sets the flag. No view changes here.
        needtoshow = true;
    }


    @Override
    public void onBackPressed() {
        // Back does not finish directly: it shows the same exit confirmation as the close icon.
        hideETMessage();
        ExitVideolivePopupWindow exitVideolivePopupWindow = new ExitVideolivePopupWindow(this, viewersCount, new ExitListener());
        exitVideolivePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /*
     * 隐藏发送信息框
     */
    public void hideETMessage() {
        // Restores the caption list and the bottom bar, and hides the input row and keyboard.
        // Calling it repeatedly has the same effect, which is why so many paths call it.
        rv_caption.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        ll_send_msg.setVisibility(View.GONE);
        StringUtils.hideSoftInput(et_message);
    }

    @Override
    public void resume() {
        // If the floating live window is showing, it is removed before the camera preview and
        // streaming start here.
        if (SurfaceWindow.getInstance().getSurFaceWindowIsShow()) {
            SurfaceWindow.getInstance().removeSurfaceWindow();
        }
        mStreamer.startCameraPreview();
        mStreamer.onResume();//开始流
        glSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        // Stops things in the reverse order of resume: the GL surface first, then streaming, then
        // the camera preview.
        super.onPause();
        glSurfaceView.onPause();
        mStreamer.onPause();//停止流
        mStreamer.stopCameraPreview();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // REFRESH_CAMERA events are received but not acted on.
        if (event.flag == EventMessage.REFRESH_CAMERA) {
        }
    }


    /**
     * 保持屏幕
     */
    public void keepScreenOn(boolean on) {
        // true acquires the lock if it still exists. false releases it and drops the reference, so
        // a later true does nothing. Errors from release are only printed.
        if (on) {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                    wakeLock = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // Locking the screen ends the broadcast through finishActivity.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {//屏幕锁屏
                finishActivity();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock, stops and releases the streamer, and unregisters the receiver
        // and EventBus. The handler loops were already stopped in destroy.
        keepScreenOn(false);
        if (mStreamer != null) {
            mStreamer.stopCameraPreview();
            mStreamer.release();
        }
        unregisterReceiver(mScreenReceiver);//取消广播接收
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void selectprodut(int spId) {
        // Passes the live id and the chosen product id to the presenter's share request.
        videoPlayerPresenter.share(vId,spId);
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // Appends incoming room messages and scrolls to the end of the caption list.
        aAdapter.addItem(list);
        rv_caption.smoothScrollToPosition(aAdapter.getItemCount());
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    @Override
    public void shareErrorBack(int platform) {
        // Platform codes 1 and 2 show the device_no_wx dialog and 3 and 4 the device_no_qq dialog.
        // Any other code shows a toast asking the user to download the client.
        switch (platform) {
            case 1:
            case 2:
                ShareDialog dialog1 = new ShareDialog(getContext(), getString(R.string.device_no_wx) + "");
                dialog1.show();
                break;
            case 3:
            case 4:
                ShareDialog dialog2 = new ShareDialog(getContext(), getString(R.string.device_no_qq));
                dialog2.show();
                break;
            default:
                ToastUtils.showLongToast(getString(R.string.please_dowload_client));
                break;
        }
    }

    @Override
    public void shareComplete() {
        // Posts a green share notice to the room. sendMessage echoes it locally on success.
        String msg = "<font color= #03c383>" + getString(R.string.share_live) + "</font>";
        sendMessage(msg);
    }

    //************************私有方法*************************//
    private void sendMessage(String msg) {
        // Sends to the room id from the intent as userName, which stays null until the first
        // detail arrives, with type 2. A successful message is appended locally and scrolled to.
        // Failures are only logged.
        IMHelper.getInstance().sendTextMessage(msg, userName, getIntent().getStringExtra("chatroomId"), 2, new IMHelper.NewMessageStatusCallback() {
            @Override
            public void onSuccess(EMMessage message) {
                List<EMMessage> list = new ArrayList<>();
                list.add(message);
                aAdapter.addItem(list);
                rv_caption.smoothScrollToPosition(aAdapter.getItemCount());
            }

            @Override
            public void onError(int code, String error) {
                Log.d("error", code + "");

            }
        });
    }

    public void showProductScale() {
        if (isScale) {
            AnimationUtils.AnimationScale(glSurfaceView, false);
            isScale = false;
        }
    }

    public void hideProductScale() {
        if (isScale == false) {
            AnimationUtils.AnimationScale(glSurfaceView, true);
            isScale = true;
        }
    }

    public void opeanSmallLive() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            lay_like.setmLayoutWidth(lay_like.getWidth());
            lay_like.setmLayoutHeight(lay_like.getHeight());
        }
    }

    @Override
    public void getCurrentPrice(PriceStockListBean bean) {
        // Each returned price is matched by mpId against every adapter item, and a match copies in
        // its stock number and available price. Nothing is updated when the reply or the adapter
        // list is null or empty.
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

    /*
     * 直播结束
     */
    @Override
    public void endLive(String msg) {
        // Stops streaming and the camera preview before showing the dialog. The first back press
        // is swallowed, so only confirming finishes the activity.
        mStreamer.onPause();//停止流
        mStreamer.stopCameraPreview();
        CustomDialog customDialog = new CustomDialog(getContext(), msg, CustomDialog.MUST_COMFIRM);
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        customDialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
            @Override
            public void Confirm() {
                finishActivity();
            }
        });
        customDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts tracing under the class name after the base onCreate. The lifecycle overrides
        // below report to the tracing and app-state hooks in the same way.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
        // Reports start and stop to the app-state monitor before the base lifecycle call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
