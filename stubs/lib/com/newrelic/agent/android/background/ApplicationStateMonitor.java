/*
 * Stand-in for New Relic's Android agent (not served by any registry): a plain pass-through,
 * no monitoring.
 */
package com.newrelic.agent.android.background;

public final class ApplicationStateMonitor {

    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private ApplicationStateMonitor() {
    }

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
