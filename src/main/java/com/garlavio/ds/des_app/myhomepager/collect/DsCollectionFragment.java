/*
 * Shows one collection tab. Type 0 loads liked products and any other type loads collected
 * articles, one page at a time, through DsCollectionImrp. The results come back through likeproct
 * or actileList. The first response creates the matching adapter; later ones replace the list for
 * page 1 or append for later pages. Pull refresh resets PageNo and push increments it, and a
 * missing later page steps it back. Single-item deletes from either adapter go through a
 * confirmation dialog and then the presenter. setEditStatus passes the activity's edit mode to
 * whichever adapter exists.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.shoucang.LikeProdutAdapter;
import com.garlavio.p2p.shoucang.MyShouCangListBean;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.ProgressDialog.CustomDialog;
import com.garlavio.p2p.views.ScrollRecyclerview;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

public class DsCollectionFragment extends BaseFragment implements DsCollectionView, CollectioArticleAdapter.onPageDelete, LikeProdutAdapter.Adapteroclik {

    OdySwipeRefreshLayout lay_like_refresh;
    RecyclerView rv_like_content;
    LinearLayout lay_null;
    DsCollectionImrp mPressenter;
    /**
     * Only the adapter matching type is ever created; both are public so the activity can read the
     * chosen ids.
     */
    public LikeProdutAdapter adapter;
    public CollectioArticleAdapter articleAdapter;
    /**
     * Must be set before initPresenter runs, because the first load chooses its request by this
     * value.
     */
    public int type;
    ScrollRecyclerview scroll_recycle;
    /**
     * The 1-based page most recently requested.
     */
    int PageNo = 1;
    TextView tv_number;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void initPresenter() {

        // Creating the presenter also starts the first load, using the current type and page.
        mPressenter = new DsCollectionImrp(this);
        PressenterRefsh();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_ds_collection;
    }

    @Override
    public void initView(View view) {
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        scroll_recycle = (ScrollRecyclerview) view.findViewById(R.id.scroll_recycle);
        lay_like_refresh = (OdySwipeRefreshLayout) view.findViewById(R.id.lay_like_refresh);
        rv_like_content = (RecyclerView) view.findViewById(R.id.rv_like_content);
        lay_null = (LinearLayout) view.findViewById(R.id.lay_null);

    }

    /**
     * true maps to adapter status 0 (edit) and false to 1.
     */
    public void setEditStatus(boolean flag) {

        if (adapter != null) {
            if (flag) {
                adapter.setStatus(0);
            } else {
                adapter.setStatus(1);
            }
            adapter.notifyDataSetChanged();
        }

        if (articleAdapter != null) {
            if (flag) {
                articleAdapter.setStatus(0);
            } else {
                articleAdapter.setStatus(1);
            }
            articleAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        rv_like_content.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        lay_like_refresh.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, so the response replaces the list.
                PageNo = 1;
                PressenterRefsh();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                lay_like_refresh.setOdyDefaultView(true);
            }
        });
        lay_like_refresh.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if that page comes back missing, the
                // response handlers step it back.
                PageNo++;
                PressenterRefsh();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                lay_like_refresh.setOdyDefaultView(true);
            }
        });
    }


    @Override
    public void likeproct(MyShouCangListBean response) {
        lay_like_refresh.setOdyDefaultView(true);
        // A null at any level of the response counts as a missing page.
        if (response != null && response.getData() != null && response.getData().getData() != null) {
            lay_null.setVisibility(View.GONE);
            rv_like_content.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new LikeProdutAdapter(getContext(), response.getData().getData());
                adapter.setAdapteroclik(this);
                adapter.setPriceColor(R.color.app_price, R.drawable.ic_choose, R.drawable.ic_unchoose);
                rv_like_content.setAdapter(adapter);
            } else {
                // Page 1 replaces the rows and later pages append: after a refresh PageNo is 1 and
                // setDatas runs, then a push makes it 2 and addItemLast runs.
                if (PageNo == 1) {
                    adapter.setDatas(response.getData().getData());
                } else {
                    adapter.addItemLast(response.getData().getData());
                }
            }

            tv_number.setVisibility(View.VISIBLE);
            // The count shows the server's total, not the number of rows loaded so far.
            tv_number.setText("共" + response.getData().getTotalCount() + "件商品");
            // Scrolls back to the top on every successful page, appended pages included.
            scroll_recycle.setScrollY(0);
        } else {
            // The empty view appears only for a missing first page. A missing later page leaves the
            // current list in place and steps PageNo back, so the next push asks for it again.
            if (PageNo == 1) {
                rv_like_content.setVisibility(View.GONE);
                tv_number.setVisibility(View.GONE);
                lay_null.setVisibility(View.VISIBLE);
            } else {
                PageNo--;
            }
        }
    }

    /**
     * Picks the request by type; the answer comes back through likeproct for type 0 and actileList
     * otherwise.
     */
    public void PressenterRefsh() {

        if (type == 0) {
            mPressenter.selectlikeprodut(PageNo);
        } else {
            mPressenter.favorticArticleList(PageNo);
        }
    }

    @Override
    public void refsh() {

        PressenterRefsh();

    }

    @Override
    public void del(MyShouCangListBean.Data.ShouCangData data, int postion, String ids) {
        ToastUtils.sucessToast("操作成功");
        PageNo = 1;
        if (type == 0) {
            mPressenter.selectlikeprodut(PageNo);
        } else {
            mPressenter.favorticArticleList(PageNo);
        }
    }

    @Override
    public void showDeleteBtn(int size) {

    }

    @Override
    public void actileList(CollectionArticleListBean response) {
        lay_like_refresh.setOdyDefaultView(true);
        // Same flow as likeproct, but for articles; this path does not reset the scroll position.
        if (response != null && response.getData() != null && response.getData().getData() != null) {
            lay_null.setVisibility(View.GONE);
            rv_like_content.setVisibility(View.VISIBLE);
            if (articleAdapter == null) {
                articleAdapter = new CollectioArticleAdapter(getContext(), response.getData().getData());
                articleAdapter.setDeleteListener(this);
                rv_like_content.setAdapter(articleAdapter);
            } else {
                if (PageNo == 1) {
                    articleAdapter.setDatas(response.getData().getData());
                } else {
                    articleAdapter.addItemLast(response.getData().getData());
                }
            }
            tv_number.setText("共" + response.getData().getTotalCount() + "篇文章");
            tv_number.setVisibility(View.VISIBLE);
        } else {
            if (PageNo == 1) {
                rv_like_content.setVisibility(View.GONE);
                tv_number.setVisibility(View.GONE);
                lay_null.setVisibility(View.VISIBLE);
            } else {
                PageNo--;
            }
        }
    }

    /**
     * Long-press delete from the article adapter; it asks for confirmation like the product path
     * below.
     */
    @Override
    public void delect(String id) {
        DelectItem(id);
    }

    @Override
    public void delectItem(String id) {
        DelectItem(id);
    }

    /**
     * Holds the most recent dialog; each delete request replaces it.
     */
    CustomDialog dialog;

    /**
     * Nothing is deleted unless the user confirms; the request passes this tab's own type value
     * with the single id.
     */
    private void DelectItem(final String id) {
        dialog = new CustomDialog(getContext(), "确定取消收藏?", 1);
        dialog.SetCustomDialogCallBack(new CustomDialog.CustomDialogCallBack() {
            @Override
            public void Confirm() {
                mPressenter.del(id, type);
            }
        });
        dialog.show();
    }
}
