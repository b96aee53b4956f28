/*
 * Stand-in for New Relic's Android agent (not served by any registry): a plain pass-through,
 * no monitoring.
 */
package com.newrelic.agent.android.api.v2;

import com.newrelic.agent.android.tracing.Trace;

public interface TraceFieldInterface {
    void _nr_setTrace(Trace trace);
}
