/*
 * Defines the data source of the Universe screens. It supplies menu items per location, the
 * hotspot list, and an asynchronous lookup of the subscription page address through a callback.
 */
package com.vellelia.universesdk.connections;

import android.content.Context;

import com.vellelia.universesdk.models.LocationData;
import com.vellelia.universesdk.models.UniverseAction;

import java.util.List;

/** Where the Universe screens get their menus, the TrueWiFi hotspots and the subscription page. */
public interface IUniverseDataLoader {
    interface SubscriptionUrlCallback {
        void onSuccess(String subscriptionUrl);
    }

    /** The menu shown at a location: 0 the circle of services, 1 the profile, 2 the host's menu. */
    List<UniverseAction> getActions(Context context, int location);

    List<LocationData> getHotspots(Context context);

    /**
     * The address comes back through the callback, not as a return value.
     */
    void getSubscriptionUrl(String versionUrl, SubscriptionUrlCallback callback);
}
