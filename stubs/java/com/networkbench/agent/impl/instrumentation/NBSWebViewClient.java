// Stand-in for the monitoring agent's WebViewClient base (not served by any registry):
// a plain WebViewClient, so every callback behaves as the platform's.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
