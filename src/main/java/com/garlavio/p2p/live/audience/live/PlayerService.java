/*
 * Runs a movable floating window that either plays a pulled stream with KSYMediaPlayer or, when
 * the isPlugFlow extra is 1, previews the camera and pushes it with KSYStreamer. onCreate inflates
 * the window and prepares its small layout. Start requests may add, resize or stop the window by
 * action, then read the extras, release any previous engine and start the chosen one. Touches drag
 * the window, and a short tap opens the matching full-screen activity and ends the service. Stream
 * completion, player errors and onDestroy all go through videoPlayEnd, which releases both engines
 * and stops the service.
 */
package com.garlavio.p2p.live.audience.live;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.live.AnchorVideoPlayActivity;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class PlayerService extends Service implements View.OnTouchListener {
    /**
     * These three action strings are the ones onStartCommand acts on; any other action is ignored
     * there.
     */
    public static final String FULL_SCREEN = "full";
    public static final String SMALL_SCREEN = "small";
    public static final String EXIT_SERVICE = "exit";
    /**
     * Touch point inside the view at ACTION_DOWN. It is used both for tap detection and to keep
     * that point under the finger while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Latest raw screen coordinates of the touch, read by updateViewPosition.
     */
    private float x;
    private float y;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private View view;
    private SurfaceView player_surface;
    private GLSurfaceView player_glsurface;
    private KSYStreamer mStreamer;
    /**
     * Small-window size in pixels. The 480x800 defaults are replaced in onCreate with 144x216 dp
     * converted to pixels, and refresh(false) reuses these values.
     */
    private int width = 480;
    private int height = 800;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a press.
     */
    private long time;
    /**
     * Raw screen point at ACTION_DOWN. Movement beyond 30 px from it turns the gesture into a
     * drag.
     */
    private float downX;
    private float downY;
    private int statusBarHeight;
    /**
     * Video size stored in onPrepared. It stays zero until then, which onVideoSizeChanged checks.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private SurfaceHolder mSurfaceHolder = null;
    private KSYMediaPlayer ksyMediaPlayer;
    /**
     * Whether view is attached to the WindowManager. It decides between addView and
     * updateViewLayout, and keeps removeView from running twice.
     */
    private boolean viewAdded = false;

    /**
     * URL from the "pullUrl" extra. It is the push target in streaming mode and the playback
     * source otherwise.
     */
    private String mrl = "";
    private String anchorUserId= "";
    private String vid="";
    private String chatroomId;

    /**
     * The player gets its display only here, because toPlayFlow never calls setDisplay. Video
     * appears when the surface is created while a player exists, and the display is detached when
     * the surface goes away.
     */
    private final SurfaceHolder.Callback mSurfaceCallback =
            new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                    // Scaling is reapplied after a surface size change, but only while the player
                    // is playing.
                    if (ksyMediaPlayer != null && ksyMediaPlayer.isPlaying()) {
                        ksyMediaPlayer.setVideoScalingMode(2);
                    }
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (ksyMediaPlayer != null)
                        ksyMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.d("PlayerService", "surfaceDestroyed");
                    if (ksyMediaPlayer != null)
                        ksyMediaPlayer.setDisplay(null);
                }
            };

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化视频播放器控件（视频播放器控件必须放置在悬浮框里面呀）
        view = LayoutInflater.from(PlayerService.this).inflate(R.layout.live_service_player, null);
        player_surface = (SurfaceView) view.findViewById(R.id.player_surface);
        player_glsurface = (GLSurfaceView) view.findViewById(R.id.player_glsurface);
        //初始化取得当前window的SurfaceHolder
        mSurfaceHolder = player_surface.getHolder();
        //设置window 的callback
        player_surface.getHolder().addCallback(mSurfaceCallback);
        // Keeps the screen on while the floating surface is visible.
        player_surface.setKeepScreenOn(true);
        //初始化WindowManager
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        //给定窗口的宽高
        width =  PxUtils.dipTopx(144);
        height =  PxUtils.dipTopx(216);
        params.width = width;
        params.height = height;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        //设置窗口flag
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        // With TOP|RIGHT gravity, params.x counts from the right screen edge and params.y from the
        // top. updateViewPosition relies on this.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        //设置touch监听，使得该window可以移动
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates are relative to the screen, not the view, so dragging does not depend on
        // where the window currently sits.
        x = event.getRawX();
        y = event.getRawY();
        // event.getRawX() event.getRawY()相对于屏幕左上角的坐标
        // event.getX() event.getY() 相对于控件左上角的坐标

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap is an ACTION_UP within 300 ms of ACTION_DOWN and within 30 px of the in-view
            // down point on each axis. For example, down at (10,10) and up 200 ms later at (25,30)
            // counts as a tap, while a 40 px move or a 400 ms press does not.
            if (System.currentTimeMillis() - time < 300
                    && Math.abs(mTouchStartX - event.getX()) <= 30
                    && Math.abs(mTouchStartY - event.getY()) <= 30) {
                Intent intent = new Intent();
                // In streaming mode, the push URL goes to the anchor activity and the streamer
                // stops. Otherwise the pull URL, anchor user id and chat room id go to the viewer
                // activity and the player stops. Both paths also pass the id.
                if(isPlugFlow==1){
                    intent.setClass(PlayerService.this, AnchorVideoPlayActivity.class);
                    intent.putExtra("pushUrl", mrl);
                    mStreamer.stopStream();

                }else{
                    intent.setClass(PlayerService.this, VideoPlayerActivity.class);
                    intent.putExtra("pullUrl", mrl);
                    intent.putExtra("anchorUserId", anchorUserId);
                    intent.putExtra("chatroomId", chatroomId);
                    ksyMediaPlayer.stop();
                }
                intent.putExtra("id", vid);
                // A Service context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The window is removed before stopping. The later onDestroy calls removeView
                // again, which viewAdded turns into a no-op, and then releases both engines.
                removeView();
                this.stopSelf();// 结束服务
            }
            // Down points reset after every ACTION_UP, so a move that arrives without a fresh
            // ACTION_DOWN is measured from 0.
            mTouchStartY = 0;
            mTouchStartX = 0;
            downY = 0;
            downX = 0;
        }
        // The log prints the values left from the previous gesture, which ACTION_UP reset to 0.
        // New in-view and raw down points and the time are stored next.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("tag", "mTouchStartX" + mTouchStartX + "mTouchStartY" + mTouchStartY);
            mTouchStartX = event.getX();
            mTouchStartY = event.getY();
            downX = event.getRawX();
            downY = event.getRawY();
            time = System.currentTimeMillis();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The window moves only once the finger is more than 30 px from the down point on
            // either axis, so the jitter of a tap does not shift it.
            if (Math.abs(x - downX) > 30
                    || Math.abs(y - downY) > 30) {
                updateViewPosition();
            }
        }
        // Every event is consumed, so ACTION_MOVE and ACTION_UP keep arriving for the gesture.
        return true;
    }

    /**
     * Releases the player and streamer and nulls them, so repeat calls skip them. It then stops
     * the service. In streaming mode it also posts a REFRESH_CAMERA message on the default
     * EventBus.
     */
    private void videoPlayEnd() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
            ksyMediaPlayer = null;
        }
        if (mStreamer != null) {
            mStreamer.release();
            mStreamer = null;
        }
        this.stopSelf();// 结束服务
        if(isPlugFlow==1){
            EventMessage message = new EventMessage();
            message.flag = EventMessage.REFRESH_CAMERA;
            EventBus.getDefault().post(message);
        }
    }

    /**
     * The first call only adds the view at the current params, whatever flag is. Later calls
     * switch between MATCH_PARENT on both axes and the stored small size.
     */
    private void refresh(boolean flag) {
        if (viewAdded) {
            if (flag) {
                params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = width;
                params.height = height;
            }
            wm.updateViewLayout(view, params);
        } else {
            wm.addView(view, params);
            viewAdded = true;
        }
    }

    private void removeView() {
        if (viewAdded) {
            wm.removeView(view);
            viewAdded = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requests with no intent or no action skip this step.
        if (intent != null && intent.getAction() != null) {
            if (EXIT_SERVICE.equals(intent.getAction())) {
                this.stopSelf();// 结束服务
            } else if (FULL_SCREEN.equals(intent.getAction())) {
                refresh(true);
            } else if (SMALL_SCREEN.equals(intent.getAction())) {
                refresh(false);
            }
        }
        // Service's default onStartCommand calls onStart. So the action is handled first, and then
        // every request rereads the extras and restarts playback.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every request with an intent runs this, including full, small and exit ones. Missing
        // string extras become null, and a missing isPlugFlow becomes 0, which means playback.
        if (intent != null) {
            mrl = intent.getStringExtra("pullUrl");
            vid=intent.getStringExtra("id");
            isPlugFlow=intent.getIntExtra("isPlugFlow",0);
            anchorUserId=intent.getStringExtra("anchorUserId");
            chatroomId=intent.getStringExtra("chatroomId");
            // Old engines are released before new ones are built, so at most one player and one
            // streamer exist at a time.
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.release();
                ksyMediaPlayer = null;
            }
            if (mStreamer != null) {
                mStreamer.release();
                mStreamer = null;
            }
            //初始化视频播放器
            try{
                // Streaming shows the GL preview surface and hides the plain surface; playback
                // does the reverse. A setup exception is printed and leaves the service running.
                if(isPlugFlow==1){
                    toPlugFlow(mrl);
                    player_surface.setVisibility(View.GONE);
                    player_glsurface.setVisibility(View.VISIBLE);

                }else{
                    toPlayFlow(mrl);
                    player_surface.setVisibility(View.VISIBLE);
                    player_glsurface.setVisibility(View.GONE);


                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新view的位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        params.x = (int) (getResources().getDisplayMetrics().widthPixels - x + mTouchStartX - view.getWidth());
        // Because gravity is TOP|RIGHT, params.x is the gap from the right edge: screen width
        // minus raw x, plus the in-view offset, minus the view width. For example, 1080 - 700 + 50
        // - 400 = 30. params.y is raw y minus the in-view offset.
        params.y = (int) (y - mTouchStartY);
        Log.d("tag", "x=====" + params.x + "y=====" + params.y);
        wm.updateViewLayout(view, params);  //刷新显示
    }

    /**
     * Sets the streamer to draw its camera preview into the GL surface and push to mrl. It uses a
     * 480 preview and output width, 15 fps, a 44100 Hz sample rate and 48 kbps audio. Camera
     * preview starts here, but pushing starts only from the info listener.
     */
    private void toPlugFlow(String mrl){
        mStreamer = new KSYStreamer(this);
        //添加图像预览view
        mStreamer.setDisplayPreview(player_glsurface);
        mStreamer.setUrl(mrl);
        mStreamer.setPreviewResolution(480, 0);
        mStreamer.setTargetResolution(480, 0);
        mStreamer.setPreviewFps(15);
        mStreamer.setTargetFps(15);
        mStreamer.setVideoKBitrate(600, 800, 400);
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setEncodeMethod(3);
        mStreamer.setRotateDegrees(0);
        mStreamer.setCameraFacing(1);
        mStreamer.startCameraPreview();
        mStreamer.onResume();
        mStreamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(int what, int msg1, int msg2) {
                // Info codes other than 1000 only log or do nothing.
                switch (what) {
                    case 0:
                        Log.d("ksyliveTag","what="+what+"..."+"推流成功");
                        break;
                    case 1000:
                        // start pushing once the camera is ready
                        mStreamer.setHeadsetPlugged(true);
                        mStreamer.startStream();
                        break;
                    case 1002:
                        Log.d("ksyliveTag","what="+what+"...1002？");
                        break;
                    default:
                        break;
                }
            }
        });
        mStreamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                Log.d("onError", "what="+what);
                // Each listed error code is only logged under its name. No error stops the
                // streamer or the service.
                switch (what) {
                    case -1003:
                        Log.d("onError", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                        break;
                    case -1004:
                        Log.d("onError", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                        break;
                    case -1011:
                        Log.d("onError", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                        break;
                    case -1008:
                        Log.d("onError", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                        break;
                    case -2001:
                        Log.d("onError", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                        break;
                    case -2002:
                        Log.d("onError", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                        break;
                    case -2003:
                        Log.d("onError", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                        break;
                    case -2005:
                        Log.d("onError", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                        break;
                    case -1006:
                        Log.d("onError", "KSY_STREAMER_ERROR_CONNECT_FAILED");
                        break;
                    case -1007:
                        Log.d("onError", "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                        break;
                    case -1009:
                        Log.d("onError", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                        break;
                    case -1010:
                        Log.d("onError", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                        break;
                    case -2006:
                        Log.d("onError", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                        break;
                    case -2007:
                        Log.d("onError", "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                        break;
                    case -2004:
                        Log.d("onError", "KSY_STREAMER_ERROR_AV_ASYNC");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Builds the player, registers every listener, sets a buffer limit of 5 and starts
     * asynchronous preparation; playback begins in onPrepared. Any setup exception releases
     * everything and stops the service through videoPlayEnd.
     */
    private void toPlayFlow(String url){
        try{
            // Create media player
            ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();
            ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
            ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
            ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
            ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);
            ksyMediaPlayer.setScreenOnWhilePlaying(true);
            ksyMediaPlayer.setBufferTimeMax(5);
            ksyMediaPlayer.setDataSource(url);
            ksyMediaPlayer.prepareAsync();
        } catch ( Exception e){
            e.printStackTrace();
            videoPlayEnd();
        }

    }

    /**
     * The value 1 selects camera streaming and any other value selects stream playback. Each start
     * intent sets it again.
     */
    public int isPlugFlow=0;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        /**
         * Called to indicate the video is ready for playback.
         *
         * @param mp the MediaPlayer that is ready for playback
         */
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The stored size gives onVideoSizeChanged a baseline for detecting later changes.
            mVideoWidth = ksyMediaPlayer.getVideoWidth();
            mVideoHeight = ksyMediaPlayer.getVideoHeight();

            ksyMediaPlayer.setVideoScalingMode(2);
            ksyMediaPlayer.start();
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        /**
         * Called to update status in buffering a media stream.
         *
         * @param mp      the MediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content that has been buffered or played
         *                thus far
         */
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            long duration = ksyMediaPlayer.getDuration();
            long progress = duration * percent / 100;
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        /**
         * Called to indicate the video size
         *
         * @param mp        the MediaPlayer associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         * @param sar_num   numerator of the sample aspect ratio
         * @param sar_den   denominator of the sample aspect ratio
         */
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {

            // A size change is handled only after onPrepared has stored a nonzero size. The stored
            // size is then refreshed from the player and the scaling mode reapplied.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (null != ksyMediaPlayer) {
                        ksyMediaPlayer.setVideoScalingMode(2);
                    }
                }
            }

        }
    };

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     */
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the MediaPlayer that issued the seek operation
         */
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.e("PlayerService", "onSeekComplete...............");
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {

        /**
         * Called to indicate the end of a media source has been reached during
         * playback.
         *
         * @param mp the MediaPlayer that reached the end of the file
         */
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Reaching the end of the stream releases everything and stops the service.
            videoPlayEnd();
        }
    };
    /**
     * Register a callback to be invoked when an error occurs
     * during playback or setup.
     */

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {

        /**
         * Called to indicate an error.
         *
         * @param mp      the MediaPlayer the error pertains to.
         * @param what    the type of error that has occurred
         * @param extra   Extra code specific to the error. Typically implementation
         *                dependent.
         * @return True if the method handled the error, false if it didn't.
         */
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The switch only chooses what to log, and -10002 logs nothing. For every code a short
            // toast is shown and videoPlayEnd ends the service.
            switch (what) {
                case -10002:
                    break;
                case 1:
                    Log.e("PlayerService", "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                    break;
                default:
                    Log.e("PlayerService", "OnErrorListener, Error:" + what + ",extra:" + extra);

                    break;
            }
            ToastUtils.showShort("主播已离开");
            videoPlayEnd();
            return false;
        }


    };

    /**
     * Register a callback to be invoked when an informational event
     * occurs during playback or setup.
     */

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        /**
         * Called to indicate an info or a warning.
         *
         * @param mp      the MediaPlayer the info pertains to.
         * @param what    the type of info or warning.
         * @param extra   an extra code, specific to the info. Typically
         *                implementation dependent.
         * @return True if the method handled the info, false if it didn't.
         */
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Info events are only logged.
            Log.d("PlayerService", "onInfo, what:" + what + ",extra:" + extra);
            return false;
        }
    };

    /**
     * vid is replaced by each start intent, so a value set through setVid lasts only until the
     * next start request.
     */
    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public void onDestroy() {
        // The window is detached before the engines are released. Both calls are guarded, so
        // running after videoPlayEnd has already run does no harm.
        removeView();
        videoPlayEnd();
        super.onDestroy();
    }
}
