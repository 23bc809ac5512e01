/*
 * Runs the online-service screen: a title bar with a drop-down menu, four tab headers, and a frame
 * that shows one content fragment at a time. initPresenter hands this activity to ServiceImpl as
 * its ServiceView and requests data. initData later writes link URLs into the three WebFragments.
 * initView must already have created those fragments, or initData dereferences null. Tab clicks
 * call select to restyle the headers and switchFragment to hide the visible fragment and show the
 * chosen one. The lifecycle overrides report each stage to the NBS tracing and state-monitor
 * classes around the super calls.
 */
package com.garlavio.ds.des_app.serviceonline;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.webactivity.WebFragment;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ServiceOnlineActivity extends BaseActivity implements View.OnClickListener, ServiceView,TraceFieldInterface {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView iv_right;
    private TextView tv_right;
    private RelativeLayout rl_show_more;
    private LinearLayout lay_first;
    private TextView tv_first;
    private ImageView iv_first;
    private LinearLayout lay_second;
    private TextView tv_second;
    private ImageView iv_second;
    private LinearLayout lay_third;
    private TextView tv_third;
    private ImageView iv_third;
    private LinearLayout lay_fourth;
    private TextView tv_fourth;
    private ImageView iv_fourth;
    private FrameLayout lay_content;

    /**
     * menuStr and menuRes are parallel arrays. The popup loop indexes menuRes by menuStr's length,
     * so both must keep the same length.
     */
    private String[] menuStr = new String[]{"消息"};
    private int[] menuRes = new int[]{R.drawable.ic_message};

    private ServiceOnlineFragment mFirstFragment;
    /**
     * Each of these three WebFragments backs tabs two to four in turn. Each gets its URL from
     * initData.
     */
    private WebFragment changeFragment;
    private WebFragment joinFragment;
    private WebFragment hourFragment;

    private ServicePresenter mPresenter;

    /**
     * Because this activity is passed as the ServiceView, initData is the only path by which
     * FuncBean data reaches the screen.
     */
    @Override
    public void initPresenter() {
        mPresenter = new ServiceImpl(this);
        mPresenter.getAdInfo();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_service_online;
    }

    @Override
    public void initView(View view) {
        //标题栏
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        tv_title.setText("在线服务");

        iv_right = (ImageView) view.findViewById(R.id.iv_right_icon);
        tv_right = (TextView) view.findViewById(R.id.tv_right_text);
        // The right side of the title bar shows the "more" icon instead of text. That icon is also
        // the anchor for the drop-down menu.
        tv_right.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.icon_more);
        rl_show_more = (RelativeLayout) view.findViewById(R.id.rl_show_more);

        //第一个菜单
        lay_first = (LinearLayout) view.findViewById(R.id.lay_service_first);
        tv_first = (TextView) view.findViewById(R.id.tv_service_first);
        iv_first = (ImageView) view.findViewById(R.id.iv_service_first);

        //第二个菜单
        lay_second = (LinearLayout) view.findViewById(R.id.lay_service_second);
        tv_second = (TextView) view.findViewById(R.id.tv_service_second);
        iv_second = (ImageView) view.findViewById(R.id.iv_service_second);

        //第三个菜单
        lay_third = (LinearLayout) view.findViewById(R.id.lay_service_third);
        tv_third = (TextView) view.findViewById(R.id.tv_service_third);
        iv_third = (ImageView) view.findViewById(R.id.iv_service_third);

        //第四个菜单
        lay_fourth = (LinearLayout) view.findViewById(R.id.lay_service_fourth);
        tv_fourth = (TextView) view.findViewById(R.id.tv_service_fourth);
        iv_fourth = (ImageView) view.findViewById(R.id.iv_service_fourth);

        lay_content = (FrameLayout) view.findViewById(R.id.lay_service_content);

        //初始化
        mFirstFragment = new ServiceOnlineFragment();
        changeFragment = new WebFragment();
        joinFragment = new WebFragment();
        hourFragment = new WebFragment();
        // The second tab is highlighted here because changeFragment, the fragment added just
        // below, is the content it owns.
        select(1);
        // newFragment always points at the fragment currently visible in lay_service_content.
        // switchFragment hides it on the next tab change.
        newFragment = changeFragment;
        addFragment(newFragment);
        // Listeners are attached only after every view and fragment above exists, so a click
        // cannot reach a null field.
        initEvent();
    }

    private void initEvent() {
        rl_back.setOnClickListener(this);
        rl_show_more.setOnClickListener(this);
        lay_first.setOnClickListener(this);
        lay_second.setOnClickListener(this);
        lay_third.setOnClickListener(this);
        lay_fourth.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        // This enter call is paired with the exit call after the switch. Each branch ends in break
        // rather than return, so the exit is always reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_big_back:
                ServiceOnlineActivity.this.finish();
                break;
            case R.id.rl_show_more:
                // The menu entries are rebuilt on every click. Their order gives the position
                // later passed to click, so "消息" at index 0 maps to the message route.
                List<MenuPopBean> popList = new ArrayList<>();
                for (int i = 0; i < menuStr.length; i++) {
                    MenuPopBean bean = new MenuPopBean();
                    bean.content = menuStr[i];
                    bean.picRes = menuRes[i];
                    popList.add(bean);
                }
                SelectMenu menu = new SelectMenu(getContext(), popList);
                menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                    @Override
                    public void click(int position) {
                        if (position == 1) {
                            JumpUtils.ToActivity("sweep");
                        } else if (position == 0) {
                            JumpUtils.ToActivity("message");
                        }
                    }
                });
                // The menu drops below iv_right. The x offset of -55dp is converted to pixels, so
                // it shifts the menu left by the same physical distance on any screen density.
                menu.showAsDropDown(iv_right, PxUtils.dipTopx(-55), 0);
                break;
            case R.id.lay_service_first:
                select(0);
                break;
            case R.id.lay_service_second:
                select(1);
                // The order matters here. The visible fragment is saved as old, the switch hides
                // it and shows the target, and only then does newFragment move to the target, so
                // the next click hides the correct one.
                oldFragment = newFragment;
                switchFragment(oldFragment, changeFragment);
                newFragment = changeFragment;
                break;
            case R.id.lay_service_third:
                select(2);
                oldFragment = newFragment;
                switchFragment(oldFragment, joinFragment);
                newFragment = joinFragment;
                break;
            case R.id.lay_service_fourth:
                select(3);
                oldFragment = newFragment;
                switchFragment(oldFragment, hourFragment);
                newFragment = hourFragment;
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * All four headers are first reset to the grey text and an INVISIBLE indicator, and then only
     * the chosen one is highlighted. INVISIBLE keeps the indicator's space, so the tabs do not
     * shift. A position outside 0–3 leaves every tab unhighlighted.
     */
    private void select(int position) {
        iv_first.setVisibility(View.INVISIBLE);
        iv_second.setVisibility(View.INVISIBLE);
        iv_third.setVisibility(View.INVISIBLE);
        iv_fourth.setVisibility(View.INVISIBLE);
        tv_first.setTextColor(getResources().getColor(R.color.textColor3));
        tv_second.setTextColor(getResources().getColor(R.color.textColor3));
        tv_third.setTextColor(getResources().getColor(R.color.textColor3));
        tv_fourth.setTextColor(getResources().getColor(R.color.textColor3));
        switch (position) {
            case 0:
                tv_first.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                iv_first.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_second.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                iv_second.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_third.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                iv_third.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_fourth.setTextColor(getResources().getColor(R.color.des_theme_yellow));
                iv_fourth.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * oldFragment is set only just before a switch, and newFragment holds the fragment now shown.
     */
    private Fragment oldFragment;
    private Fragment newFragment;

    /**
     * The method does nothing unless bActive is true. A fragment is added the first time its tab
     * is visited and afterwards only shown or hidden, never removed, so a WebFragment keeps its
     * state between visits. commitAllowingStateLoss commits even after the state has been saved,
     * and such a change can be lost if the activity is recreated.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (bActive) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                fragmentManager.beginTransaction().hide(from)
                        .add(R.id.lay_service_content, to)
                        .commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                fragmentManager.beginTransaction().hide(from).show(to)
                        .commitAllowingStateLoss();
            }

        }
    }

    /**
     * The fragment is added without hiding anything. The method is called once in initView to
     * place the first visible fragment, before any switchFragment call.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 将fragment添加到Activity中
        fragmentManager.beginTransaction()
                .add(R.id.lay_service_content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Each URL is taken from element 0 of its list. For example, if refound has two entries, only
     * the first entry's linkUrl reaches changeFragment. A null or empty list leaves that
     * fragment's URL unchanged, and a null bean.data changes none.
     */
    @Override
    public void initData(FuncBean bean) {
        if (bean.data != null) {
            if (bean.data.refound != null && bean.data.refound.size() > 0)
                changeFragment.setUrl(bean.data.refound.get(0).linkUrl);
            if (bean.data.join_process != null && bean.data.join_process.size() > 0)
                joinFragment.setUrl(bean.data.join_process.get(0).linkUrl);
            if (bean.data.hotline != null && bean.data.hotline.size() > 0)
                hourFragment.setUrl(bean.data.hotline.get(0).linkUrl);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Tracing starts only after super.onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        // Here, and in onPostResume, the trace event is recorded before the super call runs.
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

        // The monitor is told the class name on start and again on stop, so it can follow when
        // this screen is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

    }

    @Override
    public void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();

    }
}
