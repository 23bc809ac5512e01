/*
 * Gives a gift card to another user, identified by mobile number. initView reads the card id from
 * the intent. The confirm button calls give(), which checks the input and posts the card id and
 * the number to GIVE. On code "0" it toasts and closes. It calls OkHttpManager directly because
 * GiftCardRequest is package-private in the parent package and cannot be reached from here.
 */
package com.garlavio.p2p.check.giftcard.givegiftcard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 转赠礼品卡（extra "giftCardId"）给另一位用户的手机号。
 */
public class GiveGiftCardActivity extends BaseActivity {

    /**
     * A relative path sent as-is to OkHttpManager.postAsyn.
     */
    public static final String GIVE = "/api/giftCard/give";

    protected EditText et_mobile;
    protected String giftCardId;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_give_giftcard;
    }

    @Override
    public void initView(View view) {
        // Must be set before give() runs; a missing extra is sent as null.
        giftCardId = getIntent().getStringExtra("giftCardId");
        ((TextView) findViewById(R.id.tv_title)).setText("转赠礼品卡");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_mobile = (EditText) findViewById(R.id.orders_et_give_mobile);
        findViewById(R.id.orders_tv_give_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                give();
            }
        });
    }

    /**
     * Two checks run in order, each returning early with its own toast. An empty number is
     * reported before an invalid one. Only input that passes both reaches the request.
     */
    private void give() {
        // Trimming means leading or trailing spaces do not make a number fail the mobile format
        // check.
        String mobile = et_mobile.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToast("请输入对方手机号");
            return;
        }
        if (!StringUtils.checkMobile(mobile)) {
            ToastUtils.showToast("该手机号有误，请检查手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("giftCardId", giftCardId);
        params.put("mobile", mobile);
        OkHttpManager.postAsyn(GIVE, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // Any other code leaves the page open with the number still entered.
                if ("0".equals(response.code)) {
                    ToastUtils.showToast("转赠成功");
                    finish();
                }
            }
        }, params);
    }

    @Override
    public void initPresenter() {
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
}
