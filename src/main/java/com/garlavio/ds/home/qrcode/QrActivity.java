/*
 * Shows the user's share QR code page. A presenter fetches shop info and share info, and the two
 * QrView callbacks fill in the name, the avatar and a QR bitmap built from the share link. A
 * DrawBean collects the name, a scaled avatar and the QR bitmap as they arrive. The save button
 * later composes these into one image and writes it to storage after permission checks and a
 * confirm dialog. initView must run before the presenter's results arrive, because both callbacks
 * write to the views and to the drawBean it creates.
 */
package com.garlavio.ds.home.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.base.ShopInfoBean;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PermissionUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.CircleImageView;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.views.zxingview.QrUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import welsalor.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
* 二维码界面
*/
@NBSInstrumented
public class QrActivity extends BaseActivity implements View.OnClickListener, QrView, TraceFieldInterface {
    /**
     * Created in initPresenter; its two requests answer through initShopInfo and initShareInfo.
     */
    private QrPresenter mPresenter;
    RelativeLayout relative_view;
    private ImageView iv_back, iv_qr, iv_more;
    private TextView tv_userphone, tv_username, tv_title, tv_get_share_url, tv_get_share_code;
    private CircleImageView img_user_photos;
    private String url;
    /**
     * Parallel to menuRes: entry i uses label menuStr[i] and icon menuRes[i]. Both arrays must
     * keep the same length and order, because the click handler's positions 0, 1 and 2 depend on
     * that order.
     */
    private String[] menuStr = {"首页", "消息", "分享"};
    private int[] menuRes = {R.drawable.icon_home, R.drawable.ic_message, R.drawable.ic_share};
    /**
     * bitmap holds the generated QR image, which is shared by iv_qr and drawBean and recycled in
     * destroy.
     */
    private Bitmap headIcon, bitmap;
    /**
     * Read from preferences in initShopInfo, then checked by initShareInfo to choose between the
     * default avatar and a download.
     */
    private String headPicUrl;
    /**
     * Collects the parts of the image written on save; the two presenter callbacks fill it.
     */
    private DrawBean drawBean;
    /**
     * Built on first use in showSavePicWindow and reused afterwards, so its confirm callback is
     * set only once.
     */
    private CustomDialog customDialog;

    @Override
    public void initPresenter() {
        // Both requests start right away; headPicUrl, which initShareInfo uses, is set only once
        // initShopInfo has run.
        mPresenter = new QrImpl(this);
        mPresenter.getShopInfo();
        mPresenter.getShare();
    }

    @Override
    public int bindLayout() {
        // The window is made full screen and title-less here, because requestWindowFeature has to
        // be called before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_qrcode;
    }

    @Override
    public void initView(View view) {
        relative_view = (RelativeLayout) view.findViewById(R.id.relative_view);//根布局
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        tv_userphone = (TextView) view.findViewById(R.id.tv_userphone);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        img_user_photos = (CircleImageView) view.findViewById(R.id.img_user_photos);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_get_share_url = (TextView) view.findViewById(R.id.tv_get_share_url);
        tv_get_share_code = (TextView) view.findViewById(R.id.tv_get_share_code);

        drawBean = new DrawBean();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_get_share_url.setOnClickListener(this);
        tv_get_share_code.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // After this the QR bitmap can no longer be drawn, so nothing may use iv_qr's image or
        // drawBean once destroy has run.
        if (bitmap != null) bitmap.recycle();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The checks are separate ifs rather than else-ifs; each view matches at most one of them.
        if (v.equals(iv_back)) {
            finish();
        }
        if (v.equals(iv_more)) {
            List<MenuPopBean> popList = new ArrayList<>();
            for (int i = 0; i < menuStr.length; i++) {
                MenuPopBean bean = new MenuPopBean();
                bean.content = menuStr[i];
                bean.picRes = menuRes[i];
                popList.add(bean);
            }

            SelectMenu mSelectMenu = new SelectMenu(this, popList);
            mSelectMenu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                @Override
                public void click(int pos) {
                    if (pos == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.GO_MAIN, 0);
                        JumpUtils.ToActivity("main", bundle);//回到主页
                    }
                    if (pos == 1) {//消息
                        // LOGIN_STATE defaults to false, so with no stored value the user is sent
                        // to login.
                        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                            JumpUtils.ToActivity("message");
                        } else {
                            JumpUtils.ToActivity("login");
                        }
                    } else if (pos == 2) {//分享
                        SharePopupWindow sharePopWindow = new SharePopupWindow(QrActivity.this.getContext(),SharePopupWindow.SHARE_HOME,"");
                        // The share popup drops under iv_more, raised by 48 dp.
                        sharePopWindow.showAsDropDown(iv_more,0, PxUtils.dipTopx(-48));
                    }
                }
            });

            // The menu opens under iv_more, shifted 55 dp to the left.
            mSelectMenu.showAsDropDown(iv_more, PxUtils.dipTopx(-55), 0);
        }

        if (v.equals(tv_get_share_url)) {
            // Only logged-in users get the share popup, anchored at the bottom center of the
            // window; everyone else goes to login.
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                SharePopupWindow sharePopWindow = new SharePopupWindow(this, SharePopupWindow.SHARE_HOME, "", 1);
                sharePopWindow.showAtLocation(tv_get_share_url, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                JumpUtils.ToActivity("login");
            }
        }
        if (v.equals(tv_get_share_code)) {
            svaePic();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 初始化店铺信息
     */
    @Override
    public void initShopInfo(ShopInfoBean bean) {
        if (bean.data != null) {
            if (!StringUtils.isEmpty(bean.data.nickname)) {
                // The label prefers the response nickname, then the response mobile, then the
                // stored nickname, then the stored mobile. For example, an empty nickname with a
                // non-empty mobile shows the prefix string followed by the mobile.
                tv_username.setText(getString(R.string.de_share_concert) + " " + bean.data.nickname);
                drawBean.setName(bean.data.nickname);
            } else if (!StringUtils.isEmpty(bean.data.mobile)) {
                tv_username.setText(getString(R.string.de_share_concert) + " " + bean.data.mobile);
                drawBean.setName(bean.data.mobile);
            } else {
                String nickName = OdyApplication.getValueByKey(Constants.NICK_NAME, "");
                if (!StringUtils.isEmpty(nickName)) {
                    tv_username.setText(getString(R.string.de_share_concert) + " " + nickName);
                } else {
                    String mobile_phone = OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, "");
                    tv_username.setText(getString(R.string.de_share_concert) + " " + mobile_phone);
                }
                // When only stored values are available, the saved image gets an empty name even
                // though the label shows one.
                drawBean.setName("");
            }

            // This runs only when bean.data is non-null, so a response without data leaves
            // headPicUrl unset and the avatar unchanged.
            headPicUrl = OdyApplication.getValueByKey(Constants.HEAD_PIC_URL, "");
            if (StringUtils.isEmpty(headPicUrl)) {//如果头像地址为空加载默认头像
                img_user_photos.setImageResource(R.drawable.default_img);

            } else {
                GlideUtil.display(getContext(), headPicUrl).centerCrop().into(img_user_photos);
            }
        }
    }

    /**
     * 分享界面
     */
    @Override
    public void initShareInfo(final ShareInfoBean bean) {
        // With no data, the avatar is hidden with INVISIBLE, which keeps its layout space, and no
        // QR code is built.
        if (bean.data != null) {
            url = bean.data.sharePicUrl;
            // The choice depends on headPicUrl, which initShopInfo sets. Without a URL, the
            // default drawable is rounded and passed to the QR builder; otherwise the avatar is
            // downloaded first.
            if (StringUtils.isEmpty(headPicUrl)) {
                Bitmap headIcon = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.default_img);
                headIcon = BitmapUtil.makeRoundCorner(headIcon);
                // Every occurrence of "share" in the link is replaced by "regis" before encoding,
                // so ".../share/abc" becomes ".../regis/abc". The code is 150 dp square.
                bitmap = QrUtils.createImage(bean.data.linkUrl.replace("share", "regis"), PxUtils.dipTopx(150), PxUtils.dipTopx(150), headIcon);
                iv_qr.setImageBitmap(bitmap);
                drawBean.setQrImage(bitmap);
            } else {
                // In this branch the QR code appears only after the avatar download calls back, so
                // until then iv_qr and drawBean hold no QR image.
                BitmapUtil.getBitmap(getContext(), headPicUrl, new BitmapUtil.LoadImageCallback() {
                    @Override
                    public void callback(final Bitmap result) {
                        // The saved image gets a copy made by BitmapUtil.small with factor 0.5f,
                        // while the QR uses the full rounded result.
                        drawBean.setHeadIcon(BitmapUtil.small(result, 0.5f));
                        img_user_photos.setDrawingCacheEnabled(true);
                        Bitmap headIcon = BitmapUtil.makeRoundCorner(result);
                        bitmap = QrUtils.createImage(bean.data.linkUrl.replace("share", "regis"), PxUtils.dipTopx(150), PxUtils.dipTopx(150), headIcon);
                        iv_qr.setImageBitmap(bitmap);
                        drawBean.setQrImage(bitmap);
                    }
                });
            }
        } else {
            img_user_photos.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public Context context() {
        return getContext();
    }

    /**
     * 保存二维码图片
     */
    public void svaePic() {
        // Requests storage read and write at runtime. showSavePicWindow runs only if the request
        // emits true; otherwise a permission toast is shown.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            showSavePicWindow();
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.permissiontext));

                        }
                    }
                });
    }

    /**
     * 保存图片
     */
    public void showSavePicWindow() {
        // Checks the same two permissions again through PermissionUtils before showing the dialog;
        // errors from that check are ignored.
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    if (customDialog == null) {
                        customDialog = new CustomDialog(getContext(), "确定保存分享二维码？");

                        customDialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                            @Override
                            public void Confirm() {//确定
                                try {
                                    // Composes the saved image from drawBean, so a tap before the
                                    // QR bitmap exists saves whatever drawBean holds at that
                                    // moment.
                                    Bitmap mp = BitmapUtil.drawNewBitmap(QrActivity.this, drawBean);
                                    com.garlavio.p2p.utils.BitmapUtil.saveBitmapFile((Activity) mContext, mp, Constants.IMAGEPATH)
                                            .subscribe(new Observer<String>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    ToastUtils.showShort("保存失败");

                                                }

                                                @Override
                                                public void onNext(String path) {
                                                    // The media scanner broadcast with a file URI makes
                                                    // the saved file visible to gallery apps.
                                                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                                                    ToastUtils.showShort("成功保存图片到" + path);

                                                }
                                            });
                                } catch (Exception e) {
                                    // An exception while composing the image or starting the save
                                    // shows the same failure toast as an error from the save
                                    // observable.
                                    e.printStackTrace();
                                    ToastUtils.showShort("保存失败");
                                }
                                // The dialog is dismissed right after the save is subscribed, on
                                // both the normal path and the exception path.
                                customDialog.dismiss();
                            }
                        });
                    }
                    if (!customDialog.isShowing()) {
                        customDialog.show();
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.permissiontext));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, while the other lifecycle hooks below report to the
        // tracing engine before calling super.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
