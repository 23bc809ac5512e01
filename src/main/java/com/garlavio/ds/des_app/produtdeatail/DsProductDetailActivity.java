/*
 * Adapts the inherited product detail screen to this app. It supplies its own detail, web and
 * comment fragments, layout, theme color and default image, and adds a collect button. Clicking
 * collect while logged in asks the detail fragment to collect or uncollect, depending on the
 * button's selected state. Without a login token it opens the login screen instead. Collect
 * callbacks from the parent set the button's selected state, so the button follows the latest
 * result.
 */
package com.garlavio.ds.des_app.produtdeatail;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.productdetail.ProductDetailActivity;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;

@NBSInstrumented
public class DsProductDetailActivity extends ProductDetailActivity implements TraceFieldInterface {

    DsProductFragment dsdeataifragment;
    DsProductWebFragment dswebfragment;
    DsProductCommendFragment asppraiseFragment;
    LinearLayout ll_collect;
    View viewlin;

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        setColor(R.color.theme_color);
        setDefaultImg(R.drawable.item_default);
    }

    @Override
    public int bindLayout() {
        return R.layout.ds_produtdetail_activity_main;
    }

    @Override
    public void initView(View view) {
        dsdeataifragment = new DsProductFragment();
        dswebfragment = new DsProductWebFragment();
        asppraiseFragment = new DsProductCommendFragment();
        // The three fragments are handed to the parent before super.initView, so they are in place
        // when the parent's view setup runs.
        setDeatailFragment(dsdeataifragment);
        setWebFragment(dswebfragment);
        setAppariseFragment(asppraiseFragment);
        super.initView(view);
        viewlin = findViewById(R.id.viewlin);
        ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        if (view.equals(ll_collect)) {
            // A non-empty login token counts as logged in. The button's selected state then picks
            // uncollect when selected and collect when not.
            if (!StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null))) {
                if (ll_collect.isSelected()) {
                    dsdeataifragment.isNotcollect();
                } else {
                    dsdeataifragment.collect();
                }
            } else {
                // When the user is not logged in, the login screen opens with LOSINGTAP set to
                // "100", and the detail fragment's LoGonType is set to 1.
                Bundle bundle = new Bundle();
                bundle.putString(Constants.LOSINGTAP, "100");
                JumpUtils.ToActivity("login", bundle);
                detailfragmen.LoGonType = 1;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void sokNumToNull() {
        // Resets the buy area to its usable state: add-to-cart is visible and centred, and buy-now
        // is enabled with the golden background and theme text. This override does not call super.
        layout_addshopping.setVisibility(View.VISIBLE);
        layout_bayNow.setBackgroundResource(R.drawable.golden_button_background);
        tvBuyItNow.setTextColor(getResources().getColor(R.color.text_theme_color));
        tvBuyItNow.setText(getResources().getString(R.string.nowBuy));
        layout_addshopping.setGravity(Gravity.CENTER);
        layout_bayNow.setEnabled(true);
    }

    @Override
    public void sokNumNull(int sale) {
        super.sokNumNull(sale);
        viewlin.setVisibility(View.GONE);
    }

    @Override
    public void collectChecked(boolean ischeck, int type) {
        super.collectChecked(ischeck, type);
        // Only a checked result changes the button: type 1 selects it and type 0 deselects it. Any
        // other type, or an unchecked result, leaves it as it is.
        if (ischeck && type == 1) {
            isCheck(true);
        }
        if (ischeck && type == 0) {
            isCheck(false);
        }
    }

    @Override
    public void setIfCollect(boolean ifcollect) {
        super.setIfCollect(ifcollect);
        // The selected state follows ifcollect in either branch.
        if (ifcollect) {
            isCheck(ifcollect);
        } else {
            isCheck(ifcollect);
        }
    }

    /**
     * A selected button marks the product as collected, and onClick reads this state back to
     * choose between uncollect and collect.
     */
    void isCheck(boolean ifcollect) {
        ll_collect.setSelected(ifcollect);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
