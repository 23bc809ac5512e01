/*
 * Hosts three tabs in a non-swiping view pager: two DsCollectionFragment instances with types 0
 * and 1, then a DsHistoryFragment last. The edit button toggles edit mode on all three and shows
 * or hides the delete button. Delete reads the chosen ids from the current collection tab's
 * adapter and sends them to the presenter in one request. On the history tab, delete is passed to
 * that fragment instead. Lifecycle overrides report each event to the tracing agent.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.shoucang.MyShouCangListBean;
import com.garlavio.p2p.views.UnderlineView.RollUnderlineViewPager;
import com.garlavio.p2p.views.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DsCollectionActivity extends BaseActivity implements View.OnClickListener, DsCollectionView {

    /**
     * Created with this activity as its view; used here only for batch deletion from the delete
     * button.
     */
    DsCollectionPressenter mPressenter;
    TextView tv_like_right;
    TextView tv_like_delete;
    TextView txt_likeprodut;
    TextView txt_shop;
    TextView txt_history;
    ImageView img_back;
    NoScrollViewPager viewpager_ds_collection;
    ImageView img_liner;
    List<Fragment> mListFragment;
    /**
     * True while edit mode is on; changEdit flips it and pushes the new value to every tab.
     */
    boolean flage = false;
    /**
     * The history tab, kept in a field so edit and delete can reach it without a cast.
     */
    protected DsHistoryFragment fragment;

    @Override
    public void initPresenter() {
        mPressenter = new DsCollectionImrp(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ds_collection;
    }

    @Override
    public void initView(View view) {
        tv_like_right = (TextView) view.findViewById(R.id.tv_like_right);
        tv_like_delete = (TextView) view.findViewById(R.id.tv_like_delete);
        txt_likeprodut = (TextView) view.findViewById(R.id.txt_likeprodut);
        txt_shop = (TextView) view.findViewById(R.id.txt_shop);
        txt_history = (TextView) view.findViewById(R.id.txt_history);
        img_back = (ImageView) view.findViewById(R.id.img_back);
        img_liner = (ImageView) view.findViewById(R.id.img_liner);
        viewpager_ds_collection = (NoScrollViewPager) view.findViewById(R.id.viewpager_ds_collection);

    }

    @Override
    public void initListener() {
        super.initListener();
        img_back.setOnClickListener(this);
        tv_like_right.setOnClickListener(this);
        tv_like_delete.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

        tv_like_right.setText("编辑");
        tv_like_right.setVisibility(View.VISIBLE);

        // Tab labels in page order; their count sets how many fragments are built.
        List<TextView> mlis = new ArrayList<>();
        mlis.add(txt_likeprodut);
        mlis.add(txt_shop);
        mlis.add(txt_history);

         fragment = new DsHistoryFragment();
        mListFragment = new ArrayList<>();
        // Builds a collection fragment for every label but the last, using the index as its type,
        // so the two fragments get types 0 and 1.
        for (int i = 0; i < mlis.size() - 1; i++) {
            DsCollectionFragment fragment = new DsCollectionFragment();
            fragment.setType(i);
            mListFragment.add(fragment);
        }
        // The history fragment is added last, so its index is mlis.size() - 1, which is 2.
        mListFragment.add(fragment);
        // Fragments and labels are paired by position, so the order of mListFragment must match
        // mlis.
        RollUnderlineViewPager rollUnderline = new RollUnderlineViewPager(getSupportFragmentManager(), getContext(), viewpager_ds_collection, mListFragment, img_liner, mlis);
        rollUnderline.setColor(R.color.border_golden, R.color.textColor3);
        viewpager_ds_collection.setAdapter(rollUnderline);
    }

    private void changEdit() {

        if (flage) {
            flage = false;
            tv_like_right.setText("编辑");
            tv_like_delete.setVisibility(View.GONE);
        } else {
            flage = true;
            tv_like_right.setText("完成");
            tv_like_delete.setVisibility(View.VISIBLE);
        }

        // Casts every entry except the last, which relies on the history fragment staying at the
        // end of the list.
        for (int i = 0; i < mListFragment.size() - 1; i++) {
            DsCollectionFragment fragment = (DsCollectionFragment) mListFragment.get(i);
            fragment.setEditStatus(flage);
        }

        // Refers to the history field, since the loop variable of the same name is out of scope
        // here.
        fragment.setEditStatus(flage);
    }

    @Override
    public void resume() {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_like_right:
                changEdit();
                break;
            case R.id.tv_like_delete:
                if (mListFragment.get(viewpager_ds_collection.getCurrentItem()) instanceof DsCollectionFragment) {
                    DsCollectionFragment sc = (DsCollectionFragment) mListFragment.get(viewpager_ds_collection.getCurrentItem());
                    String ids = "";
                    int type = 1;
                    // Type 0 reads the product adapter and sends delete type 1; any other type
                    // reads the article adapter and sends type 5. For example, the article tab
                    // with "12,34," chosen calls del("12,34,", 5).
                    if (sc.getType() == 0) {
                        if (sc.adapter != null) {
                            ids = sc.adapter.getSelectId();
                        }
                        type = 1;
                    } else {
                        if (sc.articleAdapter != null) {
                            ids = sc.articleAdapter.getSelectId();
                        }
                        type = 5;
                    }
                    // With nothing chosen, no request is sent.
                    if (ids.length() > 0) {
                        mPressenter.del(ids, type);
                    }
                }else
                {
                    // Only the history tab is not a DsCollectionFragment, so it handles its own
                    // deletion.
                    fragment.delete();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void likeproct(MyShouCangListBean response) {

    }

    @Override
    public void actileList(CollectionArticleListBean mdta) {

    }

    @Override
    public void refsh() {

        // Assumes the current page is a collection tab; the cast expects a DsCollectionFragment.
        DsCollectionFragment sc = (DsCollectionFragment) mListFragment.get(viewpager_ds_collection.getCurrentItem());
        sc.PressenterRefsh();

    }

    @Override
    public void destroy() {

    }

    /**
     * Each lifecycle override reports its event to the tracing agent, some before and some after
     * calling super.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
