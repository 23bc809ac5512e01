/*
 * Shows a paged, pull-to-refresh list of live video entries with a banner carousel above it, and
 * sends taps on an entry to the player, a profile page or the login screen. initPresenter creates
 * the presenter and asks for page 1 and the banner. The presenter answers through the
 * ReMenFragmentView callbacks, which switch between the data, empty and error layouts, so the
 * views found in initView must already be bound when a result arrives. Scrolling, refresh, resume
 * and retry share pageNo, TOTAL_SIZE and loadingMore. A page-1 result replaces the adapter's list
 * and a later page appends to it.
 */
package com.garlavio.p2p.live.reMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMChatRoomChangeListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.im.IMHelper;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.audience.live.PlayerService;
import com.garlavio.p2p.live.audience.live.VideoPlayerActivity;
import com.garlavio.p2p.live.audience.userPage.AudiencePageActivity;
import com.garlavio.p2p.live.audience.userPage.UserPageActivity;
import com.garlavio.p2p.live.utils.OtherVideolivePopupWindow;
import com.garlavio.p2p.receiver.NetWorkOpration;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.PxUtils;
import com.garlavio.p2p.utils.ServiceUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.slidepager.BannerPager;

/**
 * 热门
 */

@NBSInstrumented
public class ReMenFragment extends BaseFragment implements ReMenFragmentView, SwipeRefreshLayout.OnRefreshListener, ReMenAdapter.OnBigImageItemClickListener, ReMenAdapter.OnPhotoItemClickListener, OtherVideolivePopupWindow.EndVideo, View.OnClickListener {

    private RecyclerView rv_video;
    private SwipeRefreshLayout swipeLayout;
    private ReMenAdapter rmAdapter;
    private RMFragmentPresenter rmFragmentPresenter;
    /**
     * Page last requested. At 1 a result replaces the list; above 1 it is appended.
     */
    private int pageNo = 1;//当前页
    /**
     * Set when scrolling asks for the next page. It is cleared by setReMenData, closeRefresh and
     * selectNodate, so only one next-page request is pending at a time.
     */
    private boolean loadingMore = false;
    /**
     * Taken from the total of the page-1 response and compared with the adapter's data size to
     * tell whether everything has loaded; it stays 0 until page 1 arrives.
     */
    private int TOTAL_SIZE = 0;//总共多少条数据
    private LinearLayoutManager linearLayoutManager;
    PlayerService playerService;
    private NetWorkOpration netWorkOpration;
    /**
     * Id of the entry last opened in the player, or null before any is opened; a second tap on the
     * same entry while the player service runs only shows a toast.
     */
    private String VidIng;
    BannerPager live_banner;

    @Override
    public void initPresenter() {
        // The listener only logs chat room events, and a new one is added each time initPresenter
        // runs.
        IMHelper.getInstance().addChatRoomChangeListener(new EMChatRoomChangeListener() {

            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
                Log.e("test", "Fragment++onChatRoomDestroyed+++++roomId===" + roomId);
                Log.e("test", "Fragment++onChatRoomDestroyed+++++roomName===" + roomName);

            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
                Log.e("test", "Fragment++onMemberJoined+++++roomId===" + roomId);
                Log.e("test", "Fragment++onMemberJoined+++++participant===" + participant);

            }

            @Override
            public void onMemberExited(String roomId, String roomName,
                                       String participant) {

                Log.e("test", "Fragment++onMemberExited+++++participant===" + participant);
            }

            @Override
            public void onMemberKicked(String roomId, String roomName,
                                       String participant) {

                Log.e("test", "Fragment++onMemberKicked+++++participant===" + participant);
            }
        });
        // Every later request, from refresh, scrolling, resume and the retry button, goes through
        // this presenter.
        rmFragmentPresenter = new RMFragmentPresenterImpl(this);
        rmFragmentPresenter.getReMen(pageNo);
        rmFragmentPresenter.getLiveBanner();
    }

    @Override
    public int bindLayout() {
        return R.layout.live_fragment_remen;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void initView(View view) {
        live_banner = (BannerPager) view.findViewById(R.id.live_banner);
        rv_video = (RecyclerView) view.findViewById(R.id.rv_video);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip_layout);
        swipeLayout.setOnRefreshListener(this);
        playerService = new PlayerService();

        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        txt_refresh_error = (TextView) view.findViewById(R.id.txt_refresh_error);
        // Tapping the retry text is handled in onClick, which reloads the current page and the
        // banner.
        txt_refresh_error.setOnClickListener(this);
        ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
    }

    @Override
    public void doBusiness(Context mContext) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_video.setLayoutManager(linearLayoutManager);
        rmAdapter = new ReMenAdapter(getContext());
        rv_video.setAdapter(rmAdapter);
        rv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastOne = linearLayoutManager.findLastVisibleItemPosition();
                // The check runs only once scrolling has settled and the last adapter position is
                // visible, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastOne == rmAdapter.getItemCount() - 1) {//滑动到底部
                    // Once the loaded count reaches the total, the footer is switched off and
                    // nothing more is requested. Example: total 25 loaded in pages of 10, 10 and 5
                    // gives 25 == 25.
                    if (TOTAL_SIZE == rmAdapter.getDataSize()) {//当前全部加载完
                        rmAdapter.setLoadMoreStatus(false);
                    } else if (!loadingMore) {
                        // The flag is set before the request so that further idle events at the
                        // bottom cannot ask for the same next page twice.
                        loadingMore = true;
                        pageNo++;
                        rmFragmentPresenter.getReMen(pageNo);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rmAdapter.setOnBigImageItemClickListener(this);
        rmAdapter.setOnPhotoItemClickListener(this);
    }

    @Override
    public void setReMenData(ReMenDetailBean response) {
        // Cleared for every result, including an empty one.
        loadingMore = false;
        // A response with no data or an empty list leaves every layout as it was.
        if (response.data != null && response.data.listObj.size() > 0) {
            ll_data.setVisibility(View.VISIBLE);
            rv_video.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.GONE);
            // A page of fewer than 10 entries switches the load-more footer off.
            if (response.data.listObj.size() < 10) {
                rmAdapter.setLoadMoreStatus(false);
            }
            swipeLayout.setRefreshing(false);
            // Pull-to-refresh resets pageNo to 1, so the refreshed page overwrites the old list
            // and resets the total instead of appending to it.
            if (pageNo == 1) {
                TOTAL_SIZE = response.data.total;
                rmAdapter.setDatas(response.data.listObj);
            } else {
                rmAdapter.addData(response.data.listObj);
            }
        }
    }

    @Override
    public void closeRefresh() {
        loadingMore = false;
        if (pageNo == 1) {
            swipeLayout.setRefreshing(false);
        }

        error();
    }

    @Override
    public void hide() {
        ll_nodata.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
    }

    @Override
    public void selectNodate() {
        loadingMore = false;
        ll_data.setVisibility(View.VISIBLE);
        ll_nodata.setVisibility(View.VISIBLE);
        rv_video.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
    }

    private LinearLayout ll_nodata;
    private LinearLayout ll_error;
    private LinearLayout ll_data;
    private int isLoginUser;

    /**
     * Hides the whole data container so that only the error layout shows.
     */
    private void error() {
        ll_error.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);
        ll_nodata.setVisibility(View.GONE);
    }

    private TextView txt_refresh_error;

    @Override
    public void onRefresh() {
        pageNo = 1;
        rmFragmentPresenter.getReMen(pageNo);
        rmFragmentPresenter.getLiveBanner();
    }

    OtherVideolivePopupWindow otherVideolivePopupWindow;

    @Override
    public void onBigImageItemClick(View view, int position) {
        // Whether the player service is running is looked up by class name, so this string must
        // match PlayerService's full name.
        String modelName = "com.garlavio.p2p.live.audience.live.PlayerService";
        boolean isServiceRunning = ServiceUtils.isServiceRunning(getContext(), modelName);
        // While the service runs, the entry already playing only shows a toast. Any other entry
        // opens a popup that calls endVideo with this position.
        if (isServiceRunning) {
            if (VidIng != null && VidIng.equals(rmAdapter.getItem(position).id)) {
                ToastUtils.showShort(getContext().getString(R.string.viedeing));
            } else {
                otherVideolivePopupWindow = new OtherVideolivePopupWindow(getContext(), position);
                otherVideolivePopupWindow.setEndVideo(this);
                otherVideolivePopupWindow.showAtLocation(getView(),
                        Gravity.CENTER, 0, 0);
            }

        } else {
            // A stored login token is required. Without one, the login screen opens with LOSINGTAP
            // set to "100".
            if (!StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null))) {
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                // Status 1 adds a flag extra of 100. Adding "" to each value stores these extras
                // as strings whatever the field types are.
                if (rmAdapter.getItem(position).status == 1) {
                    intent.putExtra("flag", 100);
                }
                VidIng = rmAdapter.getItem(position).id;
                intent.putExtra("id", "" + rmAdapter.getItem(position).id);
                intent.putExtra("anchorUserId", "" + rmAdapter.getItem(position).anchorUserId);
                intent.putExtra("chatroomId", "" + rmAdapter.getItem(position).chatroomId);
                intent.putExtra("pushUrl", rmAdapter.getItem(position).pushUrl);
                intent.putExtra("pullUrl", rmAdapter.getItem(position).pullUrl);
                startActivity(intent);
            } else {
                Bundle bd = new Bundle();
                bd.putString(Constants.LOSINGTAP, "100");
                JumpUtils.ToActivity("login", bd);
            }
        }
    }

    @Override
    public void onPhotoItemClick(View view, int position) {
        // The same login-token check as for the large image applies before any profile page opens.
        if (!StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null))) {
            /**
             *用户点击Photo的时候，判断是否是当前登陆的用户；
             * 如果是则进入自己的主页，否则进入主播的主页
             */
            isLoginUser = rmAdapter.getItem(position).isLoginUser;
            // A value of 1 marks the entry as the logged-in user's own, which opens their own page
            // with no extras; any other value opens the anchor's page for anchorUserId.
            if (isLoginUser == 1) {
                Intent intent = new Intent(getContext(), AudiencePageActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), UserPageActivity.class);
                intent.putExtra("anchorUserId", "" + rmAdapter.getItem(position).anchorUserId);
                startActivity(intent);
            }
        } else {
            Bundle bd = new Bundle();
            bd.putString(Constants.LOSINGTAP, "100");
            JumpUtils.ToActivity("login", bd);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while on page 1, so the result replaces the list through setDatas.
        if (pageNo == 1) {
            rmFragmentPresenter.getReMen(pageNo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void endVideo(int position) {
        Intent intent = new Intent(getContext(), PlayerService.class);
        intent.setAction("small");
        getContext().stopService(intent);
        Intent intent11 = new Intent(getContext(), VideoPlayerActivity.class);
        VidIng = rmAdapter.getItem(position).id;
        if (rmAdapter.getItem(position).status == 1) {
            intent11.putExtra("flag", 100);
        }
        intent11.putExtra("id", "" + rmAdapter.getItem(position).id);
        intent11.putExtra("anchorUserId", "" + rmAdapter.getItem(position).anchorUserId);
        intent11.putExtra("chatroomId", "" + rmAdapter.getItem(position).chatroomId);
        intent11.putExtra("pushUrl", rmAdapter.getItem(position).pushUrl);
        intent11.putExtra("pullUrl", rmAdapter.getItem(position).pullUrl);
        startActivity(intent11);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls wrap the handler for click tracing and must stay paired around
        // the body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.txt_refresh_error) {
            // All three layouts are hidden while the current page and the banner reload; the
            // presenter's callback then decides which layout to show.
            ll_error.setVisibility(View.GONE);
            ll_data.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.GONE);
            rmFragmentPresenter.getReMen(pageNo);
            rmFragmentPresenter.getLiveBanner();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is closed on pause so that it is not left showing once the fragment leaves the
        // foreground.
        if (otherVideolivePopupWindow != null) {
            if (otherVideolivePopupWindow.isShowing()) {
                otherVideolivePopupWindow.dismiss();
            }
        }
    }

    @Override
    public void initLunbo(FuncBean.Data data) {
        // A null or empty banner list hides the carousel. Otherwise the carousel shows the list,
        // scrolls by itself and centres its indicator 8dp from the edge.
        if (data.banner != null && data.banner.size() > 0) {
            live_banner.setVisibility(View.VISIBLE);
            live_banner.setEasyData(data.banner);
            live_banner.setIndicatorPosition(BannerPager.GRAVITY_CENTER, PxUtils.dipTopx(8), 0, 0);
            live_banner.setAuto(true);
            live_banner.setImageClickListener(new BannerPager.ImageClickLintener() {
                @Override
                public void click(int position) {
                    // The listener uses the data passed to this call, so a tap at a position opens
                    // the banner item from that same list.
                    JumpUtils.toActivity(data.banner.get(position));
                }
            });
        } else {
            live_banner.setVisibility(View.GONE);
        }
    }
}
