/*
 * Binds a gift card from a card number and password typed by the user. The confirm button trims
 * both fields and checks the number before the password, so only the first missing field is
 * reported. It then posts both through GiftCardRequest with the BIND path. Only a success callback
 * is passed here; it shows a toast and closes the screen.
 */
package com.garlavio.p2p.check.giftcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定礼品卡：输入卡号和密码。
 */
public class BindGiftCardActivity extends BaseActivity {

    protected EditText et_card_no, et_card_pwd;

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_bind_giftcard;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("绑定礼品卡");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_card_no = (EditText) findViewById(R.id.orders_et_card_no);
        et_card_pwd = (EditText) findViewById(R.id.orders_et_card_pwd);
        findViewById(R.id.orders_tv_bind_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardNo = et_card_no.getText().toString().trim();
                String pwd = et_card_pwd.getText().toString().trim();
                // Text of only spaces counts as empty after the trim above, so no request is sent.
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtils.showToast("请输入卡号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // The request carries the trimmed values under the keys cardNo and cardPwd.
                params.put("cardNo", cardNo);
                params.put("cardPwd", pwd);
                GiftCardRequest.post(GiftCardRequest.BIND, params, new GiftCardRequest.Success() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast("绑定成功");
                        finish();
                    }
                });
            }
        });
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
