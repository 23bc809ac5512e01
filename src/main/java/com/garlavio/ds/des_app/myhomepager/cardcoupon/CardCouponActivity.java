/*
 * Shows a card-and-coupon hub with three rows, for gift cards, red packets and points, and each
 * row opens another screen through JumpUtils by a string key. Each time resume() runs, it posts
 * the login ut token to /api/my/accountSummary and writes the three counts into the rows with
 * their unit suffixes. A loading indicator is shown before the request and hidden in the
 * callback's onFinish.
 */
package com.garlavio.ds.des_app.myhomepager.cardcoupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.myhomepager.MyAccountSummaryBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 卡券
 */
@NBSInstrumented
public class CardCouponActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {
    @Override
    public int bindLayout() {
        return R.layout.card_coupon_activity;
    }

    /**
     * Row containers that get click listeners in doBusiness; the matching TextViews below hold the
     * counts that getAccountSummary fills in.
     */
    RelativeLayout re_mygift_card;
    RelativeLayout re_my_redpacket;
    RelativeLayout re_myintegral;
    TextView tv_mygift_card;
    TextView tv_my_redpacket;
    TextView tv_myintegral;

    @Override
    public void initView(View view) {
        // The back area finishes the activity directly instead of going through onClick.
        view.findViewById(R.id.rl_big_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here this is the anonymous listener, not the activity, so the trace event
                // receives that object.
                NBSEventTraceEngine.onClickEventEnter(v,this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("卡券");

        re_mygift_card = (RelativeLayout) view.findViewById(R.id.re_mygift_card);
        re_my_redpacket = (RelativeLayout) view.findViewById(R.id.re_my_redpacket);
        re_myintegral = (RelativeLayout) view.findViewById(R.id.re_myintegral);

        tv_mygift_card = (TextView) view.findViewById(R.id.tv_mygift_card);
        tv_my_redpacket = (TextView) view.findViewById(R.id.tv_my_redpacket);
        tv_myintegral = (TextView) view.findViewById(R.id.tv_myintegral);
    }

    @Override
    public void doBusiness(Context mContext) {
        re_myintegral.setOnClickListener(this);
        re_my_redpacket.setOnClickListener(this);
        re_mygift_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        // Views are told apart by id, and each case hands a route key to JumpUtils; any id not
        // listed does nothing.
        switch (v.getId()) {
            //我的积分
            case R.id.re_myintegral:
                JumpUtils.ToActivity("dsmyscore");
                break;
            //我的红包
            case R.id.re_my_redpacket:
                JumpUtils.ToActivity("coupon");
                break;
            //我的礼品卡
            case R.id.re_mygift_card:
                JumpUtils.ToActivity("giftcard");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void resume() {
        // Counts are requested again every time resume() runs, so coming back from one of the
        // linked screens fetches fresh values.
        getAccountSummary();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initPresenter() {

    }


    /**
     * Posts a map holding only the ut parameter; a successful response lands in the three count
     * TextViews.
     */
    private void getAccountSummary() {
        Map<String, String> params = new HashMap<String, String>();
        showLoading();
        // ut is read from application storage with a null default, so without a stored value the
        // map carries null.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn("/api/my/accountSummary", new OkHttpManager.ResultCallback<MyAccountSummaryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On error only a toast is shown, and the three count texts keep whatever they
                // held before.
                Toast.makeText(CardCouponActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onResponse(MyAccountSummaryBean response) {
                // A null response or null data leaves all three texts unchanged. Otherwise each
                // count gets its suffix, so a gift card count of 3 shows as 3张.
                if (response != null && response.getData() != null) {
                    tv_mygift_card.setText(response.getData().getMyGiftcardNum() + "张");
                    tv_my_redpacket.setText(response.getData().getUsableCouponNum() + "个");
                    tv_myintegral.setText(response.getData().getPointBalance() + "分");
                }
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate and is keyed by the class name, as in the other
        // lifecycle overrides below.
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
