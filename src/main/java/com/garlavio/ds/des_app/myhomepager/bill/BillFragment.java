/*
 * Shows one paged list of bill groups inside BillesActivity and handles loading, refresh and
 * load-more. Pages come through BillPressenterImpr, whose callbacks call setData. setData stores
 * the page in the activity's cache for this fragment's type, then starts a new list or appends to
 * the current one. loadBill checks that cache first, so a type that already has a first page is
 * redrawn without a request. Both swipe callbacks clear the cache before calling loadBill, which
 * makes it fetch.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

public class BillFragment extends BaseFragment implements BillView {
    /**
     * 0 selects the seller income request and cache, and any other value selects the user bill
     * request and cache; initPresenter reads it, so it must be set first.
     */
    int type;
    BillPressenter mPressenter;
    RecyclerView recy_billlist;
    RelativeLayout not_billdata;
    BillDataAdapter billDataAdapter;
    OdySwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page being requested, starting at 1. Load-more raises it and an empty later page lowers
     * it again.
     */
    int pageNo=1;
    /**
     * The group count of the last non-empty page; load-more goes on only while it reaches the page
     * size of 10 that the presenter requests.
     */
    int pageCount;
    boolean pull = true;
    /**
     * Assigned in doBusiness by casting the host context; loadBill and setData read it, so they
     * must not run before that.
     */
    BillesActivity activity;
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int bindLayout() {
        return R.layout.bill_fragment_layout;
    }

    @Override
    public void initPresenter() {
        mPressenter=new BillPressenterImpr(this);
        // Only type 1 fetches on creation; type 0 waits for a page selection to call loadBill.
        if (type == 1) {//加载分销
            pageNo=1;
            mPressenter.getBillData(pageNo,"","");
        }
    }

    /**
     * Asks the presenter for page pageNo of this type unless the activity already caches data for
     * the type. A cached page is redrawn only while pageNo is 1, and its pageSize is passed as the
     * size.
     */
    public void loadBill(int pagerNo) {
        if (mPressenter != null) {
                if (type == 0) {//加载货款
                if (activity.getBillToSellerData() != null) {
                    if (pageNo == 1) setData(activity.getBillToSellerData().pageSize, activity.getBillToSellerData());
                } else {
                    mPressenter.getBillToSellerData(pageNo,"","");
                }
                } else {
                if (activity.getMyBillData() != null) {
                    if (pageNo == 1) setData(activity.getMyBillData().pageSize, activity.getMyBillData());
                } else {
                    mPressenter.getBillData(pageNo,"","");
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        swipeRefreshLayout=(OdySwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        recy_billlist=(RecyclerView)view.findViewById(R.id.recy_billlist);
        not_billdata=(RelativeLayout)view.findViewById(R.id.not_billdata);
        initFailed();
    }

    @Override
    public void doBusiness(Context mContext) {
        recy_billlist.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));
        activity=(BillesActivity)getContext();
        swipeRefreshLayout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {


            }

            @Override
            public void onRefresh() {
                // Starts over from page 1 and clears this type's cache, so loadBill sends a
                // request instead of redrawing the old first page.
                pageNo=1;
                if (type==0){
                    activity.setBillToSellerData(null);
                    loadBill(pageNo);
                }else {
                    activity.setMyBillData(null);
                    loadBill(pageNo);
                }
            }
        });
        swipeRefreshLayout.setHeaderViewBackgroundColor(ContextCompat.getColor(mContext, R.color.app_background));
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOdyDefaultView(true);
        swipeRefreshLayout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushEnable(boolean enable) {

            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onLoadMore() {
                // The test means pull and pageCount >= 10. For example, a page of 10 groups moves
                // pageNo from 1 to 2 and fetches, while a page of 4 groups stops further loading.
                if (pull && pageCount>10 || pull && pageCount==10) {
                    pageNo++;
                    if (type == 0) activity.setBillToSellerData(null); else activity.setMyBillData(null);
                    loadBill(pageNo);
                }
            }
        });
    }

    /**
     * Receives the group count of a page from the presenter, the cached pageSize from loadBill, or
     * size 0 with null data on errors. It stores data as this type's cache first, even when data
     * is null.
     */
    @Override
    public void setData(long size, BillBean.Data data) {
        if (type == 0) {
            activity.setBillToSellerData(data);
        } else {
            activity.setMyBillData(data);
        }
        if (size>0 ) {
            if (data != null && data.data != null) {
                if (data.data.size() > 0) {
                    pull = true;
                    pageCount=data.data.size();
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    recy_billlist.setVisibility(View.VISIBLE);
                    not_billdata.setVisibility(View.GONE);
                    // The first page replaces the adapter and shows the search icon. Later pages
                    // are appended to the adapter made for page 1.
                    if (pageNo == 1) {
                        activity.setSearch(true);
                        billDataAdapter = new BillDataAdapter(getContext(), data.data);
                        recy_billlist.setAdapter(billDataAdapter);
                    } else {
                        billDataAdapter.addItemLast(data.data);
                    }
                }
            }
        }else {
            // An empty or failed later page keeps the list already shown and steps pageNo back, so
            // the next load-more asks for that page again. Only an empty first page shows the
            // empty view and hides the search icon.
            if (pageNo==1) {
                activity.setSearch(false);
                not_billdata.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                pageNo--;
            }
        }
    }


    /**
     * Types 0 and 1 hide the list. Any other value shows the list and the swipe layout again and
     * hides viewFailed.
     */
    @Override
    public void loadFail(int type) {
        if (type == 1) {
            recy_billlist.setVisibility(View.GONE);
        } else if (type == 0) {
            recy_billlist.setVisibility(View.GONE);
        }else {
            recy_billlist.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            viewFailed.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides viewFailed when it exists. It sets a load-failed message for type 0 or a
     * network-problem message for type 1, and other types keep the current text.
     */
    protected void showFaileds(boolean showFlag, int type) {
        if (viewFailed != null) {
            viewFailed.setVisibility(showFlag ? View.VISIBLE : View.GONE);
            if (type == 0) {
                tv_faild.setText("啊哦~加载失败!");
            } else if (type == 1) {
                tv_faild.setText("网络抽风了，请检查后重试~");
            }
        }
    }

}
