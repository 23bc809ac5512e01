// Stand-in for the monitoring agent's trace-field marker (not served by any registry):
// an empty marker interface that the instrumented classes implement.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
