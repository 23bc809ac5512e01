/*
 * Builds a share menu whose items depend on the page type given to a constructor, then sends the
 * chosen content through ShareSDK, a text message or the clipboard. Each constructor stores its
 * fields and then calls init, which reads the login flag, fills the adapter list and wires the
 * click handlers. Item clicks either use the preset ShareBean directly or first POST to one of
 * three endpoints to get a ShareBean. Both paths end in shareUrlRequestSucceed, which picks the
 * platform by an integer share code, fills its ShareParams and dismisses the popup. ShareSDK
 * reports the outcome through the PlatformActionListener methods, which toast the result and, for
 * some page types, post an analytics event on EventBus.
 */
package welsalor;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calvatro.sharesdksharedemo.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.basepopupwindow.BasePopupWindow;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 分享
 */
@NBSInstrumented
public class SharePopupWindow extends BasePopupWindow implements View.OnClickListener, PlatformActionListener {

    /**
     * Page-type codes passed to the constructors and sent as the type parameter of the info and
     * image requests; init and onComplete branch on them to choose the menu items and the
     * analytics action.
     */
    public static final int SHARE_HOME = 1;//主页分享码
    public static final int SHARE_DETAIL = 2;//商详或活动
    public static final int SHARE_BRAND = 3;//品牌
    public static final int SHARE_ARTICLETOCMS = 4;//专题
    public static final int SHARE_ARTICLE = 5;//文章或图文文章
    public static final int SHARE_H5 = 6;//h5
    /**
     * Pintuan pages match neither init branch, so they get no SMS, multi-photo, copy-link or
     * refresh item. Like SHARE_H5, their items share the preset shareBean without a request.
     */
    public static final int SHARE_PINTUAN = 7;


    /**
     * Preset share content, set by the ShareBean and explicit-field constructors. H5 and pintuan
     * shares read it directly, while other types use a server response that is passed on without
     * being stored here.
     */
    public ShareBean shareBean;
    private TextView tv_cancel;

    /**
     * Page type code; it decides the menu items, which request each item triggers and the
     * analytics action in onComplete.
     */
    private int type;
    /**
     * Id of the shared page, sent as id or paramId in the requests; stays null when the popup is
     * built from a ShareBean or from explicit fields.
     */
    private String mId;
    /**
     * Login flag cached in init. getShareInfo re-reads it from storage before each request, but
     * getShareArticle, getShareImg and the multi-photo item use the cached value.
     */
    public boolean isLogin;
    private RecyclerView recycle_share_item;
    private ShareItemAdapter sAdapter;
    /**
     * Menu items in display order; the third argument of each ShareAdapterData is the share code
     * that onItemClick and shareUrlRequestSucceed switch on.
     */
    List<ShareAdapterData> datas;
    private LinearLayout ll_multi_photos_friends, ll_whole_multi_photos_friends;
    private View v_divide_line;
    private RefreshUIListener refreshUIListener;
    /**
     * When 1, links shared through codes 1 to 5 point to regis.html instead of share.html, unless
     * the WeChat article-image rule applies first; only the four-argument int constructor sets it,
     * otherwise it stays 0.
     */
    public int register;
    /**
     * Picture appended as a sharePic query parameter, used only for WeChat friend links of
     * SHARE_ARTICLE pages.
     */
    public String imgUrl;

    /**
     * Each constructor assigns its fields before calling init, because init reads type and
     * shareBean to build the menu; the type is also handed to the base class.
     */
    public SharePopupWindow(Context mContext, int type, String mId) {
        super(mContext, type);
        this.mId = mId;
        this.type = type;
        init(mContext, R.layout.popwindow_photo_share);
    }

    /**
     * register 1 switches the shared links to the registration page.
     */
    public SharePopupWindow(Context mContext, int type, String mId, int register) {
        super(mContext, type);
        this.mId = mId;
        this.type = type;
        this.register = register;
        init(mContext, R.layout.popwindow_photo_share);
    }

    /**
     * The bean's type and virtual group decide whether the Moments and multi-photo items appear.
     */
    public SharePopupWindow(Context mContext, int type, ShareBean bean) {
        super(mContext, type);
        this.shareBean = bean;
        this.type = type;
        init(mContext, R.layout.popwindow_photo_share);
    }

    /**
     * imgUrl only takes effect for WeChat friend shares of SHARE_ARTICLE pages.
     */
    public SharePopupWindow(Context mContext, int type, String mId, String imgUrl) {
        super(mContext, type);
        this.mId = mId;
        this.type = type;
        this.imgUrl = imgUrl;
        init(mContext, R.layout.popwindow_photo_share);
    }

    /**
     * Wraps the explicit fields in a new ShareBean with virtual group 0, so this constructor never
     * offers the multi-photo item; an H5 popup built this way shares these values without any
     * request.
     */
    public SharePopupWindow(Context mContext, int type, String title, String linkUrl, String picUrl, String description) {
        super(mContext, type);
        this.type = type;
        shareBean = new ShareBean();
        shareBean.setData(new ShareBean.Data());
        shareBean.getData().content = description;
        shareBean.getData().title = title;
        shareBean.getData().sharePicUrl = picUrl;
        shareBean.getData().linkUrl = linkUrl;
        shareBean.setVirtualGroup(0);
        init(mContext, R.layout.popwindow_photo_share);
    }

    @Override
    public void init(Context mContext, int layout) {
        super.init(mContext, layout);
        // Read once here, so the login-only paths that use the cached flag see the state from when
        // the popup was built.
        isLogin = OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
        ll_multi_photos_friends = (LinearLayout) mMenuView.findViewById(R.id.ll_multi_photos_friends);
        ll_whole_multi_photos_friends = (LinearLayout) mMenuView.findViewById(R.id.ll_whole_multi_photos_friends);
        v_divide_line = mMenuView.findViewById(R.id.v_divide_line);
        recycle_share_item = (RecyclerView) mMenuView.findViewById(R.id.recycle_share_item);
        // Five columns, so with seven items, such as a detail page that keeps Moments, five go on
        // the first row and two on the second.
        recycle_share_item.setLayoutManager(RecycleUtils.getGridLayoutManager(mContext, 5));
        tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        // ShareSDK is initialised here, ahead of the getPlatform calls in shareUrlRequestSucceed.
        ShareSDK.initSDK(mContext);
        datas = new ArrayList<>();
        datas.add(new ShareAdapterData("微信", R.drawable.share_wechat, 1));
        // Moments is dropped only when a preset bean has type 1; with no bean, as in the id-based
        // constructors, it is kept.
        if (shareBean == null || shareBean.getType() != 1) {
            datas.add(new ShareAdapterData("朋友圈", R.drawable.share_friend, 2));
        }
        datas.add(new ShareAdapterData("QQ", R.drawable.share_qq, 3));
        datas.add(new ShareAdapterData("QQ空间", R.drawable.share_qzone, 4));
        datas.add(new ShareAdapterData("新浪微博", R.drawable.share_weibo, 5));

        // Home, brand, article, topic and H5 pages hide the multi-photo Moments row and add SMS,
        // an optional multi-photo item and copy link. Detail pages show that row and add copy link
        // and refresh. Pintuan and any other type add nothing more.
        if (type == SHARE_HOME || type == SHARE_BRAND || type == SHARE_ARTICLE || type == SHARE_ARTICLETOCMS || type == SHARE_H5) {
            ll_whole_multi_photos_friends.setVisibility(View.GONE);
            v_divide_line.setVisibility(View.GONE);
            datas.add(new ShareAdapterData("短信", R.drawable.share_message, 6));
            // Multi-photo needs a preset bean marked with virtual group 1, so id-based popups
            // never show it.
            if (shareBean != null && shareBean.getVirtualGroup() == 1) {
                datas.add(new ShareAdapterData("多图分享", R.drawable.share_morepics, 7));
            }
            datas.add(new ShareAdapterData("复制链接", R.drawable.share_links, 8));
        } else if (type == SHARE_DETAIL) {
            ll_whole_multi_photos_friends.setVisibility(View.VISIBLE);
            v_divide_line.setVisibility(View.VISIBLE);
            datas.add(new ShareAdapterData("复制链接", R.drawable.share_links, 8));
            datas.add(new ShareAdapterData("刷新", R.drawable.share_refresh, 9));
        }
        // The Moments multi-photo row calls getShareImg with code 0, which shares an image rather
        // than a web page.
        ll_multi_photos_friends.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // The adapter is given the finished list, so every item has to be added before this point.
        sAdapter = new ShareItemAdapter(mContext, datas);
        recycle_share_item.setAdapter(sAdapter);
        sAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ShareAdapterData>() {
            @Override
            public void onItemClick(View view, int position, ShareAdapterData data) {
                // Codes 1 to 6 go to a real platform. Article pages fetch article data, H5 and
                // pintuan reuse shareBean, and every other type fetches share info for this type
                // and id.
                switch (data.getShareType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (type == SHARE_ARTICLE) {
                            getShareArticle(data.getShareType());
                        } else if (type == SHARE_H5 || type == SHARE_PINTUAN) {
                            shareUrlRequestSucceed(shareBean, data.getShareType());
                        } else {
                            getShareInfo(data.getShareType());
                        }
                        break;
                    // Multi-photo opens a separate screen with the bean fields instead of sharing
                    // here; logged-out users go to login with tap code 100. The popup is dismissed
                    // in both cases.
                    case 7:
                        if (isLogin) {
                            Bundle bd = new Bundle();
                            if (shareBean != null) {
                                bd.putString("patchGrouponId", shareBean.getPatchGrouponId());
                                bd.putString("groupUrl", shareBean.getGroupUrl());
                                bd.putString("linkUrl", shareBean.data.linkUrl);
                                bd.putString("mpId", shareBean.data.getMpId());
                                bd.putString("title", shareBean.data.getTitle());
                                bd.putString("content", shareBean.data.getContent());
                                bd.putString("sharePicUrl", shareBean.data.getSharePicUrl());
                                bd.putString("shareImgUrl", shareBean.data.getShareImgUrl());
                                // Bundle keys are unique, so this data-level groupUrl is the value
                                // the screen receives, replacing the one put above.
                                bd.putString("groupUrl", shareBean.data.getGroupUrl());
                            }
                            JumpUtils.ToActivity("photosShshare", bd);
                        } else {
                            Bundle bd = new Bundle();
                            bd.putString(Constants.LOSINGTAP, "100");
                            JumpUtils.ToActivity("login", bd);
                        }
                        dismiss();
                        break;
                    // Copy link has no article branch, unlike codes 1 to 6, so article pages fetch
                    // it through getShareInfo.
                    case 8:
                        if (type == SHARE_H5 || type == SHARE_PINTUAN) {
                            shareUrlRequestSucceed(shareBean, data.getShareType());
                        } else {
                            getShareInfo(data.getShareType());
                        }
                        break;
                    // Refresh exists only on detail pages; with no listener set it just closes the
                    // popup.
                    case 9:
                        if (refreshUIListener != null)
                            refreshUIListener.refreshUI();
                        dismiss();
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position, ShareAdapterData data) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole handler, so the monitoring engine
        // records each click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(tv_cancel)) {
            dismiss();
        } else if (v.equals(ll_multi_photos_friends)) {
            // Code 0 is the image-only Moments share.
            getShareImg(0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The listener is only used by the refresh item, so setting it matters only for detail pages.
     */
    public void setRefreshUIListener(RefreshUIListener refreshUIListener) {
        this.refreshUIListener = refreshUIListener;
    }

    /**
     * Posts the login token and mId to the article endpoint and hands the returned bean to
     * shareUrlRequestSucceed with the tapped code. Logged-out users are sent to login and the
     * popup stays open.
     */
    public void getShareArticle(final int shareType) {
        if (isLogin) {
            Map<String, String> params = new HashMap<>();
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            params.put("id", mId);
            // Loading is shown before the async call and hidden in onFinish. The error path only
            // toasts and leaves the popup open.
            showLoading();
            OkHttpManager.postAsyn(Constants.SHARE_ARTICLE, new OkHttpManager.ResultCallback<ShareBean>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showShort("分享失败");
                }

                @Override
                public void onResponse(ShareBean response) {
                    shareUrlRequestSucceed(response, shareType);
                }
            }, params);
        } else {
            Bundle bd = new Bundle();
            bd.putString(Constants.LOSINGTAP, "100");
            JumpUtils.ToActivity("login", bd);
        }
    }

    /**
     * Same request flow as getShareArticle, against the image endpoint, sending type and mId as
     * paramId. Only the multi-photo Moments row calls it, with code 0, so the response has to
     * carry shareImgUrl.
     */
    public void getShareImg(final int shareType) {
        if (isLogin) {
            Map<String, String> params = new HashMap<>();
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            params.put("type", String.valueOf(type));
            params.put("paramId", mId);
            showLoading();
            OkHttpManager.postAsyn(Constants.SHARE_IMG, new OkHttpManager.ResultCallback<ShareBean>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showShort("分享失败");
                }

                @Override
                public void onResponse(ShareBean response) {
                    shareUrlRequestSucceed(response, shareType);
                }
            }, params);
        } else {
            Bundle bd = new Bundle();
            bd.putString(Constants.LOSINGTAP, "100");
            JumpUtils.ToActivity("login", bd);
        }
    }

    /**
     * Used for codes 1 to 6 on home, brand, topic and detail pages, and for copy link on every
     * type except H5 and pintuan.
     */
    public void getShareInfo(final int shareType) {
        // Login state is refreshed here, so a login made after the popup opened is seen without
        // reopening it.
        isLogin = OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
        if (isLogin) {
            Map<String, String> params = new HashMap<>();
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            params.put("type", String.valueOf(type));
            params.put("paramId", mId);
            showLoading();
            OkHttpManager.postAsyn(Constants.SHARE_INFO, new OkHttpManager.ResultCallback<ShareBean>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showShort("分享失败");
                }

                @Override
                public void onResponse(ShareBean response) {
                    shareUrlRequestSucceed(response, shareType);
                }
            }, params);
        } else {
            Bundle bd = new Bundle();
            bd.putString(Constants.LOSINGTAP, "100");
            JumpUtils.ToActivity("login", bd);
        }
    }

    // 分享 出错  返回
    public void shareErrorBack(int shareType) {
        // Maps a code to the missing-app toast: 0 to 2 are WeChat, 3 and 4 are QQ, and any other
        // value falls to the Weibo message; shareUrlRequestSucceed only calls it for codes 0 to 4.
        switch (shareType) {
            case 0:
            case 1:
            case 2:
                ToastUtils.showShort("您的设备没有安装微信");
                break;
            case 3:
            case 4:
                ToastUtils.showShort("您的设备没有安装QQ");
                break;
            default:
                ToastUtils.showShort("您的设备没有安装新浪微博");
                break;
        }
    }

    /**
     * Dispatches on the share code: 0 image to Moments, 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5
     * Weibo, 6 SMS, 8 clipboard. A null response or null data does nothing and leaves the popup
     * open. Otherwise the popup is dismissed after any branch, including a missing-client toast or
     * an unmatched code.
     */
    public void shareUrlRequestSucceed(ShareBean response, int shareType) {
        if (response != null && response.data != null) {
            if (shareType == 0) {
                Platform friend = ShareSDK.getPlatform(WechatMoments.NAME);
                // Codes 0 to 4 first check that the app is installed and fall back to
                // shareErrorBack.
                if (friend.isClientValid()) {
                    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setImageUrl(response.data.shareImgUrl);
                    friend.setPlatformActionListener(this);
                    friend.share(sp);
                } else {
                    shareErrorBack(shareType);
                }
            } else if (shareType == 2) {
                Platform friend = ShareSDK.getPlatform(WechatMoments.NAME);
                if (friend.isClientValid()) {
                    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(response.data.title);
                    sp.setText(response.data.content);
                    sp.setImageUrl(response.data.sharePicUrl);
                    // With register 1, .../share.html?id=5 becomes .../regis.html?id=5, while the
                    // title link keeps the original URL.
                    if (register == 1) {
                        sp.setUrl(response.data.linkUrl.replace("share.html", "regis.html"));
                    } else {
                        sp.setUrl(response.data.linkUrl);
                    }
                    // A null link becomes an empty title URL.
                    sp.setTitleUrl(response.data.linkUrl == null ? "" : response.data.linkUrl);
                    friend.setPlatformActionListener(this);
                    friend.share(sp);
                } else {
                    shareErrorBack(shareType);
                }
            } else if (shareType == 1) {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if (wechat.isClientValid()) {
                    Wechat.ShareParams sp = new Wechat.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(response.data.title);
                    sp.setText(response.data.content);
                    sp.setImageUrl(response.data.sharePicUrl);
                    if (imgUrl != null && type == SHARE_ARTICLE) {
                        sp.setUrl(response.data.linkUrl + "&sharePic=" + URLEncoder.encode(imgUrl));
                    } else if (register == 1) {
                        sp.setUrl(response.data.linkUrl.replace("share.html", "regis.html"));
                    } else {
                        sp.setUrl(response.data.linkUrl);
                    }
                    sp.setTitleUrl(response.data.linkUrl == null ? "" : response.data.linkUrl);
                    wechat.setPlatformActionListener(this);
                    wechat.share(sp);
                } else {
                    shareErrorBack(shareType);
                }
            } else if (shareType == 3) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                if (qq.isClientValid()) {
                    QQ.ShareParams sp = new QQ.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(response.data.title);
                    sp.setText(response.data.content);
                    sp.setImageUrl(response.data.sharePicUrl);
                    if (register == 1) {
                        sp.setUrl(response.data.linkUrl.replace("share.html", "regis.html"));
                    } else {
                        sp.setUrl(response.data.linkUrl);
                    }
                    sp.setTitleUrl(response.data.linkUrl == null ? "" : response.data.linkUrl);
                    qq.setPlatformActionListener(this);
                    qq.share(sp);
                } else {
                    shareErrorBack(shareType);
                }
            } else if (shareType == 4) {
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                if (qzone.isClientValid()) {
                    QZone.ShareParams sp = new QZone.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(response.data.title);
                    sp.setText(response.data.content);
                    sp.setImageUrl(response.data.sharePicUrl);
                    if (register == 1) {
                        sp.setUrl(response.data.linkUrl.replace("share.html", "regis.html"));
                    } else {
                        sp.setUrl(response.data.linkUrl);
                    }
                    sp.setTitleUrl(response.data.linkUrl == null ? "" : response.data.linkUrl);
                    qzone.setPlatformActionListener(this);
                    qzone.share(sp);
                } else {
                    shareErrorBack(shareType);
                }
            } else if (shareType == 5) {
                // Weibo skips the client check, so this branch has no missing-app toast.
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(response.data.title);
                sp.setText(response.data.content);
                sp.setImageUrl(response.data.sharePicUrl);
                if (register == 1) {
                    sp.setUrl(response.data.linkUrl.replace("share.html", "regis.html"));
                } else {
                    sp.setUrl(response.data.linkUrl);
                }
                sp.setTitleUrl(response.data.linkUrl);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.SSOSetting(false);
                sina.setPlatformActionListener(this);
                sina.share(sp);
            } else if (shareType == 6) {
                Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
                ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
                sp.setText(response.data.title + "," + response.data.linkUrl);
                shortMessage.setPlatformActionListener(this);
                shortMessage.share(sp);
            } else if (shareType == 8) {
                // Copy link puts a fixed prompt plus title:link on the clipboard and confirms with
                // a toast; no ShareSDK callback follows.
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText("复制这条信息，打开示例App即可看到 " + response.data.title + ":" + response.data.linkUrl);
                ToastUtils.showShort("内容已复制到剪切板");
            }
            // Dismissed right after the share is started, before ShareSDK reports back.
            dismiss();
        }
    }

    /**
     * Called by ShareSDK on success. Detail, brand, topic and home pages post a
     * RecorderEventMessage with their own action, while article, H5 and pintuan post none; every
     * type then toasts and dismisses.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (type == SHARE_DETAIL) {
            RecorderEventMessage event = new RecorderEventMessage();
            event.setAction("click_product_share");
            EventBus.getDefault().post(event);
        } else if (type == SHARE_BRAND) {
            RecorderEventMessage event = new RecorderEventMessage();
            event.setAction("click_brand_share");
            EventBus.getDefault().post(event);
        } else if (type == SHARE_ARTICLETOCMS) {
            RecorderEventMessage event = new RecorderEventMessage();
            event.setAction("click_info_share");
            EventBus.getDefault().post(event);
        } else if (type == SHARE_HOME) {
            RecorderEventMessage event = new RecorderEventMessage();
            event.setAction("click_default_share");
            EventBus.getDefault().post(event);
        }
        ToastUtils.showShort("分享成功!");
        dismiss();
    }

    /**
     * Failure only toasts and does not dismiss; shareUrlRequestSucceed dismisses the popup right
     * after starting the share.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.showShort("分享失败!");
    }

    /**
     * Cancel likewise only toasts.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showShort("分享已取消!");
    }

    /**
     * Implemented by the host page to reload its content when the refresh item is tapped.
     */
    public interface RefreshUIListener {
        void refreshUI();
    }
}
