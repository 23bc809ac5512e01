/*
 * Runs one HTTP GET on its own thread, appending the caller's query string to the interval service
 * URL, and turns the JSON reply into a single listener callback. A body with errno 0 yields
 * onInterval, and the interval is then stored with the current time. A nonzero errno yields
 * onError with errmsg. A non-200 status goes to onError with a null message, and an unparsable
 * body becomes code 2000. When the thread is started, the listener runs on this worker thread.
 */
package com.weldenor.query;

import android.util.Log;

import com.video.sdk.config.SdkConfig;
import com.video.sdk.storage.IntervalPrefs;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queries the interval service and reports the result to the listener;
 * a successful interval is also stored together with the query time.
 */
@NBSInstrumented
public class IntervalQuery extends Thread {

    /**
     * Appended after "?" as is, so the caller must pass it already encoded, e.g. "a=1&b=2".
     */
    private final String query;
    private IntervalListener listener;

    /**
     * Together with READ_TIMEOUT_MS this bounds each phase to about 5 s, so a stalled request ends
     * in an IOException.
     */
    public final static int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 5000;

    public IntervalQuery(IntervalListener listener, String query) {
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void run() {
        super.run();

        HttpURLConnection conn = null;
        try {
            String intervalUrl = "http://api.example:8980/univ/intervalquery?" + this.query;
            URL url = new URL(intervalUrl);
            if(SdkConfig.getInstance().isLogEnabled()){
                Log.d("auth", "url = "+ url.toString());
            }
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            // getResponseCode sends the request and blocks; any other status, e.g. 404, is passed
            // on as the error code.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = conn.getInputStream();
                InputStreamReader inputStreamReader = null;
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuffer sb = new StringBuffer("");
                String line = "";
                try {
                    // Lines are joined without separators, which leaves JSON meaning intact since
                    // newlines there are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
                try {
                    JSONObject result = NBSJSONObjectInstrumentation.init(sb.toString());
                    // A missing or non-numeric errno throws JSONException and ends in the 2000
                    // branch.
                    int errcode = result.getInt("errno");
                    if (errcode == 0){
                        int interval = result.getInt("interval");
                        // Saving sits inside this check, so with no listener the interval and
                        // query time are not stored.
                        if (listener != null) {
                            listener.onInterval(errcode, interval);
                            IntervalPrefs.saveInterval(interval);
                            IntervalPrefs.saveQueryTime(System.currentTimeMillis());
                        }
                    } else {
                        // A missing errmsg also throws, turning a server error into code 2000.
                        String errmsg = result.getString("errmsg");
                        if (listener != null)
                            listener.onError(errcode, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onError(2000, "json result parse failed");
                }

                inputStreamReader.close();
                reader.close();
            } else {
                int errorcode = conn.getResponseCode();
                if (listener != null)
                    listener.onError(errorcode, null);
            }

            conn.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
            // No connection or a timeout is reported as code 2001.
            if (listener != null)
                listener.onError(2001, "network request failed");
        } finally {
            // Still null when building the URL or opening the connection threw.
            if (conn != null) {
                conn.disconnect();
            }
        }

    }
}
