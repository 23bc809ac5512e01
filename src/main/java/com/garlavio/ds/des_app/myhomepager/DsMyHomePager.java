/*
 * Builds the personal-center tab on top of HomePageFragment. initView binds the views and
 * registers with EventBus, and doBusiness adds the grid of entries in listViews and attaches click
 * listeners. The base class's callbacks (getUserinfo, getSummary, getSignList, doSign) fill in the
 * profile, badges and sign-in state. Grid entries are routed through recycleJump and fixed rows
 * through onClick, both gated by isLogin, which onResume re-reads from OdyApplication, and by
 * isDistributor, which getUserinfo sets. Logging out after the chat room was opened runs unbundle,
 * then exitAccount, then an EventBus refresh that hides the message badge.
 */
package com.garlavio.ds.des_app.myhomepager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.BuildConfig;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.myhomepager.signin.SigninDialog;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.HomePageFragment;
import com.garlavio.p2p.HomePageRecycleBean;
import com.garlavio.p2p.SigninListBean;
import com.garlavio.p2p.SummaryBean;
import com.garlavio.p2p.UserInfoBean;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.BitmapBlurUtil;
import com.garlavio.p2p.utils.BitmapUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.RUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.views.odyscorllviews.OdyScrollView;
import com.garlavio.p2p.views.tablayout.CirTextView;
import com.pellavex.IM.ui.ImHomeActivity;
import com.pellavex.IM.ui.MyApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心主页
 */
@NBSInstrumented
public class DsMyHomePager extends HomePageFragment {
    /**
     * Header background. It shows the cached USER_HEAD_IMG drawable, the cached or downloaded
     * avatar chosen in getUserinfo, or the personal_defaultbg resource while logged out.
     */
    ImageView myhomepager_head_background;
    /**
     * Shared by skipIsDistributor and skipIsDistributorToWeb and created only once, on the first
     * non-distributor click. Its Confirm action is fixed by whichever method created it, so a
     * bundle captured on that first call is the one later confirms use.
     */
    CustomDialog dialog;
    /**
     * Entry rows found in initView; doBusiness makes this fragment their click listener, and
     * onClick tells them apart by view id.
     */
    LinearLayout consumer, linear_porte, linear_maketing,
            linear_helpcenter, linear_fansrolle, ll_shop_order,
            lay_mygold, lay_favorite, lay_bank_card, linear_my_income,
            ll_coupon, ll_goods_manage, my_integral, ll_bill,
            linear_personal_bargain, linear_personal_group;
    /**
     * Becomes true only when getUserinfo runs logged in and the user info has isDistributor equal
     * to "1". It gates the shop-related jumps in skipIsDistributor and skipIsDistributorToWeb.
     */
    boolean isDistributor = false;
    /**
     * Overlay over the header, made visible when getUserinfo runs for a logged-in user and hidden
     * when it runs logged out.
     */
    View viewbackground;
    /**
     * Filled by the account summary request in getAccountSummary and reset to "--" by setview.
     */
    TextView tv_my_coupon, tv_my_earnings, tv_my_integral;
    OdyScrollView scoll_myhomepager;
    private TextView tv_coupon;
    private TextView tv_my_gif_card;
    /**
     * ll_changeEnv is made visible in initView only for debug builds.
     */
    private LinearLayout ll_giftcard, ll_school, ll_brand, ll_changeEnv, ll_live;

    /**
     * Sign-in label. setview hides it, and getSignList shows it and attaches the click listener
     * only when the day is not yet signed.
     */
    private TextView tv_sigin;
    /**
     * Unread-message badge; it shows MSG_COUNT only for a logged-in user with a count above zero.
     */
    protected CirTextView iv_has_msg;

    private TextView tv_my_income_number;

    /**
     * Built lazily by showEnv and kept, so the popup and its radio listener are created once and
     * reused on later calls.
     */
    private PopupWindow mEnvPopupWindow;

    private LinearLayout linear_chatroom;
    /**
     * Jump types read by recycleJump. NORMAL opens a route directly and NORMAL_WEB opens an H5
     * page under H5URL without a login check. LINGON delegates to skip, LINGON_WEB sends
     * logged-out users to login, and LINGON_DISTRIBUTOR goes through skipIsDistributor. OTHER
     * matches none of the type branches, so its entries reach the title checks.
     */
    public static int JUMPTYPE_NORMAL = 0;
    public static int JUMPTYPE_NORMAL_WEB = 1;
    public static int JUMPTYPE_LINGON = 2;
    public static int JUMPTYPE_LINGON_WEB = 3;
    public static int JUMPTYPE_LINGON_DISTRIBUTOR = 4;
    public static int JUMPTYPE_LINGON_DISTRIBUTOR_WEB = 5;
    public static int OTHER = 6;
    //record if clicked ChatRoom button and login successfully
    private boolean mIsChatRoom = false;
    /**
     * User type copied from the user info in getUserinfo and handed to the chat room. When it is
     * "2", a logout noticed in getSummary after visiting the chat room triggers unbundle.
     */
    private String mType;

    @Override
    public int bindLayout() {
        return R.layout.ds_activity_homepager;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Assigned after super.initPresenter() returns, so whatever the base setup stored in
        // versions is replaced with 3.
        this.versions = 3;
    }

    /**
     * Grid entries handed to addRecycleView in doBusiness, built by an instance initializer in an
     * anonymous ArrayList subclass. Each entry holds a title, an icon, a jump type and a target
     * that recycleJump interprets: a route name for ToActivity or skip, or a path appended to
     * H5URL for the web types.
     */
    List<HomePageRecycleBean> listViews = new ArrayList<HomePageRecycleBean>() {
        {
            add(new HomePageRecycleBean("优选头条", R.drawable.personal_expendition, JUMPTYPE_LINGON, "marketing"));
            add(new HomePageRecycleBean("我的团", R.drawable.personal_group, JUMPTYPE_LINGON_WEB, "/group/my-group.html"));
            add(new HomePageRecycleBean("我的分享码", R.drawable.qrcode, JUMPTYPE_LINGON, "qr"));
            add(new HomePageRecycleBean("帮助中心", R.drawable.personal_help, JUMPTYPE_NORMAL, "helpcenter"));
            add(new HomePageRecycleBean("粉丝团", R.drawable.personal_fans, JUMPTYPE_LINGON_DISTRIBUTOR, "fansrolle"));
            add(new HomePageRecycleBean("收藏", R.drawable.personal_collection, JUMPTYPE_LINGON, "descollect"));
            add(new HomePageRecycleBean("银行卡", R.drawable.personal_bankcard, JUMPTYPE_LINGON_DISTRIBUTOR, "bankcardlist"));
            add(new HomePageRecycleBean("卡券", R.drawable.card_coupon, JUMPTYPE_LINGON, "cardCoupon"));
            add(new HomePageRecycleBean("品牌招商", R.drawable.personal_business, JUMPTYPE_NORMAL_WEB, "/cms/view/h5/13025000012032.html"));
            // This entry has type OTHER, so recycleJump reaches it through the title comparison
            // and opens shoporder with orderlist_Key 0.
            add(new HomePageRecycleBean("店铺订单", R.drawable.personal_order, OTHER, "shoporder"));
            add(new HomePageRecycleBean("报表中心", R.drawable.personal_data, JUMPTYPE_LINGON_WEB, "/my/report-center.html"));
            // Debug builds get a twelfth entry that opens the environment switch route; other
            // builds list the eleven above.
            if("debug".equals(BuildConfig.BUILD_TYPE)) {
                add(new HomePageRecycleBean("换个环境", R.drawable.ic_comment_selected, JUMPTYPE_NORMAL, "CHANGEENV"));
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Placeholders are restored only when the tab becomes visible and the user is logged out;
        // a logged-in user keeps the values already shown.
        if (!hidden && !isLogin) {
            Log.d("HomeonResume", "onHiddenChanged调用了");
            setview();
        }
    }

    /**
     * Puts the profile, asset, order-badge and sign-in views into their logged-out state. It is
     * called from onHiddenChanged, onResume and exitAccount.
     */
    private void setview() {
        tv_user_name.setText("立即登录");
        img_user_photos.setImageResource(R.drawable.ic_avatar_big);
        myhomepager_head_background.setImageResource(R.drawable.personal_defaultbg);
        tv_my_earnings.setText("--");
        tv_my_coupon.setText("--");
        tv_my_gif_card.setText("--");
        tv_my_integral.setText("--");
        tv_my_income_number.setText("0.00");
        tv_nupay_conrner.setVisibility(View.INVISIBLE);
        tv_undelivery_conrner.setVisibility(View.INVISIBLE);
        tv_sigin.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a login or logout done on another screen is seen before
        // getSummary, recycleJump or the click handlers test isLogin.
        isLogin = (boolean) OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
        if (!isLogin) {
            setview();
        }
    }

    @Override
    public void initLoading() {
        // The base loading runs first, then the asset totals for the header are requested.
        super.initLoading();
        //获取个人资产的接口
        getAccountSummary();
    }

    @Override
    public void getSummary(SummaryBean.Data repest) {
        super.getSummary(repest);
        Log.d("HomeonResume", "onResume调用了");
        if (mIsChatRoom && !isLogin) {
            mIsChatRoom = false;//打开聊天室后把flag置反，只有这时手动退出登录聊天室界面才会自动关闭
            // Only type "2" unbinds the push alias; an empty or different type just clears the
            // flag.
            if (!TextUtils.isEmpty(mType)) {
                if(mType.equals("2")){
                    unbundle();  //退出登录，解绑定
                }
            }
        }
        // A null summary hides both corner badges.
        if (repest == null) {
            tv_unevaluate_conrner.setVisibility(View.INVISIBLE);
            tv_sale_order_conrner.setVisibility(View.INVISIBLE);
        } else {
            // Example: unEvaluate 3 shows "3" on its badge. A value of 0 hides that badge as
            // INVISIBLE, keeping its space, while the after-sale badge with 0 uses GONE and frees
            // its space.
            if (repest.getUnEvaluate() > 0) {
                tv_unevaluate_conrner.setVisibility(View.VISIBLE);
                tv_unevaluate_conrner.setText("" + repest.getUnEvaluate());
            } else {
                tv_unevaluate_conrner.setVisibility(View.INVISIBLE);
            }
            if (repest.getIsAfter() > 0) {
                tv_sale_order_conrner.setVisibility(View.VISIBLE);
                tv_sale_order_conrner.setText("" + repest.getIsAfter());
            } else {
                tv_sale_order_conrner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getSignList(SigninListBean.Data data) {
        super.getSignList(data);
        tv_sigin.setVisibility(View.VISIBLE);
        // isSigned 0 means not yet signed: the label invites sign-in and its clicks reach onClick,
        // which calls doSign. Any other value only shows the signed text. data is dereferenced
        // here, so it must be non-null.
        if (data.getIsSigned() == 0) {
            tv_sigin.setText("签到");
            tv_sigin.setOnClickListener(this);
        } else {
            tv_sigin.setText("已签到");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroyView, so onEventMainThread receives events
        // only while the view exists.
        EventBus.getDefault().register(this);
        viewbackground = view.findViewById(R.id.view_back);
        scoll_myhomepager = (OdyScrollView) view.findViewById(R.id.scoll_myhomepager);
        linear_my_income = (LinearLayout) view.findViewById(R.id.linear_my_income);
        linear_helpcenter = (LinearLayout) view.findViewById(R.id.linear_helpcenter);
        linear_chatroom = (LinearLayout) view.findViewById(R.id.linear_chatroom);
        linear_fansrolle = (LinearLayout) view.findViewById(R.id.linear_fansrolle);
        linear_porte = (LinearLayout) view.findViewById(R.id.linear_porte);
        linear_maketing = (LinearLayout) view.findViewById(R.id.linear_maketing);
        myhomepager_head_background = (ImageView) view.findViewById(R.id.myhomepager_head_background);
        ll_shop_order = (LinearLayout) view.findViewById(R.id.ll_shop_order);
        ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        consumer = (LinearLayout) view.findViewById(R.id.consumer);
        linear_personal_group = (LinearLayout) view.findViewById(R.id.linear_personal_group);
        linear_personal_bargain = (LinearLayout) view.findViewById(R.id.linear_personal_bargain);
        lay_mygold = (LinearLayout) view.findViewById(R.id.my_gold);
        lay_favorite = (LinearLayout) view.findViewById(R.id.lay_my_favorite);
        lay_bank_card = (LinearLayout) view.findViewById(R.id.lay_my_bank_card);
        ll_goods_manage = (LinearLayout) view.findViewById(R.id.ll_goods_manage);
        my_integral = (LinearLayout) view.findViewById(R.id.my_integral);
        tv_my_earnings = (TextView) view.findViewById(R.id.tv_my_earnings);
        tv_my_coupon = (TextView) view.findViewById(R.id.tv_my_coupon);
        tv_my_integral = (TextView) view.findViewById(R.id.tv_my_integral);
        ll_bill = (LinearLayout) view.findViewById(R.id.ll_bill);
        tv_unevaluate_conrner = (TextView) view.findViewById(R.id.tv_unevaluate_conrner);
        tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tv_my_gif_card = (TextView) view.findViewById(R.id.tv_my_gif_card);
        tv_my_income_number = (TextView) view.findViewById(R.id.tv_my_income_number);
        ll_giftcard = (LinearLayout) view.findViewById(R.id.ll_giftcard);
        ll_brand = (LinearLayout) view.findViewById(R.id.ll_brand);
        ll_changeEnv = (LinearLayout) view.findViewById(R.id.ll_changeEnv);
        ll_live = (LinearLayout) view.findViewById(R.id.ll_live);
        // Debug-only visibility, matching the extra debug entry in listViews.
        if("debug".equals(BuildConfig.BUILD_TYPE)){
            ll_changeEnv.setVisibility(View.VISIBLE);
        }else{
            ll_changeEnv.setVisibility(View.GONE);
        }
        ll_school = (LinearLayout) view.findViewById(R.id.ll_school);
        // The coupon label text is looked up by resource name through RUtils.
        tv_coupon.setText(RUtils.getStringRes(getActivity(), "coupon"));
        tv_sigin = (TextView) view.findViewById(R.id.tv_sigin);
        iv_has_msg = (CirTextView) view.findViewById(R.id.iv_has_msg);
        tv_sale_order_conrner = (TextView) view.findViewById(R.id.tv_sale_order_conrner);
    }

    @Override
    public void recycleJump(HomePageRecycleBean bean) {
        // The jump type is tested first. Only entries whose type matches none of these branches
        // reach the title comparisons below, so the outcome there depends on the exact title text
        // in listViews.
        if (bean.getJumpType() == JUMPTYPE_NORMAL) {
            JumpUtils.ToActivity(bean.getJumpUrl());
        } else if (bean.getJumpType() == JUMPTYPE_NORMAL_WEB) {
            // The target is a path, so the web page opens at the current H5URL followed by that
            // path, using the entry title as the page title.
            JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + bean.getJumpUrl(), 2, -1, bean.getTitle());
        } else if (bean.getJumpType() == JUMPTYPE_LINGON) {
            skip(bean.getJumpUrl());
        } else if (bean.getJumpType() == JUMPTYPE_LINGON_WEB) {
            if (isLogin)
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + bean.getJumpUrl(), 2, -1, bean.getTitle());
            else
                JumpUtils.ToActivity("login");
        } else if (bean.getJumpType() == JUMPTYPE_LINGON_DISTRIBUTOR) {
            skipIsDistributor(bean.getJumpUrl(), null);
        } else if (bean.getJumpType() == JUMPTYPE_LINGON_DISTRIBUTOR_WEB) {

        } else if (bean.getTitle().equals("聊天室")) {
            loginChatRoom(getContext().getApplication(), (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""), mType);
        }
        //添加一个店铺订单的跳转---商家
        else if (bean.getTitle().equals("店铺订单")) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderlist_Key", 0);
            skipIsDistributor("shoporder", bundle);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        // Adds the grid, then hides several sections inherited from the base layout that this page
        // does not use.
        addRecycleView(listViews);
        linear_mywallet.setVisibility(View.GONE);
        linearlayout_myproduct.setVisibility(View.GONE);
        linear_property.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);
        linear_islogin.setVisibility(View.GONE);
        linear_helpcenter.setOnClickListener(this);
        linear_fansrolle.setOnClickListener(this);
        linear_porte.setOnClickListener(this);
        linear_maketing.setOnClickListener(this);
        ll_shop_order.setOnClickListener(this);
        ll_bill.setOnClickListener(this);
        linear_chatroom.setOnClickListener(this);
        linear_my_income.setOnClickListener(this);
        lay_mygold.setOnClickListener(this);//我的收益
        lay_favorite.setOnClickListener(this);
        lay_bank_card.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        consumer.setOnClickListener(this);
        ll_goods_manage.setOnClickListener(this);

        ll_giftcard.setOnClickListener(this);
        linear_personal_group.setOnClickListener(this);
        linear_personal_bargain.setOnClickListener(this);

        ll_school.setOnClickListener(this);
        ll_brand.setOnClickListener(this);
        ll_changeEnv.setOnClickListener(this);
        ll_live.setOnClickListener(this);

        // USER_HEAD_IMG is read from the shared store as a Drawable. When it is absent, the
        // default background stays until getUserinfo loads an avatar.
        Drawable drawable = (Drawable) OdyApplication.getValueByKey("USER_HEAD_IMG");
        if (drawable != null) {
            myhomepager_head_background.setImageDrawable(drawable);
        } else {
            myhomepager_head_background.setImageResource(R.drawable.personal_defaultbg);
        }

        showTop(scoll_myhomepager);
        // Example: logged in with MSG_COUNT 5 shows "5"; logged out with 5, or logged in with 0,
        // hides the badge. onEventMainThread applies the same test.
        if ((boolean) OdyApplication.getValueByKey(Constants.LOGIN_STATE, false) && (int) OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) > 0) {
            iv_has_msg.setText("" + OdyApplication.getValueByKey(Constants.MSG_COUNT, 0));
            iv_has_msg.setVisibility(View.VISIBLE);
        } else {
            iv_has_msg.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Decodes the image file at a filesystem path. The try-with-resources closes the stream, and a
     * missing file or a read error is printed and leaves the result null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try (FileInputStream fis = new FileInputStream(url)) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis);  //把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void getUserinfo(UserInfoBean.Data userInfo) {
        super.getUserinfo(userInfo);
        if (isLogin) {
            String userhearurl = OdyApplication.getValueByKey(Constants.USER_IMAGEURL, "");
            Bitmap bitmap = BitmapUtil.getBitmap(OdyApplication.getValueByKey(Constants.USER_IMAGE, ""));
            // The cached bitmap is reused only when a URL is stored, the stored image decodes, and
            // the server's 120x120 URL equals the stored one. For example, a changed avatar URL
            // fails the equals test and takes the reload path.
            if (userhearurl != null && bitmap != null && userInfo != null && userInfo.getUrl120x120() != null && userInfo.getUrl120x120().equals(userhearurl)) {
                myhomepager_head_background.setImageBitmap(bitmap);
            } else {
                // A non-empty server URL is saved as the new cached URL and loaded into the header
                // through BitmapBlurUtil. With no URL, only the small avatar is reset, and the
                // header keeps what it had.
                if (userInfo != null && userInfo.getUrl120x120() != null && userInfo.getUrl120x120().length() > 0) {
                    OdyApplication.putValueByKey(Constants.USER_IMAGEURL, userInfo.getUrl120x120());
                    BitmapBlurUtil.UrlToDrawable(userInfo.getUrl120x120(), myhomepager_head_background);
                } else {
                    img_user_photos.setImageResource(R.drawable.ic_avatar_big);
                }
            }
            viewbackground.setVisibility(View.VISIBLE);
            // Only the exact string "1" marks a distributor; null or any other value clears the
            // flag.
            if (userInfo != null && userInfo.getIsDistributor() != null && userInfo.getIsDistributor().equals("1")) {
                isDistributor = true;
            } else {
                isDistributor = false;
            }
            // When userInfo is null, mType keeps its previous value.
            if (userInfo != null && !TextUtils.isEmpty(String.valueOf(userInfo.getType()))) {
                mType = String.valueOf(userInfo.getType());
            }
            // Sign-in status is requested from the presenter only for logged-in users.
            mPressent.getSignList();
        } else {
            img_user_photos.setImageResource(R.drawable.ic_avatar_big);
            myhomepager_head_background.setImageResource(R.drawable.personal_defaultbg);
            viewbackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts the user token to the account summary endpoint and writes income, coupon count, points
     * and gift-card count into the header. showLoading before the request is paired with
     * hideLoading in onFinish.
     */
    private void getAccountSummary() {
        Map<String, String> params = new HashMap<>();
        showLoading();
        // With no stored token, the ut parameter is null.
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn("/api/my/accountSummary", new OkHttpManager.ResultCallback<MyAccountSummaryBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onResponse(MyAccountSummaryBean response) {
                // Nothing changes unless both the response and its data are present. Income
                // appears twice: formatted through UiUtils.getMoney in tv_my_earnings, and as the
                // raw value in tv_my_income_number.
                if (response != null) {
                    if (response.getData() != null) {
                        tv_my_earnings.setText(UiUtils.getMoney(getContext(), response.getData().getMyIncome()));
                        tv_my_coupon.setText(response.getData().getUsableCouponNum() + "");
                        tv_my_integral.setText(response.getData().getPointBalance() + "");
                        tv_my_gif_card.setText(response.getData().getMyGiftcardNum() + "");
                        tv_my_income_number.setText(response.getData().getMyIncome() + "");
                    }
                }
            }
        }, params);
    }

    @Override
    public void onClick(View view) {
        // No branch returns early, so the matching exit call at the end runs after whichever
        // branch is taken.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        super.onClick(view);
        if (view.getId() == R.id.linear_my_income) {//我的收益
            // Income pages need a logged-in distributor; skipIsDistributorToWeb sends everyone
            // else to login or to the open-shop dialog.
            skipIsDistributorToWeb(OdyApplication.H5URL + "/my/my-income.html", 2, -1, "我的收入");
        } else if (view.getId() == R.id.linear_helpcenter) { //帮助中心
            JumpUtils.ToActivity("helpcenter");
        } else if (view.getId() == R.id.linear_fansrolle) { //粉丝团
            skipIsDistributor("fansrolle", null);
        } else if (view.getId() == R.id.linear_porte) { //报表中心
            // The report center needs only a login, with no distributor check.
            if (isLogin)
                JumpUtils.ToWebActivity(OdyApplication.H5URL + "/my/report-center.html", 2, -1, "报表中心");
            else
                JumpUtils.ToActivity("login");
        } else if (view.getId() == R.id.linear_chatroom) { //聊天室
            // Uses the stored token; an empty token sends the user to login instead of the chat
            // room.
            loginChatRoom(getContext().getApplication(), (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""), mType);
        } else if (view.getId() == R.id.linear_maketing) {//营销头条
            skipIsDistributor("marketing", null);
        } else if (view.getId() == R.id.ll_shop_order) {  //店铺订单
            // orderlist_Key 0 travels in the bundle, which skipIsDistributor uses only in the
            // dialog's Confirm action.
            Bundle bundle = new Bundle();
            bundle.putInt("orderlist_Key", 0);
            skipIsDistributor("shoporder", bundle);
        } else if (view.getId() == R.id.my_gold) {
            skipIsDistributorToWeb(OdyApplication.H5URL + "/my/my-income.html", 2, -1, "我的收入");
        } else if (view.getId() == R.id.lay_my_favorite) {  //我的收藏
            skip("descollect");
        } else if (view.getId() == R.id.lay_my_bank_card) {  //银行卡
            skipIsDistributor("bankcardlist", null);
        } else if (view.getId() == R.id.img_tosetting) {
            skip("setting");
        } else if (view.getId() == R.id.ll_coupon) {   //优惠券
            skip("coupon");
        } else if (view.getId() == R.id.consumer) {
            skipIsDistributor("partner", null);
        } else if (view.getId() == R.id.linear_personal_group) {
            if (isLogin)
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/group/my-group.html", 2, -1, getResources().getString(R.string.my_group));
            else
                JumpUtils.ToActivity("login");
        } else if (view.getId() == R.id.linear_personal_bargain) {
            if (isLogin)
                JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/cut/my-bargain.html", 2, -1, getResources().getString(R.string.bargaining_single));
            else
                JumpUtils.ToActivity("login");
        }
        else if (view.getId() == R.id.ll_goods_manage) {  //商品管理
            skipIsDistributor("goodsmanage", null);
        } else if (view.getId() == R.id.my_integral) {
            skip("dsmyscore");
        } else if (view.getId() == R.id.ll_bill) {
            skip("ds_Billes");
        }else if(view.getId()==R.id.img_message){
            // Menu items are built from menuStr, meunSkip and menuRes at the same index i, so the
            // three arrays must keep the same length.
            List<MenuPopBean> popList  = new ArrayList<>();
            for(int i=0;i<menuStr.length;i++){
                MenuPopBean bean = new MenuPopBean();
                bean.content = menuStr[i];
                bean.message = meunSkip[i];
                bean.picRes = menuRes[i];
                popList.add(bean);
            }
            SelectMenu menu = new SelectMenu(getActivity(),popList);
            menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                @Override
                public void click(int position) {
                    // Only position 0 is handled: the menu is dismissed before the message screen
                    // opens.
                    if(position==0){//消息
                        menu.dismiss();
                        JumpUtils.ToActivity("message");
                    }
                }
            });
            // Anchored below img_message and shifted 55 dp left, converted to pixels.
            menu.showAsDropDown(img_message,PxUtils.dipTopx(-55),0);
        } else if (view.getId() == R.id.ll_giftcard) { //礼品卡
            skip("giftcard");

        } else if (view.getId() == R.id.ll_school) { //学堂
            JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/cms/view/h5/classify/code/sxy.html", 2, -1, getResources().getString(R.string.school));

        } else if (view.getId() == R.id.ll_brand) { //品牌招商
            JumpUtils.ToWebActivity("h5", OdyApplication.H5URL + "/cms/view/h5/13025000012032.html", 2, -1, getResources().getString(R.string.brand));

        }else if(view.getId()==R.id.tv_sigin){ //立即签到
            // The presenter's answer arrives in doSign.
            mPressent.doSign();
        }else if(view.getId()==R.id.ll_changeEnv){  //切换环境
            JumpUtils.ToActivity("CHANGEENV");
        }else if (view.getId() ==R.id.ll_live){
            skip("live_home_pager");
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void doSign(String jifen) {
        super.doSign(jifen);
        // Making the label unclickable stops further clicks from sending another sign request. The
        // points string is passed to the sign-in dialog.
        tv_sigin.setClickable(false);
        tv_sigin.setText(R.string.already_signed_in);
        SigninDialog signinDialog = new SigninDialog(getContext(), jifen);
        signinDialog.show();
    }

    /**
     * Three outcomes: a logged-out user goes to login, a logged-in distributor opens toName (bd is
     * not forwarded there), and a logged-in non-distributor sees the open-shop dialog, whose
     * Confirm opens the help center.
     */
    public void skipIsDistributor(String toName, Bundle bd) {
        if (isLogin) {
            if (isDistributor)
                JumpUtils.ToActivity(toName);
            else {
                // Because the dialog is cached in the field, its Confirm callback, and any bd it
                // captured, come from the first call that built it, whether here or in
                // skipIsDistributorToWeb.
                if (dialog == null) {
                    dialog = new CustomDialog(getContext(), "您还未开通店铺功能，赶紧加入我们吧！", 100);
                    dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                        @Override
                        public void Confirm() {
                            if (bd != null) {
                                JumpUtils.ToActivity("helpcenter", bd);   //帮助中心
                            } else {
                                JumpUtils.ToActivity("helpcenter");   //帮助中心
                            }
                        }
                    });
                }
                dialog.show();
            }
        } else
            JumpUtils.ToActivity("login");
    }

    /**
     * Same login and distributor gate as skipIsDistributor, but a distributor gets a web page
     * opened with the given display type, resource and title.
     */
    public void skipIsDistributorToWeb(String url, int showType, int Res, String title) {
        if (isLogin) {
            if (isDistributor)
                JumpUtils.ToWebActivity(url, showType, Res, title);
            else {
                // If skipIsDistributor built the dialog first, this call reuses it, and Confirm
                // then follows that call's bundle handling.
                if (dialog == null) {
                    dialog = new CustomDialog(getContext(), "您还未开通店铺功能，赶紧加入我们吧！", 100);
                    dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                        @Override
                        public void Confirm() {
                            JumpUtils.ToActivity("helpcenter");   //帮助中心
                        }
                    });
                }
                dialog.show();
            }
        } else
            JumpUtils.ToActivity("login");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A non-empty token sets mIsChatRoom, so a later logout seen in getSummary can unbind push.
     * The chat application singleton is initialised with the Application before its token and type
     * are set, and only then does the chat home screen start.
     */
    private void loginChatRoom(Application application, String ut, String type) {
        if (TextUtils.isEmpty(ut)) {
            JumpUtils.ToActivity("login");
        } else {
            mIsChatRoom = true;
            MyApplication.getInstance(application);

            MyApplication.getInstance().setmUt(ut);

            MyApplication.getInstance().setmType(type);
            Intent intent = new Intent(getActivity(), ImHomeActivity.class);
            startActivity(intent);
        }
    }



    /**
     * 解除推送别名绑定
     */
    private void unbundle() {
        // Sends the token, the device GUID and appType 1 to the alias unbind endpoint. Only a
        // response code of "0" goes on to exitAccount; any other code, or a request error, shows a
        // failure toast.
        Map<String, String> params = new HashMap<>();
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("deviceNo", OdyApplication.getGUID());
        params.put("appType", "1");
        OkHttpManager.postAsyn(Constants.UNBUNDLE_ALIAS, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.failToast(getString(R.string.exit_faile));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if (response != null && response.code.equals("0")) {
                    // exitAccount runs asynchronously; the badge refresh below is posted without
                    // waiting for it to finish.
                    exitAccount();
                    OdyApplication.putValueByKey(Constants.MSG_COUNT, 0);
                    EventMessage msg = new EventMessage();
                    // Flag MSG_REFRESH is picked up by onEventMainThread, which re-reads MSG_COUNT (just
                    // set to 0) and hides the message badge.
                    msg.flag = EventMessage.MSG_REFRESH;
                    EventBus.getDefault().post(msg);
                } else {
                    ToastUtils.failToast(getString(R.string.exit_faile));
                }
            }

        }, params);
    }

    /**
     * 退出账号
     */
    public void exitAccount() {
        // Posts the token to the logout endpoint. Any response, whatever its code, clears the
        // stored token and login state, re-reads isLogin (now false) and resets the views through
        // setview. An error only shows a toast and leaves the session stored.
        Map<String, String> params = new HashMap<>();
        params.put("ut", (String) OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(Constants.EXIT_ACCOUNT, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort(getString(R.string.exit_mistake));
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, "");
                OdyApplication.putValueByKey(Constants.LOGIN_STATE, false);
                ToastUtils.showShort(getString(R.string.exit_succeed));
                isLogin = (boolean) OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
                setview();

            }
        }, params);
    }

    /**
     * 退出登录---消息取消
     */
    @Subscribe
    public void onEventMainThread(com.garlavio.p2p.eventbus.EventMessage event) {
        // Only flag MSG_REFRESH is handled here, which unbundle posts after logging out.
        if (event.flag == EventMessage.MSG_REFRESH) {
            // Same visibility rule as in doBusiness, applied to the freshly stored values.
            if ((boolean) OdyApplication.getValueByKey(Constants.LOGIN_STATE, false) && (int) OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) > 0) {
                iv_has_msg.setVisibility(View.VISIBLE);
                iv_has_msg.setText("" + OdyApplication.getValueByKey(Constants.MSG_COUNT, 0));
            } else {
                iv_has_msg.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Parallel arrays read by index for the message drop-down in onClick; its listener acts only
     * on entry 0.
     */
    private String[] menuStr = {"消息"};
    private String[] meunSkip = {"message"};
    private int[] menuRes = {R.drawable.ic_message};

    /**
     * Lazily builds a bottom popup with three radio buttons, each rewriting the static API, H5 and
     * share base URLs, then shows it.
     */
    private void showEnv() {
        Log.d("showEnv", "showEnv");
        if (mEnvPopupWindow == null) {
            mEnvPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_env, null);
            RadioGroup setRadioGroup = (RadioGroup) view.findViewById(R.id.set_radioGroup);
            RadioButton set_test = (RadioButton) view.findViewById(R.id.set_test);
            RadioButton setStg = (RadioButton) view.findViewById(R.id.set_stg);
            RadioButton setLine = (RadioButton) view.findViewById(R.id.set_line);
            // Pre-selects a button by substring of Constants.BASEURL. "test" is checked before
            // "stg", so a URL containing both selects test, and anything else counts as the live
            // environment.
            if (Constants.BASEURL.contains("test")) {
                set_test.setChecked(true);
                setStg.setChecked(false);
                setLine.setChecked(false);
            } else if (Constants.BASEURL.contains("stg")) {
                set_test.setChecked(false);
                setStg.setChecked(true);
                setLine.setChecked(false);
            } else {
                set_test.setChecked(false);
                setStg.setChecked(false);
                setLine.setChecked(true);
            }
            setRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each case replaces Constants.BASEURL, OdyApplication.H5URL and
                    // OdyApplication.SHAREURL together and shows a toast about the account. The
                    // popup is dismissed after the switch in every case.
                    switch (checkedId) {
                        case R.id.set_test:
                            Constants.BASEURL = "http://app.test.mall.example";
                            OdyApplication.H5URL = "http://h5.test.mall.example";
                            OdyApplication.SHAREURL = "http://h5.test.mall.example";
                            ToastUtils.showShort("已切换至测试环境，请注意登录账号！");
                            break;
                        case R.id.set_stg:
                            Constants.BASEURL = "http://stg.api.shop.example";
                            OdyApplication.H5URL = "http://stg.m.shop.example";
                            OdyApplication.SHAREURL = "http://stg.m.shop.example";
                            ToastUtils.showShort("已切换至stg环境，请注意登录账号！");
                            break;
                        case R.id.set_line:
                            Constants.BASEURL = "https://api.shop.example";
                            OdyApplication.H5URL = "https://m.shop.example";
                            OdyApplication.SHAREURL = "https://share.shop.example";
                            ToastUtils.showShort("已切换至线上环境，请注意登录账号！");
                            break;
                    }
                    mEnvPopupWindow.dismiss();
                }
            });
            mEnvPopupWindow.setContentView(view);
            //设置完成后才生效
            mEnvPopupWindow.setFocusable(true);
            mEnvPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            mEnvPopupWindow.setTouchable(true);
            mEnvPopupWindow.setOutsideTouchable(true);
        }
        // On SDK levels below 19 the popup is built but not shown.
        if (Build.VERSION.SDK_INT >= 19) {
            Log.d("showEnv", "showAsDropDown");
            // Shown at the bottom of the decor view of the window returned through getContext().
            mEnvPopupWindow.showAtLocation(getContext().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

}
