/*
 * Turns the player screen's requests into asynchronous OkHttpManager calls and routes the parsed
 * replies back to the VideoPlayerView given at construction. Each method builds a parameter map
 * that carries the login token read from application storage, and on a usable reply hands the
 * result to the view. Network errors are ignored everywhere except in share. Sharing takes two
 * steps: the server returns share content, then ShareSDK posts it and reports back through the
 * PlatformActionListener methods, which read the shareTarget field set by the latest share call.
 * Adding to the cart likewise chains into a second request that records the goods against the live
 * room.
 */
package com.garlavio.p2p.live.audience.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.CurrentPriceData;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.Endoflivevido.ShareBean;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Also a PlatformActionListener, so toShare can register this presenter to receive ShareSDK
 * results.
 */
@NBSInstrumented
public class VideoPlayerPresenterImpl implements VideoPlayerPresenter, PlatformActionListener {

    private VideoPlayerView videoPlayerView;
    /**
     * Platform code of the latest share call, 1 to 5 as mapped in share, and -1 before any call.
     * toShare and the platform callbacks read it, so overlapping share calls make them report the
     * later target.
     */
    int shareTarget = -1;
    /**
     * Used to initialise ShareSDK and to load the toast strings.
     */
    Context mcontext;

    public VideoPlayerPresenterImpl(VideoPlayerView videoPlayerView, Context mcontext) {
        this.videoPlayerView = videoPlayerView;
        this.mcontext = mcontext;
    }

    @Override
    public void getFansPhotos(String anchorUserId, String vlId) {
        Map<String, String> params = new HashMap<>();
        params.put("vlId", vlId);
        params.put("anchorUserId", anchorUserId);
        params.put("pageSize", "100");
        // With no stored token the ut value is null here, whereas several other requests fall back
        // to an empty string.
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(Constants.FANS_RANKING_VIDEO, new OkHttpManager.ResultCallback<FansBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FansBean response) {
                if (response != null && response.data != null && response.data.size() > 0) {
                    if (response.data.size() > 2) {
                        List<FansBean.Data> datas = new ArrayList<FansBean.Data>();
                        datas.clear();
                        datas.add(response.data.get(0));
                        datas.add(response.data.get(1));
                        datas.add(response.data.get(2));
                        videoPlayerView.setFansPhotos(datas);
                    } else {
                        videoPlayerView.setFansPhotos(response.data);
                    }
                }
            }
        }, params);
    }

    @Override
    public void videoLiveRef(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.LIVE_REFRESH, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseRequestBean response) {
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // Code 11200409 with a non-empty message ends the live on the view with that
                // message. Any other failure does nothing here beyond the superclass handling.
                if (code.equals("11200409") && !TextUtils.isEmpty(msg)) {
                    videoPlayerView.endLive(msg);
                }
            }
        }, params);
    }

    @Override
    public void liveVideoDetail(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", roomId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.LIVE_BROADCAST_DETAIL, params, new OkHttpManager.ResultCallback<VideoDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(VideoDetailBean response) {
                if (response != null && response.data != null) {
                    videoPlayerView.setVideoDetail(response.data);
                }
            }
        });
    }

    @Override
    public void enterVideoLive(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", roomId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.ENTER_VIDEOLIVE, params, new OkHttpManager.ResultCallback<VideoDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(VideoDetailBean response) {
                    if (response != null && response.data != null && "0".equals(response.code)) {
                        videoPlayerView.setVideoDetail(response.data);
                    }
            }
        });
    }

    @Override
    public void enterChatroom(final String roomId, final boolean forceInit) {
        Map<String, String> params = new HashMap<>();
        params.put("forceInit", !forceInit ? "false" : "true");
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.ENTER_CHATROOM, params, new OkHttpManager.ResultCallback<EnterChatroomBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(EnterChatroomBean response) {
                if (response != null && response.data != null) {
                    // A reply with null data stops here without a retry, so only a non-zero code
                    // that arrives with data triggers the forced attempt.
                    if (response.code.equals("0")) {
                        videoPlayerView.loginChatroom(response.data.easemobUsername, response.data.easemobPassword, roomId, response.data.userId);
                    } else if (!forceInit) {//登录失败,重新获取

                        // Any code other than "0" repeats the request once with forceInit true,
                        // unless forceInit was already true.
                        enterChatroom(roomId, true);
                    }
                }
            }
        });
    }

    @Override
    public void quitVideolive(String vlId) {
        Map<String, String> params = new HashMap<>();
        params.put("vlId", vlId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.QUIT_VIDEOLIVE, new OkHttpManager.ResultCallback<QuitVideoliveBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(QuitVideoliveBean response) {
                if (response != null && Integer.valueOf(response.code) == 0) {
                    videoPlayerView.finishActivity();
                }
            }
        }, params);
    }

    @Override
    public void addFollow(String anchorUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.ADD_FOLLOW, new OkHttpManager.ResultCallback<AddFollowBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AddFollowBean response) {
                if (response != null && Integer.valueOf(response.code) == 0) {
                    videoPlayerView.followChangeUI();
                } else if (response != null) {
                    ToastUtils.showStr(response.message);
                }
            }
        }, params);
    }

    @Override
    public void getFollowStatus(String anchorUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId", anchorUserId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.GET_FOLLOW_STATUS, new OkHttpManager.ResultCallback<GetFollowStatusBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(GetFollowStatusBean response) {
                if (response != null && response.data != null) {
                    videoPlayerView.setFollow(response.data.isFollow);
                }
            }
        }, params);
    }

    @Override
    public void share(final String vid, final int shareTarget) {
        this.shareTarget = shareTarget;
        Map<String, String> params = new HashMap<>();
        params.put("shareTarget", shareTarget + "");
        params.put("vlId", vid);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.SHARE, new OkHttpManager.ResultCallback<ShareBean>() {
            @Override
            public void onError(Request request, Exception e) {
                    // Unlike the other requests here, a network error is surfaced as a toast of
                    // the exception message.
                    ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(ShareBean response) {

                if (response != null && response.getData() != null) {
                    ShareSDK.initSDK(mcontext);
                    Platform platform;
                    if (shareTarget == 1) {
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                    } else if (shareTarget == 2) {
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    } else if (shareTarget == 3) {
                        platform = ShareSDK.getPlatform(QQ.NAME);
                    } else if (shareTarget == 4) {

                        platform = ShareSDK.getPlatform(QZone.NAME);
                    } else if (shareTarget == 5) {
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    } else {
                        platform = null;
                    }
                    toShare(platform, response.getData());
                }
            }
        }, params);
    }


    /**
     * Shares a webpage card built from the server data: the title, the nickname followed by a
     * fixed live-now text, the cover image, and the share URL as both link and title link. When
     * isClientValid is false the view gets shareErrorBack with the stored target instead. Results
     * then arrive in onComplete, onError or onCancel below.
     */
    public void toShare(Platform platform, ShareBean.Data Data) {
        if (platform.isClientValid()) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);

            sp.setTitle(Data.getTitle());
            sp.setText(Data.getNickname() + "正在直播,快来看看吧!");
            sp.setImageUrl(Data.getCoverUrl());
            sp.setUrl(Data.getShareUrl());//网友点进链接后，可以看到图片和内容详情
            sp.setTitleUrl(Data.getShareUrl());
            platform.setPlatformActionListener(this);//回调信息，可以在这里获取详细的分享结果
            platform.share(sp);//执行分享
        } else {
            videoPlayerView.shareErrorBack(shareTarget);
        }


    }

    @Override
    public void selectproduttoanchor(String vlId) {
        Map<String, String> map = new HashMap<>();
        map.put("vlId", vlId);
        map.put("pageSize", "50");
        map.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));

        OkHttpManager.getAsyn(Constants.RECOMMED_PRODUT, map, new OkHttpManager.ResultCallback<RecommdProdutBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(RecommdProdutBean response) {
                if (response != null && response.getData() != null) {
                    videoPlayerView.listprdutInfotoanchor(response);
                }
            }
        });
    }

    @Override
    public void addcar(final String mpId, final String chatRoomId, final String vlId, final String goodsName) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId + "");
        params.put("num", "1");
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        videoPlayerView.showLoading();
        OkHttpManager.postAsyn(Constants.ADD_SHOPPING, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with the showLoading call made before the request was sent.
                videoPlayerView.hideLoading();
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    addGoods(mpId, chatRoomId, vlId, goodsName);
                }
            }
        }, params);
    }

    /**
     * Second step of addcar: records the product against the live and its chat room. Any reply,
     * whatever its code, makes the view report the goods name as added. A network error reports
     * nothing.
     */
    public void addGoods(String mpId, String chatRoomId, String vlId, final String goodsName) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId + "");
        params.put("vlId", vlId);
        params.put("chatRoomId", chatRoomId);
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.ADDGOODS, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseRequestBean response) {
                videoPlayerView.addShopCarCode(goodsName);
            }
        }, params);
    }

    //第三方平台回调
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share succeeded: toast the success text, then let the view react.
        ToastUtils.showShort(mcontext.getString(R.string.share_succese));
        videoPlayerView.shareComplete();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Reports the target stored by the latest share call, the same path toShare takes when no
        // valid client is found.
        videoPlayerView.shareErrorBack(shareTarget);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling only toasts and logs; the view is not notified.
        ToastUtils.showShort(mcontext.getString(R.string.cancel_recommend));
        Log.d("tag", "onCancel: ");
    }

    @Override
    public void getPriceStock(String mpIds) {
        String[] mpIdArr;
        Map<String, String> map = new HashMap<>();
        if (mpIds.contains(",")) {
            mpIdArr = mpIds.split(",");
        } else {
            mpIdArr = new String[]{mpIds};
        }
        CurrentPriceData data = new CurrentPriceData();
        data.mpIds = mpIdArr;
        Gson gson = new Gson();
        // Gson gives {"mpIds":["12","34"]}, which becomes %7b"mpIds":%5b"12","34"%5d%7d. Only
        // brackets and braces are escaped; quotes, colons and commas are sent as they are.
        String json = gson.toJson(data, CurrentPriceData.class).replaceAll("\\[", "%5b").replaceAll("\\]", "%5d").replaceAll("\\{","%7b").replaceAll("\\}","%7d");
        map.put("data", json);
        OkHttpManager.getAsyn(Constants.PRODUCT_CURRENT_PRICE, map, "", new OkHttpManager.ResultCallback<PriceStockListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PriceStockListBean response) {
                if (response != null && response.data != null) {
                    videoPlayerView.getCurrentPrice(response);
                }
            }
        });
    }
}
