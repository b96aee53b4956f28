/*
 * Shows a full-screen dialog whose pager holds the scan page and the map page. The pager's adapter
 * gets this fragment, which implements the pages' listeners and the host interfaces itself. Host
 * calls are forwarded to the listener and tracker given to newInstance, or dropped when those are
 * null. Page requests are handled here: switching to the map page, or asking for the location
 * permission.
 */
package com.vellelia.universesdk.views.wifi;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellelia.universesdk.R;
import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.views.UniverseListener;
import com.vellelia.universesdk.views.UniverseSSOIDCallback;
import com.vellelia.universesdk.views.UniverseUserNameTrueIdCallback;

/**
 * The free TrueWiFi screen: the scan page and the hotspot map page. It passes the host's listener
 * and tracker on to its pages.
 */
public class WifiFragment extends DialogFragment implements UniverseListener, AnalyticsTracker,
        ScanWifiFragment.Listener, TrueWiFiLocationFragment.Listener {
    public static final String TAG = "WifiFragment";
    /**
     * Request code passed with the location permission request in onRequestPermission.
     */
    private static final int REQUEST_LOCATION = 7521;

    private UniverseListener mListener;
    private AnalyticsTracker mTracker;
    private ViewPager mPager;

    public static WifiFragment newInstance(UniverseListener listener, AnalyticsTracker tracker) {
        WifiFragment fragment = new WifiFragment();
        // Set directly rather than through arguments, so a fragment recreated by the system has
        // both null; every forwarding method below checks for that.
        fragment.mListener = listener;
        fragment.mTracker = tracker;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so it shows full screen without a title.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.universe_fragment_wifi, container, false);
        mPager = (ViewPager) view.findViewById(R.id.universeWifiPager);
        mPager.setAdapter(new WifiAdapter(getChildFragmentManager(), this));
        // Reported once per view creation.
        onSendUniverseScreenView("TrueWiFi");
        return view;
    }

    @Override
    public void onOpenHotspotMap() {
        // Page 1 of the pager is the hotspot map.
        mPager.setCurrentItem(1);
    }

    @Override
    public void onRequestPermission() {
        // Asked from this fragment; the map page reads the permission again in its own onResume.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public void requestSSOID(UniverseSSOIDCallback callback) {
        if (mListener != null) {
            mListener.requestSSOID(callback);
        }
    }

    @Override
    public void requestUserNameTrueId(UniverseUserNameTrueIdCallback callback) {
        if (mListener != null) {
            mListener.requestUserNameTrueId(callback);
        }
    }

    @Override
    public void onWifiRefreshState() {
        if (mListener != null) {
            mListener.onWifiRefreshState();
        }
    }

    @Override
    public void onSendUniverseScreenView(String screenName) {
        if (mTracker != null) {
            mTracker.onSendUniverseScreenView(screenName);
        }
    }

    @Override
    public void onSendUniverseEvent(String screenName, String category, String action, String label) {
        if (mTracker != null) {
            mTracker.onSendUniverseEvent(screenName, category, action, label);
        }
    }
}
