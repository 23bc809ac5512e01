package com.garlavio.p2p.scanhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.school.SchoolActivity;
import com.garlavio.ds.home.qrcode.QrActivity;
import com.garlavio.p2p.R;

import org.junit.Test;

/** Scan history (key scanhistory, the home tile 扫描记录): the user's scans, opened again, cleared. */
public class ScanHistoryActivityTest extends ScreensBase {

    /** Y11: list (newest first), open a record, clear; an empty list → "暂无扫描记录". */
    @Test
    public void listsOpensAndClears() {
        loginAs("13800138000");
        // what the scanner records after each scan
        ScanHistoryImpl scanner = new ScanHistoryImpl(null);
        String page = server.baseUrl() + "/cms/view/h5/hotline.html";
        for (String content : new String[]{"ds://qr", page, "优惠码 ABC", "ds://qr"}) {
            scanner.addRecord(content);
            settle();
        }

        ScanHistoryActivity history = open("scanhistory");
        RecyclerView rows = history.findViewById(R.id.home_recycler);
        waitFor("records", () -> rows.getAdapter().getItemCount() == 3);
        // texts joins a row's texts with "|", so a row's content is the prefix before its first
        // bar.
        assertTrue(texts(row(rows, 0)).startsWith("ds://qr|"));
        assertTrue(texts(row(rows, 2)).startsWith(page + "|"));
        row(rows, 0).performClick();
        // A ds: link opens the QR screen, plain text only toasts it, and the server page opens
        // SchoolActivity.
        assertEquals(QrActivity.class.getName(), nextScreen());
        row(rows, 1).performClick();
        assertEquals("扫描结果：优惠码 ABC", toast());
        row(rows, 2).performClick();
        assertEquals(SchoolActivity.class.getName(), nextScreen());

        // The title's right action clears only after its confirm dialog is accepted.
        click(history, R.id.home_tv_right);
        dialog().findViewById(R.id.cdlg_tv_confirm).performClick();
        waitFor("cleared", () -> "已清空扫描记录".equals(toast()));
        assertTrue(history.findViewById(R.id.home_tv_empty).isShown());
        assertFalse(rows.isShown());
        // With nothing left, the same action only toasts instead of asking again.
        click(history, R.id.home_tv_right);
        assertEquals("暂无扫描记录", toast());
    }
}
