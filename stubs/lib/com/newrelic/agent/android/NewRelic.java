/*
 * Stand-in for New Relic's Android agent (not served by any registry): a plain pass-through,
 * no monitoring.
 */
package com.newrelic.agent.android;

import android.content.Context;

public final class NewRelic {

    private NewRelic() {
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic();
    }

    public void start(Context context) {
    }
}
