/*
 * Hosts the hotspot map page. This fragment forwards its lifecycle to the MapView, and on each
 * resume the location permission decides whether the map loads or the permission button is shown.
 * Once the map is ready, its hotspots go to a clustering manager that regroups them whenever the
 * camera stops.
 */
package com.vellelia.universesdk.views.wifi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.ClusterManager;
import com.vellelia.universesdk.R;
import com.vellelia.universesdk.connections.UniverseDataLoaderImpl;
import com.vellelia.universesdk.models.LocationData;

/**
 * The TrueWiFi hotspot map; without the location permission it shows the button that asks for it.
 */
public class TrueWiFiLocationFragment extends PermissionFragment implements OnMapReadyCallback {

    public interface Listener {
        void onRequestPermission();
    }

    Listener mListener;
    private MapView mMapView;
    private View mPermissionButton;

    public static TrueWiFiLocationFragment newInstance() {
        return new TrueWiFiLocationFragment();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.universe_fragment_wifi_location, container, false);
        mMapView = (MapView) view.findViewById(R.id.universeWifiMap);
        // MapView needs the fragment's lifecycle forwarded to it, starting here with the saved
        // state; onResume, onPause and onDestroyView forward the rest.
        mMapView.onCreate(savedInstanceState);
        mPermissionButton = view.findViewById(R.id.universeWifiPermission);
        mPermissionButton.setOnClickListener(new RequestPermissionClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Checked on every resume, so once the permission is granted and the page returns, the
        // button hides and the map loads.
        boolean allowed = isAllowAccessCoarseLocationPermission();
        mPermissionButton.setVisibility(allowed ? View.GONE : View.VISIBLE);
        if (allowed) {
            // Each resume with the permission asks for the map again, and onMapReady then builds a
            // new cluster manager.
            mMapView.getMapAsync(this);
        }
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The renderer is set before any item is added. As the camera-idle listener, the manager
        // re-clusters after each pan or zoom, and cluster() draws the first grouping.
        ClusterManager<LocationData> clusterManager = new ClusterManager<>(getContext(), map);
        clusterManager.setRenderer(new CustomClusterRenderer(getContext(), map, clusterManager));
        map.setOnCameraIdleListener(clusterManager);
        clusterManager.addItems(new UniverseDataLoaderImpl().getHotspots(getContext()));
        clusterManager.cluster();
    }
}
