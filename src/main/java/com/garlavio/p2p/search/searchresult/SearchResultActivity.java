/*
 * Product search results screen. Its query state (keyword, brandIds, sortType, shoppingGuideJson,
 * priceAnger, navCategoryIds, promotionIds) comes from the launching extras and the on-screen
 * controls. Every change goes through reload, which asks for page 1, and scrolling to the bottom
 * calls loadMore for the next page. The presenter answers through initSearchList, which replaces
 * the list on page 1 and appends on later pages. It also keeps the first attribute and sort lists
 * it receives for the filter and sort popups. The loading flag is set before each request and
 * cleared only in hideLoading, which keeps scroll events from asking for a page twice.
 */
package com.garlavio.p2p.search.searchresult;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.search.searchresult.popupwindow.PopUpWindowUtils;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.flowTagLayout.FlowTagLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页（key searchresult）。extras：keyword、brandIds/brandName/brandImgUrl（品牌页）、navCategoryIds（类目）、promotionIds。
 * 综合排序、销量、筛选（属性与价格），格子/列表切换，滑到底加载下一页，点商品进详情。
 */
public class SearchResultActivity extends BaseActivity implements SearchResultView {

    /** 销量排序的 sortTypeCode */
    public static final String SORT_SALES = "1";

    protected SearchResultPresenter mPresenter;
    protected SearchResultAdapter adapter;
    /**
     * Products shown by the adapter. The list is replaced on page 1, appended to on later pages,
     * and updated in place by getCurrentPrice.
     */
    protected List<ResultBean.ProductBean> searchResultList = new ArrayList<>();
    /** 1000 两列格子，1001 列表 */
    protected int showType = 1000;
    /**
     * Page last requested; totalPage is derived from totalCount in initSearchList.
     */
    protected int pageNo = 1;
    protected int totalPage = 1;
    protected String keyword;
    protected String brandIds;
    protected String brandName;
    protected String brand_icon;
    /**
     * Filter attributes from the first reply after a reset. getSelectJson reads the isChecked
     * flags on these same objects, which are also handed to the filter popup.
     */
    protected List<ResultBean.AttributeResult> attributeResult;
    /**
     * Sort options from the first reply that has any; showSortPop uses a single default entry
     * while this is empty.
     */
    protected List<ResultBean.SortBy> multipleList;
    protected List<String> searchWordList;
    /**
     * Empty means the default order; showSortPop maps code "0" to empty and back.
     */
    protected String sortType = "";
    /**
     * Encoded attribute filter from getSelectJson, or empty when nothing is picked.
     */
    protected String shoppingGuideJson = "";
    /**
     * Price filter text returned by the filter popup; empty when unset.
     */
    protected String priceAnger = "";
    protected String navCategoryIds;
    protected String promotionIds;
    /** 综合排序弹窗里选中项的图标与文字颜色 */
    protected int multipleRes = R.drawable.shopping_ic_tick;
    protected ColorStateList multiplecolor;
    /** 为 true 时给列表加“回到顶部” */
    protected boolean defaultShowTop = true;

    protected ImageView iv_back;
    protected View rl_serach;
    protected EditText et_search;
    protected ImageView iv_showtype;
    protected RadioButton rb_multiple;
    protected RadioButton rb_sales;
    protected View view_filter;
    protected CheckBox rb_filter;
    protected RecyclerView recycler_seachreuslt;
    protected View ll_nosearch;
    protected ImageView iv_nosearch;
    protected TextView txt_nosearch;
    protected View rl_recommend;
    protected TextView tv_recommend;
    protected FlowTagLayout flow_re;

    private PopUpWindowUtils popUtils;
    private PopupWindow sortPop;
    /**
     * True from each request until hideLoading; loadMore does nothing meanwhile.
     */
    private boolean loading;
    /**
     * Limits the end-of-results toast to once per query; reload resets it.
     */
    private boolean endToasted;

    @Override
    public int bindLayout() {
        return R.layout.shopping_activity_search_result;
    }

    @Override
    public void initView(View view) {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        rl_serach = view.findViewById(R.id.shopping_rl_serach);
        et_search = (EditText) view.findViewById(R.id.et_search);
        iv_showtype = (ImageView) view.findViewById(R.id.shopping_iv_showtype);
        rb_multiple = (RadioButton) view.findViewById(R.id.shopping_rb_multiple);
        rb_sales = (RadioButton) view.findViewById(R.id.shopping_rb_sales);
        view_filter = view.findViewById(R.id.shopping_view_filter);
        rb_filter = (CheckBox) view.findViewById(R.id.shopping_rb_filter);
        recycler_seachreuslt = (RecyclerView) view.findViewById(R.id.shopping_recycler_seachreuslt);
        ll_nosearch = view.findViewById(R.id.shopping_ll_nosearch);
        iv_nosearch = (ImageView) view.findViewById(R.id.shopping_iv_nosearch);
        txt_nosearch = (TextView) view.findViewById(R.id.shopping_txt_nosearch);
        rl_recommend = view.findViewById(R.id.shopping_rl_recommend);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        flow_re = (FlowTagLayout) view.findViewById(R.id.shopping_flow_re);
        multiplecolor = getResources().getColorStateList(R.color.shopping_text_state);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString("keyword");
            // Brand values pass through clean, so a missing, empty or "null" value becomes null.
            // Keyword, category and promotion ids are taken as given.
            brandIds = clean(extras.getString("brandIds"));
            brandName = clean(extras.getString("brandName"));
            brand_icon = clean(extras.getString("brandImgUrl"));
            navCategoryIds = extras.getString("navCategoryIds");
            promotionIds = extras.getString("promotionIds");
        }
        if (!StringUtils.isEmpty(keyword)) {
            et_search.setText(keyword);
        }
        // Two-column grid, matching the default showType 1000.
        recycler_seachreuslt.setLayoutManager(new GridLayoutManager(this, 2));
        popUtils = new PopUpWindowUtils(this);
    }

    /** 上一页拼出的 "null" 当作没有 */
    private static String clean(String value) {
        // Example: "null" gives null, "" gives null, and "42" stays "42".
        return StringUtils.isEmpty(value) || "null".equals(value) ? null : value;
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The new word replaces keyword. Attribute picks are dropped and
                    // attributeResult is cleared, so the next page-1 reply supplies attributes for
                    // the new word. sortType and priceAnger carry over.
                    keyword = et_search.getText().toString().trim();
                    // a new keyword gets its own filter attributes
                    attributeResult = null;
                    shoppingGuideJson = "";
                    reload();
                    return true;
                }
                return false;
            }
        });
        rb_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPop();
            }
        });
        rb_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sales order is code "1". The sort popup marks it chosen only if the server's
                // list has an entry with that code.
                sortType = SORT_SALES;
                reload();
            }
        });
        rb_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        recycler_seachreuslt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on downward scrolls once the list cannot scroll further. It may fire many
                // times at the bottom, and loadMore's loading check absorbs the repeats.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        mPresenter = new SearchResultPresenterImpl(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        if (defaultShowTop) {
            showTop(recycler_seachreuslt);
        }
        // The first page loads with whatever the launching extras set.
        reload();
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Dismisses the popup held by popUtils before the screen goes.
        popUtils.dismissPop();
    }

    protected void reload() {
        // Starting at page 1 makes initSearchList replace the list and build a new adapter instead
        // of appending.
        pageNo = 1;
        endToasted = false;
        loading = true;
        mPresenter.getList(keyword, sortType, pageNo, shoppingGuideJson, brandIds, priceAnger, navCategoryIds, promotionIds);
    }

    protected void loadMore() {
        // Drops calls while a page is in flight, so each bottom-of-list scroll asks for at most
        // one page.
        if (loading) {
            return;
        }
        // Example: totalPage 3 and pageNo 3 show the toast once, then return silently. A
        // totalCount of 0 gives totalPage 0, so this check also stops paging on an empty result.
        if (pageNo >= totalPage) {
            if (!endToasted) {
                endToasted = true;
                ToastUtils.showShort("没有更多商品");
            }
            return;
        }
        // pageNo advances before the request, so initSearchList sees a page above 1 and appends.
        pageNo++;
        loading = true;
        mPresenter.getList(keyword, sortType, pageNo, shoppingGuideJson, brandIds, priceAnger, navCategoryIds, promotionIds);
    }

    private void showSortPop() {
        List<ResultBean.SortBy> sorts = multipleList;
        // Before the first reply, or if the server sends no sort list, the popup offers only a
        // default "综合" entry with code "0".
        if (sorts == null || sorts.isEmpty()) {
            sorts = new ArrayList<>();
            ResultBean.SortBy all = new ResultBean.SortBy();
            all.sortTypeCode = "0";
            all.sortTypeDesc = "综合";
            sorts.add(all);
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(getResources().getColor(R.color.white));
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final ResultBean.SortBy sort : sorts) {
            TextView row = (TextView) inflater.inflate(R.layout.shopping_item_sort, content, false);
            row.setText(sort.sortTypeDesc);
            row.setTextColor(multiplecolor);
            // A row is chosen when its code equals sortType, or when its code is "0" and sortType
            // is empty. Chosen rows get the selected state and the multipleRes icon. Example: with
            // sortType "" and codes "0" and "1", only "0" is marked; after tapping "1", sortType
            // becomes "1".
            boolean chosen = sort.sortTypeCode != null && (sort.sortTypeCode.equals(sortType)
                    || ("0".equals(sort.sortTypeCode) && StringUtils.isEmpty(sortType)));
            row.setSelected(chosen);
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, chosen ? multipleRes : 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortPop.dismiss();
                    // Code "0" is stored as empty so the default order is sent as an empty
                    // sortType.
                    sortType = "0".equals(sort.sortTypeCode) ? "" : sort.sortTypeCode;
                    rb_multiple.setText(sort.sortTypeDesc);
                    rb_multiple.setChecked(true);
                    reload();
                }
            });
            content.addView(row);
        }
        // A new popup is built on each open. Being focusable and outside-touchable with a
        // background set lets a tap outside close it.
        sortPop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPop.setFocusable(true);
        sortPop.setOutsideTouchable(true);
        sortPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sortPop.showAsDropDown(rb_multiple);
    }

    private void showFilter() {
        // A CheckBox toggles itself on tap, so this resets it to whether any filter is active. The
        // sure and dismiss listeners do the same after the popup closes.
        rb_filter.setChecked(!StringUtils.isEmpty(shoppingGuideJson) || !StringUtils.isEmpty(priceAnger));
        popUtils.setFilterSureListener(new PopUpWindowUtils.FilterSureListener() {
            @Override
            public void setFilter(String price) {
                popUtils.dismissPop();
                // The popup's price replaces priceAnger (null becomes empty), and the attribute
                // JSON is rebuilt from attributeResult before reloading.
                priceAnger = price == null ? "" : price;
                shoppingGuideJson = getSelectJson();
                rb_filter.setChecked(!StringUtils.isEmpty(shoppingGuideJson) || !StringUtils.isEmpty(priceAnger));
                reload();
            }
        });
        popUtils.setFilterDismissListener(new PopUpWindowUtils.FilterDismissListener() {
            @Override
            public void dismiss() {
                rb_filter.setChecked(!StringUtils.isEmpty(shoppingGuideJson) || !StringUtils.isEmpty(priceAnger));
            }
        });
        popUtils.showFilterPop(view_filter, attributeResult, priceAnger);
    }

    /**
     * 选中的属性值（“全部”除外）拼成筛选 JSON，括号编码；没有选中时为空串
     */
    private String getSelectJson() {
        FilterSelectBean bean = new FilterSelectBean();
        if (attributeResult != null) {
            for (ResultBean.AttributeResult attr : attributeResult) {
                // Attributes without an id or values are skipped. A value counts only if it is
                // checked, has an id, and that id is not "0".
                if (attr.attributeValues == null || attr.id == null) {
                    continue;
                }
                FilterSelectBean.AttrValueId ids = new FilterSelectBean.AttrValueId();
                ids.attributeId = attr.id;
                for (ResultBean.AttributeValue value : attr.attributeValues) {
                    if (value.isChecked && value.id != null && !"0".equals(value.id)) {
                        ids.attrValueIds.add(value.id);
                    }
                }
                if (!ids.attrValueIds.isEmpty()) {
                    bean.attributeJson.add(ids);
                }
            }
        }
        // Example: attribute "5" with checked values "0" and "12" gives
        // {"attributeJson":[{"attributeId":"5","attrValueIds":["12"]}]}. It is sent as
        // %7b%22attributeJson%22:%5b%7b%22attributeId%22:%225%22,%22attrValueIds%22:%5b%2212%22%5d%7d%5d%7d,
        // with colons and commas left as they are.
        if (bean.attributeJson.isEmpty()) {
            return "";
        }
        return new Gson().toJson(bean).replaceAll("\\[", "%5b").replaceAll("\\]", "%5d")
                .replaceAll("\\{", "%7b").replaceAll("\\}", "%7d").replaceAll("\"", "%22");
    }

    @Override
    public void initSearchList(ResultBean data) {
        // A null reply or missing data changes nothing, leaving the previous list and page count.
        if (data == null || data.data == null) {
            return;
        }
        // Ceiling division of totalCount by the page size. Example: with a page size of 20,
        // totalCount 41 gives (41 + 19) / 20 = 3 pages, and 0 gives 0.
        totalPage = (data.data.totalCount + SearchResultPresenterImpl.PAGE_SIZE - 1) / SearchResultPresenterImpl.PAGE_SIZE;
        // Attributes and sort options are kept from the first reply that supplies them. Later
        // pages and sort or price reloads reuse the same objects and the user's filter picks.
        if (attributeResult == null) {
            attributeResult = data.data.attributeResult;
        }
        if (multipleList == null || multipleList.isEmpty()) {
            multipleList = data.data.sortByList;
        }
        List<ResultBean.ProductBean> products = data.data.productList == null ? new ArrayList<ResultBean.ProductBean>() : data.data.productList;
        // Page 1 builds a new list and adapter and wires the product-detail and add-to-cart
        // callbacks; later pages append to the same list.
        if (pageNo == 1) {
            searchResultList = new ArrayList<>(products);
            adapter = new SearchResultAdapter(this, searchResultList, showType);
            recycler_seachreuslt.setAdapter(adapter);
            adapter.setToSpInfo(new SearchResultAdapter.ToSpInfo() {
                @Override
                public void toShop(String spId) {
                    Bundle bundle = new Bundle();
                    // Tapping a product opens "productdetail" with its id under Constants.SP_ID.
                    bundle.putString(Constants.SP_ID, spId);
                    JumpUtils.ToActivity("productdetail", bundle);
                }
            });
            adapter.setAddBuyCart(new SearchResultAdapter.AddBuyCart() {
                @Override
                public void addToCart(String mpId, int position) {
                    mPresenter.addToCart(mpId, position);
                }
            });
        } else {
            searchResultList.addAll(products);
            adapter.notifyDataSetChanged();
        }
        // The empty view and the list swap based on the combined list, so an empty later page
        // keeps earlier products visible.
        ll_nosearch.setVisibility(searchResultList.isEmpty() ? View.VISIBLE : View.GONE);
        recycler_seachreuslt.setVisibility(searchResultList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void getCurrentPrice(CurrentProductCostBean costBean) {
        // Prices are matched by mpId and written onto every matching product already loaded;
        // unmatched entries are ignored.
        if (costBean.data == null || costBean.data.plist == null) {
            return;
        }
        for (CurrentProductCostBean.CurrentPrice price : costBean.data.plist) {
            for (ResultBean.ProductBean product : searchResultList) {
                if (product.mpId != null && product.mpId.equals(price.mpId)) {
                    product.price = price.price;
                    product.promotionPrice = price.promotionPrice;
                    product.marketPrice = price.marketPrice;
                }
            }
        }
        // adapter is null until the first page has arrived.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addSuccessful(int count) {
        // The count argument is not used.
        ToastUtils.showShort("加入购物车成功");
    }

    /**
     * 把内容里第一对引号中的词标成主题色
     */
    public CharSequence getStick(Context context, String content) {
        SpannableString span = new SpannableString(content);
        // Example: for no "shoes" found, start is 3 and end is 9, so the span covers indices 3 to
        // 9, quotes included. With fewer than two quotes the text is returned uncolored.
        int start = content.indexOf('"');
        int end = start < 0 ? -1 : content.indexOf('"', start + 1);
        if (start >= 0 && end > start) {
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)),
                    start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public void hideLoading() {
        // Clearing loading here is what lets loadMore request the next page.
        loading = false;
        super.hideLoading();
    }
}
