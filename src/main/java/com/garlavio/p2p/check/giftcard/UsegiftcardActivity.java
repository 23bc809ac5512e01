/*
 * Checkout gift card picker. doBusiness loads the usable cards and the server's current selection.
 * show() builds a checkbox row for each card and rebuilds tickOrder. The confirm button posts
 * tickOrder as a comma-joined id list to USE_GIFT_CARD and closes the page only after a successful
 * save. boxes, ids and tickOrder are shared between show() and the listeners, and show() resets
 * all three.
 */
package com.garlavio.p2p.check.giftcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 结算时选礼品卡：勾选可用的卡，确定后记入本次结算（按勾选顺序抵扣）。
 */
public class UsegiftcardActivity extends BaseActivity {

    protected LinearLayout ll_cards;
    protected TextView tv_empty;
    /**
     * boxes and ids are parallel lists in row order.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();
    /**
     * Ids of the ticked cards, in the order they were ticked. This order is what gets sent, and so
     * sets the deduction order.
     */
    private final List<String> tickOrder = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_use_giftcard;
    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.tv_title)).setText("使用礼品卡");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_cards = (LinearLayout) findViewById(R.id.orders_ll_cards);
        tv_empty = (TextView) findViewById(R.id.orders_tv_empty);
        findViewById(R.id.orders_tv_use_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids with commas without a leading comma. For example, ticking B and
                // then A gives "B,A". With nothing ticked the parameter is an empty string.
                StringBuilder chosen = new StringBuilder();
                for (String id : tickOrder) {
                    chosen.append(chosen.length() == 0 ? "" : ",").append(id);
                }
                Map<String, String> params = new HashMap<>();
                params.put("giftCardIds", chosen.toString());
                // The page closes only after a successful save; a failure toasts and leaves the
                // ticks in place.
                GiftCardRequest.post(GiftCardRequest.USE_GIFT_CARD, params, new GiftCardRequest.Success() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(GiftCardRequest.CHECKOUT_GIFT_CARDS, params, new OkHttpManager.ResultCallback<GiftCardBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(GiftCardBean response) {
                if ("0".equals(response.code) && response.data != null) {
                    // Only giftCardList is shown; the used, expired and inactive lists are ignored
                    // here.
                    show(response.data.giftCardList, response.data.chosenIds);
                }
            }
        });
    }

    /**
     * All shared state is cleared first, so a second response rebuilds the rows and the tick order
     * from scratch.
     */
    private void show(List<GiftCardBean.DataBean.GiftCardListBean> usable, List<String> chosen) {
        ll_cards.removeAllViews();
        boxes.clear();
        ids.clear();
        tickOrder.clear();
        for (int i = 0; usable != null && i < usable.size(); i++) {
            GiftCardBean.DataBean.GiftCardListBean card = usable.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.orders_item_use_giftcard, ll_cards, false);
            ((TextView) row.findViewById(R.id.orders_tv_card_name)).setText(card.name);
            ((TextView) row.findViewById(R.id.orders_tv_card_balance)).setText("余额 " + UiUtils.getMoney(this, card.balance));
            final CheckBox box = (CheckBox) row.findViewById(R.id.orders_cb_card);
            // The pre-check happens before the listener is attached, so it does not add to
            // tickOrder. The loop after the rows puts those ids in instead, in the server's order.
            box.setChecked(chosen != null && chosen.contains(card.giftCardId));
            final String cardId = card.giftCardId;
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Removing the id before adding it moves a re-ticked card to the end. For
                    // example, ticking A, then B, then unticking and re-ticking A gives [B, A].
                    tickOrder.remove(cardId);
                    if (isChecked) {
                        tickOrder.add(cardId);
                    }
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the box fires its change listener, so tapping a row updates
                    // tickOrder the same way as tapping the box.
                    box.setChecked(!box.isChecked());
                }
            });
            boxes.add(box);
            ids.add(card.giftCardId);
            ll_cards.addView(row);
        }
        // Only ids that appear among the usable cards are kept, and each only once. For example,
        // chosen [X, A, A], where X is not usable, gives tickOrder [A].
        for (int i = 0; chosen != null && i < chosen.size(); i++) {
            String id = chosen.get(i);
            if (ids.contains(id) && !tickOrder.contains(id)) {
                tickOrder.add(id);
            }
        }
        // The empty hint is shown when no usable card rows were built, whether the list was null
        // or empty.
        tv_empty.setVisibility(boxes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
