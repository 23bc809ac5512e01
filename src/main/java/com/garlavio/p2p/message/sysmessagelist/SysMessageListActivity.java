package com.garlavio.p2p.message.sysmessagelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRecyclerViewAdapter;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

/**
 * 一类消息的列表（路由 sysmessagelist，参数 type、title）。打开即把该类消息标为已读；
 * 下拉刷新，上拉加载下一页；点一条有链接的消息去链接的页面。
 */
public class SysMessageListActivity extends BaseActivity implements SysMessageListView {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";

    private OdySwipeRefreshLayout swipe;
    private RecyclerView recycler;
    private TextView tv_empty;
    private SysMessageAdapter adapter;
    private SysMessageListPresenter mPresenter;
    private String type;
    private int pageNo = 1;

    @Override
    public void initPresenter() {
        mPresenter = new SysMessageListImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.home_activity_sys_message;
    }

    @Override
    public void initView(View view) {
        type = getIntent().getStringExtra(EXTRA_TYPE);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) view.findViewById(R.id.home_tv_title)).setText(StringUtils.isEmpty(title) ? "系统消息" : title);
        view.findViewById(R.id.home_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = (TextView) view.findViewById(R.id.home_tv_empty);
        swipe = (OdySwipeRefreshLayout) view.findViewById(R.id.home_swipe);
        recycler = (RecyclerView) view.findViewById(R.id.home_recycler);
        recycler.setLayoutManager(RecycleUtils.getLayoutManager(this));
        adapter = new SysMessageAdapter(this, null);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<SysMessageBean.Message>() {
            @Override
            public void onItemClick(View view, int position, SysMessageBean.Message model) {
                if (StringUtils.isEmpty(model.linkUrl)) {
                    return;
                }
                if (model.linkUrl.startsWith(OdyApplication.SCHEME + "://")) {
                    JumpUtils.ToActivity(model.linkUrl);
                } else {
                    JumpUtils.ToWebActivity("h5", model.linkUrl, 2, -1, model.title);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, SysMessageBean.Message model) {
            }
        });
        recycler.setAdapter(adapter);
        swipe.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMessages(type, 1);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        swipe.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getMessages(type, pageNo + 1);
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            JumpUtils.ToActivity("login");
            finish();
            return;
        }
        mPresenter.getMessages(type, 1);
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void initMessages(int page, SysMessageBean bean) {
        swipe.setRefreshing(false);
        swipe.setLoadMore(false);
        boolean hasRows = bean.data != null && bean.data.listObj != null && !bean.data.listObj.isEmpty();
        if (page == 1) {
            pageNo = 1;
            adapter.setDatas(hasRows ? bean.data.listObj : null);
            if (hasRows) {
                mPresenter.readAll(type);
            }
        } else if (hasRows) {
            pageNo = page;
            adapter.addItemLast(bean.data.listObj);
        } else {
            ToastUtils.showShort("没有更多了");
        }
        int total = bean.data == null ? 0 : bean.data.totalCount;
        swipe.setCanLoadMore(adapter.getDatas().size() < total);
        boolean empty = adapter.getDatas().isEmpty();
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
