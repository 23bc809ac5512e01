/*
 * Builds a two-item drop-down menu, message then scan, and shows it under an anchor view. The
 * click handler maps each position to a router key through JumpUtils.
 */
package com.garlavio.p2p.utils;

import android.content.Context;
import android.view.View;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.views.basepopupwindow.MenuPopBean;
import com.garlavio.p2p.views.basepopupwindow.SelectMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的“消息/扫码”菜单
 */
public class MessageUtil {

    /**
     * 在 anchor 下弹出菜单：消息（未登录先去登录）、扫码
     */
    public static void setMegScan(Context context, View anchor) {
        List<MenuPopBean> popList = new ArrayList<>();
        MenuPopBean message = new MenuPopBean();
        message.content = context.getString(R.string.utils_menu_message);
        message.picRes = R.drawable.ic_message;
        popList.add(message);
        MenuPopBean scan = new MenuPopBean();
        scan.content = context.getString(R.string.utils_menu_scan);
        scan.picRes = R.drawable.ic_scan;
        popList.add(scan);
        SelectMenu menu = new SelectMenu(context, popList);
        menu.setClickSelectListener(new SelectMenu.clickSelectMenuListener() {
            @Override
            public void click(int position) {
                // Positions follow the order the items were added to popList: 0 is message and 1
                // is scan. Reordering the list means changing these checks.
                if (position == 0) {
                    // The login flag is read at click time with false as its default, so a missing
                    // value sends the user to login.
                    if (OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
                        JumpUtils.ToActivity("message");
                    } else {
                        JumpUtils.ToActivity("login");
                    }
                } else if (position == 1) {
                    JumpUtils.ToActivity("sweep");
                }
            }
        });
        // The x offset of -55 dp, converted with the system density, shifts the menu left of the
        // anchor's left edge.
        menu.showAsDropDown(anchor, PxUtils.dipTopx(-55), 0);
    }
}
