package com.garlavio.ds.des_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.garlavio.ds.des_app.classify.DsClassifyFragment;
import com.garlavio.ds.des_app.myhomepager.DsMyHomePager;
import com.garlavio.ds.des_app.school.SchoolFragment;
import com.garlavio.ds.des_app.shopcart.DsShopCartFragment;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends ScreensBase {

    private static final Class<?>[] TABS = {CategoryHomeFragment.class, DsClassifyFragment.class,
            SchoolFragment.class, DsShopCartFragment.class, DsMyHomePager.class};
    private static final int[] MARKS = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};

    /** Exactly the fragment of tab i and its mark show. */
    private static void assertShows(MainActivity main, int i) {
        for (int j = 0; j < TABS.length; j++) {
            Fragment f = fragment(main, TABS[j].asSubclass(Fragment.class));
            assertEquals("tab " + j + " shown", i == j, f != null && f.isVisible());
            assertEquals("mark " + j, i == j, main.findViewById(MARKS[j]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tabsShowTheirFragmentsAndGoMainSwitchesBack() {
        JumpUtils.ToActivity("main");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        settle();
        MainActivity main = controller.get();
        assertShows(main, 0);
        for (int i : new int[]{4, 3, 2, 1, 0, 2}) {
            tab(main, i, TABS[i].asSubclass(Fragment.class));
            assertShows(main, i);
        }
        // tab 2 is the group-buy web page
        WebView web = fragment(main, SchoolFragment.class).getView().findViewById(com.garlavio.p2p.R.id.web_show);
        assertEquals(OdyApplication.H5URL + "/cms/view/h5/1137022600000704.html", shadowOf(web).getLastLoadedUrl());

        // another screen asks for the main screen with GO_MAIN 0: back on the home tab
        tab(main, 4, DsMyHomePager.class);
        Bundle extras = new Bundle();
        extras.putInt(Constants.GO_MAIN, 0);
        JumpUtils.ToActivity("main", extras);
        controller.newIntent(nextStarted());
        settle();
        assertShows(main, 0);
        // without GO_MAIN the shown tab stays
        tab(main, 3, DsShopCartFragment.class);
        JumpUtils.ToActivity("main");
        controller.newIntent(nextStarted());
        settle();
        assertShows(main, 3);
    }
}
