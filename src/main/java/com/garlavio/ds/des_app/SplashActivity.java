/*
 * Launch screen that starts only after the phone-state and SMS permissions are granted, then takes
 * one of two paths keyed on the stored "isFirstSplash" flag. If the flag is already true, a
 * loading image shows and a delayed handler message opens "main" after two seconds. Otherwise a
 * three-page guide pager is built, and a tap on the last page's text sets the flag, opens "main"
 * and finishes. View setup also starts the chat SDK and logs the stored user in when a login is
 * saved. The lifecycle overrides report to the tracing engine around each super call.
 */
package com.garlavio.ds.des_app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.calvatro.recordsdk.RecordHelper;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitenia.xnchatui.ChatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import rx.functions.Action1;

/**
 * @description：欢迎界面
 */
@NBSInstrumented
public class SplashActivity extends BaseActivity implements TraceFieldInterface{
    /**
     * Created only on the guide path and added to rl_main, bottom-centred with a bottom margin of
     * 100dp converted to pixels.
     */
    private LinearLayout linear;
    //引导页图片ID
    private int[] imgs = new int[] {R.drawable.one, R.drawable.two,
            R.drawable.three};
    private android.support.v4.view.ViewPager vp;
    /**
     * Prebuilt guide pages, one per entry of imgs and in the same order, so the adapter can index
     * this list by pager position.
     */
    private List<View> views = new ArrayList<View>();
    private List<ImageView> viewList = new ArrayList<ImageView>();
    /**
     * The what-code of the delayed navigation message; handleMessage acts only on it and destroy
     * removes it.
     */
    public static final int LOADING_MSG = 1;
    private ImageView iv_loading;
    private FrameLayout rl_main;
    /**
     * Holds the stored "isFirstSplash" value, which becomes true only after the last guide page is
     * tapped, so true selects the short loading path.
     */
    private boolean isFirst;


    /**
     * Translucent status and navigation bars let the splash layout draw behind the system bars.
     */
    @Override
    public void initPresenter() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_spalsh;
    }

    @Override
    public void initView(View view) {
        vp = (ViewPager) findViewById(R.id.vp);
        iv_loading=(ImageView)view.findViewById(R.id.iv_loading);
        rl_main=(FrameLayout) view.findViewById(R.id.rl_main);
        // 接入小能,常规设置
        String sideId = OdyApplication.getValueByKey("siteId","");
        ChatUtils.initSdk(mContext,sideId);
        // Stores 1 under IS_SHOW_ARTICLE_AD on every pass through this screen.
        OdyApplication.putInt(Constants.IS_SHOW_ARTICLE_AD , 1);
        // Chat login runs only when the stored login state is true, using the saved token and
        // phone with "" as defaults.
        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            ChatUtils.login(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""),
                    OdyApplication.getValueByKey(Constants.LOGIN_MOBILE_PHONE, ""),
                    0);
        }
    }

    @Override
    public void initListener() {
        RecordHelper.getInstance().init(getApplication());
    }

    @Override
    public void doBusiness(final Context mContext) {
        // Both permissions go in one request; RxPermissions emits true only when all of them are
        // granted, so a single denial shows the toast and closes the screen.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_SMS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        if (o) {
                            setDobusiness();
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.permissiontext));
                            finish();
                        }
                    }
                });
    }

    public void setDobusiness() {
        try{
            isFirst = OdyApplication.getValueByKey("isFirstSplash", false);
            hideChat();
            // Loading path: show only the image and post LOADING_MSG with a 2000 ms delay;
            // handleMessage then opens "main".
            if(isFirst){//第二次以上显示直接显示欢迎界面
                iv_loading.setVisibility(View.VISIBLE);
                vp.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(LOADING_MSG,2000);
            }else{
                iv_loading.setVisibility(View.GONE);
                vp.setVisibility(View.VISIBLE);
                //新建一个LinearLayout
                linear=new LinearLayout(SplashActivity.this);
                //初始化LinearLayout的布局属性
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                p.bottomMargin = PxUtils.dipTopx(100);
                linear.setLayoutParams(p);
                //将LinearLayout添加到根布局
                rl_main.addView(linear);
                // One page per image. With 3 images, tapping the text on page 0 or 1 moves to page
                // 1 or 2, and tapping it on page 2 (index imgs.length-1) saves the flag, opens
                // "main" and finishes.
                for (int i = 0; i < imgs.length; i++) {
                    View view = LayoutInflater.from(SplashActivity.this).inflate(
                            R.layout.item_splash, null);
                    ImageView img = (ImageView) view.findViewById(R.id.item_img);
                    final TextView txt = (TextView) view.findViewById(R.id.item_txt);

                    img.setImageResource(imgs[i]);
                    // Final copy of the loop index so each click listener keeps its own page
                    // position.
                    final int postion = i;
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Enter and exit calls bracket the click handling for the tracing
                            // engine.
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if(postion==imgs.length-1){
                                //设置已经引导
                                OdyApplication.putValueByKey("isFirstSplash", true);
                                JumpUtils.ToActivity("main");
                                finish();
                            }else {
                                vp.setCurrentItem(postion + 1);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    views.add(view);
                }
                // The adapter is set only after views is filled, because getCount uses imgs.length
                // and instantiateItem indexes views by that range.
                SplashPagerAdapter adapter = new SplashPagerAdapter();
                vp.setAdapter(adapter);
            }

        }catch (Exception e){
        }
    }

    /**
     * 获取广告位推荐商品信息
     */
    private void getAdvertisingRecommended(final String adCode){
        // Asks for the ad list of adCode on platform "3" and page "APP_HOME", tagging the request
        // with the context's class name.
        Map<String, String> params = new HashMap<>();
        params.put("adCode", adCode);
        params.put("platform", "3");
        params.put("pageCode", "APP_HOME");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, getContext().getClass().toString(), new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
            }
            @Override
            public void onResponse(FuncBean response) {
                // The result is stored under "tang_ping_result" only when data exists and tan_ping
                // has at least one entry; errors and failures store nothing.
                if (response != null&& response.getData() != null&& response.getData().tan_ping != null && response.getData().tan_ping.size() > 0) {
                    OdyApplication.putValueByKey("tang_ping_result", response.getData().tan_ping);
                }
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Drops a pending LOADING_MSG so the delayed jump to "main" and finish() cannot run after
        // the screen is torn down.
        mHandler.removeMessages(LOADING_MSG);
    }

    // 延时后进入首页
    private Handler mHandler = new Handler() {
        // The default Handler constructor binds to the looper of the thread that builds the
        // activity, so messages are handled on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOADING_MSG) {
                JumpUtils.ToActivity("main");
                finish();
            }
        }
    };


    public void getConfig() {
        // The config request carries no parameters; only a non-null data block updates the stored
        // real-name setting.
        Map<String, String> params = new HashMap<>();
        OkHttpManager.getAsyn(com.garlavio.p2p.Constants.INIT_CONFIG, params, new  OkHttpManager.ResultCallback<ConfigBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onResponse(ConfigBean response) {
                 if (response != null && response.data != null){
                     // Stores realNameRequired under REAL_NAME_CONFIG as a string.
                     OdyApplication.putString(Constants.REAL_NAME_CONFIG,response.data.realNameRequired);
                 }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The post-create and post-resume events are reported before the matching super calls.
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
        // Start and stop are reported to the application state monitor before the super calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Serves the prebuilt pages. The item object returned for a position is the page view itself,
     * so isViewFromObject can test identity.
     */
    class SplashPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the container but stays in views, so the same instance is added
            // again when the page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inserted at child index 0 and the same view is returned as the page key.
            container.addView(views.get(position),0);
            return views.get(position);
        }
    }
}
