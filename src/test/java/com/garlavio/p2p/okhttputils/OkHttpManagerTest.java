/*
 * Tests OkHttpManager's asynchronous GET and POST helpers against a local stub server, recording
 * which ResultCallback methods fire and in what order. Each test starts a fresh server, points
 * Constants.BASEURL at it, and stops it afterwards. awaitFinish keeps idling the main looper until
 * onFinish is recorded. Each test then checks the order of the recorded calls and the decoded
 * result.
 */
package com.garlavio.p2p.okhttputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = OdyApplication.class)
public class OkHttpManagerTest {

    private StubServer server;
    /**
     * All recorders of one test share this list; JUnit makes a new test instance each time, so it
     * starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        // start returns the server's address. BASEURL is a static field, so it is set again for
        // each test's fresh server.
        Constants.BASEURL = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The callbacks fill these fields, and each stays null if its callback never runs; the
     * unreachable-server test relies on that for funcBean.
     */
    private FuncBean funcBean;
    private String rawBody;
    private String failedMessage;

    /** Records the callbacks in the order they come; each test's callback handles onResponse. */
    private abstract class Recorder<T> extends OkHttpManager.ResultCallback<T> {
        @Override
        public void onError(Request request, Exception e) {
            calls.add("error");
        }

        @Override
        public void onFailed(String code, String msg) {
            calls.add("failed:" + code);
            // Only the message of the last failure is kept.
            failedMessage = msg;
        }

        @Override
        public void onNetError() {
            calls.add("netError");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    /** The type argument stands on the anonymous class itself, as in the app's callers. */
    private OkHttpManager.ResultCallback<FuncBean> funcCallback() {
        return new Recorder<FuncBean>() {
            @Override
            public void onResponse(FuncBean response) {
                calls.add("response");
                funcBean = response;
            }
        };
    }

    private void awaitFinish() throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main
        // looper each time so that callbacks posted to it can run.
        for (int i = 0; i < 500 && !calls.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no onFinish: " + calls, calls.contains("finish"));
    }

    @Test
    public void successReplyReachesOnResponseAsTheBean() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", "tan_ping");
        params.put("pageCode", "APP_HOME");
        // A parameter with a null value is included; the request must still succeed with it
        // present.
        params.put("platform", null);
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, "tag", funcCallback());
        awaitFinish();

        // Exactly a response and then finish: a successful reply calls neither onError nor
        // onFailed.
        assertEquals("[response, finish]", calls.toString());
        assertEquals("新人礼包", funcBean.getData().tan_ping.get(0).name);
    }

    @Test
    public void escapedJsonQueryReachesTheServerDecoded() throws Exception {
        // The home page sends its ad query as JSON with {} [] written as %7b %7d %5b %5d.
        Map<String, String> params = new HashMap<>();
        // The braces are sent already percent-escaped. The test passes only if the server decodes
        // the value into the JSON it answers from, shown by the title of the first ad_topnav item.
        params.put("data", "%7b\"pageCode\":\"APP_HOME_TOPNAV\",\"adCode\":\"ad_topnav\"%7d");
        OkHttpManager.getAsyn(Constants.AD_LIST_CHANGE, params, funcCallback());
        awaitFinish();

        assertEquals("APP_RECOMMEND_HOME", funcBean.getData().ad_topnav.get(0).title);
    }

    @Test
    public void failureCodeReachesOnFailedWithItsMessage() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("ut", "");
        // A blank ut with no deviceNo makes the stub answer with failure code 1 and the message
        // checked below.
        OkHttpManager.postAsyn(Constants.BUNDLE_ALIAS, new Recorder<BaseRequestBean>() {
            @Override
            public void onResponse(BaseRequestBean response) {
                calls.add("response");
            }
        }, params);
        awaitFinish();

        // The expected order shows that a failure reply calls onFailed and then onResponse too,
        // with onFinish last.
        assertEquals("[failed:1, response, finish]", calls.toString());
        assertEquals("deviceNo 不能为空", failedMessage);
    }

    @Test
    public void stringCallbackGetsTheRawBody() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("deviceNo", "device-1");
        OkHttpManager.postAsyn(Constants.BUNDLE_ALIAS, new Recorder<String>() {
            @Override
            public void onResponse(String response) {
                // With String as the type argument, the callback gets the reply body unparsed, so
                // it is searched as text. This recorder adds nothing to calls.
                rawBody = response;
            }
        }, params);
        awaitFinish();

        assertTrue(rawBody, rawBody.contains("\"data\":\"device-1\""));
    }

    @Test
    public void unreachableServerReachesOnErrorAndOnNetErrorThenOnFinish() throws Exception {
        // Stopping the server before the request makes the connection fail.
        server.stop();
        OkHttpManager.getAsyn(Constants.GET_SYSTEM_TIME, funcCallback());
        awaitFinish();

        // A connection failure calls onError and then onNetError, never onResponse, and still ends
        // with onFinish.
        assertEquals("[error, netError, finish]", calls.toString());
        assertNull(funcBean);
    }
}
