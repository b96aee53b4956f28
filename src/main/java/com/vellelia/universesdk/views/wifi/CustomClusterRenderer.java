/*
 * Supplies the marker icons for a Google Maps cluster layer of LocationData points. The maps-utils
 * DefaultClusterRenderer calls the two onBefore hooks while building each marker, and they replace
 * the default icon: a small drawable for single items and a larger one for groups. The constructor
 * only forwards to the base renderer, which keeps the map and cluster manager.
 */
package com.vellelia.universesdk.views.wifi;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.vellelia.universesdk.R;
import com.vellelia.universesdk.models.LocationData;

/**
 * Draw the cluster marker and item marker
 */
public class CustomClusterRenderer extends DefaultClusterRenderer<LocationData> {



    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<LocationData>
            clusterManager) {

        super(context, map, clusterManager);


    }

    @Override
    protected void onBeforeClusterItemRendered(LocationData item, MarkerOptions markerOptions) {
        if (item != null){
            // A new descriptor is built from the resource for every item marker; a null item keeps
            // the base renderer's default options.
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.wifimap_hotspot_small_red);
            markerOptions.icon(markerIcon);
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<LocationData> cluster, MarkerOptions markerOptions) {

        //Draw marker for Cluster object
        if (cluster != null) {
            // Because super is not called, the base class's numbered cluster icon is not applied,
            // so every cluster shows this same drawable whatever its size.
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.wifimap_hotspot_big_red);
            markerOptions.icon(markerIcon);
        }
    }

    @Override
    protected void onClusterItemRendered(LocationData clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
    }
}
