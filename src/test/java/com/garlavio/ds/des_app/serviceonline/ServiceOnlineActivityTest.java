/*
 * Opens the online service screen and checks, tab by tab, which h5 page the visible tab's web view
 * last loaded. shownPage finds the visible fragment among the screen's fragments and reads its web
 * view's last URL. Only the first page needs a wait; after that, each tab click is checked at
 * once.
 */
package com.garlavio.ds.des_app.serviceonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.ScreensBase;

import org.junit.Test;

/** Online service (key onlineservice): its tabs show the service pages. */
public class ServiceOnlineActivityTest extends ScreensBase {

    /** The page the shown tab's web view loaded. */
    private static String shownPage(ServiceOnlineActivity service) {
        // Other fragments in the manager still hold their own pages, so only the visible one tells
        // which tab is shown.
        for (Fragment f : service.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return shadowOf((WebView) f.getView().findViewById(com.garlavio.p2p.R.id.web_show)).getLastLoadedUrl();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Y12: each tab shows its service page. */
    @Test
    public void tabsShowTheirPages() {
        ServiceOnlineActivity service = open("onlineservice");
        String pages = server.baseUrl() + "/cms/view/h5/";
        // The first page loads after the screen opens, so the test waits for it here.
        waitFor("退换货 page", () -> (pages + "refound.html").equals(shownPage(service)));
        click(service, R.id.lay_service_third);
        assertEquals(pages + "join-process.html", shownPage(service));
        click(service, R.id.lay_service_fourth);
        assertEquals(pages + "hotline.html", shownPage(service));
        click(service, R.id.lay_service_second);
        // The page shown on opening comes back under lay_service_second, so that layout is the
        // default tab.
        assertEquals(pages + "refound.html", shownPage(service));
    }
}
