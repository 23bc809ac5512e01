/*
 * Hosts the chat home screen, where two fragments, the hall and the user's own rooms, share one
 * container and a TabLayout switches which one is shown. Creation first runs the "updateToken"
 * task. Only when its result code is "0" are the user details stored, ChatService started and
 * mServiceStarted set, after which "subscribeRooms" subscribes to each of the user's rooms and
 * runs again on every later resume. The settings popup leads either to clearing the local database
 * and image cache or to leaving the chat room, and onDestroy stops the service only if this
 * activity started it.
 */
package com.pellavex.IM.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.JumpUtils;
import com.pellavex.IM.R;
import com.pellavex.IM.api.ApiMain;
import com.pellavex.IM.constant.PubConst;
import com.pellavex.IM.core.ChatService;
import com.pellavex.IM.db.DbHelper;
import com.pellavex.IM.model.DataItem;
import com.pellavex.IM.model.DataItemArray;
import com.pellavex.IM.model.DataResult;
import com.pellavex.IM.model.Users;
import com.pellavex.IM.ui.fragment.HallFragment;
import com.pellavex.IM.ui.fragment.MyMessageFragment;
import com.pellavex.IM.utils.ImgCache;
import com.pellavex.IM.utils.Utils;
import com.pellavex.IM.views.HomeSettingsPopwindow;
import com.pellavex.IM.views.TabLayout;

/**
 * 聊天室首页（“我的”→聊天室）：两个页签“聊天大厅”“我的聊天室”，右上角搜索与设置。
 * 进入时向服务器取本人的聊天身份（updateToken），再启动聊天服务（MQTT）。
 */
public class ImHomeActivity extends BaseUI {

    /**
     * Index 0 is the hall and index 1 the user's rooms, matching the tab positions passed to
     * showTab.
     */
    private final Fragment[] mFragments = new Fragment[2];
    /**
     * Index of the fragment now shown; it stays -1 until onCreate shows the hall.
     */
    private int mCurrent = -1;
    /**
     * Set once updateToken succeeds and ChatService has been started. It gates room subscription
     * on resume and the service stop in onDestroy.
     */
    private boolean mServiceStarted;
    /** 搜索页的“我的聊天室”会接走新消息的通知，回来时重建本页的，让它重新登记 */
    private boolean mSearched;
    /**
     * Current popup. It is reassigned when the clear-cache confirmation replaces the settings
     * menu, so each listener dismisses whichever popup is open.
     */
    private HomeSettingsPopwindow mSettingsWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_home);
        MyApplication.getInstance(getApplication()).createDir();
        // The broker host is applied before anything in this activity can start ChatService.
        applyBrokerSetting();

        findViewById(R.id.im_home_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.im_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearched = true;
                Redirect(ImSearchActivity.class);
            }
        });
        findViewById(R.id.im_home_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettings();
            }
        });

        // Fragments are looked up by tag first, so after the activity is recreated the restored
        // instances are reused instead of duplicates being added.
        HallFragment hall = (HallFragment) getSupportFragmentManager().findFragmentByTag("im_hall");
        if (hall == null) {
            hall = new HallFragment();
        }
        hall.setMessagetag(MyMessageFragment.MESSAGETAG.HOMEPAGE);
        MyMessageFragment mine = (MyMessageFragment) getSupportFragmentManager().findFragmentByTag("im_mine");
        if (mine == null) {
            mine = new MyMessageFragment();
        }
        mine.setMessagetag(MyMessageFragment.MESSAGETAG.HOMEPAGE);
        mFragments[0] = hall;
        mFragments[1] = mine;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only fragments not already added are added here; restored ones are just shown or hidden.
        if (!hall.isAdded()) {
            ft.add(R.id.im_home_container, hall, "im_hall");
        }
        if (!mine.isAdded()) {
            ft.add(R.id.im_home_container, mine, "im_mine");
        }
        ft.show(hall);
        ft.hide(mine);
        // commitNow applies the transaction immediately, so mCurrent can be set to 0 in step with
        // the visible hall.
        ft.commitNow();
        mCurrent = 0;

        TabLayout tabs = (TabLayout) findViewById(R.id.im_home_tabs);
        tabs.setTabMode(TabLayout.MODE.TEXT_PIC);
        tabs.setPics(R.drawable.im_tab_line);
        tabs.setTitle(getString(R.string.im_tab_hall), getString(R.string.im_tab_mine));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout tabLayout, ViewGroup tabView, int position) {
                showTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout tabLayout, ViewGroup tabView, int position) {
            }
        });

        executeAsyncTask("updateToken");
    }

    /** 聊天服务地址取自应用的服务器设置（OdyApplication.MQTT_HOST）；没有设置时保留代码里的地址 */
    static void applyBrokerSetting() {
        if (!TextUtils.isEmpty(OdyApplication.MQTT_HOST)) {
            PubConst.HOST = OdyApplication.MQTT_HOST;
        }
    }

    private void showTab(int position) {
        // A tap on the current tab is ignored, and so is any position outside the two fragments.
        if (position == mCurrent || position < 0 || position >= mFragments.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mFragments[mCurrent]);
        ft.show(mFragments[position]);
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
        mCurrent = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSearched) {
            mSearched = false;
            // Detaching and then attaching the same instance recreates the rooms fragment's view
            // without replacing the fragment.
            getSupportFragmentManager().beginTransaction().detach(mFragments[1]).attach(mFragments[1])
                    .commitAllowingStateLoss();
        }
        // While mServiceStarted is false nothing is subscribed here; onAsyncTaskEnd runs the first
        // subscription right after starting the service.
        if (mServiceStarted) {
            // 订阅我的每个聊天室，收到新消息时“我的聊天室”里显示红点
            executeAsyncTask("subscribeRooms");
        }
    }

    private void showSettings() {
        // In mode 1 the first listener opens the clear-cache confirmation and the second leaves
        // the chat room.
        mSettingsWindow = new HomeSettingsPopwindow(this, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingsWindow.dismiss();
                confirmClearCache();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingsWindow.dismiss();
                Utils.exitChatRoom(ImHomeActivity.this);
                // Cleared before finish so that onDestroy skips actioStop after exitChatRoom has
                // run.
                mServiceStarted = false;
                finish();
            }
        });
        mSettingsWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void confirmClearCache() {
        mSettingsWindow = new HomeSettingsPopwindow(this, 2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettingsWindow.dismiss();
                // The database is closed before deleteDatabase, so the file is not removed while
                // the helper still holds it open.
                DbHelper.getInstance(ImHomeActivity.this).closeDB();
                deleteDatabase("Des_Chat");
                ImgCache.getInstance().clear();
                Toast.makeText(ImHomeActivity.this, R.string.im_cache_cleared, Toast.LENGTH_SHORT).show();
            }
        });
        mSettingsWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public Object onAsyncTaskInBackground(String tag, Object[] params) throws Exception {
        if ("updateToken".equals(tag)) {
            return ApiMain.updateToken();
        } else if ("subscribeRooms".equals(tag)) {
            DataResult ret = ApiMain.listMyChatroom("");
            DataItemArray rooms = ret.data.getDataItemArray("items");
            // A missing items array skips the loop, because the null check sits in the loop
            // condition.
            for (int i = 0; rooms != null && i < rooms.size(); i++) {
                DataItem room = rooms.getItem(i);
                // The topic is set right before each subScribe call, which takes no room argument,
                // so the two calls stay paired in this order.
                ChatService.setMyTopic(room.getString("id"));
                ChatService.subScribe();
            }
            return ret;
        }
        return null;
    }

    @Override
    public void onAsyncTaskEnd(String taskId, String tag, Object[] params, Object result) {
        // Only the token result is handled; the subscribeRooms result is ignored.
        if (!"updateToken".equals(tag)) {
            return;
        }
        DataResult ret = (DataResult) result;
        if (ret.hasError) {
            Toast.makeText(this, "访问出错了", Toast.LENGTH_SHORT).show();
        } else if ("99".equals(ret.code)) {
            Toast.makeText(this, ret.message, Toast.LENGTH_SHORT).show();
            JumpUtils.ToActivity("login");
            finish();
        } else if (!"0".equals(ret.code)) {
            Toast.makeText(this, ret.message, Toast.LENGTH_SHORT).show();
        } else {
            MyApplication app = MyApplication.getInstance();
            app.setUsers(ret, false);
            Users user = app.getUser();
            // Connection info is set before actionStart, so the service starts with this user's
            // name, the app's getmUt value and the user id.
            ChatService.setLinkInfo(user.getUserName(), app.getmUt(), user.getUserId());
            ChatService.actionStart(this);
            mServiceStarted = true;
            executeAsyncTask("subscribeRooms");
        }
    }

    @Override
    protected void onDestroy() {
        getTaskManager().cancelAsyncTask();
        if (mServiceStarted) {
            ChatService.actioStop(this);
        }
        super.onDestroy();
    }
}
