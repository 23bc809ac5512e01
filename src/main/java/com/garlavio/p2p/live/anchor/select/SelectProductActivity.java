/*
 * Lets an anchor pick products to recommend for a live session. Two pages in a ViewPager,
 * favorites and recent purchases, add picks to one static selection list. That list is shown as a
 * horizontal strip and counted on the confirm button. Because the list is static, it is the object
 * this activity, its static helpers and the adapters that call back here (refreshRv,
 * rvDeleteRefresh) all work on. With a live ID in the intent, the presenter preloads that
 * session's recommended products, and confirm posts the chosen IDs. Without one, confirm returns
 * the list as the activity result.
 */
package com.garlavio.p2p.live.anchor.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.R;
import com.garlavio.p2p.live.anchor.favorite.FavoriteAdapter;
import com.garlavio.p2p.live.anchor.favorite.FavoriteFragment;
import com.garlavio.p2p.live.anchor.purchased.PurchasedFragment;
import com.garlavio.p2p.live.anchor.search.AnchorSearchActivity;
import com.garlavio.p2p.live.anchor.shopbean.SelectedProduct;
import com.garlavio.p2p.live.anchor.shopcart.ShopCartAdapter;
import com.garlavio.p2p.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主播选择推荐产品
 */
public class SelectProductActivity extends BaseActivity implements SelectProductView, View.OnClickListener,
        FavoriteAdapter.refreshRvListener, RecyclerViewSelectedAdapter.RvDeleteRefreshListener, ShopCartAdapter.refreshRvListener {
    /**
     * Intent key for a list of products picked earlier; initView takes it as the starting
     * selection.
     */
    public static String SELECT_DATA = "select_data";//已选商品
    public static final int REQUEST_SEARCH = 5;//请求码

    private TextView tv_select_product_sure;//确定按钮
    private RecyclerView mRecyclerView;
    private ViewPager vp;
    private RelativeLayout lay_back;//返回按钮
    private LinearLayout lay_favorite, lay_purchased;
    private LinearLayout lay_underLine;
    private TextView tv_favorite, tv_purchased;
    private ImageView iv_underLine;
    private TextView tv_title;
    private ImageView iv_show_more;
    private LinearLayout lay_search;//搜索按钮
    private LinearLayout lay_bottom_bar;//底部bar

    private int initLeft; // 下划线的初始左边距
    private LinearLayout lay_cover_select;
    /**
     * lay_width is one tab's width, the distance the underline moves per page. tvWidth is the tab
     * label's width, also used as the underline's width. Both are measured in onWindowFocusChanged
     * and stay zero until then.
     */
    private int lay_width, tvWidth;

    private RecyclerViewSelectedAdapter mRcAdapter;

    private TabVpAdapter mPagerAdapter;
    private List<Fragment> mFragList; // Fragment集合
    private FavoriteFragment mFavoriteFragment;// 我的收藏
    private PurchasedFragment mPurchasedFragment;// 最近购买

    /**
     * Static, so it is shared with deleteFromSelected and outlives the activity. Picks from an
     * earlier visit remain unless the intent extra replaces them or the "clear" flag empties them.
     */
    private static List<SelectedProduct> mSelected = new LinkedList<>();//选中商品

    private SelectProductPresenterImpl presenter;

    private Intent mIntent;
    private String vlId;

    /**
     * Rebuilds an empty list when the field is null, for example after initView stores a missing
     * extra. Returns the live list itself, so callers that change it change the shared selection.
     */
    public static List<SelectedProduct> getmSelected() {
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        return mSelected;
    }

    @Override
    public void initPresenter() {
        presenter = new SelectProductPresenterImpl(this);
        // The fetch runs only if vlId is already non-empty when this is called; its result arrives
        // in recommendProduct.
        if (!StringUtils.isEmpty(vlId) && presenter != null) {
            presenter.selectproduttoanchor(vlId);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_select_product;
    }

    // 初始化控件
    @Override
    public void initView(View view) {
        tv_select_product_sure = (TextView) view.findViewById(R.id.tv_select_product_sure);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_selected_product);//添加商品
        vp = (ViewPager) view.findViewById(R.id.vp_select_product);
        lay_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        lay_favorite = (LinearLayout) view.findViewById(R.id.lay_select_product_favorite);//我的收藏
        lay_purchased = (LinearLayout) view.findViewById(R.id.lay_select_product_purchased);//最近购买
        lay_underLine = (LinearLayout) view.findViewById(R.id.lay_select_product_under);//下划线键
        tv_favorite = (TextView) view.findViewById(R.id.tv_select_product_favorite);
        iv_underLine = (ImageView) view.findViewById(R.id.iv_select_product_underLine);
        tv_purchased = (TextView) view.findViewById(R.id.tv_select_product_purchased);
        lay_search = (LinearLayout) view.findViewById(R.id.lay_select_product_search);
        lay_bottom_bar = (LinearLayout) view.findViewById(R.id.lay_select_bottom_bar);
        tv_title = (TextView) view.findViewById(R.id.tv_name);
        iv_show_more = (ImageView) view.findViewById(R.id.iv_show_more);
        iv_show_more.setImageResource(R.drawable.back);
        iv_show_more.setVisibility(View.GONE);//右侧箭头
        lay_cover_select = (LinearLayout) findViewById(R.id.lay_cover_select);
        tv_favorite.setTextColor(getResources().getColor(R.color.red2));
        tv_title.setText(R.string.product_recommend);
        initTabAndViewPager();

        //数据回显
        mSelected = (ArrayList<SelectedProduct>) getIntent().getSerializableExtra(SELECT_DATA);
        // The extra replaces the static list outright, so the strip adapter is created here only
        // when picks were passed in. Otherwise it is created later by refreshRv or
        // recommendProduct.
        if (getmSelected() != null && getmSelected().size() > 0) {
            mRcAdapter = new RecyclerViewSelectedAdapter(SelectProductActivity.this, getmSelected());
            mRcAdapter.setRvDeleterRefresgListener(this);
            mRecyclerView.setAdapter(mRcAdapter);
            //底部标题数量情况
            String format = getResources().getString(R.string.select_product);
            String result = String.format(format, "" + getmSelected().size());
            tv_select_product_sure.setText(result);
        }
        vlId = "";
        Bundle bundle = getIntent().getExtras();
        // The plain string extra is the fallback; a "vlId" entry in the extras bundle overrides
        // it.
        vlId = getIntent().getStringExtra("vlId");
        if (bundle != null) {
            vlId = bundle.getString("vlId", vlId);
            boolean clear = bundle.getBoolean("clear", false);//清空已选商品
            // Clearing empties the shared list in place, so the adapter built on it and the count
            // both drop to zero.
            if (clear && mSelected != null) {
                mSelected.clear();
                if (mRcAdapter != null) {
                    mRcAdapter.clearDatas();
                }
                String format = getResources().getString(R.string.select_product);
                String result = String.format(format, "" + getmSelected().size());
                tv_select_product_sure.setText(result);
            }
        }
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);//添加商品
        mRecyclerView.setLayoutManager(lm);
        initEvent();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {
        // The bar is shown only while something is picked. The list is pushed to the strip again
        // and both pages refresh, so changes made while this screen was in the background appear.
        if (mSelected != null && mSelected.size() > 0) {
            lay_bottom_bar.setVisibility(View.VISIBLE);
            String format = getResources().getString(R.string.select_product);
            String result = String.format(format, "" + getmSelected().size());
            tv_select_product_sure.setText(result);
        } else {
            lay_bottom_bar.setVisibility(View.GONE);
        }
        if (mRcAdapter != null) {
            mRcAdapter.addDatas(mSelected);
        }
        if (mFavoriteFragment != null) {
            mFavoriteFragment.refresh();
        }
        if (mPurchasedFragment != null) {
            mPurchasedFragment.refresh();
        }

    }

    @Override
    public void destroy() {

    }

    // 初始化Tab和viewpager并关联
    private void initTabAndViewPager() {
        // Insertion order fixes the page indices: 0 is favorites and 1 is purchases, matching
        // setTextColor and the tab clicks.
        mFragList = new ArrayList<>();
        mFavoriteFragment = new FavoriteFragment();
        mPurchasedFragment = new PurchasedFragment();

        mFragList.add(mFavoriteFragment);
        mFragList.add(mPurchasedFragment);

        mPagerAdapter = new TabVpAdapter(getSupportFragmentManager(), mFragList);
        vp.setAdapter(mPagerAdapter);

    }

    private void initEvent() {
        lay_back.setOnClickListener(this);
        lay_search.setOnClickListener(this);
        tv_select_product_sure.setOnClickListener(this);
        lay_favorite.setOnClickListener(this);
        lay_purchased.setOnClickListener(this);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The underline offset is the tab width times the fractional page. For example,
                // with lay_width 200, position 0 and offset 0.5, ivleft is 100.
                ivleft = (int) (lay_width * positionOffset + lay_width * position);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onPageSelected(int i) {
                setTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Written on each scroll callback and read when the handler gets message 1.
     */
    private int ivleft = 0;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A negative scroll x shifts the container's content right. With ivleft 100
                    // and initLeft 80, scrollTo(-180, 0) moves the underline 180 px right.
                    lay_underLine.scrollTo(-ivleft - initLeft, 0);
                    break;

                default:
                    break;
            }
        }

    };

    // 设置底部文字颜色
    private void setTextColor(int position) {
        // Both labels are reset to gray first, so only the selected page's label stays red.
        tv_favorite.setTextColor(getResources().getColor(R.color.textColor3));
        tv_purchased.setTextColor(getResources().getColor(R.color.textColor3));
        switch (position) {
            case 0:
                tv_favorite.setTextColor(getResources().getColor(R.color.red2));
                break;
            case 1:
                tv_purchased.setTextColor(getResources().getColor(R.color.red2));
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_big_back) {
            finish();
        }
        if (v.equals(lay_search)) {

            mIntent = new Intent(SelectProductActivity.this, AnchorSearchActivity.class);
            mIntent.putExtra("vlId", vlId);
            startActivityForResult(mIntent, REQUEST_SEARCH);

        } else if (v.equals(lay_favorite)) {

            vp.setCurrentItem(0);

        } else if (v.equals(lay_purchased)) {

            vp.setCurrentItem(1);
        }
        if (v.getId() == R.id.tv_select_product_sure) {//确定按钮
            // With no live ID, the list is returned under "selected" with result code 4. This only
            // happens if the strip adapter exists. Otherwise the screen finishes with no result
            // set.
            if (vlId == null || vlId.equals("")) {
                if (mRcAdapter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selected", (Serializable) getmSelected());
                    mIntent = getIntent();
                    mIntent.putExtras(bundle);
                    setResult(4, mIntent);
                }
                finish();
            } else {
                // Joins the IDs with commas and no trailing comma, for example "12,34,56". An
                // empty selection sends an empty string.
                StringBuilder str = new StringBuilder();
                if (getmSelected() != null && getmSelected().size() > 0) {
                    int k = getmSelected().size();
                    for (int i = 0; i < k; i++) {
                        if (i == k - 1) {
                            str.append(getmSelected().get(i).mpId);
                        } else {
                            str.append(getmSelected().get(i).mpId + ",");
                        }
                    }
                }
                String mpIds = str.toString();
                // The screen closes only in updateSuccess, so a failed request leaves it open.
                presenter.upDateSelectProduct(mpIds, vlId);
            }
        }
    }

    /**
     * 收藏和最新购买点击选中商品后添加至底部
     */
    @Override
    public void refreshRv() {
        // Builds the strip adapter on the first pick; later picks re-push the shared list. The
        // count is then refreshed.
        lay_bottom_bar.setVisibility(View.VISIBLE);
        if (mRcAdapter == null) {
            mRcAdapter = new RecyclerViewSelectedAdapter(SelectProductActivity.this, getmSelected());
            mRcAdapter.setRvDeleterRefresgListener(this);
            mRecyclerView.setAdapter(mRcAdapter);
        } else {
            mRcAdapter.addDatas(mSelected);
        }
        String format = getResources().getString(R.string.select_product);
        String result = String.format(format, "" + getmSelected().size());
        tv_select_product_sure.setText(result);
    }

    /**
     * 已选产品移除某个商品后的刷新
     */
    @Override
    public void rvDeleteRefresh(SelectedProduct delete) {
        // Both pages are told the product is no longer selected so their own views can update;
        // only the count is refreshed here.
        if (mFavoriteFragment != null) {
            mFavoriteFragment.deleteSelectedProduct(delete);
        }
        if (mPurchasedFragment != null) {
            mPurchasedFragment.deleteSelectedProduct(delete);
        }
        String format = getResources().getString(R.string.select_product);
        String result = String.format(format, "" + getmSelected().size());
        tv_select_product_sure.setText(result);
    }

    /**
     * 从已选择的商品内删除某个商品
     *
     * @param delete
     */
    public static void deleteFromSelected(SelectedProduct delete) {
        // Linear search by mpId that removes only the first match. For example, deleting mpId "34"
        // from [12, 34, 56] leaves [12, 56]; with no match the list is unchanged.
        int position = -1;
        int m = getmSelected().size();
        for (int i = 0; i < m; i++) {
            if (delete.mpId.equals(getmSelected().get(i).mpId)) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            getmSelected().remove(position);
        }

    }

    /**
     * 查询推荐产品回调
     *
     * @param response
     */
    @Override
    public void recommendProduct(RecommdProdutBean response) {
        // The presenter calls this only when getData() is non-null. The count below is rewritten
        // even when no products came back.
        if (response.getData().getListObj() != null && response.getData().listObj.size() > 0) {
            int n = response.getData().getListObj().size();
            for (int i = 0; i < n; i++) {
                RecommdProdutBean.Data.ListObj listObj = response.getData().getListObj().get(i);
                // mpId is turned into a string to match SelectedProduct. Each product is appended
                // to the shared selection unless that mpId is already there.
                SelectedProduct p = new SelectedProduct(listObj.getMerchantProduct().getPicUrl(), listObj.getMpId() + "");
                boolean exists = false;
                for (SelectedProduct s : getmSelected()) {
                    if (p.mpId.equals(s.mpId)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    getmSelected().add(p);
                }
            }

            // Same adapter setup as refreshRv: create it on first use, otherwise re-push the
            // merged list.
            if (mRcAdapter == null) {
                mRcAdapter = new RecyclerViewSelectedAdapter(SelectProductActivity.this, getmSelected());
                mRcAdapter.setRvDeleterRefresgListener(this);
                mRecyclerView.setAdapter(mRcAdapter);
            } else {
                mRcAdapter.addDatas(getmSelected());
            }
            lay_bottom_bar.setVisibility(View.VISIBLE);
        }
        // Pages refresh after the merge so they can reflect the preloaded selection.
        if (mFavoriteFragment != null) {
            mFavoriteFragment.refresh();
        }
        if (mPurchasedFragment != null) {
            mPurchasedFragment.refresh();
        }
        String format = getResources().getString(R.string.select_product);
        String result = String.format(format, "" + getmSelected().size());
        tv_select_product_sure.setText(result);
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // initLeft centers the underline under the first label. For example, tab width 200,
            // label width 80 and cover left 20 give 100 - 40 + 20 = 80.
            tvWidth = tv_favorite.getWidth();
            lay_width = lay_favorite.getWidth();
            initLeft = lay_favorite.getWidth() / 2 - tvWidth / 2 + lay_cover_select.getLeft();
            ViewGroup.LayoutParams lp = iv_underLine.getLayoutParams();
            lp.width = tvWidth;
            iv_underLine.setLayoutParams(lp);
            // Places the underline at once, before any page scroll happens.
            mHandler.sendEmptyMessage(1);
        }
    }
}
