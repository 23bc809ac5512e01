/*
 * Presenter for the end-of-live screen: it posts the close and share requests with OkHttpManager
 * and turns each result into a call on the EndVidoView it was built with. A share runs in two
 * steps. First the server's share request returns a title, nickname, cover and link. Only then is
 * the ShareSDK platform chosen by target code 1 to 5 and asked to share a web page. This object
 * registers itself as each platform's listener, so completion or error comes back to onComplete or
 * onError, which report the code saved in shareTargets.
 */
package com.garlavio.p2p.live.Endoflivevido;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class EndVidoImpl implements EndVidoPresenter,PlatformActionListener {
     Context mcontext;
     EndVidoView eView;
      /**
       * Target code of the most recent share call. The platform callbacks read it, so if two
       * shares overlap, both report the later code.
       */
      int shareTargets=0;
    /**
     * eView receives all results; mContext is passed to ShareSDK.initSDK.
     */
    public EndVidoImpl(EndVidoView eView, Context mContext) {
          this.mcontext=mContext;
          this.eView=eView;
    }

    @Override
    public void videoclose(String id) {
        Map<String,String> map=new HashMap<>();
        // The video id and the login value stored under USER_LOGIN_UT both go in the form map.
        map.put("id",id);
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.VIDEO_CLOSE, new OkHttpManager.ResultCallback<VideoCloseBean>() {

            @Override
            public void onError(Request request, Exception e) {

                // A failed request hides loading and toasts the exception message; no detail call
                // is made, so the labels stay empty.
                eView.hideLoading();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(VideoCloseBean videoCloseBean) {
                // A null bean or null data is dropped without notice, so videoClosedeatial can
                // assume getData() is non-null.
                if (videoCloseBean!=null&& videoCloseBean.getData()!=null){
                    eView.videoClosedeatial(videoCloseBean);
                }
            }
        },map);
    }

    @Override
    public void share(String vlid, final int shareTarget) {

            // Saved before the request, because the platform callbacks carry no target code and
            // must read it here.
            shareTargets=shareTarget;
        Map<String,String> map=new HashMap<>();
        // The code is sent as text, e.g. 3 becomes "3".
        map.put("shareTarget",""+shareTarget);
        map.put("vlId",vlid);
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(Constants.SHARE, new OkHttpManager.ResultCallback<ShareBean>() {

            @Override
            public void onError(Request request, Exception e) {

                eView.hideLoading();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(ShareBean shareBean) {
                if (shareBean!=null&&shareBean.getData()!=null){
                    // Runs only when the server returned data, and initialises the SDK on each
                    // such response before any getPlatform lookup.
                    ShareSDK.initSDK(mcontext);
                    // Codes 1 to 4 first check isClientValid. When the client is not usable, the
                    // view gets shareErrorBack with the platform name and stored code instead of a
                    // share.
                    if (shareTarget==1){
                        Platform friend = ShareSDK.getPlatform(WechatMoments.NAME);
                        if (friend.isClientValid()){
                            //判断微信是否安装
                            WechatMoments.ShareParams sp= new WechatMoments.ShareParams();
                            // Every branch fills the same fields: title from the data title, text
                            // from the nickname, image from the cover URL, and both url and
                            // titleUrl from the share URL.
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(shareBean.getData().getTitle());
                            sp.setText(shareBean.getData().getNickname());
                            sp.setImageUrl(shareBean.getData().getCoverUrl());
                            sp.setTitleUrl(shareBean.getData().getShareUrl());
                            sp.setUrl(shareBean.getData().getShareUrl());
                            //单独分享微信 title方便设置
                            friend.setPlatformActionListener(EndVidoImpl.this);
                            friend.share(sp);
                        }else {
                            //微信客户端未安装
                            eView.shareErrorBack(WechatMoments.NAME,shareTargets);
                        }
                    }else if (shareTarget==2){
                        Platform friend = ShareSDK.getPlatform(Wechat.NAME);
                        if (friend.isClientValid()){
                            //判断微信是否安装
                            Wechat.ShareParams sp= new Wechat.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(shareBean.getData().getTitle());
                            sp.setText(shareBean.getData().getNickname());
                            sp.setImageUrl(shareBean.getData().getCoverUrl());
                            sp.setUrl(shareBean.getData().getShareUrl());
                            sp.setTitleUrl(shareBean.getData().getShareUrl());
                            //单独分享微信好友 title方便设置
                            friend.setPlatformActionListener(EndVidoImpl.this);
                            friend.share(sp);
                        }else{
                            //微信客户端未安装
                            eView.shareErrorBack(Wechat.NAME,shareTargets);
                        }

                    }else if (shareTarget==3){
                        Platform  qq= ShareSDK.getPlatform(QQ.NAME);
                        if (qq.isClientValid()){
                            //判断qq是否安装
                            QQ.ShareParams sp= new QQ.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(shareBean.getData().getTitle());
                            sp.setText(shareBean.getData().getNickname());
                            sp.setImageUrl(shareBean.getData().getCoverUrl());
                            sp.setUrl(shareBean.getData().getShareUrl());
                            sp.setTitleUrl(shareBean.getData().getShareUrl());
                            //单独分享qq title
                            qq.setPlatformActionListener(EndVidoImpl.this);
                            qq.share(sp);
                        }else{
                            //qq客户端未安装
                            eView.shareErrorBack(QQ.NAME,shareTargets);
                        }

                    }else if (shareTarget==4){
                        Platform qzone= ShareSDK.getPlatform(QZone.NAME);
                        if (qzone.isClientValid()){
                            //判断qqzone是否安装
                            QZone.ShareParams sp= new QZone.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle(shareBean.getData().getTitle());
                            sp.setText(shareBean.getData().getNickname());
                            sp.setImageUrl(shareBean.getData().getCoverUrl());
                            sp.setUrl(shareBean.getData().getShareUrl());
                            sp.setTitleUrl(shareBean.getData().getShareUrl());
                            //单独分享qqzone title
                            qzone.setPlatformActionListener(EndVidoImpl.this);
                            qzone.share(sp);
                        }else {
                            //qq客户端未安装
                            eView.shareErrorBack(QZone.NAME, shareTargets);
                        }

                    }else if (shareTarget==5){
                        // Sina Weibo is shared without a client check; any other code does nothing
                        // after a successful response.
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle(shareBean.getData().getTitle());
                        sp.setText(shareBean.getData().getNickname());
                        sp.setImageUrl(shareBean.getData().getCoverUrl());
                        sp.setUrl(shareBean.getData().getShareUrl());
                        sp.setTitleUrl(shareBean.getData().getShareUrl());
                        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                        //单独分享新浪
                        sina.setPlatformActionListener(EndVidoImpl.this);
                        sina.share(sp);

                    }
                }
            }
        },map);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Reports the stored code rather than anything from the platform, so the activity updates
        // the icon for the last requested target.
        eView.success(shareTargets);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

        //分享失败的时候查询是否安装 来弹出自定义对话框
        eView.shareErrorBack(platform.getName(),shareTargets);

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }


}
