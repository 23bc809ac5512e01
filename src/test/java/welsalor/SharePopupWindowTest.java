/*
 * Two share scenarios in Robolectric. installWechat() registers the package that the 微信 entry
 * checks for with the shadow package manager, so each share is tried once before and once after
 * the install to see both outcomes. sharePanel() opens the home menu's share panel, and
 * tapShareLink() pulls the first share link from the HTML the web view last loaded and hands it to
 * the web view client as if it were tapped. The group-buy test shows that a logged-out tap leads
 * to login, then goes through the multi-picture share and checks what the server received.
 */
package welsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calvatro.sharesdksharedemo.R;
import com.garlavio.ds.des_app.MainActivity;
import com.garlavio.ds.des_app.ScreensBase;
import com.garlavio.ds.des_app.dslogin.DSLoginActivity;
import com.garlavio.ds.des_app.school.SchoolFragment;
import com.garlavio.ds.home.newhome.CategoryHomeFragment;
import com.garlavio.p2p.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The share panel opened from the home menu, and the multi-picture share of a group-buy page. */
public class SharePopupWindowTest extends ScreensBase {

    private static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The home menu's 分享: the share panel. */
    private static View sharePanel(View home) {
        // performClick returns true only when a click listener ran, so this also asserts that the
        // menu icon is wired.
        assertTrue(home.findViewById(com.garlavio.ds.home.R.id.iv_menu).performClick());
        tapText(popup(), "分享");
        // Read again after the tap, since the share panel is a new popup.
        return popup();
    }

    /** S11: copy the shop link; WeChat not installed → its message; installed → "分享成功!". */
    @Test
    public void homeShareCopiesTheShopLinkAndSharesToWechat() {
        loginAs("13800138000");
        View home = fragment(main(), CategoryHomeFragment.class).getView();
        View panel = sharePanel(home);
        // The multi-picture row stays hidden in the home panel.
        assertEquals(View.GONE, panel.findViewById(R.id.ll_whole_multi_photos_friends).getVisibility());
        tapText(panel.findViewById(R.id.recycle_share_item), "复制链接");
        waitFor("copied", () -> "内容已复制到剪切板".equals(toast()));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // endsWith allows any text before the shop's label; the link is built on the test server's
        // base URL with the shop's share code.
        assertTrue(clip.getText().toString(), clip.getText().toString()
                .endsWith("张小花的小店:" + server.baseUrl() + "/h5/share.html?shareCode=20001"));

        // A new panel is opened for each share tap.
        tapText(sharePanel(home).findViewById(R.id.recycle_share_item), "微信");
        waitFor("no wechat", () -> "您的设备没有安装微信".equals(toast()));
        // After this, the same tap passes the install check.
        installWechat();
        tapText(sharePanel(home).findViewById(R.id.recycle_share_item), "微信");
        waitFor("shared", () -> "分享成功!".equals(toast()));
    }

    /** The 分享 link of the first group buy on the page the web view shows, tapped. */
    private static void tapShareLink(WebView web) throws Exception {
        String html;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // With the "\A" delimiter, Scanner returns the whole stream as one token.
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // Captures the href value up to its closing quote; find() stops at the first match, which
        // is the first group buy.
        Matcher link = Pattern.compile("href=\"(ds://share\\?[^\"]+)\"").matcher(html);
        assertTrue("share link on the page", link.find());
        // The href is unescaped from raw HTML, and the client's override is called directly as a
        // link tap would call it; settle() then lets the posted work run.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        settle();
    }

    /** S12: the group-buy page's multi-picture share: no picture refused, two pictures shared. */
    @Test
    public void groupBuySharesTheTickedPictures() throws Exception {
        MainActivity main = main();
        WebView web = tab(main, 2, SchoolFragment.class).getView().findViewById(com.garlavio.p2p.R.id.web_show);
        tapShareLink(web);
        // Without a login, the share link opens the login screen.
        assertEquals(DSLoginActivity.class.getName(), nextScreen());

        loginAs("13800138000");
        tapShareLink(web);
        tapText(popup().findViewById(R.id.recycle_share_item), "多图分享");
        Intent open = nextStarted();
        assertEquals(PhotosShareActivity.class.getName(), open.getComponent().getClassName());
        PhotosShareActivity page = (PhotosShareActivity) start(open);
        waitFor("group buy", () -> text(page, R.id.tv_product_name).length() > 0);
        assertEquals("素衣 碎花连衣裙", text(page, R.id.tv_product_name));
        RecyclerView pictures = page.findViewById(R.id.recycle_product_pic);
        // Four pictures, and the first of them starts ticked.
        assertEquals(4, pictures.getAdapter().getItemCount());
        // the first is ticked: untick it, nothing is left to share
        row(pictures, 0).findViewById(R.id.image_pic).performClick();
        click(page, R.id.tv_share);
        assertEquals("请选择图片!", toast());

        row(pictures, 1).findViewById(R.id.image_pic).performClick();
        row(pictures, 2).findViewById(R.id.image_pic).performClick();
        click(page, R.id.tv_share);
        waitFor("picture share panel", () -> popup().findViewById(R.id.share_pics_dialog_layout_wechat) != null);
        // Installed before the tap, so the picture share passes the install check.
        installWechat();
        popup().findViewById(R.id.share_pics_dialog_layout_wechat).performClick();
        waitFor("shared", () -> "分享成功!".equals(toast()));
        assertTrue(page.isFinishing());
        // the shared picture is made of both ticked ones
        String[] sent = server.lastParams.get(Constants.SHARE_IMG).get("picList").split(",");
        assertEquals(2, sent.length);
        assertNotEquals(sent[0], sent[1]);
    }
}
