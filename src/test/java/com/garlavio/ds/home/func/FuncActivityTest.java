package com.garlavio.ds.home.func;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.school.SchoolActivity;
import com.garlavio.ds.home.R;
import com.garlavio.ds.home.qrcode.SweepActivity;
import com.garlavio.p2p.webactivity.WebActivity;

import org.junit.Test;

/** All channels (key func): app links open their screens, other links a web page. */
public class FuncActivityTest extends ScreensBase {

    /** S15: the channels load; an app link opens its screen, a page link the web page. */
    @Test
    public void channelsOpenTheirTargets() {
        FuncActivity func = open("func");
        RecyclerView grid = func.findViewById(R.id.recycle_view_func);
        waitFor("channels", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 14);
        tapText(row(grid, 8), "扫一扫");
        assertEquals(SweepActivity.class.getName(), nextScreen());
        tapText(row(grid, 12), "拼团");
        Intent web = nextStarted();
        assertEquals(SchoolActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/cms/view/h5/1137022600000704.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }
}
