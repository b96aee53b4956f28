/*
 * Drives one message and one action button through the states the presenter reports, and answers
 * Wi-Fi on/off broadcasts. Each show method sets both texts and swaps in the click handler for
 * that state, so only the newest state's action can run. A look goes from prepareScanWifi to the
 * presenter's findWifi and then to showFindWifiSuccess or showFindWifiFail; a join goes from
 * connectWifi to showConnectWifiSuccess or showConnectWifiFail. When Wi-Fi starts off,
 * mEnablingWifi links prepareScanWifi, the cancel button and onWifiEnabled, so the look waits for
 * the enabled broadcast. The tracker must be set before onCreateView, which hands it to each
 * presenter it builds.
 */
package com.vellelia.universesdk.views.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellelia.universesdk.R;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.utils.DialogUtils;
import com.vellelia.universesdk.utils.wifi.MIWifiStateListener;
import com.vellelia.universesdk.utils.wifi.MIWifiStateReceiver;
import com.vellelia.universesdk.utils.wifi.UniverseWiFiManager;
import com.vellelia.universesdk.views.UniverseListener;

/**
 * The TrueWiFi page: turns Wi-Fi on, looks for TrueWiFi, joins it, and points to the hotspot map
 * when it is not in range.
 */
public class ScanWifiFragment extends PermissionFragment implements ScanWifiContract.View, MIWifiStateListener {

    /**
     * Gets the hotspot-map request from the not-found screen.
     */
    public interface Listener {
        void onOpenHotspotMap();
    }

    /**
     * Read only when the map button is clicked; if it is null the click does nothing.
     */
    private Listener mListener;
    /**
     * Told to refresh its Wi-Fi state after a join succeeds; may be null.
     */
    private UniverseListener mWifiListener;
    /**
     * Passed to each new presenter. Setting it after onCreateView does not reach the presenter
     * that already exists.
     */
    private AnalyticsTracker mAnalyticsTracker;
    /**
     * Replaced by a fresh presenter when a pending step is cancelled; onDestroyView clears
     * whichever one is current then.
     */
    private ScanWifiContract.Presenter mPresenter;
    /**
     * Registered for Wi-Fi state changes only from onResume to onPause, so onWifiEnabled and
     * onWifiDisable do not fire while the page is paused.
     */
    private final MIWifiStateReceiver mWifiStateReceiver = new MIWifiStateReceiver();
    private TextView mMessage;
    private Button mAction;
    /** Set while the Wi-Fi that prepareScanWifi turned on comes up; onWifiEnabled then looks. */
    private boolean mEnablingWifi;

    public static ScanWifiFragment newInstance() {
        return new ScanWifiFragment();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setWifiListener(UniverseListener listener) {
        mWifiListener = listener;
    }

    public void setAnalyticsTracker(AnalyticsTracker tracker) {
        mAnalyticsTracker = tracker;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.universe_fragment_scan_wifi, container, false);
        mMessage = (TextView) view.findViewById(R.id.universeWifiMessage);
        mAction = (Button) view.findViewById(R.id.universeWifiAction);
        // The presenter gets this fragment as its view, a Wi-Fi manager on the current context and
        // the tracker set at this point.
        mPresenter = new ScanWifiPresenter(this, new UniverseWiFiManager(getContext()), mAnalyticsTracker);
        // Routes the receiver's enabled and disabled events to onWifiEnabled and onWifiDisable.
        mWifiStateReceiver.setListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getContext().registerReceiver(mWifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // Each resume asks the presenter for the current join state, so the screen matches a
        // change made while the page was away.
        mPresenter.checkTrueWifiConnected();
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mWifiStateReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.clear();
    }

    /**
     * Each text has an en and a th resource; ConfigHelper chooses between the two by the app's
     * language. The new click listener replaces the previous one.
     */
    private void show(int en, int th, int actionEn, int actionTh, android.view.View.OnClickListener action) {
        ConfigHelper config = ConfigHelper.getInstance();
        mMessage.setText(config.getStringByLang(getString(en), getString(th)));
        mAction.setText(config.getStringByLang(getString(actionEn), getString(actionTh)));
        mAction.setOnClickListener(action);
    }

    @Override
    public void showDefaultState() {
        show(R.string.universe_wifi_default_en, R.string.universe_wifi_default_th, R.string.universe_wifi_find_en,
                R.string.universe_wifi_find_th, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        prepareScanWifi();
                    }
                });
    }

    /** Wi-Fi off: turn it on and look once it is (onWifiEnabled); on: look now. */
    @Override
    public void prepareScanWifi() {
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi already on, a system scan is started first and the presenter looks right
        // away.
        if (wifi.isWifiEnabled()) {
            wifi.startScan();
            mPresenter.findWifi();
        } else {
            // The finding state comes before the enable request so its cancel button is already
            // there while Wi-Fi starts.
            showFindingWifi();
            mEnablingWifi = true;
            wifi.setWifiEnabled(true);
        }
    }

    @Override
    public void showFindingWifi() {
        show(R.string.universe_wifi_finding_en, R.string.universe_wifi_finding_th, R.string.universe_wifi_cancel_en,
                R.string.universe_wifi_cancel_th, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Stops what is pending: the look once Wi-Fi is on, or the join, whose later
                        // result goes to the cleared presenter and not to this screen.
                        if (!mEnablingWifi) {
                            mPresenter.cancelConnectWifi();
                        }
                        mEnablingWifi = false;
                        mPresenter.clear();
                        // The cleared presenter no longer reports to this screen, so a new one is
                        // built to serve the default state it returns to.
                        mPresenter = new ScanWifiPresenter(ScanWifiFragment.this, new UniverseWiFiManager(getContext()), mAnalyticsTracker);
                        showDefaultState();
                    }
                });
    }

    @Override
    public void showFindWifiSuccess() {
        show(R.string.universe_wifi_found_en, R.string.universe_wifi_found_th, R.string.universe_wifi_connect_en,
                R.string.universe_wifi_connect_th, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The finding state goes up first; its cancel button can then stop the
                        // join that connectWifi starts.
                        showFindingWifi();
                        mPresenter.connectWifi();
                    }
                });
    }

    @Override
    public void showFindWifiFail() {
        show(R.string.universe_wifi_not_found_en, R.string.universe_wifi_not_found_th, R.string.universe_wifi_map_en,
                R.string.universe_wifi_map_th, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // With no listener set, the click is ignored.
                        if (mListener != null) {
                            mListener.onOpenHotspotMap();
                        }
                    }
                });
    }

    @Override
    public void showConnectWifiSuccess() {
        show(R.string.universe_wifi_connected_en, R.string.universe_wifi_connected_th, R.string.universe_wifi_disconnect_en,
                R.string.universe_wifi_disconnect_th, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The screen does not change here; the next state comes from the
                        // presenter.
                        mPresenter.cancelConnectWifi();
                    }
                });
        // Only a successful join tells the outer listener; a failed join changes only this screen.
        if (mWifiListener != null) {
            mWifiListener.onWifiRefreshState();
        }
    }

    @Override
    public void showConnectWifiFail() {
        show(R.string.universe_wifi_connect_fail_en, R.string.universe_wifi_connect_fail_th, R.string.universe_wifi_connect_en,
                R.string.universe_wifi_connect_th, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        showFindingWifi();
                        mPresenter.connectWifi();
                    }
                });
    }

    @Override
    public void showDialogError() {
        ConfigHelper config = ConfigHelper.getInstance();
        // The alert has an empty title and a single OK button, and reuses the connect-failed
        // texts.
        DialogUtils.showAlertDialog(getActivity(), "", config.getStringByLang(getString(R.string.universe_wifi_connect_fail_en),
                getString(R.string.universe_wifi_connect_fail_th)), "OK", null, null, null);
    }

    @Override
    public void onWifiEnabled() {
        // Acts only if prepareScanWifi turned Wi-Fi on. Clearing the flag before findWifi means a
        // later enabled broadcast, or one caused by something else, does not start a second look.
        if (mEnablingWifi) {
            mEnablingWifi = false;
            mPresenter.findWifi();
        }
    }

    @Override
    public void onWifiDisable() {
        // Turning Wi-Fi off at any point returns the page to its first state.
        showDefaultState();
    }
}
