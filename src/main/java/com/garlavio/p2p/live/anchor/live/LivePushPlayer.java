/*
 * Keeps one KSYStreamer for the anchor's live push. getInstance creates the single instance
 * lazily. init builds and configures a streamer: resolution, 15 fps, bitrate, 44100 Hz audio, an
 * encode method chosen from device info, portrait rotation and the front camera. It then attaches
 * listeners. getmStreamer hands the streamer out and destroy releases it, so init must come first.
 * The info listener starts the stream on event 1000 and reapplies the beauty values saved by
 * BeautyPopWindow. Every other info or error event is only logged.
 */
package com.garlavio.p2p.live.anchor.live;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;
import com.garlavio.p2p.base.OdyApplication;

/**
 * Live Push Data Deal
 */

public class LivePushPlayer {

    /**
     * Created on first getInstance call and never cleared, so every caller shares the same holder
     * for the process lifetime.
     */
    private static LivePushPlayer _instance = null;
    KSYStreamer mStreamer;//金山云ksy推流组件
    /**
     * Context from the latest init, kept so the info listener can build beauty filters later.
     */
    Context mContext;
    private String mLogoPath = "/sdcard/test.png";
    private String mBgmPath = "/sdcard/test.mp3";
    public static String KSY_STREAMER_ERROR_TAG = "KSY_STREAMER_ONERROR";


    /**
     * The second null test inside the lock means two threads that both passed the first test still
     * create only one instance.
     */
    public static LivePushPlayer getInstance() {
        if (_instance == null) {
            synchronized (LivePushPlayer.class) {
                if (_instance == null) {
                    _instance = new LivePushPlayer();
                }
            }
        }
        return _instance;
    }

    /**
     * Any earlier streamer is released here before the field is overwritten.
     */
    public void init(Context context) {
        // The context is replaced before the old streamer is released, so later filters use the
        // new context.
        mContext = context;
        if (mStreamer != null) {
            mStreamer.release();
            mStreamer = null;
        }
        mStreamer = new KSYStreamer(context);
        mStreamer.setPreviewResolution(1);   //推流分辨率
        mStreamer.setTargetResolution(1);   //推流分辨率
        mStreamer.setPreviewFps(15);                                                //帧率
        mStreamer.setTargetFps(15);
        mStreamer.setVideoKBitrate(700, 1000, 400);                                     //码率
        mStreamer.setAudioSampleRate(44100);                                                //音频采样率
        mStreamer.setAudioKBitrate(48);
        // The encode method is set only when device info is available; otherwise the streamer
        // keeps its own default. encode_h264 equal to 1 selects 2, any other value selects 3.
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            if (deviceInfo.encode_h264 == 1) {
                mStreamer.setEncodeMethod(2);
            } else {
                mStreamer.setEncodeMethod(3);
            }
        }
        mStreamer.setRotateDegrees(0);                                                      //默认竖屏显示
        mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);                   //默认前置摄像
        // Listeners are attached last, after the new streamer is assigned. Their callbacks read
        // the mStreamer field when an event arrives, not when they were attached.
        initStreamerListener();
    }

    /**
     * Null before the first init and after destroy.
     */
    public KSYStreamer getmStreamer() {
        return mStreamer;
    }

    /**
     * A second call finds the field already null, skips release and only assigns null again.
     */
    public void destroy() {
        if (mStreamer != null)
            mStreamer.release();
        mStreamer = null;
    }

    private void initStreamerListener() {
        // Only case 1000 changes state; every other event just goes to the log under
        // KSY_STREAMER_ERROR_TAG.
        mStreamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(int what, int msg1, int msg2) {
                Log.d(KSY_STREAMER_ERROR_TAG, "what=" + what);
                switch (what) {
                    case 0:           //推流成功
                        Log.d(KSY_STREAMER_ERROR_TAG, "what=" + what + "...推流成功");
                        break;
                    // The stream starts here, not in init. setHeadsetPlugged(true) is called
                    // before startStream. The beauty restore repeats BeautyPopWindow.beautyFil,
                    // but reads the saved preference ints instead of the seek bars. A saved grind
                    // value of 3 gives a ratio of 0.3.
                    case 1000:          //开始推流并恢复保存的美颜设置
                        mStreamer.setHeadsetPlugged(true);
                        mStreamer.startStream();
                        // Skipped when the flag is false. Then no filter is installed and the
                        // streamer keeps whatever filter it already has.
                        if (OdyApplication.getBoolean(BeautyPopWindow.MEIYAN_STATUS, false)) {
                            ImgBeautyProFilter beautyFilter = new ImgBeautyProFilter(mStreamer.getGLRender(), mContext);
                            if (beautyFilter.isGrindRatioSupported()) {
                                beautyFilter.setGrindRatio(0.1f * OdyApplication.getInt(BeautyPopWindow.MEIYAN_GRINDS_STATUS, 0));
                            } else {
                                Log.d("ImgTexFilterMgt", "该设备不支持磨皮");
                            }

                            if (beautyFilter.isWhitenRatioSupported()) {
                                beautyFilter.setWhitenRatio(0.1f * OdyApplication.getInt(BeautyPopWindow.MEIYAN_WHITEN_STATUS, 0));
                            } else {
                                Log.d("ImgTexFilterMgt", "该设备不支持美白");
                            }
                            mStreamer.getImgTexFilterMgt().setFilter(beautyFilter);
                        }
                        break;
                    // Event 1002 is only logged.
                    case 1002:
                        Log.d(KSY_STREAMER_ERROR_TAG, "what=" + what + "...1002？");
                        break;
                    // Bandwidth estimate changes are only logged; any bitrate change is left to
                    // the streamer within the limits set in init.
                    case 3002:                 //估计当前带宽提高
                        Log.d(KSY_STREAMER_ERROR_TAG, "码率上升了");
                        break;
                    case 3003:                  //估计当前带宽降低
                        Log.d(KSY_STREAMER_ERROR_TAG, "码率下降了");
                        break;
                }
            }
        });

        //error listener
        mStreamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                Log.d(KSY_STREAMER_ERROR_TAG, "what=" + what);
                // Each known error code logs its name and nothing else. No recovery, stop or
                // restart happens here, and codes not listed fall through silently after the
                // generic log above.
                switch (what) {
                    case -2001:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                        break;
                    case -2002:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                        break;
                    case -2003:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                        break;
                    case -2004:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_ERROR_AV_ASYNC");
                        break;
                    case -2005:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                        break;
                    case -2006:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                        break;
                    case -2007:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_CAMERA_ERROR_EVICTED");
                        break;
                    case -1003:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                        break;
                    case -1004:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                        break;
                    case -1011:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                        break;
                    case -1008:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                        break;
                    case -1009:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                        break;
                    case -1006:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                        break;
                    case -1010:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                        break;
                    case -1007:
                        Log.d(KSY_STREAMER_ERROR_TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                        break;
                }
            }
        });
    }
}
