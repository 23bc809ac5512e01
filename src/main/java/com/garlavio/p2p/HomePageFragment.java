/*
 * Base class of the personal page. It binds the avatar, name, order badges and function grid, and
 * sends clicks either to the named page or to login. The login state is read from local storage
 * again each time the page becomes visible, through onResume when not hidden and through
 * onHiddenChanged when shown. initLoading then either asks the presenter for user info and the
 * order summary, or passes null to getUserinfo and getSummary to reset the page. The presenter is
 * built with this fragment as its view.
 */
package com.garlavio.p2p;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.myhomepager.R;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;

import java.util.List;

/**
 * “我的”页的基类：头像昵称、订单入口及其角标、功能宫格。每次显示（onResume 或切回本页）时
 * 按本地登录状态刷新：已登录则请求用户信息和订单汇总，未登录则回到占位状态。
 */
public abstract class HomePageFragment extends BaseFragment implements HomePageView, View.OnClickListener {

    /** 订单列表页打开时选中的标签：0 全部、1 待付款、2 待发货、3 待收货、4 待评价 */
    public static final String ORDER_TAB_KEY = "orderlist_Key";

    /**
     * Cached login flag. It is refreshed each time initLoading runs, and skip and toOrderList read
     * it to choose between the target page and login.
     */
    protected boolean isLogin;
    /** 页面样式版本，由子类设置 */
    protected int versions;
    protected HomePagePressenter mPressent;

    protected TextView tv_user_name;
    protected ImageView img_user_photos;
    protected ImageView img_message;
    protected TextView tv_nupay_conrner;
    protected TextView tv_undelivery_conrner;
    protected TextView tv_unevaluate_conrner;
    protected TextView tv_sale_order_conrner;
    protected LinearLayout linear_mywallet;
    protected LinearLayout linearlayout_myproduct;
    protected LinearLayout linear_property;
    protected LinearLayout ll_video;
    protected LinearLayout linear_islogin;
    protected RecyclerView recycle_homepager;

    @Override
    public void initPresenter() {
        // Passing this fragment as the view lets the presenter call back into getUserinfo,
        // getSummary and the other HomePageView methods.
        mPressent = new HomePagePressenterImpl(this);
    }

    @Override
    public void initView(View view) {
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        img_user_photos = (ImageView) view.findViewById(R.id.img_user_photos);
        img_message = (ImageView) view.findViewById(R.id.img_message);
        tv_nupay_conrner = (TextView) view.findViewById(R.id.tv_nupay_conrner);
        tv_undelivery_conrner = (TextView) view.findViewById(R.id.tv_undelivery_conrner);
        tv_unevaluate_conrner = (TextView) view.findViewById(R.id.tv_unevaluate_conrner);
        tv_sale_order_conrner = (TextView) view.findViewById(R.id.tv_sale_order_conrner);
        linear_mywallet = (LinearLayout) view.findViewById(R.id.linear_mywallet);
        linearlayout_myproduct = (LinearLayout) view.findViewById(R.id.linearlayout_myproduct);
        linear_property = (LinearLayout) view.findViewById(R.id.linear_property);
        ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
        linear_islogin = (LinearLayout) view.findViewById(R.id.linear_islogin);
        recycle_homepager = (RecyclerView) view.findViewById(R.id.recycle_homepager);

        // The null check skips ids that a subclass layout leaves out, so layouts may omit any of
        // these views.
        int[] clickable = {R.id.tv_user_name, R.id.img_user_photos, R.id.img_message, R.id.img_tosetting,
                R.id.my_integral, R.id.ll_all_order, R.id.ll_nupay, R.id.ll_undelivery, R.id.ll_unreceive,
                R.id.ll_unevaluate, R.id.ll_sale_order};
        for (int id : clickable) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Gives isLogin a value from storage. initLoading reads it again each time the page is
        // shown, so a login made on another page is picked up.
        isLogin = OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, such as a tab kept behind another with hide and show, still gets
        // onResume. This check leaves it alone until onHiddenChanged reports it visible.
        if (!isHidden()) {
            initLoading();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initLoading();
        }
    }

    /**
     * 读登录状态后刷新页面。未登录时不发请求，直接以 null 回到占位状态。
     */
    public void initLoading() {
        isLogin = OdyApplication.getValueByKey(Constants.LOGIN_STATE, false);
        if (isLogin) {
            mPressent.getUserInfo();
            mPressent.getSummary();
        } else {
            getUserinfo(null);
            getSummary(null);
        }
    }

    @Override
    public void getSummary(SummaryBean.Data data) {
        // A null summary counts as zero, which hides both badges.
        setCorner(tv_nupay_conrner, data == null ? 0 : data.getUnPay());
        setCorner(tv_undelivery_conrner, data == null ? 0 : data.getUnDelivery());
    }

    private void setCorner(TextView corner, int count) {
        if (corner == null) {
            return;
        }
        if (count > 0) {
            // Large counts are capped: 5 shows 5 and 150 shows 99+. Zero or a negative count hides
            // the badge with INVISIBLE, which keeps its layout space.
            corner.setText(count > 99 ? "99+" : String.valueOf(count));
            corner.setVisibility(View.VISIBLE);
        } else {
            corner.setVisibility(View.INVISIBLE);
        }
    }

    /** 签到成功后刷新，积分和签到状态随之更新 */
    @Override
    public void doSign(String message) {
        initLoading();
    }

    @Override
    public void getSignList(SigninListBean.Data data) {
    }

    /**
     * 已登录时显示昵称（没有昵称显示打码的手机号）和头像；data 为 null 时显示“立即登录”。
     */
    @Override
    public void getUserinfo(UserInfoBean.Data data) {
        if (data == null) {
            tv_user_name.setText(R.string.my_login_now);
            img_user_photos.setImageResource(R.drawable.ic_avatar_big);
            return;
        }
        // Uses the nickname first, then the masked mobile number. If both are empty, the text
        // already shown stays as it is.
        if (!TextUtils.isEmpty(data.nickname)) {
            tv_user_name.setText(data.nickname);
        } else if (!TextUtils.isEmpty(data.mobile)) {
            tv_user_name.setText(StringUtils.phonePasswordNumber(data.mobile));
        }
        if (!TextUtils.isEmpty(data.headPicUrl)) {
            // A non-empty URL is loaded asynchronously. A missing URL resets the image to the
            // default avatar, so an earlier photo is not left on screen.
            GlideUtil.display(getContext(), data.headPicUrl).into(img_user_photos);
        } else {
            img_user_photos.setImageResource(R.drawable.ic_avatar_big);
        }
    }

    /** 宫格的一项被点击；子类按 jumpType 处理，这里直接按路由 key 打开 */
    public void recycleJump(HomePageRecycleBean bean) {
        skip(bean.getJumpUrl());
    }

    /** 用 HomeRecycleAdapter 把功能宫格（每行 4 个）放进 recycle_homepager */
    public void addRecycleView(List<HomePageRecycleBean> list) {
        // Each call replaces both the layout manager and the adapter, so calling it again rebuilds
        // the grid from the new list. Nested scrolling is off so the grid scrolls with its parent.
        recycle_homepager.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycle_homepager.setNestedScrollingEnabled(false);
        HomeRecycleAdapter adapter = new HomeRecycleAdapter(getContext(), list);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HomePageRecycleBean>() {
            @Override
            public void onItemClick(View view, int position, HomePageRecycleBean model) {
                recycleJump(model);
            }

            @Override
            public void onItemLongClick(View view, int position, HomePageRecycleBean model) {
            }
        });
        recycle_homepager.setAdapter(adapter);
    }

    /** 需要登录的页面：未登录先去登录 */
    public void skip(String key) {
        // isLogin holds the value cached at the last initLoading; storage is not read again here.
        if (isLogin) {
            JumpUtils.ToActivity(key);
        } else {
            JumpUtils.ToActivity("login");
        }
    }

    private void toOrderList(int tab) {
        if (isLogin) {
            Bundle bundle = new Bundle();
            // The tab index goes into the bundle under ORDER_TAB_KEY; the unpaid entry, for
            // example, passes 1.
            bundle.putInt(ORDER_TAB_KEY, tab);
            JumpUtils.ToActivity("orderlist", bundle);
        } else {
            JumpUtils.ToActivity("login");
        }
    }

    /** 头像、昵称和订单入口；其余点击由子类处理 */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the name and the avatar open the personal info page, which also sends a logged-out
        // user to login.
        if (id == R.id.tv_user_name || id == R.id.img_user_photos) {
            skip("dspersonalinfo");
        } else if (id == R.id.ll_all_order) {
            toOrderList(0);
        } else if (id == R.id.ll_nupay) {
            toOrderList(1);
        } else if (id == R.id.ll_undelivery) {
            toOrderList(2);
        } else if (id == R.id.ll_unreceive) {
            toOrderList(3);
        } else if (id == R.id.ll_unevaluate) {
            toOrderList(4);
        } else if (id == R.id.ll_sale_order) {
            skip("refoundlist");
        }
    }
}
