// Stand-in for the monitoring agent's URLConnection wrapper (not served by any registry):
// hands back the connection it is given, unchanged.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
