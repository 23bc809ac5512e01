/*
 * Exercises the address screens for one user, ME, checking both the screens and the JSON the
 * server keeps for ME through saved(). The helpers fill the edit form and pick a region from the
 * picker popup. One test goes through add, edit, set default, delete and select; the other checks
 * that save stays off until every field is valid.
 */
package com.garlavio.ds.des_app.addressmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import org.junit.Test;

/** Receiving addresses: list (key addressManager), edit (key editaddress), select (key selectAddress). */
public class DesAddressTest extends ScreensBase {

    private static final String ME = "13800138000";

    /**
     * Returns ME's live list from the server's map, creating an empty one if ME has none, so
     * asserts see what the server holds after each step.
     */
    private static JsonArray saved() {
        return server.addresses.computeIfAbsent(ME, k -> new JsonArray());
    }

    /** Picks 上海市 上海市 and the region at row `region` in the region picker. */
    private static void pickArea(Activity edit, int region) {
        click(edit, R.id.rl_area);
        View picker = popup();
        // The picker walks three levels in one list: row 0 twice gives 上海市 上海市, then row region
        // picks the district, so region 1 gives 徐汇区. After each tap the list is found again and
        // waited on until it has a row at pos, since the next level's rows may not have arrived
        // yet.
        for (int pos : new int[]{0, 0, region}) {
            ListView rows = picker.findViewById(R.id.sa_lv_list);
            waitFor("area rows", () -> rows.getAdapter().getCount() > pos);
            rows.performItemClick(null, pos, pos);
            settle();
        }
    }

    /**
     * Save counts as offered when its button is clickable; the validation checks read only this
     * flag.
     */
    private static boolean canSave(Activity edit) {
        return edit.findViewById(R.id.shopping_btn_address_save).isClickable();
    }

    /** The row of the list that shows this name. */
    private static View rowOf(RecyclerView rows, String name) {
        // Each row is scrolled into view and laid out by row() before its texts are read, because
        // a list binds only the rows it shows; no match fails the test.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (texts(row(rows, i)).contains(name)) {
                return row(rows, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** 添加地址 on the list, the form filled; returns the edit screen before saving. */
    private static Activity fill(Activity list, String name, String detail) {
        // Every address added here gets the same mobile number and district row 1, so it lands in
        // 徐汇区.
        click(list, R.id.shopping_btn_add_address);
        Activity edit = startNext();
        type(edit, R.id.shopping_et_contact_name, name);
        type(edit, R.id.shopping_et_contact_tel, "13800138001");
        type(edit, R.id.shopping_et_detail_location, detail);
        pickArea(edit, 1);
        return edit;
    }

    /** S8: add two (empty name refused), edit, set default, delete, select one. */
    @Test
    public void addTwoEditSetDefaultDeleteAndSelect() {
        loginAs(ME);
        click(open("setting"), R.id.rl_my_address);
        Activity list = startNext();
        assertTrue(list.findViewById(R.id.shopping_ll_no_address).isShown());
        RecyclerView rows = list.findViewById(R.id.shopping_rv_address);

        // The first form gets an empty name, so save must stay off until 张三 is typed.
        Activity first = fill(list, "", "漕溪北路1号");
        assertFalse("no name, no save", canSave(first));
        type(first, R.id.shopping_et_contact_name, "张三");
        assertTrue(canSave(first));
        click(first, R.id.shopping_btn_address_save);
        assertTrue(first.isFinishing());
        backTo(list);
        Activity second = fill(list, "李四", "衡山路8号");
        click(second, R.id.shopping_btn_address_save);
        assertTrue(second.isFinishing());
        backTo(list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("徐汇区", saved().get(0).getAsJsonObject().get("regionName").getAsString());

        rowOf(rows, "李四").findViewById(R.id.shopping_tv_address_edit).performClick();
        Activity edit = startNext();
        assertEquals("李四", text(edit, R.id.shopping_et_contact_name));
        type(edit, R.id.shopping_et_detail_location, "衡山路9号");
        click(edit, R.id.shopping_btn_address_save);
        assertTrue(edit.isFinishing());
        backTo(list);
        // zhang and li are read from the server only here; the default and delete steps below
        // assert on these same objects, so they expect the server to change them in place.
        JsonObject zhang = saved().get(0).getAsJsonObject();
        JsonObject li = saved().get(1).getAsJsonObject();
        assertEquals("衡山路9号", li.get("detailAddress").getAsString());

        rowOf(rows, "李四").findViewById(R.id.shopping_cb_address_default).performClick();
        settle();
        assertEquals(1, li.get("defaultIs").getAsInt());
        assertEquals(0, zhang.get("defaultIs").getAsInt());
        rowOf(rows, "张三").findViewById(R.id.shopping_tv_address_delete).performClick();
        // Deleting asks first; only the confirm button on the dialog goes on with the delete.
        dialog().findViewById(R.id.cdlg_tv_confirm).performClick();
        settle();
        assertEquals(1, saved().size());
        assertEquals(1, rows.getAdapter().getItemCount());

        // selectAddress is opened with li's id as the current choice; tapping its single row
        // should end the screen with RESULT_OK and hand back that id and the address object.
        Bundle extras = new Bundle();
        extras.putString("addressId", li.get("id").getAsString());
        Activity select = open("selectAddress", extras);
        RecyclerView choices = select.findViewById(R.id.shopping_rv_address);
        assertEquals(1, choices.getAdapter().getItemCount());
        row(choices, 0).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(li.get("id").getAsString(), shadowOf(select).getResultIntent().getStringExtra("addressId"));
        assertEquals("李四", ((AddressBean.Data) shadowOf(select).getResultIntent().getSerializableExtra("address")).userName);
    }

    /** Address validation: save is offered only with a name, a mobile number, a region and a detail. */
    @Test
    public void saveNeedsEveryField() {
        loginAs(ME);
        Activity edit = open("editaddress");
        type(edit, R.id.shopping_et_contact_name, "张三");
        type(edit, R.id.shopping_et_contact_tel, "13800138001");
        type(edit, R.id.shopping_et_detail_location, "漕溪北路1号");
        assertFalse("no region", canSave(edit));
        pickArea(edit, 1);
        assertEquals("上海市 上海市 徐汇区", text(edit, R.id.tv_area));
        assertTrue(canSave(edit));
        // Seven digits are too few for a mobile number, so save goes off again; each later step
        // restores one field and clears another.
        type(edit, R.id.shopping_et_contact_tel, "1380013");
        assertFalse("bad phone", canSave(edit));
        type(edit, R.id.shopping_et_contact_tel, "13800138001");
        type(edit, R.id.shopping_et_detail_location, "");
        assertFalse("no detail", canSave(edit));
        type(edit, R.id.shopping_et_detail_location, "漕溪北路1号");
        type(edit, R.id.shopping_et_contact_name, "");
        assertFalse("no name", canSave(edit));
        assertEquals(0, saved().size());
    }
}
