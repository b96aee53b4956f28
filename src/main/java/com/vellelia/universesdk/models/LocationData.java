/*
 * Immutable marker for the Maps clustering utility. The name becomes the marker title, and the
 * coordinates are wrapped once into the LatLng that getPosition returns.
 */
package com.vellelia.universesdk.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/** A TrueWiFi hotspot on the map. */
public class LocationData implements ClusterItem {
    private final String name;
    private final LatLng position;

    public LocationData(String name, double latitude, double longitude) {
        this.name = name;
        this.position = new LatLng(latitude, longitude);
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        // There is no snippet text, so a marker shows only its title.
        return null;
    }
}
