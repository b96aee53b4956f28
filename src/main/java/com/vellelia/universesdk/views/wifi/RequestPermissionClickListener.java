/*
 * Click handler that forwards a tap to the onRequestPermission callback of the given
 * TrueWiFiLocationFragment's mListener, which must be set before any click.
 */
package com.vellelia.universesdk.views.wifi;

import android.view.View;

class RequestPermissionClickListener implements View.OnClickListener {
    final TrueWiFiLocationFragment fragment;

    RequestPermissionClickListener(TrueWiFiLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mListener.onRequestPermission();
    }
}
