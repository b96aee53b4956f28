/*
 * Two-page pager adapter: page 0 is the scan screen and page 1 the location screen. Both are
 * created once in the constructor and wired to the same WifiFragment, which acts as their
 * listener, Wi-Fi listener and analytics tracker, and getItem returns these same instances.
 */
package com.vellelia.universesdk.views.wifi;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Class : WifiAdapter
 */

public class WifiAdapter extends FragmentPagerAdapter {
    private TrueWiFiLocationFragment trueWiFiLocationFragment;
    private ScanWifiFragment scanWifiFragment;

    public WifiAdapter(FragmentManager fm, WifiFragment listener) {
        super(fm);
        trueWiFiLocationFragment = TrueWiFiLocationFragment.newInstance();
        trueWiFiLocationFragment.setListener(listener);

        scanWifiFragment = ScanWifiFragment.newInstance();
        scanWifiFragment.setListener(listener);
        scanWifiFragment.setWifiListener(listener);
        scanWifiFragment.setAnalyticsTracker(listener);
    }

    @Override
    public int getCount() {
        // getItem returns null for any position other than 0 or 1, so this count must stay at 2
        // unless getItem gains cases.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = scanWifiFragment;
                break;
            case 1:
                fragment = trueWiFiLocationFragment;
                break;
        }
        return fragment;
    }
}
