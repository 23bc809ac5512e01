/*
 * Shows a list of users in one of four modes chosen by the intent extra "type": an anchor's
 * follows (1), an anchor's fans (2), the user's follows (3) or the user's fans (4). bindLayout
 * reads the mode and the user id, initView looks up the views, and initPresenter creates
 * AnchorAttentionimpl and fires the first request through initType. The presenter answers through
 * proplelist or fansinfo, and each answer replaces the whole adapter. A tap on a row's follow
 * button goes through isfollow to the presenter, which calls Refresh after a successful follow or
 * unfollow, so initType reloads the list.
 */
package com.garlavio.p2p.live.Concernedpeople;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;

@NBSInstrumented
public class AnchorAttentionActivity extends BaseActivity implements AnchorAttentionView, View.OnClickListener, AnchorAttentionAdapter.AnchorAttentio {

    RecyclerView recy_attenotion_view;
    AnchorAttentionAdapter anchorAttentionAdapter;
    AnchorAttentionPresenter anchorimpl;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Compared against the "type" extra. Modes 1 and 3 both request the follow list and modes 2
     * and 4 both request the fans list; they differ only in the title and empty-state texts set in
     * initType.
     */
    public static int GUANZHU = 1;
    public static int FANSE = 2;
    public static int FANSE_USER = 4;
    public static int GUANZHU_USER = 3;     //用户关注的主播



    /**
     * Set from the last non-empty list callback: the page size received and the server's total
     * count.
     */
    private int CURRENT_ADAPTER_SIZE = 0;
    private int TOTAL_SIZE = 0;
    /**
     * Page sent with every list request; pull-to-refresh sets it back to 1.
     */
    private int pageNo = 1;

    String anchorUserid;//用户id
    TextView txt_title;
    ImageView img_back;
    TextView not_fan;

    int selecttype;

    @Override
    public int bindLayout() {
        // Defaults to 0 when the extra is absent, which matches no mode, so initType and the
        // refresh listener send no request.
        selecttype = getIntent().getIntExtra("type", 0);
        anchorUserid = getIntent().getStringExtra("id");
        return R.layout.live_activity_anchor_attention;
    }

    @Override
    public void initView(View view) {
        recy_attenotion_view = (RecyclerView) findViewById(R.id.recy_attenotion_view);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        not_fan = (TextView) view.findViewById(R.id.not_fan);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads page 1 with the same mode dispatch as initType
                // but leaves the titles alone.
                pageNo = 1;
                if (selecttype == GUANZHU) {
                    anchorimpl.proplelist(anchorUserid, pageNo);
                } else if (selecttype == FANSE) {
                    anchorimpl.fansinfo(anchorUserid, pageNo);
                } else if (selecttype == GUANZHU_USER) {
                    anchorimpl.proplelist(anchorUserid, pageNo);
                } else if (selecttype == FANSE_USER) {
                    anchorimpl.fansinfo(anchorUserid, pageNo);
                }


            }
        });

        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

    }

    @Override
    public void initPresenter() {
        // The presenter gets this activity as its view, so its callbacks land here. initType uses
        // txt_title, not_fan and the extras, so initView and bindLayout must already have run.
        anchorimpl = new AnchorAttentionimpl(this);
        initType();
    }

    public void initType() {

        // Mode 1 sends the request but keeps the title and empty-state text from the layout.
        if (selecttype == GUANZHU) {
            anchorimpl.proplelist(anchorUserid, pageNo);
//粉丝
        } else if (selecttype == FANSE) {
            anchorimpl.fansinfo(anchorUserid, pageNo);
            txt_title.setText("Ta的粉丝");
            not_fan.setText("还没有人关注Ta哦~");
//用户关注 我关注的
        } else if (selecttype == GUANZHU_USER) {
            anchorimpl.proplelist(anchorUserid, pageNo);
            txt_title.setText("我关注的人");
            not_fan.setText("你还没有关注任何用户哦~");
            //我的粉丝
        } else if (selecttype == FANSE_USER) {
            anchorimpl.fansinfo(anchorUserid, pageNo);
            txt_title.setText("我的粉丝");
            not_fan.setText("还没有人关注你哦~");
        }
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

    //关注列表数据回调
    @Override
    public void proplelist(followlist bean) {
        // Reached only when the presenter has checked that the response and getData() are
        // non-null. A non-empty list gets a fresh layout manager and adapter, so a new page
        // replaces the rows instead of adding to them. A null or empty list hides the
        // RecyclerView.
        if (bean.getData().getListObj() != null && bean.getData().getListObj().size() > 0) {
            recy_attenotion_view.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recy_attenotion_view.setLayoutManager(linearLayoutManager);
            anchorAttentionAdapter = new AnchorAttentionAdapter(this, bean.getData().getListObj());
            anchorAttentionAdapter.setAnchorAttentio(this);
            recy_attenotion_view.setAdapter(anchorAttentionAdapter);
            TOTAL_SIZE = bean.getData().getTotal();
            CURRENT_ADAPTER_SIZE = bean.getData().getListObj().size();
        } else {
            recy_attenotion_view.setVisibility(View.GONE);
        }
        // Called in both branches so the swipe spinner stops whether or not rows came back.
        swipeLayout.setRefreshing(false);
    }

    //粉丝列表数据回调
    @Override
    public void fansinfo(followlist bean) {
        // Same handling as proplelist, for the fans list.
        if (bean.getData().getListObj() != null && bean.getData().getListObj().size() > 0) {
            recy_attenotion_view.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recy_attenotion_view.setLayoutManager(linearLayoutManager);
            anchorAttentionAdapter = new AnchorAttentionAdapter(this, bean.getData().getListObj());
            anchorAttentionAdapter.setAnchorAttentio(this);
            recy_attenotion_view.setAdapter(anchorAttentionAdapter);
            TOTAL_SIZE = bean.getData().getTotal();
            CURRENT_ADAPTER_SIZE = bean.getData().getListObj().size();
        } else {
            recy_attenotion_view.setVisibility(View.GONE);
        }
        swipeLayout.setRefreshing(false);

    }

    @Override
    public void Refresh() {
        // Called by the presenter after a follow or unfollow succeeds. It re-requests the current
        // pageNo, so the rows show the server's new follow state.
        initType();
    }

    @Override
    public void StopRefresh() {
        // The presenter calls this when a list request fails, so the spinner does not keep
        // running.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls wrap the whole handler, so any new click branch belongs
        // between them.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        //返回
        if (view.getId() == R.id.img_back) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void isfollow(int postion) {

        // The adapter passes the position of the row that was tapped. Follow modes call
        // chooseFollow and fan modes call choosefansinfo. Both index the presenter's last loaded
        // list, which is the same list the adapter shows.
        if (selecttype == GUANZHU) {
            anchorimpl.chooseFollow(postion);
//粉丝
        } else if (selecttype == FANSE) {
            anchorimpl.choosefansinfo(postion);
//用户关注 我关注的
        } else if (selecttype == GUANZHU_USER) {
            anchorimpl.chooseFollow(postion);
            //我的粉丝
        } else if (selecttype == FANSE_USER) {
            anchorimpl.choosefansinfo(postion);
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate, which is where the base activity's own setup runs.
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
        // The state monitor is notified before the superclass handles start and stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
