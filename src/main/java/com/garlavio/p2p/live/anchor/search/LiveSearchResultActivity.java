/*
 * Shows product search results for picking products to recommend, and lets the user add or remove
 * picks, page through results and confirm the choice. The presenter delivers pages to
 * showSearchList, which requests current prices; getCurrentPrice writes those prices back into the
 * adapter rows, and searchError rolls the page counter back. The selection lives in the list
 * returned by SelectProductActivity.getmSelected(). SearchAdapter edits that list before calling
 * addRecommend or deleteRecommend, and the horizontal strip, bottom bar and count label all read
 * it. Confirming either opens CoverActivity with the selection or, when a vlId extra was passed,
 * sends the chosen ids to the presenter, and updateSuccess then opens AnchorVideoPlayActivity.
 * Each result page that loads also records the search term and its total count in a history of at
 * most five entries.
 */
package com.garlavio.p2p.live.anchor.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.cover.CoverActivity;
import com.garlavio.p2p.live.anchor.live.AnchorVideoPlayActivity;
import com.garlavio.p2p.live.anchor.select.RecyclerViewSelectedAdapter;
import com.garlavio.p2p.live.anchor.select.SelectProductActivity;
import com.garlavio.p2p.live.anchor.shopbean.SearchProductBean;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.recycleviewutils.RecycleUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.swiprefreshview.OdySwipeRefreshLayout;

import java.io.Serializable;

@NBSInstrumented
public class LiveSearchResultActivity extends BaseActivity implements View.OnClickListener, SearchActView, RecyclerViewSelectedAdapter.RvDeleteRefreshListener, SearchAdapter.clickRecommendListener, TraceFieldInterface {

    /**
     * Page of results last requested: 1 replaces the list and higher values append to it. Enter
     * and pull-to-refresh reset it to 1, load-more raises it, and searchError lowers it again.
     */
    int pageNo = 1;

    private ImageView iv_back;
    private RecyclerView rc_show;
    private TextView tv_sure;
    private RecyclerView lv_search;
    private EditText et_input;
    private LinearLayout lay_null;
    private LinearLayout lay_bottom_bar;
    OdySwipeRefreshLayout swip_layout;
    private Intent mIntent;

    /**
     * Term used for refresh and load-more. It is set from the launching intent and replaced,
     * untrimmed, on each non-empty Enter, while history saving reads the trimmed box text instead.
     */
    private String keyWord = "";
    /**
     * Read from the intent extras with a default of empty. Empty selects the CoverActivity path on
     * confirm; any other value selects the product-update path.
     */
    private String vlId;

    private SearchPresenterImp presenter;
    private SearchAdapter mSearchAdapter;

    /**
     * Horizontal strip of current picks, built over the list that getmSelected() returns, so
     * removals there and here act on the same list.
     */
    private RecyclerViewSelectedAdapter mRcAdapter;

    @Override
    public void initPresenter() {
        // Loads page one for whatever the search box holds, so it relies on initView having
        // already copied the keyWord extra into et_input.
        presenter = new SearchPresenterImp(this);
        presenter.getSearchList(et_input.getText().toString().trim(), pageNo);
    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_live_search_result;
    }

    @Override
    public void initView(View view) {
        swip_layout = (OdySwipeRefreshLayout) view.findViewById(R.id.swip_layout);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        rc_show = (RecyclerView) view.findViewById(R.id.rv_search_result_product);
        tv_sure = (TextView) view.findViewById(R.id.tv_search_result_product_sure);
        lv_search = (RecyclerView) view.findViewById(R.id.lv_search_result);
        et_input = (EditText) view.findViewById(R.id.et_search_result_input);
        lay_null = (LinearLayout) view.findViewById(R.id.lay_search_null);
        lay_bottom_bar = (LinearLayout) view.findViewById(R.id.lay_search_bottom_bar);

        // Starts with the empty layout showing; showSearchList swaps it for the result list once a
        // page has items.
        lay_null.setVisibility(View.VISIBLE);
        lv_search.setVisibility(View.GONE);
        lv_search.setLayoutManager(RecycleUtils.getLayoutManager(getContext()));

        //推荐商品适配器
        mRcAdapter = new RecyclerViewSelectedAdapter(this, SelectProductActivity.getmSelected());
        mRcAdapter.setRvDeleterRefresgListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_show.setLayoutManager(lm);
        rc_show.setAdapter(mRcAdapter);

        //设置完成文字
        String format = getResources().getString(R.string.select_product);
        // The label shows how many products are selected; the same three lines recur after every
        // add or remove so the label tracks the list size.
        String result = String.format(format, "" + SelectProductActivity.getmSelected().size());
        tv_sure.setText(result);

        //搜索词
        keyWord = getIntent().getStringExtra("keyWord");
        et_input.setText(keyWord);
        // Puts the cursor after the prefilled term.
        et_input.setSelection(keyWord.length());
        vlId = getIntent().getExtras().getString("vlId", "");

        initEvent();
    }

    @Override
    public void initListener() {
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press searches once;
                // an empty box falls through to the default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keyWord = et_input.getText().toString();
                    if (!keyWord.isEmpty()) {
                        StringUtils.hideSoftInput(et_input);
                        // A new term starts over at page one so showSearchList replaces rather
                        // than appends.
                        pageNo = 1;
                        presenter.getSearchList(keyWord, pageNo);
                        return true;
                    }
                }
                return false; //返回false会调用系统默认处理方式
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        swip_layout.setCanRefresh(true);
        swip_layout.setCanLoadMore(true);
        swip_layout.setOdyDefaultView(true);
        swip_layout.setOnPullRefreshListener(new OdySwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the first page of the current keyWord, replacing the list.
                pageNo = 1;
                presenter.getSearchList(keyWord, pageNo);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swip_layout.setOnPushLoadMoreListener(new OdySwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so showSearchList appends; if the request fails,
                // searchError steps it back so the next pull asks for the same page again.
                pageNo++;
                presenter.getSearchList(keyWord, pageNo);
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
    public void resume() {
        // The bottom bar with the confirm label appears only while at least one product is
        // selected.
        if (SelectProductActivity.getmSelected().size() > 0) {
            lay_bottom_bar.setVisibility(View.VISIBLE);
        } else {
            lay_bottom_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Back returns to the SelectProductActivity below it (brought to the front with its selection).
        if (view.equals(iv_back)) {
            mIntent = new Intent(this, SelectProductActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
        } else if (view.equals(tv_sure)) {
            // Without a vlId the selection is handed on to CoverActivity. The cast requires the
            // list from getmSelected() to be Serializable at runtime, or it throws
            // ClassCastException.
            if (vlId.equals("")) {
                if (mRcAdapter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selected", (Serializable) SelectProductActivity.getmSelected());
                    mIntent = new Intent(this, CoverActivity.class);
                    mIntent.putExtras(bundle);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mIntent);
                }
            } else {//更新商品
                // Joins the selected mpIds with commas and no trailing comma; for example, ids 11,
                // 22 and 33 give "11,22,33". An empty selection sends an empty string.
                StringBuilder str = new StringBuilder();
                if (SelectProductActivity.getmSelected() != null && SelectProductActivity.getmSelected().size() > 0) {
                    int n = SelectProductActivity.getmSelected().size();
                    for (int i = 0; i < n; i++){
                        if (i == n-1){
                            str.append(SelectProductActivity.getmSelected().get(i).mpId);
                        }else{
                            str.append(SelectProductActivity.getmSelected().get(i).mpId+",");
                        }
                    }
                }
                String mpIds = str.toString();
                presenter.upDateSelectProduct(mpIds, vlId);
            }

        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void showSearchList(SearchProductBean data) {
        if (data.getData().getProductList() != null && data.getData().getProductList().size() > 0) {
            // Builds a comma list of this page's mpIds such as "5,8,9,". The trailing comma is cut
            // before the price request, and the prices come back through getCurrentPrice.
            String priceStr = "";
            for (int i = 0; i < data.getData().getProductList().size(); i++) {
                priceStr = priceStr + data.getData().getProductList().get(i).getMpId() + ",";
            }

            if (priceStr.length() > 0) {
                presenter.getCurrentPrice(priceStr.substring(0, priceStr.length() - 1));
            }

            // The adapter is created lazily on the first non-empty page and starts without data;
            // setDatas or addItemLast fills it below.
            if (mSearchAdapter == null){
                mSearchAdapter = new SearchAdapter(this, null);
                mSearchAdapter.setRecommendListener(this);
            }
            // Re-attaches the adapter if an earlier empty first page set it to null.
            if (lv_search.getAdapter() == null) {
                lv_search.setAdapter(mSearchAdapter);
            }

            if (pageNo == 1) {
                mSearchAdapter.setDatas(data.getData().getProductList());
            } else {
                mSearchAdapter.addItemLast(data.getData().getProductList());
            }
            swip_layout.setCanLoadMore(true);
            // The footer stays off while pages keep returning items.
            mSearchAdapter.addFooter(false);
            lay_null.setVisibility(View.GONE);
            lv_search.setVisibility(View.VISIBLE);

            // The history entry is the trimmed box text, then '#', then the total count, for
            // example "shoes#42"; save splits it back at the '#'.
            String name = et_input.getText().toString().trim() + "#" + data.getData().getTotalCount();
            save(name);

        } else {
            // An empty page stops load-more. On page one the list is detached and the empty layout
            // is shown; on later pages the adapter's footer is turned on instead.
            swip_layout.setCanLoadMore(false);
            if (pageNo == 1) {
                lv_search.setAdapter(null);
                lay_null.setVisibility(View.VISIBLE);
                lv_search.setVisibility(View.GONE);
            } else {
                if (mSearchAdapter != null) {
                    mSearchAdapter.addFooter(true);
                }
            }

            if (pageNo == 1) {
                // A first page with no items is still recorded in history, with count 0.
                String name = et_input.getText().toString().trim() + "#0";
                save(name);
            }
        }
    }


    @Override
    public void searchError() {
        // Undoes the load-more increment: for example, if page 3 fails, pageNo returns to 2. Page
        // 1 is never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void updateSuccess() {


        // Clear-top plus single-top brings an AnchorVideoPlayActivity already in the task forward
        // and finishes the activities above it.
        Intent intent = new Intent(LiveSearchResultActivity.this, AnchorVideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }

    @Override
    public void rvDeleteRefresh(SelectedProduct delete) {
        SelectProductActivity.getmSelected().remove(delete);
        deleteSelectedProduct(delete);
        //设置完成文字
        String format = getResources().getString(R.string.select_product);
        String result = String.format(format, "" + SelectProductActivity.getmSelected().size());
        tv_sure.setText(result);
    }

    public void deleteSelectedProduct(SelectedProduct delete) {

    }


    /**
     * 通过pos去到View
     *
     * @param pos      需要获取view的位置.
     * @param listView
     * @return pos位置的view
     */
    public View getViewByPosition(int pos, ListView listView) {
        // Visible rows span first to first+childCount-1. For example, first 10 with 5 children
        // covers 10 to 14, so position 12 is child 2. A position outside that range gets a new,
        // unattached view built by the adapter.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }

    }

    private void save(String str) {
        // History is one string of entries separated by "::", oldest first, and only the first
        // five pieces are examined.
        SharedPreferences sp = getSharedPreferences("search_history", MODE_PRIVATE);
        String text = str;
        String[] hisArrays = sp.getString("history", "").split("::");
        int length = hisArrays.length;
        if (length >= 5) {
            length = 5;
        }
        StringBuilder strb = new StringBuilder();
        int key = length;
        // Copies each non-empty entry except one whose part before '#' matches the new term. That
        // entry's index goes into key so the new entry replaces it; for example, "a#3::b#0::" plus
        // "a#5" gives "b#0::a#5::".
        for (int i = 0; i < length; i++) {
            if (!hisArrays[i].isEmpty()) {
                String pre = new String(hisArrays[i]);
                pre = pre.substring(0, pre.indexOf("#"));
                String next = new String(text);
                next = next.substring(0, next.indexOf("#"));
                if (pre.equals(next)) {
                    key = i;
                    continue;
                }
                strb.append(hisArrays[i] + "::");
            }
        }
        // With five entries and no match, the oldest one at index 0 is dropped; for example,
        // a,b,c,d,e plus f gives b,c,d,e,f.
        if (key == length && length == 5) {
            strb = new StringBuilder();
            for (int i = 1; i < length; i++) {
                strb.append(hisArrays[i] + "::");
            }
        }
        // The new entry always goes last, so the newest search ends the string.
        strb.append(text + "::");

        // commit writes the preferences synchronously on this thread.
        sp.edit().putString("history", strb.toString()).commit();
    }

    @Override
    public void addRecommend(SelectedProduct product) {
        // SearchAdapter has already inserted the product into the selection list, so only the
        // strip and label are updated here. The bar is shown because the list now has at least one
        // item.
        mRcAdapter.addSingelDatas(product);
        lay_bottom_bar.setVisibility(View.VISIBLE);
        //设置完成文字
        String format = getResources().getString(R.string.select_product);
        String result = String.format(format, "" + SelectProductActivity.getmSelected().size());
        tv_sure.setText(result);
    }

    @Override
    public void deleteRecommend(SelectedProduct product) {
        // The adapter has already removed the product from the selection list; here the strip
        // drops it and the label is recounted.
        mRcAdapter.deleteData(product);
        //设置完成文字
        String format = getResources().getString(R.string.select_product);
        String result = String.format(format, "" + SelectProductActivity.getmSelected().size());
        tv_sure.setText(result);
    }

    @Override
    public void getCurrentPrice(CurrentProductCostBean bean) {
        // Matches each returned price entry to rows by mpId and writes its price and
        // promotionPrice as strings. For example, a promotionPrice of 59.9 becomes "59.9", which
        // SearchAdapter then shows instead of the list price because it is above zero.
        if (bean.data.plist != null && bean.data.plist.size() > 0) {
            for (int j = 0; j < bean.data.plist.size(); j++) {
                for (int i = 0; i < mSearchAdapter.getDatas().size(); i++) {
                    if (mSearchAdapter.getDatas().get(i).getMpId().equals(bean.data.plist.get(j).mpId)) {
                        mSearchAdapter.getDatas().get(i).setPrice("" + bean.data.plist.get(j).price);
                        mSearchAdapter.getDatas().get(i).setPromotionPrice("" + bean.data.plist.get(j).promotionPrice);
                    }
                }
            }
        }

        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These tracing hooks report this activity's lifecycle events by class name, each next to
        // the matching super call.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
