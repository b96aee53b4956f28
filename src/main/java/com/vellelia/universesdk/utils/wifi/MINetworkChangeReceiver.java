/*
 * Turns connectivity broadcasts into connected and disconnected callbacks for registered
 * listeners. onReceive ignores the intent's contents and asks ConnectivityManager for the active
 * network each time. mSubtype keeps the last reported subtype between broadcasts so that repeated
 * connected events are held back. The same receiver instance must therefore stay registered for
 * this filtering to work.
 */
package com.vellelia.universesdk.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class MINetworkChangeReceiver extends BroadcastReceiver {

    private List<MINetworkChangeListener> mListeners;
    private int mSubtype = -1; // -1 : val isn't define

    public void setNetworkChangeListener(MINetworkChangeListener networkChangeListener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        // No duplicate check is made, so a listener added twice is notified twice.
        mListeners.add(networkChangeListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkNetworkConnection(context);
    }

    private void checkNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, nothing is notified and mSubtype stays as it was.
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Connected fires only when the subtype differs from the last one seen; a repeat
            // broadcast on the same subtype notifies nobody.
            if (activeNetwork != null) {
                if (mSubtype != activeNetwork.getSubtype()) {
                    onNetworkConnected();
                    mSubtype = activeNetwork.getSubtype();
                }
            } else {
                // Resetting makes the same subtype count as new after a drop; e.g. subtype 13,
                // then no network, then 13 gives connected, disconnected, connected.
                mSubtype = -1;
                // Unlike connected, this fires on every broadcast that finds no active network,
                // even repeated ones.
                onNetworkDisconnected();
            }
        }
    }

    private void onNetworkConnected() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onNetworkConnected();
        }
    }

    private void onNetworkDisconnected() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onNetworkDisconnected();
        }
    }
}
