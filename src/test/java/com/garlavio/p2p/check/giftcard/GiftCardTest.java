/*
 * Runs the gift card screens for the logged-in ME account against the test server, then checks
 * paying at checkout with two cards. Helpers find the card list inside the first fragment of the
 * card screen and open a named card's info screen from it. The tests walk through bind, records
 * and give, and then the two-card payment, checking card counts and balances as the server reports
 * them.
 */
package com.garlavio.p2p.check.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.order.OrdersBase;
import com.garlavio.ds.des_app.pay.DSPaySucessActivity;

import org.junit.Test;

/** Gift cards (key giftcard): bind, detail and give, and paying with them at checkout. */
public class GiftCardTest extends OrdersBase {

    /** The "mine" page's card list. */
    private static RecyclerView mine(Activity cards) {
        layout(cards);
        // The recycler is taken from the first fragment the support manager holds. The screen is
        // laid out first so that the fragment's rows can be read.
        Fragment f = ((AppCompatActivity) cards).getSupportFragmentManager().getFragments().get(0);
        return f.getView().findViewById(R.id.recycler_list);
    }

    /** The info screen of the "mine" card named so. */
    private static Activity card(Activity cards, String name) {
        RecyclerView list = mine(cards);
        for (int i = 0; i < rows(list); i++) {
            View row = row(cards, list, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.orders_tv_card_name)).getText())) {
                row.performClick();
                return startNext();
            }
        }
        // No row carries that name, so the test fails here instead of clicking nothing.
        throw new AssertionError("no card " + name);
    }

    /** P11: the list, the notes, bind (wrong password refused), a card's consumption records, give (bad phone refused). */
    @Test
    public void listNotesBindRecordsAndGive() {
        loginAs(ME);
        Activity cards = open("giftcard");
        // The count goes from 5, to 6 once the bind succeeds, then back to 5 once a card is given
        // away.
        assertEquals(5, rows(mine(cards)));
        click(cards, R.id.orders_tv_explain);
        assertEquals("使用说明", text(startNext(), R.id.tv_name));

        click(cards, R.id.orders_tv_bind);
        Activity bind = startNext();
        // Confirming with both fields empty is refused for the missing card number before anything
        // else is checked.
        click(bind, R.id.orders_tv_bind_confirm);
        assertEquals("请输入卡号", toast());
        type(bind, R.id.orders_et_card_no, "GC9900001");
        type(bind, R.id.orders_et_card_pwd, "000000");
        click(bind, R.id.orders_tv_bind_confirm);
        assertEquals("卡号或密码错误", toast());
        type(bind, R.id.orders_et_card_pwd, "123456");
        click(bind, R.id.orders_tv_bind_confirm);
        assertEquals("绑定成功", toast());
        assertTrue(bind.isFinishing());
        backTo(cards);
        assertEquals(6, rows(mine(cards)));

        Activity spent = card(cards, "生日礼品卡");
        // This card's consumption record, -¥30.00, is the first child of the records layout, and
        // ¥20.00 of balance is left.
        assertEquals("余额 ¥20.00", text(spent, R.id.orders_tv_card_balance));
        View record = ((ViewGroup) spent.findViewById(R.id.orders_ll_records)).getChildAt(0);
        assertTrue(((TextView) record.findViewById(R.id.orders_tv_record_remark)).getText().toString().contains("订单消费"));
        assertEquals("-¥30.00", ((TextView) record.findViewById(R.id.orders_tv_record_amount)).getText().toString());

        Activity info = card(cards, "心意礼品卡");
        click(info, R.id.orders_tv_give);
        Activity give = startNext();
        type(give, R.id.orders_et_give_mobile, "123");
        click(give, R.id.orders_tv_give_confirm);
        assertEquals("该手机号有误，请检查手机号", toast());
        type(give, R.id.orders_et_give_mobile, "13600136000");
        click(give, R.id.orders_tv_give_confirm);
        assertEquals("该手机号尚未注册", toast());
        type(give, R.id.orders_et_give_mobile, "13900139000");
        click(give, R.id.orders_tv_give_confirm);
        assertEquals("转赠成功", toast());
        backTo(cards);
        assertEquals(5, rows(mine(cards)));
    }

    /**
     * Gift cards pay the whole order at checkout, in the order they were ticked: 生日礼品卡 ticked first is used
     * up, 心意礼品卡 pays the rest; the order is paid at once.
     */
    @Test
    public void payAnOrderWithCards() {
        loginAs(ME);
        cart("1002", 1);
        address();
        Activity confirm = open("orderConfirm");
        assertEquals("可用余额¥120.00", text(confirm, R.id.tv_giftcard_value));
        click(confirm, R.id.orders_rl_giftcard);
        Activity use = startNext();
        ViewGroup cards = use.findViewById(R.id.orders_ll_cards);
        // Child 1 is the birthday card, so tapping it before child 0 makes it the first card
        // ticked, which sets the order the cards pay in.
        assertEquals("生日礼品卡", ((TextView) cards.getChildAt(1).findViewById(R.id.orders_tv_card_name)).getText().toString());
        cards.getChildAt(1).performClick();
        cards.getChildAt(0).performClick();
        click(use, R.id.orders_tv_use_confirm);
        assertTrue(use.isFinishing());
        backTo(confirm);
        assertEquals("已选2张", text(confirm, R.id.tv_giftcard_value));
        // A price of ¥0.00 shows that both cards were applied and together reach the order total.
        assertEquals("¥0.00", text(confirm, R.id.tvPrice));
        // nothing is left to pay: the order is paid at once
        click(confirm, R.id.tvSubmitOrder);
        assertTrue(startNext() instanceof DSPaySucessActivity);
        assertEquals(2, server.orders.get(ME).get(0).getAsJsonObject().get("orderStatus").getAsInt());
        // The birthday card's ¥20 is spent first and the other card pays the remainder. The
        // balance is read from a freshly opened card screen, where the second card keeps ¥41.00.
        assertEquals("余额 ¥41.00", text(card(open("giftcard"), "心意礼品卡"), R.id.orders_tv_card_balance));
    }
}
