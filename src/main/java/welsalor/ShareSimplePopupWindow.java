/*
 * Shows a popup of five share buttons and, when one is tapped, asks the server for a generated
 * share image before handing it to ShareSDK. The constructor stores the product and link data and
 * wires each button to onClick, which maps the button to a target number from 1 to 5 and calls
 * shareImg. shareImg posts the product fields asynchronously, and its response goes to
 * shareUrlRequestSucceed. That method builds platform-specific ShareParams, registers this object
 * as the PlatformActionListener, starts the share and dismisses the popup. The SDK later reports
 * back through onComplete, onError or onCancel, and only onComplete notifies the optional
 * shareSimpleCallBack.
 */
package welsalor;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts both as the click listener for its own buttons and as the ShareSDK result listener, so
 * every platform result returns to this instance.
 */
@NBSInstrumented
public class ShareSimplePopupWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {
    // 上下文
    private Context mContext;
    // 分享title
    private String title;
    // 分享的文本内容
    private String content;
    // 分享图片地址
    private String sharImgUrl;
    // 分享的链接
    private String linkUrl;
    // 分享的图片
    private String sharePicUrl;
    // 是否分销商
    private String isDistributor;
    // 商品名称
    private String name;
    // 商品价格
    private double price;
    // 拼团ID
    private String patchGrouponId;
    // 多选的分享图，作为picList提交
    private String chooseUrl;

    /**
     * Optional listener. It may stay null, and onComplete checks for null before calling it.
     */
    shareSimpleCallBack mCallBack;

    /**
     * Notified only after a platform reports a successful share, not on error, cancel or clipboard
     * copy.
     */
    public interface shareSimpleCallBack {
        void onComplete();
    }


    public void setmCallBack(shareSimpleCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
    /**
     * 创建popWin
     *
     * @param context 上下文
     */
    public ShareSimplePopupWindow(Context context) {
        // Leaves mContext and all share data null and inflates no content view, so this instance
        // has no buttons to tap.
        super(context);
    }
    /**
     * 创建popWin
     *
     * @param context    上下文
     */
    public ShareSimplePopupWindow(Context context, String title, String content, String sharePicUrl, String sharImgUrl, String linkUrl,
                                  String isDistributor, String name, double price, String patchGrouponId, String chooseUrl) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.sharePicUrl = sharePicUrl;
        this.sharImgUrl = sharImgUrl;
        this.linkUrl = linkUrl;
        this.isDistributor = isDistributor;
        this.name = name;
        this.price = price;
        this.patchGrouponId = patchGrouponId;
        this.chooseUrl = chooseUrl;
        // The layout must contain the five TextView ids looked up below, otherwise findViewById
        // returns null and setOnClickListener throws.
        View mView = LayoutInflater.from(context).inflate(R.layout.share_pics_dialog_layout, null);
        setContentView(mView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高
        this.setOutsideTouchable(true);// 设置可戳
        setFocusable(true);
        // A fully transparent background drawable. PopupWindow needs a background drawable so that
        // outside touches can dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mFriend = ((TextView) mView.findViewById(R.id.share_pics_dialog_layout_friend));
        mFriend.setOnClickListener(this);
        mWeChat = ((TextView) mView.findViewById(R.id.share_pics_dialog_layout_wechat));
        mWeChat.setOnClickListener(this);
        mQQ = ((TextView) mView.findViewById(R.id.share_pics_dialog_layout_qq));
        mQQ.setOnClickListener(this);
        mQQSpace = ((TextView) mView.findViewById(R.id.share_pics_dialog_layout_qq_space));
        mQQSpace.setOnClickListener(this);
        mSina = ((TextView) mView.findViewById(R.id.share_pics_dialog_layout_sina));
        mSina.setOnClickListener(this);
    }

    /** 微信朋友圈 */
    private TextView mFriend;
    /** 微信好友 */
    private TextView mWeChat;
    /** QQ好友 */
    private TextView mQQ;
    /** QQ空间 */
    private TextView mQQSpace;
    /** 新浪微博 */
    private TextView mSina;

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // This is the only result path that calls dismiss, and it also runs the external callback
        // before doing so.
        ToastUtils.showShort("分享成功!");
        if (mCallBack != null)
            mCallBack.onComplete();
        dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The popup is not dismissed here or on cancel, apart from the dismiss already done at the
        // end of shareUrlRequestSucceed.
        ToastUtils.showShort("分享失败!");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showShort("分享已取消!");
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the click dispatch, so exit must stay
        // after every branch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only targets 1 to 5 come from buttons. Targets 0, 6 and 7 are reached only by calling
        // shareImg or shareUrlRequestSucceed directly.
        if (v.getId() == R.id.share_pics_dialog_layout_friend) {// 分享朋友圈
            shareImg(1);
        } else if (v.getId() == R.id.share_pics_dialog_layout_wechat) {// 分享微信好友
            shareImg(2);
        } else if (v.getId() == R.id.share_pics_dialog_layout_qq) {// 分享QQ好友
            shareImg(3);
        } else if (v.getId() == R.id.share_pics_dialog_layout_qq_space) {// 分享QQ空间
            shareImg(4);
        } else if (v.getId() == R.id.share_pics_dialog_layout_sina) {// 分享新浪微博
            shareImg(5);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows the "app not installed" toast for a target. 1 and 2 map to WeChat and 3 and 4 map to
     * QQ, while every other value, including 0, falls to the Weibo message.
     */
    public void shareErrorBack(int backWhat) {
        switch (backWhat) {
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
     * 图片分享
     *
     * @param shareTarget 分享目标
     */
    public void shareImg(final int shareTarget) {
        // The request parameters describe the product, so the server can render a share image for
        // it.
        Map<String, String> params = new HashMap<>();
        // Reads the stored login token and falls back to an empty string when none is saved.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("type", "4");
        // Appending to an empty string gives Java's double text, so a price of 99 is sent as
        // "99.0".
        params.put("mpPrice", price + "");
        params.put("mpName", name);
        params.put("picList", chooseUrl);
        params.put("patchGrouponId", patchGrouponId);
        params.put("isDistributor", isDistributor);
        // replace removes every occurrence of "null", not only the prefix. For example,
        // "nullabc?x=null" becomes "abc?x=". The cleaned value is written back to the field, so
        // the share step uses it too.
        if (linkUrl.startsWith("null")) linkUrl = linkUrl.replace("null", "");
        params.put("url", linkUrl);

        // The post is asynchronous, and the share happens only once onResponse delivers the parsed
        // ShareBean.
        OkHttpManager.postAsyn(Constants.SHARE_IMG, new OkHttpManager.ResultCallback<ShareBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed image request leaves the popup open, so the user can tap again.
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onResponse(ShareBean response) {
                shareUrlRequestSucceed(response, shareTarget);
            }
        }, params);
    }
    /**
     * 分享图片
     * @param response
     * @param shareTarget 0、1-微信朋友圈 2-微信好友 3-QQ 4-QQ空间 5-新浪微博 6-短信 7-复制到剪切板
     */
    public void shareUrlRequestSucceed(ShareBean response, int shareTarget) {
        // When the response or its data is null, the method returns before the final dismiss, so
        // the popup stays visible.
        if (response == null || response.data ==null) return;
        // Target 0 sends only the image to WeChat Moments, with no title, text or link. Target 1
        // below adds all three.
        if (shareTarget ==0){
            //微信朋友圈只分享图片
            Platform wechatFriend = ShareSDK.getPlatform(WechatMoments.NAME);
            if (wechatFriend.isClientValid()) {
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // 图片url
                sp.setImageUrl(response.data.shareImgUrl);
                wechatFriend.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
                // 执行分享
                wechatFriend.share(sp);
            } else {
                shareErrorBack(shareTarget);
            }
        }
        else if (shareTarget == 1) {// 微信朋友圈分享
            Platform wechatFriend = ShareSDK.getPlatform(WechatMoments.NAME);
            if (wechatFriend.isClientValid()) {
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // 文本显示title
                sp.setTitle(title);
                sp.setText(content);
                // 图片url
                sp.setImageUrl(response.data.shareImgUrl);
                // 有分享图时在链接后附上图片地址
                if (response.data.shareImgUrl != null) {
                    // The single-argument URLEncoder.encode uses the platform default charset. For
                    // example, an image path "a/b c" is appended as "&sharePic=a%2Fb+c".
                    sp.setUrl(linkUrl + "&sharePic=" + URLEncoder.encode(response.data.shareImgUrl));
                } else {
                    sp.setUrl(linkUrl);
                }

                // A null link becomes an empty title URL here, although setUrl above may still
                // have received null or the text "null&sharePic=...".
                sp.setTitleUrl(linkUrl == null ? "" : linkUrl);
                wechatFriend.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
                // 执行分享
                wechatFriend.share(sp);
            } else {
                shareErrorBack(shareTarget);
            }
        } else if (shareTarget == 2) {// 微信好友分享
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            if (wechat.isClientValid()) {
                Wechat.ShareParams sp = new Wechat.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // 文本显示title
                sp.setTitle(title);
                sp.setText(content);
                // 图片url
                sp.setImageUrl(response.data.shareImgUrl);
                // 有分享图时在链接后附上图片地址
                if (response.data.shareImgUrl != null) {
                    sp.setUrl(linkUrl + "&sharePic=" + URLEncoder.encode(response.data.shareImgUrl));
                } else {
                    sp.setUrl(linkUrl);
                }

                sp.setTitleUrl(linkUrl == null ? "" : linkUrl);
                wechat.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
                // 执行分享
                wechat.share(sp);
            } else {
                shareErrorBack(shareTarget);
            }
        } else if (shareTarget == 3) {// QQ分享
            // QQ friends receive only the image. Title, text and link are not set for this target.
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (qq.isClientValid()) {
                QQ.ShareParams sp = new QQ.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // 图片url
                sp.setImageUrl(response.data.shareImgUrl);
                qq.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
                // 执行分享
                qq.share(sp);
            } else {
                shareErrorBack(shareTarget);
            }
        } else if (shareTarget == 4) {// QQ空间分享
            Platform qqZone = ShareSDK.getPlatform(QZone.NAME);
            if (qqZone.isClientValid()) {
                QZone.ShareParams sp = new QZone.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // 文本显示title
                sp.setTitle(title);
                sp.setText(content);
                // 图片url
                sp.setImageUrl(response.data.shareImgUrl);
                // 有分享图时在链接后附上图片地址
                if (response.data.shareImgUrl != null) {
                    sp.setUrl(linkUrl + "&sharePic=" + URLEncoder.encode(response.data.shareImgUrl));
                } else {
                    sp.setUrl(linkUrl);
                }

                sp.setTitleUrl(linkUrl == null ? "" : linkUrl);
                qqZone.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
                // 执行分享
                qqZone.share(sp);
            } else {
                shareErrorBack(shareTarget);
            }
        } else if (shareTarget == 5) {// 新浪微博分享
            // Unlike the WeChat and QQ branches, Weibo skips the isClientValid check, so this
            // share is attempted whether or not the app is installed.
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            // 文本显示title
            sp.setTitle(title);
            sp.setText(content);
            // 图片url
            sp.setImageUrl(response.data.shareImgUrl);
            // 有分享图时在链接后附上图片地址
            if (response.data.shareImgUrl != null) {
                sp.setUrl(linkUrl + "&sharePic=" + URLEncoder.encode(response.data.shareImgUrl));
            } else {
                sp.setUrl(linkUrl);
            }

            // linkUrl is passed through without the null-to-empty substitution used in the other
            // branches.
            sp.setTitleUrl(linkUrl);
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            platform.SSOSetting(false);// true不使用SSO授权，false使用SSO授权
            platform.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
            // 执行分享
            platform.share(sp);
        } else if (shareTarget == 6) {
            // 短信
            Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
            ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
            // The message text is the title, a comma and the image URL. For example, the title
            // "Tea" and the URL "u" give "Tea,u".
            sp.setText(title + "," + response.data.shareImgUrl);
            sms.setPlatformActionListener(ShareSimplePopupWindow.this);// 设置分享事件回调
            // 执行分享
            sms.share(sp);
        } else if (shareTarget == 7) {
            // 复制链接到系统剪切板
            ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the title and the cleaned link rather than the generated image. No platform
            // listener is involved, so onComplete and mCallBack are not triggered.
            c.setText("复制这条信息，打开示例App即可看到 " + title + ":" + linkUrl);
            ToastUtils.showShort("内容已复制到剪切板");
        }
        // Dismisses the popup right after a share is started, after a missing-app toast or after
        // the copy. Platform results arrive later through the listener methods.
        dismiss();
    }
}
