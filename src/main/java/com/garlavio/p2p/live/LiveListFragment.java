/*
 * Live-video home screen. A ViewPager shows a hot-list page, plus a follow page for users with a
 * stored token, and a camera button starts the broadcast flow. doBusiness wires the tab headers to
 * UnderlineUtil, fills the shared fragments list through Hidden and creates the adapter. onResume
 * and onHiddenChanged clear that list, rebuild it for the current login state and push it to the
 * adapter, so they rely on doBusiness having run. Before a broadcast starts, it checks that no
 * player service is running and that a token exists, then asks the server for live permission
 * before opening CoverActivity.
 */
package com.garlavio.p2p.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.attention.AttentionFragment;
import com.garlavio.p2p.live.reMen.ReMenFragment;
import com.garlavio.p2p.live.utils.UnderlineUtil;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.receiver.NetWorkOpration;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ServiceUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class LiveListFragment extends BaseFragment implements View.OnClickListener {


    private TextView message_tv_tab1;
    private TextView message_tv_tab2;
    ViewPager viewPager;
    List<TextView> tvliList;
    UnderlineUtil underlineUtil;
    private ImageView message_bottom_line;
    private LinearLayout ll_tab;
    /**
     * Page index from the latest onPageScrolled call; onResume and onHiddenChanged read 1 as the
     * second (follow) page.
     */
    private int choosePosition;
    TextView tv_name;
    RelativeLayout rl_big_back;
    //界面管理
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Built over the fragments list, and setData is called after every rebuild of that list.
     */
    ReMenFragmentAdapter listAdapter;
    private NetWorkOpration netWorkOpration;

    private ImageView iv_camera;

    CustomDialog customDialog;


    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_video;
    }

    @Override
    public void initView(View view) {
        // The listener ignores every state change; the registration is undone in onDestroyView.
        netWorkOpration = new NetWorkOpration(getContext());
        netWorkOpration.dealWithNetState(new NetWorkOpration.getNetInfoListener() {
            @Override
            public void getNetInfo(int state) {

            }
        });

        //扫描Id
        message_tv_tab1 = view.findViewById(R.id.txt_remen);
        message_tv_tab2 = view.findViewById(R.id.txt_guanzu);
        message_bottom_line = view.findViewById(R.id.message_bottom_line);
        ll_tab = view.findViewById(R.id.ll_tab);
        tv_name = view.findViewById(R.id.tv_name);
        viewPager = view.findViewById(R.id.viewPager);
        rl_big_back = view.findViewById(R.id.rl_big_back);
        iv_camera = view.findViewById(R.id.iv_camera);
        tv_name.setText("直播");


        rl_big_back.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        //记录当前滑动到的页面
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the page at the left edge, so midway through a swipe from
                // page 1 back to 0 this already reads 0.
                choosePosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void doBusiness(Context mContext) {


        tvliList = new ArrayList<>();
        tvliList.add(message_tv_tab1);
        tvliList.add(message_tv_tab2);
        underlineUtil = new UnderlineUtil(viewPager, getActivity(), message_bottom_line, tvliList);
        viewPager.setCurrentItem(0);
        // The pager now has two listeners: the one from initView tracks choosePosition, and this
        // one moves the underline.
        viewPager.addOnPageChangeListener(underlineUtil.new MyOnPageChangeListener());
        message_tv_tab1.setOnClickListener(underlineUtil.new MyOnClickListener(0));
        message_tv_tab2.setOnClickListener(underlineUtil.new MyOnClickListener(1));

        // Hidden must fill fragments before the adapter is built, giving one page when logged out
        // and two when logged in.
        Hidden();
        listAdapter = new ReMenFragmentAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(listAdapter);


        // Only a host that passes isBackIcon 1 shows the back area; otherwise the area keeps its
        // layout visibility.
        if (getArguments().getInt("isBackIcon") == 1) {
            rl_big_back.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Both checks run, but a clicked view can match at most one of them.
        if (v.equals(rl_big_back)) {
            getActivity().finish();
        }

        if (v.equals(iv_camera)) {
            opeanLive();


        }
        NBSEventTraceEngine.onClickEventExit();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the pages are rebuilt because the login state may have changed
        // while the fragment was hidden.
        if (!hidden) {
            fragments.clear();
            // If the follow page was last shown and there is no token, login opens with
            // this_finish 100, and the list is still rebuilt below with only the hot page.
            if (choosePosition == 1 && StringUtils.isEmpty(OdyApplication.getValueByKey("token", null))) {
                Bundle bd = new Bundle();
                bd.putString("this_finish", "100");
                JumpUtils.ToActivity("login", bd);
            }

            Hidden();
            // The adapter gets new fragment instances, since Hidden creates fresh ones on every
            // call.
            listAdapter.setData(fragments, null);
        }

    }


    /**
     * Appends and never clears, so callers clear fragments first; otherwise pages pile up, and two
     * rebuilds while logged in would give four.
     */
    void Hidden() {
        ReMenFragment reMenFragment = new ReMenFragment();
        AttentionFragment attentionFragment = new AttentionFragment();
        // With no token there is only the hot page and the tab row is hidden; with a token, both
        // pages and the tab row show.
        if (StringUtils.isEmpty(OdyApplication.getValueByKey("token", null))) {
            fragments.add(reMenFragment);
            ll_tab.setVisibility(View.GONE);
        } else {
            fragments.add(reMenFragment);
            fragments.add(attentionFragment);
            ll_tab.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the network-state registration made in initView.
        netWorkOpration.unregisterNetWork();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rebuild as in onHiddenChanged, run on every resume, so coming back from login
        // switches to two pages.
        fragments.clear();
        if (choosePosition == 1 && StringUtils.isEmpty(OdyApplication.getValueByKey("token", null))) {
            Bundle bd = new Bundle();
            bd.putString("this_finish", "100");
            JumpUtils.ToActivity("login", bd);
        }

        Hidden();
        listAdapter.setData(fragments, null);

    }

    /**
     * 开启直播
     */
    public void opeanLive() {
        // A running player service blocks a broadcast with a toast.
        boolean isServiceRunning = ServiceUtils.isServiceRunning(getContext(), "com.garlavio.p2p.live.audience.live.PlayerService");
        if (isServiceRunning) {
            ToastUtils.showShort("请退出直播后再开启直播");
        } else {
            // A null or empty token both count as logged out and lead to login.
            if (OdyApplication.getValueByKey("token", null) == null || "".equals(OdyApplication.getValueByKey("token", null))) {
                Bundle bd = new Bundle();
                bd.putString("this_finish", "100");
                JumpUtils.ToActivity("login", bd);
            } else {

                checkUserLiveAuth();
            }
        }

    }


    public void checkUserLiveAuth() {
        Map<String, String> params = new HashMap<>();
        // Falls back to an empty string here, unlike the null fallback in the token checks above.
        params.put("ut", OdyApplication.getValueByKey("token", ""));
        // The matching hideLoading sits in the callback's onFinish rather than in each branch.
        showLoading();
        OkHttpManager.postAsyn(com.garlavio.p2p.Constants.CHECK_USER_LIVE_LUTH, new OkHttpManager.ResultCallback<CheckUserLiveAuthBena>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onResponse(CheckUserLiveAuthBena response) {
                // isAuthed 1 opens the cover screen; any other value shows the no-permission
                // dialog.
                if (response.getData().getIsAuthed() == 1) {
                    getOperation().forward(CoverActivity.class);
                } else {

                    // The dialog is built once and reused, and the isShowing check skips show
                    // while it is already up.
                    if (customDialog == null) {
                        customDialog = new CustomDialog(getContext(), "没有直播权限", CustomDialog.MUST_COMFIRM);
                        customDialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
                            @Override
                            public void Confirm() {
                                customDialog.dismiss();
                            }
                        });
                    }

                    if (!customDialog.isShowing()) {
                        customDialog.show();
                    }
                }
            }
        }, params);
    }

}
