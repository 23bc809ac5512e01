package com.garlavio.p2p.live;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.garlavio.ds.des_app.AppTestBase;
import com.garlavio.p2p.im.IMHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers for the live screens: list rows, dialogs, popups, the next screen of a kind, the server's answer. */
abstract class LiveTestSupport extends AppTestBase {

    /** The live chat as a new process has it: nobody logged in, no listeners. */
    @Before
    public void freshLiveChat() {
        EMClient.getInstance().logout(true);
        IMHelper.getInstance().removeMessageListener();
        IMHelper.getInstance().removeEMChatRoomChangeListener();
    }

    /** May broadcast (live user 10001, 张小花). */
    static final String ANCHOR = "13800138000";
    /** May not broadcast (live user 10002). */
    static final String VIEWER = "13900139000";

    static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static int count(Activity a, int id) {
        return count((RecyclerView) a.findViewById(id));
    }

    /** Lays the list out tall enough for all its rows and returns the row at pos. */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, holder);
        return holder.itemView;
    }

    /** The row that shows these texts. */
    static View rowWith(RecyclerView rv, String... texts) {
        View row = findRow(rv, texts);
        if (row == null) {
            throw new AssertionError("no row shows " + String.join(", ", texts));
        }
        return row;
    }

    static View findRow(RecyclerView rv, String... texts) {
        for (int i = 0; i < count(rv); i++) {
            View row = row(rv, i);
            boolean all = true;
            for (String text : texts) {
                all &= shows(row, text);
            }
            if (all) {
                return row;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static boolean dialogShows(String text) {
        Dialog d = dialog();
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("popup", p);
        return p.getContentView();
    }

    /** Waits for the next screen of this kind the app asks for (others started meanwhile are passed over). */
    static Intent next(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName() + " started", () -> {
            for (Intent i = found[0] == null ? nextStarted() : null; i != null; i = nextStarted()) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    break;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext(Class<T> type) {
        return (T) start(next(type));
    }

    /** The server's answer to a GET of one of its paths, with ut and the query. */
    static JsonObject api(String path, String ut, String query) {
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + path + "?ut=" + ut + "&" + query)
                .openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject data(String path, String ut, String query) {
        return api(path, ut, query).getAsJsonObject("data");
    }
}
