/*
 * Hosts the five-tab bottom navigation and the fragments behind it, and connects the screen to a
 * presenter and to EventBus. doBusiness builds the fragments in tab order and adds only the home
 * one. After that, a tab tap or a setFragment call hides the fragment held in newFragment and adds
 * or shows the chosen one, moving the old reference into oldFragment. initPresenter fires the
 * startup requests, and presenter results come back through the overridden MainView methods.
 * EventBus subscriptions trigger refreshes and tab changes, and two back presses within two
 * seconds post an appClose event and finish.
 */
package com.garlavio.ds.des_app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.classify.DsClassifyFragment;
import com.garlavio.ds.des_app.myhomepager.DsMyHomePager;
import com.garlavio.ds.des_app.school.SchoolFragment;
import com.garlavio.ds.des_app.shopcart.DsShopCartFragment;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.UpGradeBean;
import com.garlavio.p2p.UserInfoBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.config.OdySysEnv;
import com.garlavio.p2p.data.EventbusMessage;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.message.MessageCenterBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.pushlibrary.JPushMessage;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.tablayout.TabChooser;
import com.garlavio.p2p.views.tablayout.TabChooserBean;
import com.garlavio.p2p.views.tablayout.TabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Implements MainView so the presenter built in initPresenter can hand results back; the
 * annotation and TraceFieldInterface go with the tracing calls in the lifecycle overrides at the
 * end.
 */
@NBSInstrumented
public class MainActivity extends BaseActivity implements MainView, TraceFieldInterface {


    /**
     * One indicator layout per tab position 0 to 4; set() makes the one for the chosen position
     * visible and the other four invisible.
     */
    private LinearLayout tab0;
    private LinearLayout tab1;
    private LinearLayout tab2;
    private LinearLayout tab3;
    private LinearLayout tab4;
    /**
     * Guide overlay, hidden on later launches once the FirstMain value written by tapping tv_know
     * is true.
     */
    private RelativeLayout view_cover;
    private TabChooser tab_bar;//底部导航栏

    private TextView tv_know;//知道了

    /**
     * Titles and the icons below are paired by index in doBusiness, and the loop runs over
     * titleArr.length, so imgArr must be at least as long and both must follow the order of the
     * *_FRAGMENT constants.
     */
    private String[] titleArr = {"首页", "分类", "拼团", "购物车", "我的"};
    private int[] imgArr = {R.drawable.select_home, R.drawable.select_classification, R.drawable.select_pintuan,
            R.drawable.select_buycart, R.drawable.select_my};

    /**
     * Tab descriptors built from titleArr and imgArr and handed to tab_bar.
     */
    private List<TabChooserBean> list = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private CategoryHomeFragment CategoryHomeFragment;
    private SchoolFragment webFragment;
    private DsMyHomePager dsMyHomePager;


    /**
     * newFragment is the fragment on screen; before each switch it is copied here so
     * switchFragment knows what to hide.
     */
    private Fragment oldFragment;
    private Fragment newFragment;// 当前碎片

    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;

    /**
     * Tab positions as used by the code. Position 1 shows fragmentClass and position 2 shows
     * webFragment.
     */
    public static final int HOME_FRAGMENT = 0;
    public static final int CLASSIFY_FRAGMENT = 1;
    public static final int SCHOOL_FRAGMENT = 2;
    public static final int SHOPCART_FRAGMENT = 3;
    public static final int MY_FRAGMENT = 4;

    private MainPresent mPresent;
    /**
     * Pop-up ad list read from the application store under "tang_ping_result" in initPresenter,
     * cast without a type check.
     */
    List<FuncBean.Data.AdSource> imgSource;
    CustomDialog loginConfirm;
    Dialog dialog;
    private int killMain = 0;
    DsClassifyFragment fragmentClass;
    DsShopCartFragment dsShopCart;//购物车页面

    /**
     * Creates the presenter and sends its startup requests: chat info for types 1 to 4, config,
     * the message summary only when the stored login state is true, and an upgrade check. Any
     * exception is caught and dropped, so once a call throws, the requests after it are not sent.
     */
    @Override
    public void initPresenter() {
        try {
            imgSource = (List<FuncBean.Data.AdSource>) OdyApplication.getValueByKey("tang_ping_result");
            mPresent = new MainImpl(this);
            mPresent.getChatInfo(1);
            mPresent.getChatInfo(2);
            mPresent.getChatInfo(3);
            mPresent.getChatInfo(4);
            mPresent.getConfig();
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                mPresent.getMsgSummary();
            }

            // 按当前app的版本号检查升级
            mPresent.getUpgrade(OdySysEnv.getVersion(), getPackageName());
        } catch (Exception e) {

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    /**
     * Looks up the views the rest of the class dereferences, so it must run before initListener,
     * doBusiness and any call to set().
     */
    @Override
    public void initView(View mRootView) {
        view_cover = (RelativeLayout) mRootView.findViewById(R.id.view_cover);

        tab_bar = (TabChooser) mRootView.findViewById(R.id.tab_bar);
        tv_know = (TextView) mRootView.findViewById(R.id.tv_know);
        tab0 = (LinearLayout) mRootView.findViewById(R.id.tab0);
        tab1 = (LinearLayout) mRootView.findViewById(R.id.tab1);
        tab2 = (LinearLayout) mRootView.findViewById(R.id.tab2);
        tab3 = (LinearLayout) mRootView.findViewById(R.id.tab3);
        tab4 = (LinearLayout) mRootView.findViewById(R.id.tab4);

        // Binds the push alias in the background; the alias is set later from the HTTP callback.
        bindGuid();

        // Tells RecorderEventMessage subscribers to run their "upload" action once the views
        // exist.
        RecorderEventMessage eventMessage = new RecorderEventMessage();
        eventMessage.setAction("upload");
        EventBus.getDefault().post(eventMessage);


    }

    /**
     * setIntent makes resume() read the new link instead of the launch one. The GO_MAIN extra
     * picks the tab; when absent, the default -1 matches no case in setFragment and the current
     * tab stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getIntExtra("kill_main", 0) == 1) {
            finish();
        }
        setFragment(intent.getIntExtra(Constants.GO_MAIN, -1));
    }

    @Override
    public void initListener() {

        // Hides the guide and records FirstMain so doBusiness hides it at once on later launches.
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_cover.setVisibility(View.GONE);
                OdyApplication.putValueByKey("FirstMain", true);
            }
        });
    }

    /**
     * Builds the tab fragments and the tab bar and shows the home fragment. It uses view_cover,
     * tab_bar and mPresent, so initView and initPresenter must already have run.
     */
    @Override
    public void doBusiness(Context mContext) {
        // Paired with the unregister in destroy(); without it, none of the @Subscribe methods
        // below receive events.
        EventBus.getDefault().register(this);
        if (OdyApplication.getValueByKey("FirstMain", false)) {
            view_cover.setVisibility(View.GONE);
        }
        CategoryHomeFragment = new CategoryHomeFragment();// 首页
        webFragment = new SchoolFragment();// 活动
        // The group-buy tab is a web page under the H5 base URL; flag 1005 reloads this same
        // address, so the two must change together.
        webFragment.setUrl(OdyApplication.H5URL + "/cms/view/h5/1137022600000704.html");
        webFragment.setTitle("拼团");
        dsMyHomePager = new DsMyHomePager();//我的
        fragmentClass = new DsClassifyFragment();//分类
        dsShopCart = new DsShopCartFragment();//购物车

        fragments.add(CategoryHomeFragment);
        fragments.add(fragmentClass);
        fragments.add(webFragment);
        fragments.add(dsShopCart);
        fragments.add(dsMyHomePager);

        for (int i = 0; i < titleArr.length; i++) {
            TabChooserBean tb = new TabChooserBean();
            tb.imagesrc = imgArr[i];
            tb.tabcontent = titleArr[i];
            list.add(tb);
        }
        // The home fragment must be both added and stored in newFragment before any switch,
        // because switchFragment hides whatever newFragment holds.
        newFragment = CategoryHomeFragment;
        addFragment(newFragment);
        tab_bar.setColorId(R.color.des_tab_text_selector);

        tab_bar.setBackgroundColor(getResources().getColor(R.color.white));
        tab_bar.setShowType(1000);
        tab_bar.setTabList(list);
        tab_bar.setTabSelectListener(new TabSelectListener() {

            // Runs on a tab tap: moves the indicator, hides the current fragment, shows the chosen
            // one and stores it in newFragment. Home, category and group-buy taps also post a
            // click action, a cart tap turns on the cart's edit flag and reloads cart data when
            // its presenter exists, and the last tab posts nothing.
            @Override
            public void select(int position) {
                set(position);
                RecorderEventMessage eventMessage = new RecorderEventMessage();
                switch (position) {
                    case HOME_FRAGMENT:
                        oldFragment = newFragment;
                        switchFragment(oldFragment, CategoryHomeFragment);
                        newFragment = CategoryHomeFragment;
                        eventMessage.setAction("click_home");
                        EventBus.getDefault().post(eventMessage);

                        break;
                    case CLASSIFY_FRAGMENT:
                        oldFragment = newFragment;
                        switchFragment(oldFragment, fragmentClass);
                        eventMessage.setAction("click_category");
                        EventBus.getDefault().post(eventMessage);
                        newFragment = fragmentClass;
                        break;
                    case SCHOOL_FRAGMENT:
                        oldFragment = newFragment;
                        switchFragment(oldFragment, webFragment);
                        eventMessage.setAction("click_prom");
                        EventBus.getDefault().post(eventMessage);
                        newFragment = webFragment;
                        break;
                    case SHOPCART_FRAGMENT:
                        oldFragment = newFragment;
                        switchFragment(oldFragment, dsShopCart);
                        newFragment = dsShopCart;

                        dsShopCart.setEditFalge(true);
                        if (dsShopCart != null && dsShopCart.mPressenter != null) {
                            dsShopCart.mPressenter.shopCartData();

                        }

                        break;
                    case MY_FRAGMENT:
                        oldFragment = newFragment;
                        switchFragment(oldFragment, dsMyHomePager);
                        newFragment = dsMyHomePager;

                        break;
                }
            }
        });

        mPresent.getSystemTime();

    }

    /**
     * Posts the stored login token, the device GUID and appType 1 to the alias endpoint. The JPush
     * alias is then set from the response's data field. A body that does not parse as JSON, or a
     * request that fails, sets no alias.
     */
    private void bindGuid() {
        Map<String, String> parma = new HashMap<>();
        parma.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        parma.put("deviceNo", OdyApplication.getGUID());
        parma.put("appType", "1");

        OkHttpManager.postAsyn(Constants.BUNDLE_ALIAS, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String alias = NBSJSONObjectInstrumentation.init(response).optString("data");
                    // When data is empty per StringUtils.isEmpty, the device GUID becomes the
                    // alias instead.
                    if (!StringUtils.isEmpty(alias)) {
                        JPushInterface.setAlias(MainActivity.this, alias, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String message, Set<String> set) {
                                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + message);
                            }
                        });
                    } else {
                        JPushInterface.setAlias(MainActivity.this, OdyApplication.getGUID(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String message, Set<String> set) {
                                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + message);
                            }
                        });
                    }

                } catch (JSONException e) {
                }
            }
        }, parma);
    }

    /**
     * 初始化活动弹屏
     */
    void initTanPingDialog(List<FuncBean.Data.AdSource> source) {
        // Builds a dialog holding a pager with one image page per ad, in list order. source is
        // iterated directly, so it must not be null. An empty list still shows the dialog, with
        // zero pages.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_screen_recommend, null);

        ImageView image_close = (ImageView) view.findViewById(R.id.image_close);
        ViewPager viewpager_screen_recommend = (ViewPager) view.findViewById(R.id.viewpager_screen_recommend);

        dialog = new Dialog(getContext(), R.style.NobackDialog);

        dialog.setContentView(view);

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        List<View> pageViews = new ArrayList<>();
        for (final FuncBean.Data.AdSource bean : source) {
            final ImageView imageView = new ImageView(getContext());
            // Glide loads each image asynchronously into its page; the override only defers to the
            // default display.
            Glide.with(mContext).load(bean.imageUrl).into(new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an ad that has a linkUrl navigates through JumpUtils and closes the
                    // dialog; ads without a link ignore taps.
                    if (source != null && bean.linkUrl != null) {
                        JumpUtils.toActivity(bean);
                        dialog.dismiss();
                    }
                }
            });
            pageViews.add(imageView);

        }
        viewpager_screen_recommend.setAdapter(new ViewPagerAdapter(pageViews));

        dialog.show();
    }

    /**
     * Pager adapter over a fixed list of ready-made views. Each page is added to the container
     * when instantiated and removed when destroyed, and the view itself is the page key checked by
     * isViewFromObject.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> list;

        public ViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }


    /**
     * 设置当前fragment页面
     *
     * @param code
     */
    public void setFragment(int code) {
        // Code-driven version of the tab tap. It moves the indicator, the tab bar's selection and
        // the shown fragment to the given code. Codes outside 0 to 4 change nothing. Unlike a tap,
        // the cart case does not reload cart data.
        RecorderEventMessage eventMessage = new RecorderEventMessage();
        switch (code) {
            case HOME_FRAGMENT://商城首页
                set(HOME_FRAGMENT);
                tab_bar.setCurrentItem(HOME_FRAGMENT);
                oldFragment = newFragment;
                switchFragment(oldFragment, CategoryHomeFragment);
                newFragment = CategoryHomeFragment;
                eventMessage.setAction("click_home");
                EventBus.getDefault().post(eventMessage);
                break;
            case CLASSIFY_FRAGMENT://商城分类
                set(CLASSIFY_FRAGMENT);
                tab_bar.setCurrentItem(CLASSIFY_FRAGMENT);
                oldFragment = newFragment;
                switchFragment(oldFragment, fragmentClass);
                newFragment = fragmentClass;
                eventMessage.setAction("click_category");
                EventBus.getDefault().post(eventMessage);

                break;
            case SCHOOL_FRAGMENT://活动
                set(SCHOOL_FRAGMENT);
                tab_bar.setCurrentItem(SCHOOL_FRAGMENT);
                oldFragment = newFragment;
                switchFragment(oldFragment, webFragment);
                newFragment = webFragment;
                eventMessage.setAction("click_prom");
                EventBus.getDefault().post(eventMessage);
                break;
            case SHOPCART_FRAGMENT:
                set(SHOPCART_FRAGMENT);
                tab_bar.setCurrentItem(SHOPCART_FRAGMENT);
                oldFragment = newFragment;
                switchFragment(oldFragment, dsShopCart);
                newFragment = dsShopCart;
                break;

            case MY_FRAGMENT:
                set(MY_FRAGMENT);
                tab_bar.setCurrentItem(MY_FRAGMENT);
                oldFragment = newFragment;
                switchFragment(oldFragment, dsMyHomePager);
                newFragment = dsMyHomePager;

                break;
        }
    }

    @Override
    public void resume() {
        // Runs on each resume. The cart count is refreshed, and the distributeId and shareCode
        // query parameters of the latest link (onNewIntent keeps it) are stored. A parameter
        // missing from the link is stored as null.
        mPresent.getCartNum();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.getData() != null) {
                String distributeId = mIntent.getData().getQueryParameter("distributeId");
                String shareCode = getIntent().getData().getQueryParameter("shareCode");
                OdyApplication.putValueByKey(Constants.DISTRIBUTOR_ID, distributeId);
                OdyApplication.putValueByKey(Constants.SHARE_CODE, shareCode);

            }
        }
    }

    /**
     * Presenter callback; the ads it delivers are shown in the pop-up dialog.
     */
    @Override
    public void firstCoupon(List<FuncBean.Data.AdSource> rs) {
        initTanPingDialog(rs);
    }

    @Override
    public Context Context() {
        return getContext();
    }

    @Override
    public void initMsgCount(MessageCenterBean.Data messageMainBean) {
        // The unread count is stored before the post, so subscribers that read it back see the new
        // value.
        OdyApplication.putValueByKey(Constants.MSG_COUNT, messageMainBean.getUnReadMsgCount());
        EventMessage eventMessage = new EventMessage();
        // Flag MSG_REFRESH tells subscribers that the stored unread count has changed.
        eventMessage.flag = EventMessage.MSG_REFRESH;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void getUserinfo(UserInfoBean.Data userInfoBean) {

    }

    /**
     * Unregisters from EventBus so this activity receives no events after teardown.
     */
    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        tv_know.removeCallbacks(runnable);
    }

    /**
     * Hides from and shows to in a single transaction, adding to into centerlayout the first time
     * it is shown. Nothing happens unless bActive is true. commitAllowingStateLoss lets the commit
     * go through even after state has been saved, but such a change may be lost if the activity is
     * restored.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (bActive) {
            FragmentManager fm = getSupportFragmentManager();
            if (!to.isAdded()) {
                fm.beginTransaction().hide(from)
                        .add(R.id.centerlayout, to)
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(from).show(to)
                        .commitAllowingStateLoss();
            }
        }
    }


    /**
     * Adds without hiding anything; only doBusiness calls it, for the first fragment.
     */
    public void addFragment(Fragment to) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().add(R.id.centerlayout, to)
                .commitAllowingStateLoss();

    }

    private void initSlidingMenu() {

    }

    /**
     * 初始化购物车个数
     *
     * @param count
     */
    @Override
    public void initCartNum(int count) {
        if (count >= 0) {
            if (OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null) != null) {

            }
        }
        // tab_bar is null until initView runs, so a count arriving earlier is dropped instead of
        // throwing.
        if (tab_bar != null) {
            tab_bar.showDot(SHOPCART_FRAGMENT, true, count);
        }
    }


    @Subscribe
    public void onEventMainThread(EventbusMessage eventbusMessage) {
        // Flag 10 refreshes the cart count, flag 7 asks for the first-login coupon, and flag 1005
        // reloads the group-buy page from its start address and returns to the home tab; other
        // flags are ignored.
        if (eventbusMessage.flag == 10) {
            mPresent.getCartNum();
        } else if (eventbusMessage.flag == 7) {
            //获取首次登录优惠券
            mPresent.issueFirstLoginCoupon(getContext());
        } else if (eventbusMessage.flag == 1005) {
            webFragment.clearUrlAndLoadNew(OdyApplication.H5URL + "/cms/view/h5/1137022600000704.html");
            setFragment(HOME_FRAGMENT);
        }
    }

    /***
     * 接收极光推送信息
     *
     * @param jMessage
     */
    @Subscribe
    public void onEventMainThread(JPushMessage jMessage) {
        // Push messages with flag 8192 refresh the message summary, but only while logged in, the
        // same check initPresenter makes.
        if (jMessage.msgFlag == 8192)
        {
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                mPresent.getMsgSummary();
            }
        }

    }

    /**
     * 推送消息
     *
     * @param eventMessage
     */
    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null && eventMessage.flag == EventMessage.JUMP_TO_LOGIN) {
        }
    }


    /**
     * 更新提示
     * updateFlag 为 1 且 updateType 不为 0 时跳转升级页面
     *
     * @param upGradeBean
     */
    @Override
    public void Upgrade(UpGradeBean.Data upGradeBean) {
        // Besides the rule above, obtainUrl must be non-empty. For example, flag 1, type 2 and a
        // URL open the uplevel page with type 2, while type 0 or an empty URL opens nothing.
        int updateFlag = upGradeBean.updateFlag;
        //obtainUrl的值如果为空字符串说明没有下载url 不需要进行下载
        if (updateFlag == 1 && !TextUtils.isEmpty(upGradeBean.getObtainUrl())) {

            if (upGradeBean.getUpdateType() != 0) {
                Bundle bd = new Bundle();
                bd.putString("appName", upGradeBean.getAppName());
                bd.putString("describe", upGradeBean.getDescribe());
                bd.putString("obtainUrl", upGradeBean.getObtainUrl());
                bd.putString("versionName", upGradeBean.getVersionName());
                // versionCode is passed as text, so 12 is sent as "12".
                bd.putString("versionCode", upGradeBean.getVersionCode() + "");
                bd.putString("packageSize", upGradeBean.getPackageSize());
                bd.putInt("type", upGradeBean.getUpdateType());
                JumpUtils.ToActivity("uplevel", bd);
            }

        }
    }


    /**
     * Every back press is consumed here, so the default back handling never finishes the activity;
     * exitOut decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 判断用户是否点击了“返回键”
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 与上次点击返回键时刻作差
            exitOut();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Presses at t=10000 and t=11500 are 1500 ms apart, so the second posts appClose and finishes.
     * Presses at t=10000 and t=12500 are 2500 ms apart, so the second only shows the toast again
     * and restarts the window.
     */
    public void exitOut() {

        // 大于2000ms则认为是误操作，使用Toast进行提示
        if ((System.currentTimeMillis() - mExitTime) > 2000) {

            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 并记录下本次点击“返回键”的时刻，以便下次进行判断
            mExitTime = System.currentTimeMillis();
        } else {
            // The appClose event carries prePage and curPage from the application store, each an
            // empty string when unset.
            RecorderEventMessage eventMessage = new RecorderEventMessage();
            Map<String, Object> extra = new HashMap<>();
            extra.put("prePage", OdyApplication.getValueByKey("prePage", ""));
            extra.put("curPage", OdyApplication.getValueByKey("curPage", ""));
            extra.put("targetPage", "");
            extra.put("pageName", "首页");
            eventMessage.setExtra(extra);
            eventMessage.setAction("appClose");
            EventBus.getDefault().post(eventMessage);
            finish();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each indicator's space, so the bar layout does not shift
     * when the selection moves.
     */
    public void set(int positon) {
        switch (positon) {
            case HOME_FRAGMENT:
                tab0.setVisibility(View.VISIBLE);
                tab1.setVisibility(View.INVISIBLE);
                tab2.setVisibility(View.INVISIBLE);
                tab3.setVisibility(View.INVISIBLE);
                tab4.setVisibility(View.INVISIBLE);
                break;
            case CLASSIFY_FRAGMENT:
                tab0.setVisibility(View.INVISIBLE);
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.INVISIBLE);
                tab3.setVisibility(View.INVISIBLE);
                tab4.setVisibility(View.INVISIBLE);
                break;
            case SCHOOL_FRAGMENT:
                tab0.setVisibility(View.INVISIBLE);
                tab1.setVisibility(View.INVISIBLE);
                tab2.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.INVISIBLE);
                tab4.setVisibility(View.INVISIBLE);
                break;
            case SHOPCART_FRAGMENT:
                tab0.setVisibility(View.INVISIBLE);
                tab1.setVisibility(View.INVISIBLE);
                tab2.setVisibility(View.INVISIBLE);
                tab3.setVisibility(View.VISIBLE);
                tab4.setVisibility(View.INVISIBLE);
                break;
            case MY_FRAGMENT:
                tab0.setVisibility(View.INVISIBLE);
                tab1.setVisibility(View.INVISIBLE);
                tab2.setVisibility(View.INVISIBLE);
                tab3.setVisibility(View.INVISIBLE);
                tab4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * When run, asks the presenter for the pop-up ad set named tan_ping.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPresent.getAd("tan_ping");
        }
    };

    /**
     * Starts tracing for this class after the base setup; the overrides below each report their
     * lifecycle event to the same tracing engine next to the super call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
