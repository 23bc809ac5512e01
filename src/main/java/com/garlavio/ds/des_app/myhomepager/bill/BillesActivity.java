/*
 * Hosts the bill screen: a ViewPager of BillFragment pages under a tab underline, with a search
 * button and a back button. It owns the two page caches the fragments share, one for the user bill
 * feed and one for the seller income feed. Fragments read the cache before requesting and
 * overwrite it after each response. Selecting a page sets that fragment's type and calls loadBill,
 * so returning to a page redraws its cached first page instead of fetching. Lifecycle and input
 * callbacks also report to a tracing agent.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.views.UnderlineView.RollUnderlineViewPager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BillesActivity extends BaseActivity implements BaseView, View.OnClickListener {
    ViewPager viewpager_billview;
    List<Fragment> mfragment;
    ImageView img_screen, image_callback, img_liner_bill;
    TextView tv_shop_bill, tv_earnings_bill;
    /**
     * Cache for fragments of type 1; null makes the next loadBill request from the server.
     * BillFragment clears it on refresh and before load-more.
     */
    BillBean.Data myBillData=null;
    /**
     * Cache for fragments of type 0, kept under the same rules.
     */
    BillBean.Data billToSellerData=null;

    /**
     * Fragments show the filter button after a non-empty first page and hide it after an empty
     * one.
     */
    public void setSearch(boolean show) {
        if (show) {
            img_screen.setVisibility(View.VISIBLE);
        }else {
            img_screen.setVisibility(View.GONE);
        }
    }

    public BillBean.Data getMyBillData() {
        return myBillData;
    }

    public void setMyBillData(BillBean.Data myBillData) {
        this.myBillData = myBillData;
    }

    public BillBean.Data getBillToSellerData() {
        return billToSellerData;
    }

    public void setBillToSellerData(BillBean.Data billToSellerData) {
        this.billToSellerData = billToSellerData;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.ds_bill_activity;
    }

    @Override
    public void initView(View view) {
        viewpager_billview = (ViewPager) view.findViewById(R.id.viewpager_billview);
        img_screen=(ImageView)view.findViewById(R.id.img_screen);
        image_callback=(ImageView)view.findViewById(R.id.image_callback);
        tv_shop_bill=(TextView)view.findViewById(R.id.tv_shop_bill);
        tv_earnings_bill=(TextView)view.findViewById(R.id.tv_earnings_bill);
        img_liner_bill=(ImageView)view.findViewById(R.id.img_liner_bill);
    }

    @Override
    public void initListener() {
        super.initListener();
        img_screen.setOnClickListener(this);
        image_callback.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only tv_earnings_bill is added, and the other tab and the underline are hidden. The
        // pager therefore gets one tab, and the loop below builds a single fragment of type 1.
        List<TextView> mlist = new ArrayList<>();
        mlist.add(tv_earnings_bill);
        tv_shop_bill.setVisibility(View.GONE);
        img_liner_bill.setVisibility(View.GONE);
        //加载ViewPager的子Fragment
        mfragment=new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            if (i == 0) {
                BillFragment fragment = new BillFragment();
                fragment.setType(1);
                mfragment.add(fragment);
            } else {
                BillFragment fragment = new BillFragment();
                fragment.setType(0);
                mfragment.add(fragment);

            }
        }
        RollUnderlineViewPager rollUnderline = new RollUnderlineViewPager(getSupportFragmentManager(), getContext(), viewpager_billview, mfragment, img_liner_bill, mlist);
        rollUnderline.setColor(R.color.app_price, R.color.textColor3);
        viewpager_billview.setAdapter(rollUnderline);
        //viewpager切换时选择状态
        viewpager_billview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSEventTraceEngine.onPageSelectedEnter(i, this);
                // Index 0 gets type 1 and index 1 gets type 0 before loadBill, so the cache and
                // request match the page. The size check skips indexes that have no fragment.
                if (mfragment.size() > i) {
                    if (mfragment.get(i)!=null){
                        if (i == 0) {
                            BillFragment fragment = (BillFragment) mfragment.get(i);
                            fragment.setType(1);
                            fragment.loadBill(1);
                        } else if (i == 1){
                            BillFragment fragment = (BillFragment) mfragment.get(i);
                            fragment.setType(0);
                            fragment.loadBill(0);
                        }
                    }
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_screen) {
            Bundle bd=new Bundle();
            // Passes the current page index, not the fragment's type; page 0 holds type 1.
            bd.putInt("TYPE",viewpager_billview.getCurrentItem());
            JumpUtils.ToActivity("ds_BillesToserch",bd);
        }else if (v.getId() == R.id.image_callback) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts once the activity is created. The other lifecycle overrides below report
        // each stage to the same agent before calling super.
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
