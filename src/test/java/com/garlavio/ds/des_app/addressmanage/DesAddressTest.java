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

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

/** Receiving addresses: list (key addressManager), edit (key editaddress), select (key selectAddress). */
public class DesAddressTest extends ScreensBase {

    private static final String ME = "13800138000";

    private static JsonObject address(String id, String name, int isDefault) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("userName", name);
        a.addProperty("mobile", ME);
        a.addProperty("provinceName", "上海市");
        a.addProperty("cityName", "上海市");
        a.addProperty("regionName", "徐汇区");
        a.addProperty("regionCode", "310104");
        a.addProperty("detailAddress", "漕溪北路" + id + "号");
        a.addProperty("defaultIs", isDefault);
        server.addresses.computeIfAbsent(ME, k -> new JsonArray()).add(a);
        return a;
    }

    /** Picks row `position` of the region picker's current level. */
    private static void pickArea(View picker, int position) {
        ListView rows = picker.findViewById(R.id.sa_lv_list);
        waitFor("area rows", () -> rows.getAdapter().getCount() > position);
        rows.performItemClick(null, position, position);
        settle();
    }

    /** The user comes back to a screen left open under another: it pauses and resumes. */
    private static void backTo(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }

    /** Waits for the reply that makes the screen toast this text. */
    static void says(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    @Test
    public void addAnAddressWithTheRegionPicker() {
        loginAs(ME);
        Activity list = open("addressManager");
        assertTrue(list.findViewById(R.id.shopping_ll_no_address).isShown());
        click(list, R.id.shopping_btn_add_address);
        Activity edit = startNext();
        type(edit, R.id.shopping_et_contact_name, "张三");
        type(edit, R.id.shopping_et_contact_tel, "1380013");
        type(edit, R.id.shopping_et_detail_location, "漕溪北路1号");
        click(edit, R.id.rl_area);
        View picker = popup();
        pickArea(picker, 0);
        pickArea(picker, 0);
        pickArea(picker, 1);
        assertEquals("上海市 上海市 徐汇区", text(edit, R.id.tv_area));

        assertFalse(edit.findViewById(R.id.shopping_btn_address_save).isClickable());
        click(edit, R.id.shopping_btn_address_save);
        says("请输入正确的手机号码");
        assertTrue(server.addresses.get(ME) == null || server.addresses.get(ME).size() == 0);

        type(edit, R.id.shopping_et_contact_tel, "13800138001");
        assertTrue(edit.findViewById(R.id.shopping_btn_address_save).isClickable());
        click(edit, R.id.shopping_btn_address_save);
        assertTrue(edit.isFinishing());
        JsonObject saved = server.addresses.get(ME).get(0).getAsJsonObject();
        assertEquals("徐汇区", saved.get("regionName").getAsString());
        assertEquals("13800138001", saved.get("mobile").getAsString());
        assertEquals(1, saved.get("defaultIs").getAsInt());

        backTo(list);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.shopping_rv_address)).getAdapter().getItemCount());
    }

    @Test
    public void setDefaultEditDeleteAndSelect() {
        loginAs(ME);
        JsonObject first = address("1", "张三", 1);
        JsonObject second = address("2", "李四", 0);
        Activity list = open("addressManager");
        RecyclerView rows = list.findViewById(R.id.shopping_rv_address);
        assertEquals(2, rows.getAdapter().getItemCount());

        row(rows, 1).findViewById(R.id.shopping_cb_address_default).performClick();
        settle();
        assertEquals(1, second.get("defaultIs").getAsInt());
        assertEquals(0, first.get("defaultIs").getAsInt());

        row(rows, 0).findViewById(R.id.shopping_tv_address_edit).performClick();
        Activity edit = startNext();
        assertEquals("张三", text(edit, R.id.shopping_et_contact_name));
        type(edit, R.id.shopping_et_detail_location, "衡山路8号");
        click(edit, R.id.shopping_btn_address_save);
        assertTrue(edit.isFinishing());
        assertEquals("衡山路8号", first.get("detailAddress").getAsString());

        backTo(list);
        row(rows, 1).findViewById(R.id.shopping_tv_address_delete).performClick();
        dialog().findViewById(R.id.cdlg_tv_confirm).performClick();
        settle();
        assertEquals(1, server.addresses.get(ME).size());
        assertEquals("1", server.addresses.get(ME).get(0).getAsJsonObject().get("id").getAsString());

        address("3", "王五", 0);
        Bundle extras = new Bundle();
        extras.putString("addressId", "1");
        Activity select = open("selectAddress", extras);
        RecyclerView choices = select.findViewById(R.id.shopping_rv_address);
        assertEquals(2, choices.getAdapter().getItemCount());
        row(choices, 1).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("3", shadowOf(select).getResultIntent().getStringExtra("addressId"));
        assertEquals("王五", ((AddressBean.Data) shadowOf(select).getResultIntent().getSerializableExtra("address")).userName);
    }
}
