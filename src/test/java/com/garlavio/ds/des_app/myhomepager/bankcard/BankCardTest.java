/*
 * Drives the bank card list, the add and edit screen, the withdrawal screen and the bank list
 * against the stub server, logged in as one seeded account. Each step types into views and clicks,
 * then checks the toast, the rows of a RecyclerView or the result intent a screen finishes with.
 * Screens started for a result are run by hand: the started intent is opened, the chosen screen's
 * result intent is read and then handed back with receiveResult. The tests depend on the server's
 * seed data: one card on the account and eight banks in the list.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AccountRoutes;

/** Bank cards (key bankcardlist): add, choose for a withdrawal, edit with the SMS code, delete; choosing a bank (banklist). */
public class BankCardTest extends ScreenTestBase {

    /**
     * The seeded account that owns the one preset card.
     */
    private static final String ME = "13800138000";

    /**
     * The content of the most recent popup window; the bank and region pickers show as popups
     * rather than dialogs.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** O14: add a card (mismatched number, bad ID refused), choose it for a withdrawal, delete the cards, pick a bank from the list. */
    @Test
    public void bankCards() {
        loginAs(ME);
        Activity list = open("bankcardlist");
        RecyclerView rv = list.findViewById(R.id.rv_bank_card);
        // The seed data gives the account exactly one card.
        assertEquals(1, rows(rv));
        click(list, R.id.tv_right_text);
        Activity edit = startNext();
        // The edit-only section stays hidden when the screen is opened for adding a card.
        assertFalse(edit.findViewById(R.id.lay_is_edit).isShown());
        // the bank picker: 确定 takes the bank on the wheel, the first
        click(edit, R.id.lay_edit_bank_select_bank);
        // Confirming without turning the wheel takes its first bank.
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals("中国工商银行", text(edit, R.id.tv_edit_bank_name));
        // the region picker: province, city, district
        click(edit, R.id.lay_edit_bank_location);
        // Three taps on the first item, one each for province, city and district; settle lets each
        // next level load before its tap.
        ListView areas = popup().findViewById(com.garlavio.p2p.R.id.sa_lv_list);
        for (int level = 0; level < 3; level++) {
            areas.performItemClick(null, 0, 0);
            settle();
        }
        assertTrue(text(edit, R.id.tv_edit_bank_location).contains("黄浦区"));
        type(edit, R.id.et_edit_bank_branch, "上海黄浦支行");
        type(edit, R.id.et_edit_bank_first_num, "6228480012345678");
        // The confirmation differs from the card number only in its last digit, to trigger the
        // mismatch refusal.
        type(edit, R.id.et_edit_bank_confirm_num, "6228480012345670");
        type(edit, R.id.et_edit_bank_person_name, "张三");
        type(edit, R.id.et_edit_bank_person_IDcard, "310101199001011234");
        click(edit, R.id.tv_edit_bank_add);
        assertEquals("银行卡账号两次输入不一致", toast());
        type(edit, R.id.et_edit_bank_confirm_num, "6228480012345678");
        // A five-digit ID is refused once the two numbers match, so the ID check is reached only
        // after the number check.
        type(edit, R.id.et_edit_bank_person_IDcard, "12345");
        click(edit, R.id.tv_edit_bank_add);
        assertEquals("请输入合法的身份证", toast());
        type(edit, R.id.et_edit_bank_person_IDcard, "310101199001011234");
        click(edit, R.id.tv_edit_bank_add);
        assertEquals("添加成功", toast());
        assertTrue(edit.isFinishing());
        backTo(list);
        // The new card is added after the preset one, so it is row 1.
        assertEquals(2, rows(rv));
        assertEquals("6228480012345678",
                ((TextView) row(list, rv, 1).findViewById(R.id.tv_bankcard_num)).getText().toString());

        // the withdrawal goes to the card chosen in the list
        Activity cash = open("cashactivity");
        // The withdrawal screen starts on the preset card and shows its number masked.
        assertEquals("6222************445", text(cash, R.id.tv_cash_bank_num));
        click(cash, R.id.lay_cash_bank_card);
        // The card list is started for a result; Robolectric does not run it, so the test opens it
        // from the captured intent.
        ShadowActivity.IntentForResult choose = shadowOf(cash).getNextStartedActivityForResult();
        Activity cards = start(choose.intent);
        row(cards, (RecyclerView) cards.findViewById(R.id.rv_bank_card), 1).findViewById(R.id.lay_content).performClick();
        assertTrue(cards.isFinishing());
        // Hands the chosen card's result back to the withdrawal screen as a real return would.
        shadowOf(cash).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        settle();
        // The masked number now belongs to the added card.
        assertEquals("6228*********678", text(cash, R.id.tv_cash_bank_num));
        type(cash, R.id.et_cash_useable_amount, "100");
        click(cash, R.id.tv_cash_apply);
        assertEquals("提现成功", toast());

        // a long press on a card asks before deleting it; with none left a withdrawal is refused
        for (int i = 0; i < 2; i++) {
            row(list, rv, 0).findViewById(R.id.lay_content).performLongClick();
            confirmDialog();
            assertEquals("删除成功", toast());
        }
        assertTrue(list.findViewById(R.id.lay_null).isShown());
        Activity none = open("cashactivity");
        // With no card the field falls back to the add prompt, and applying is refused.
        assertEquals("添加银行卡", text(none, R.id.tv_cash_bank_num));
        type(none, R.id.et_cash_useable_amount, "10");
        click(none, R.id.tv_cash_apply);
        assertEquals("您还没选择银行卡", toast());

        Activity banks = open("banklist");
        RecyclerView bankRows = banks.findViewById(R.id.rv_bank_list);
        assertEquals(8, rows(bankRows));
        // Row 3 of the list is the bank whose id is "4", so the row position and the id differ by
        // one.
        row(banks, bankRows, 3).findViewById(R.id.tv_bank_name).performClick();
        assertTrue(banks.isFinishing());
        Intent result = shadowOf(banks).getResultIntent();
        assertEquals("中国建设银行", result.getStringExtra("bankName"));
        assertEquals("4", result.getStringExtra("bankId"));
    }

    /** Updating a card needs the SMS code sent to the account's phone: a short code and a wrong one are refused. */
    @Test
    public void updateNeedsTheSmsCode() {
        loginAs(ME);
        Activity list = open("bankcardlist");
        // Tapping an existing card opens the edit screen with its data filled in.
        row(list, (RecyclerView) list.findViewById(R.id.rv_bank_card), 0).findViewById(R.id.lay_content).performClick();
        // The intent is kept so the same card can be reopened after the update.
        Intent intent = nextStarted();
        Activity edit = start(intent);
        assertEquals("6222020200112233445", text(edit, R.id.et_edit_bank_first_num));
        assertEquals(ME, text(edit, R.id.tv_edit_bank_phone_num));
        type(edit, R.id.et_edit_bank_branch, "上海徐家汇支行");
        // A five-digit code is refused as missing before any code has been requested.
        type(edit, R.id.et_edit_bank_verify_code, "12345");
        click(edit, R.id.tv_edit_bank_add);
        assertEquals("请输入验证码", toast());
        click(edit, R.id.tv_edit_bank_code);
        assertEquals("成功获取验证码", toast());
        String code = AccountRoutes.of(server).smsCodes.get(ME);
        // Flipping only the first digit surely gives a wrong code of the same length: "912345"
        // becomes "012345", and any code not starting with 9 gets a leading 9.
        type(edit, R.id.et_edit_bank_verify_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        click(edit, R.id.tv_edit_bank_add);
        assertEquals("验证码错误", toast());
        type(edit, R.id.et_edit_bank_verify_code, code);
        click(edit, R.id.tv_edit_bank_add);
        assertEquals("更新成功", toast());

        // Reopening the same card shows the branch the server saved.
        Activity again = start(intent);
        assertEquals("上海徐家汇支行", text(again, R.id.et_edit_bank_branch));
    }
}
