/*
 * Stand-in for New Relic's Android agent (not served by any registry): a plain pass-through,
 * no monitoring.
 */
package com.newrelic.agent.android.api.v2;

public interface TraceFieldInterface {
}
