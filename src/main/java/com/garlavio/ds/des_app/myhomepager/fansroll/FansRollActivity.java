/*
 * Builds a seller's summary screen showing fan, customer and distributor counts, where each row
 * becomes a link only when its count is above zero. initPresenter sends both requests.
 * getFansSummary posts the login ut to /api/seller/fans/summary and fills the fans and customers
 * rows, which open FansListActivity with type 1 or 2. getDistributor posts a JSON paging request
 * to the distributor list endpoint and fills the distributor row, which opens the my-distributors
 * web page. Both callbacks write into views looked up in initView, so those views must be bound
 * before any response arrives.
 */
package com.garlavio.ds.des_app.myhomepager.fansroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class FansRollActivity extends BaseActivity implements BaseView, View.OnClickListener, TraceFieldInterface {
    @Override
    public void initPresenter() {
        // Requests go out here while doBusiness stays empty; both are asynchronous and update
        // separate rows.
        getFansSummary();
        getDistributor();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_fans_roll;
    }

    TextView tv_fans_mycustomerCount;
    TextView tv_fans_wyfansnumber;
    /**
     * Rows that receive a click listener only after their count is known to be positive.
     */
    RelativeLayout relative_my_customer, relative_my_fans,relative_my_consume;
    ExpandableListView expand_menu;
    /**
     * Arrow icons, shown only when the matching row is made clickable.
     */
    ImageView fans_next, customer_next, img_consume_next;
    TextView consume_text;
    ImageView img_finish_icon;

    @Override
    public void initView(View v) {

        expand_menu = (ExpandableListView) v.findViewById(R.id.expand_menu);

        img_finish_icon = (ImageView) v.findViewById(R.id.img_finish_icon);//退出

        tv_fans_mycustomerCount = (TextView) v.findViewById(R.id.tv_fans_mycustomerCount);
        // The field tv_fans_wyfansnumber is bound to the tv_fans_myfansnumber view id.
        tv_fans_wyfansnumber = (TextView) v.findViewById(R.id.tv_fans_myfansnumber);
        relative_my_customer = (RelativeLayout) v.findViewById(R.id.relative_my_customer);
        relative_my_fans = (RelativeLayout) v.findViewById(R.id.relative_my_fans);
        fans_next = (ImageView) findViewById(R.id.fans_next);
        customer_next = (ImageView) findViewById(R.id.customer_next);
        consume_text = (TextView) findViewById(R.id.consume_text);
        img_consume_next = (ImageView) findViewById(R.id.img_consume_next);
        relative_my_consume = (RelativeLayout) findViewById(R.id.relative_my_consume);


        // Only the finish icon uses the activity as its listener; the three rows get anonymous
        // listeners from the response callbacks.
        img_finish_icon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the finish icon's id is handled; any other id just passes through the trace enter
        // and exit calls.
        switch (v.getId()) {
            case R.id.img_finish_icon://退出
                finish();

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    private void getFansSummary() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));

        OkHttpManager.postAsyn("/api/seller/fans/summary", new OkHttpManager.ResultCallback<FansSummaryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Any request failure shows a short toast asking the user to retry later.
                Toast.makeText(getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(FansSummaryBean response) {
                if (response != null) {
                    if (null != response.getData()) {

                        // The label is the myfans string followed by the count in parentheses; for
                        // example, a count of 12 appends "(12)".
                        tv_fans_wyfansnumber.setText(getResources().getString(R.string.myfans) + "(" + response.getData().getFansCount() + ")");

                        // With zero fans the arrow is hidden and no listener is attached here, so
                        // tapping the row opens nothing.
                        if (response.getData().getFansCount() > 0) {

                            fans_next.setVisibility(View.VISIBLE);
                            relative_my_fans.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    Intent intent = new Intent(getContext(), FansListActivity.class);
                                    // Type 1 makes FansListActivity show the fans title and send
                                    // type 1 to the list API; the customers row below uses type 2.
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });

                        } else {
                            fans_next.setVisibility(View.GONE);
                        }

                        if (response.getData().getCustomerCount() > 0) {

                            customer_next.setVisibility(View.VISIBLE);
                            relative_my_customer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSEventTraceEngine.onClickEventEnter(view, this);
                                    Intent intent = new Intent(getContext(), FansListActivity.class);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                        } else {
                            customer_next.setVisibility(View.GONE);
                        }

                        tv_fans_mycustomerCount.setText(getResources().getString(R.string.mycustomer) + "(" + response.getData().getCustomerCount() + ")");
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

        }, params);
    }
    public void getDistributor() {
        Map<String, String> params = new HashMap();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        // Only getTotal is read from this response, so requesting a single page of 10 is enough
        // here.
        params.put("currentPage", "1");
        params.put("itemsPerPage", "10");
        // Unlike the summary call, this one sends its parameters as a JSON body. Its onError does
        // nothing, so a failure leaves the distributor row as the layout defines it.
        OkHttpManager.postByJson("/agent-fx-web/api/distributor/list.do", params, new OkHttpManager.ResultCallback<DistributorToalBean>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(DistributorToalBean response) {
                // The label is the my_distributor string followed by the total in parentheses.
                consume_text.setText(getResources().getString(R.string.my_distributor)+"("+response.getTotal()+")");
                if (response.getTotal()>0){
                    img_consume_next.setVisibility(View.VISIBLE);

                    relative_my_consume.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // Opens the my-distributors page under the app's H5URL base in the web
                            // activity.
                            JumpUtils.ToWebActivity(getContext(),OdyApplication.H5URL+"/my/my-distributors.html");
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });


                } else {
                    img_consume_next.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the monitoring trace for this activity after the base onCreate.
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
        // Start and stop are reported to the application state monitor before the base calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
