/*
 * Home fragment that shows a strip of top tabs above a pager holding one CategoryFragment per tab.
 * doBusiness registers for bus events, wires clicks, posts a home-page view record, hooks pager
 * scrolling and calls loadData. The presenter's answer arrives in backData, which fills
 * mFragmentList and mtitle together and then sets up the tab strip and the pager. Scrolling the
 * pager marks the matching tab as chosen, and tapping a tab moves the pager, so the two stay in
 * step. loadError shows a retry view that reruns loadData.
 */
package com.garlavio.ds.home.newhome;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.home.CateAdapter;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.ResultBean;
import com.garlavio.ds.home.newhome.adapter.ViewpagerFragmentAdapter;
import com.garlavio.ds.home.newhome.category.CategoryFragment;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.LoveBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.eventbus.RecorderEventMessage;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;
import com.garlavio.p2p.views.scrollbanner.HeadLinesBean;
import com.garlavio.p2p.views.tablayout.CirTextView;
import com.garlavio.p2p.views.viewpager.NoScrollViewPager;

import welsalor.SharePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class CategoryHomeFragment extends BaseFragment implements CategoryFragmentView, View.OnClickListener {
    ImageView iv_menu;
    ImageView img_message;
    RecyclerView recycler_title;
    NoScrollViewPager viewPager_category;
    LinearLayout view_loadFaile;
    /**
     * Filled in parallel with mFragmentList in backData, so index i of each list refers to the
     * same ad_topnav entry.
     */
    List<FuncBean.Data.AdSource> mtitle = new ArrayList<>();
    protected List<Fragment> mFragmentList = new ArrayList<>();

    ImageView img_search_content;
    protected CirTextView iv_has_msg;
    CategoryPressenter mPressenter;
    /**
     * Paired by index with menuRes. onClick loops over menuStr.length and reads menuRes[i], so
     * both arrays must keep the same length and order.
     */
    private String[] menuStr = {"分享", "扫码"};
    private int[] menuRes = {R.drawable.ic_share, R.drawable.ic_scan};

    @Override
    public void initPresenter() {
        // The presenter receives this fragment as its view, and results come back through the
        // CategoryFragmentView callbacks.
        mPressenter = new CategoryPressenterImpr(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_category_home;
    }

    @Override
    public void initView(View rootview) {
        viewPager_category = rootview.findViewById(R.id.viewPager_category);
        recycler_title = rootview.findViewById(R.id.recycler_title);
        iv_has_msg = rootview.findViewById(R.id.iv_has_msg);
        iv_menu = rootview.findViewById(R.id.iv_menu);
        img_message = rootview.findViewById(R.id.img_message);
        img_search_content = rootview.findViewById(R.id.img_search_content);
        view_loadFaile = rootview.findViewById(R.id.ll_notdataH5);
    }

    @Override
    public void doBusiness(final Context mContext) {
        // Registering here is paired with unregistering in onDestroy. EventBus throws if the same
        // subscriber registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        iv_menu.setOnClickListener(this);
        img_search_content.setOnClickListener(this);
        img_message.setOnClickListener(this);
        // Stored prePage and curPage values, defaulting to empty strings, go into the record with
        // an empty targetPage and the fixed page name. onHiddenChanged builds the same payload.
        RecorderEventMessage msg = new RecorderEventMessage();
        Map map = new HashMap<>();
        map.put("prePage", OdyApplication.getValueByKey("prePage", ""));
        map.put("curPage", OdyApplication.getValueByKey("curPage", ""));
        map.put("targetPage", "");
        map.put("pageName", "首页");
        msg.setExtra(map);
        msg.setAction("viewHomePage");
        EventBus.getDefault().post(msg);
        viewPager_category.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame: it marks the tab at position as chosen and redraws
                // the strip. The pager only gets an adapter in backData, after initCategory has
                // set the strip's adapter, so getAdapter is not null here.
                refreshCateList(mtitle, position);
                recycler_title.getAdapter().notifyDataSetChanged();
                // Keeps the previous tab visible at the left edge. For example, position 3 scrolls
                // tab 2 to offset 0, and position 0 scrolls tab 0. The cast holds for both
                // managers initCategory can set, because GridLayoutManager extends
                // LinearLayoutManager.
                if (position > 0) {
                    ((LinearLayoutManager) recycler_title.getLayoutManager()).scrollToPositionWithOffset((position - 1), 0);
                } else {
                    ((LinearLayoutManager) recycler_title.getLayoutManager()).scrollToPositionWithOffset((position), 0);
                }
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
        // Must run after the page listener is set, though no scrolling can happen until backData
        // supplies an adapter.
        loadData();
    }

    public void loadData() {
        // Passes the slot name and key to the presenter. backData and loadError are the callbacks
        // here that handle the outcome.
        mPressenter.getDopLin("ad_topnav", "APP_HOME_TOPNAV");
    }

    /* *
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_menu) {
            // A new item list and popup are built on every tap, one item per label-and-icon pair.
            List<MenuPopBean> popList = new ArrayList<>();
            for (int i = 0; i < menuStr.length; i++) {
                MenuPopBean bean = new MenuPopBean();
                bean.content = menuStr[i];
                bean.picRes = menuRes[i];
                popList.add(bean);
            }
            SelectMenu menu = new SelectMenu(getActivity(), popList);
            menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
                @Override
                public void click(int posiation) {

                    // Item 0 shares when logged in and otherwise routes to login. Item 1 routes to
                    // the scan screen. The two checks are independent but cannot both match.
                    if (posiation == 0) {
                        // LOGIN_STATE defaults to false when unset, so a fresh install is treated
                        // as logged out.
                        if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                            SharePopupWindow windows = new SharePopupWindow(getActivity(), SharePopupWindow.SHARE_HOME, "");
                            windows.showAtLocation(iv_menu, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                        } else {
                            JumpUtils.ToActivity("login");
                        }

                    }
                    if (posiation == 1) {
                        JumpUtils.ToActivity("sweep");
                    }
                }
            });
            // The negative x offset of 55 dp, converted to pixels, shifts the dropdown left of the
            // menu icon.
            menu.showAsDropDown(iv_menu, PxUtils.dipTopx(-55), 0);
        } else if (v.getId() == R.id.img_search_content) {
            JumpUtils.ToActivity("search");
        } else if (v.getId() == R.id.img_message) {
            // The message screen needs a login. Logged-out users are sent to the login screen
            // instead.
            if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                JumpUtils.ToActivity("message");
            } else {
                JumpUtils.ToActivity("login");
            }

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Only MSG_REFRESH is handled, and any other flag is ignored.
        switch (event.flag) {
            // message count update
            case EventMessage.MSG_REFRESH:
                // The badge shows only when logged in and the stored count is above 0. A count of
                // 3 shows "3". A count of 0, or a logged-out user, makes the badge INVISIBLE,
                // which keeps its layout space.
                if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false) && (int) OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) > 0) {
                    iv_has_msg.setText((int) OdyApplication.getValueByKey(Constants.MSG_COUNT, 0) + "");
                    iv_has_msg.setVisibility(View.VISIBLE);
                } else {
                    iv_has_msg.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts the view record again only when the fragment becomes visible, not when it is
        // hidden.
        if (!hidden) {
            RecorderEventMessage msg = new RecorderEventMessage();
            Map map = new HashMap<>();
            map.put("prePage", OdyApplication.getValueByKey("prePage", ""));
            map.put("curPage", OdyApplication.getValueByKey("curPage", ""));
            map.put("targetPage", "");
            map.put("pageName", "首页");
            msg.setExtra(map);
            msg.setAction("viewHomePage");
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /* *
     * 初始化推荐分类
     */
    public void initCategory(RecyclerView recycler_gory, List<FuncBean.Data.AdSource> categoryList) {
        CateAdapter categoryAdaper = new CateAdapter(getContext(), categoryList);
        // Tapping tab n moves the pager to page n, which works because the tabs and pages are
        // built from the same list in the same order.
        categoryAdaper.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FuncBean.Data.AdSource>() {
            @Override
            public void onItemClick(View view, int position, FuncBean.Data.AdSource categoryTab) {
                try {
                    // Errors from the pager are printed and swallowed, so a failed tap leaves the
                    // current page unchanged.
                    viewPager_category.setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position, FuncBean.Data.AdSource categoryTab) {
            }
        });
        // Fewer than 6 tabs use the RecycleUtils grid manager, passing the tab count. For example,
        // 4 tabs calls it with 4. With 6 or more tabs, a horizontal linear list is used, so the
        // strip can scroll.
        if (categoryList.size() < 6) {
            recycler_gory.setLayoutManager(RecycleUtils.getGridLayoutManager(getContext(), categoryList.size()));
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_gory.setLayoutManager(linearLayoutManager);
        }
        recycler_gory.setAdapter(categoryAdaper);
    }

    public void refreshCateList(List<FuncBean.Data.AdSource> categoryList, int position) {
        // When position is within range, exactly one tab ends up chosen. When position is at or
        // past the list size, every tab is cleared.
        for (int i = 0; i < categoryList.size(); i++) {

            if (position == i) {
                categoryList.get(i).choose = true;
            } else {
                categoryList.get(i).choose = false;
            }
        }
    }

    @Override
    public void initLoveList(List<LoveBean.ProductBean> bean, int totalCount) {

    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void initBrand(String tag, List<ResultBean.BrandResult> brandResult, List<LoveBean.ProductBean> bean) {
    }

    @Override
    public void initSystemTime(long response) {

    }

    @Override
    public void getCurrentPrice(PriceStockListBean bean) {

    }

    @Override
    public void initScrollBanner(HeadLinesBean bean) {

    }

    @Override
    public void backData(FuncBean.Data response) {
        // A null response, or one with no ad_topnav entries, returns early and leaves the tabs and
        // pages already built untouched.
        if (response == null) {
            return;
        }
        if (response.ad_topnav == null || response.ad_topnav.size() <= 0) {
            return;
        }

            // Both lists are cleared before refilling, so a reload after loadError does not append
            // duplicate tabs or pages.
            mFragmentList.clear();
            mtitle.clear();
            try {
                for (int i = 0; i < response.ad_topnav.size(); i++) {
                    // Each page is a CategoryFragment given its own ad_topnav entry, at the same
                    // index as its tab in mtitle.
                    mFragmentList.add(new CategoryFragment().setpagerAd(response.ad_topnav.get(i)));
                    mtitle.add(response.ad_topnav.get(i));
                }
                // The tab strip is set up before the pager adapter, so scroll callbacks triggered
                // by the new adapter find a strip adapter.
                initCategory(recycler_title, mtitle);
                // The pager uses the host activity's fragment manager, so the host must be an
                // AppCompatActivity. Any other host throws ClassCastException, which is caught
                // below.
                viewPager_category.setAdapter(new ViewpagerFragmentAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager(), mFragmentList));
            } catch (Exception e) {
                // Any failure is printed and swallowed. The lists may be partly filled, and the
                // pager keeps its previous adapter.
                e.printStackTrace();
            }


    }

    @Override
    public void loadError() {
        // A new listener replaces the old one on each error, so one tap triggers one retry.
        view_loadFaile.setVisibility(View.VISIBLE);
        view_loadFaile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The retry view is hidden after loadData is called, and it shows again if the
                // next attempt also fails.
                loadData();
                view_loadFaile.setVisibility(View.GONE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
