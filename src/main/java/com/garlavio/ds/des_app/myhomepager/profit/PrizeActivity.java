/*
 * Shows a won reward with a delivery address and submits the claim for it. Setup creates the
 * presenter and asks it for the address list. The answer arrives through initAddress, which picks
 * an address and fills the address card, or shows the add-address row when there is none.
 * doBusiness reads the reward id, gift name and picture url from the router url in the launching
 * intent. Either address row opens the address picker, and a new intent carrying addressId
 * refetches the list so that address is shown. Submit sends rewardId and addressId, and
 * submitSuccessful swaps in the completion panel.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.eventbus.EventMessage;
import com.garlavio.p2p.utils.GlideUtil;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.webactivity.UrlBean;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PrizeActivity extends BaseActivity implements View.OnClickListener, PrizeView, TraceFieldInterface {
    /**
     * Built in initPresenter with this activity as its view, so it must exist before onNewIntent
     * or onClick use it.
     */
    private PrizePresenter PrizeImpl;
    private TextView tv_name;
    private TextView tv_submit;
    private TextView tv_back;
    private ImageView iv_product;
    private TextView tv_productname;
    private TextView tv_receive_address;
    private TextView tv_receiver_name;
    private TextView tv_phone;
    private TextView tv_default;
    private RelativeLayout rl_address;
    private RelativeLayout rl_no_adress;
    private RelativeLayout rl_big_back;
    private LinearLayout rl_com;
    private LinearLayout ll_content;
    /**
     * The address shown on the card and sent on submit, set by initAddress or, for addressId, by
     * onNewIntent; these stay null until one of them runs.
     */
    private String addressId;
    private String phone;
    private String addressName;
    private String name;
    /**
     * Reward data parsed from the router url in doBusiness; rewardId goes with the submit request.
     */
    private String rewardId;
    private String productUrl;
    private String productName;
    /**
     * Whether the shown address is the user's default entry; it decides if the default tag is
     * visible.
     */
    private boolean defaultChoose = false;

    @Override
    public void initPresenter() {
        // The list is requested as soon as the presenter exists, so the card can be filled without
        // any user action.
        PrizeImpl = new PrizeImpl(this);
        PrizeImpl.getAddressList();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prize;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getStringExtra gives null when the extra is missing, so an intent without addressId
        // clears the chosen id before the refetch.
        addressId = intent.getStringExtra("addressId");
        // Refetch so that initAddress can look up the new id in a fresh list.
        PrizeImpl.getAddressList();
    }


    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText("获得奖励");
        iv_product = (ImageView) view.findViewById(R.id.iv_product);
        tv_productname = (TextView) view.findViewById(R.id.tv_productname);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        tv_receive_address = (TextView) view.findViewById(R.id.tv_receive_address);
        tv_receiver_name = (TextView) view.findViewById(R.id.tv_receiver_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_default = (TextView) view.findViewById(R.id.tv_default);
        rl_no_adress = (RelativeLayout) view.findViewById(R.id.rl_no_adress);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        rl_com = (LinearLayout) view.findViewById(R.id.rl_com);
        tv_submit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rl_no_adress.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_big_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Reward fields are read from the intent only while no rewardId is set, so a later call
        // keeps the first values.
        if (rewardId == null || rewardId.equals("")) {
            String str = getIntent().getStringExtra("key_and_activity_router_url");
            if (str != null && str.length() > 0) {
                // A null bean from the parser leaves all three reward fields unset.
                UrlBean bean = JumpUtils.getUrlBean(str);
                if (bean != null) {
                    rewardId = bean.rewardId;
                    productName = bean.giftName;
                    productUrl = bean.url;
                }
            }
        }
        // The gift picture is loaded into the product image, and the name is shown under it.
        GlideUtil.display(getContext(), productUrl).into(iv_product);
        tv_productname.setText(productName);
    }


    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // Tracing agent hooks wrap the click handling; enter and exit stay paired around all
        // branches.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_submit) {
            // Sends whichever addressId initAddress or onNewIntent stored last.
            PrizeImpl.submitReward(rewardId, addressId);
        }

        // Both address rows open the same picker with jumpTag selectGift, whether or not an
        // address is shown.
        if (v.getId() == R.id.rl_no_adress) {
            Bundle bundle = new Bundle();
            bundle.putString("jumpTag", "selectGift");
            JumpUtils.ToActivity("selectAddress", bundle);
        }
        if (v.getId() == R.id.rl_address) {
            Bundle bundle = new Bundle();
            bundle.putString("jumpTag", "selectGift");
            JumpUtils.ToActivity("selectAddress", bundle);
        }
        if (v.getId() == R.id.rl_big_back) {
            finish();
        }
        if (v.getId() == R.id.tv_back) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void initAddress(AddressBean beans) {
        // Set only when the default-entry search succeeds, and it decides whether the first-entry
        // fallback runs.
        boolean hasAddress = false;
        if (beans != null && beans.getData() != null && beans.getData().size() > 0) {
            // With no chosen id, the entry whose defaultIs is 1 wins; for example, entries [A,
            // B(default), C] select B and show the default tag.
            if (StringUtils.isEmpty(addressId)) {
                for (int i = 0; i < beans.getData().size(); i++) {
                    if (beans.getData().get(i).getDefaultIs() == 1) {
                        phone = beans.getData().get(i).getMobile();
                        name = beans.getData().get(i).getUserName();
                        // The full address is province, city, region and detail joined with no
                        // separator.
                        addressName = beans.getData().get(i).getProvinceName() + beans.getData().get(i).getCityName() + beans.getData().get(i).getRegionName() + beans.getData().get(i).getDetailAddress();
                        addressId = beans.getData().get(i).getId();
                        hasAddress = true;
                        defaultChoose = true;
                        break;
                    }
                }
                // When no entry is marked default, the first entry is taken and the tag is hidden;
                // for example, [A, B] with neither marked selects A.
                if (!hasAddress) {
                    phone = beans.getData().get(0).getMobile();
                    name = beans.getData().get(0).getUserName();
                    addressName = beans.getData().get(0).getProvinceName() + beans.getData().get(0).getCityName() + beans.getData().get(0).getRegionName() + beans.getData().get(0).getDetailAddress();
                    addressId = beans.getData().get(0).getId();
                    defaultChoose = false;
                }
            } else {
                // With a chosen id, the matching entry is shown and the tag follows its own
                // defaultIs; if no entry matches, the fields keep their earlier values.
                for (int i = 0; i < beans.getData().size(); i++) {
                    if (beans.getData().get(i).getId().equals(addressId)) {
                        phone = beans.getData().get(i).getMobile();
                        name = beans.getData().get(i).getUserName();
                        addressName = beans.getData().get(i).getProvinceName() + beans.getData().get(i).getCityName() + beans.getData().get(i).getRegionName() + beans.getData().get(i).getDetailAddress();
                        addressId = beans.getData().get(i).getId();
                        defaultChoose = beans.getData().get(i).getDefaultIs() == 1 ? true : false;
                        break;
                    }
                }
            }

            // The card text comes from the fields, so it shows the last match even when this call
            // found none.
            tv_receiver_name.setText(name);
            tv_phone.setText(phone);
            tv_receive_address.setText(addressName);
            if (defaultChoose) {
                tv_default.setVisibility(View.VISIBLE);
            } else {
                tv_default.setVisibility(View.GONE);
            }
            rl_no_adress.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list shows the add-address row in place of the card.
            rl_no_adress.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
        }

    }

    @Override
    public void submitSuccessful() {
        // The title changes to the submitted message, and the content panel is replaced by the
        // completion panel.
        tv_name.setText("提交成功");
        rl_com.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
        // Flag 1000 is posted on the default EventBus for any subscriber elsewhere in the app.
        EventMessage msg = new EventMessage();
        msg.flag = 1000;
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base setup, while the other lifecycle hooks report to the agent
        // before calling super.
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
