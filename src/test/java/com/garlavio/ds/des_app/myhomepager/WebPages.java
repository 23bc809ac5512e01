package com.garlavio.ds.des_app.myhomepager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A web page screen's page as the user gets it: the URL its web view loaded, fetched from the server. */
public final class WebPages {

    private WebPages() {
    }

    /** The URL the screen's web view loaded. */
    public static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(com.garlavio.p2p.R.id.web_show)).getLastLoadedUrl();
    }

    /** The title of the page the screen loaded; fails unless the server serves it. */
    public static String title(Activity page) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(loaded(page)).openConnection();
            assertEquals(loaded(page), 200, http.getResponseCode());
            String html;
            try (InputStream in = http.getInputStream()) {
                html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
