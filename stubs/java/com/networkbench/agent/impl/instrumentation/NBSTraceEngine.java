// Stand-in for the monitoring agent's method trace hook (not served by any registry):
// records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
