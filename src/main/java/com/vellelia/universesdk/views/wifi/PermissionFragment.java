/*
 * Base fragment for location-dependent screens that checks location permissions and whether GPS or
 * network location is on, and offers dialogs that send the user to system settings. Both dialog
 * methods build localized texts through ConfigHelper and route button events to overridable hooks.
 * The agree hooks open either this app's details page or the device location-source settings,
 * while the cancel hooks do nothing unless a subclass overrides them. onStart and onStop report to
 * the New Relic application state monitor, and the agent sets the trace field through
 * _nr_setTrace.
 */
package com.vellelia.universesdk.views.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.vellelia.universesdk.R;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.utils.DialogUtils;

@Instrumented
public class PermissionFragment extends Fragment implements TraceFieldInterface {

    /**
     * Public request codes for matching results in subclasses: 1002 for a coarse-location
     * permission request, 1001 for the return from the device location settings opened by
     * leadUserToDeviceSetting.
     */
    public static final int REQUEST_CODE_ACCESS_COARSE_LOCATION_APP = 1002;
    public static final int REQUEST_CODE_LOCATION_SETTINGS_DEVICE = 1001;
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }


    //region Protected Methods
    protected boolean isAllowAccessCoarseLocationPermission() {
        // Defaults to granted because before Android 6.0 (API 23) permissions are granted at
        // install, so only newer devices are checked at runtime.
        boolean access = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            access = result == PackageManager.PERMISSION_GRANTED;
        }

        return access;
    }

    protected boolean isAllowAccessFindLocationPermission() {
        // Same runtime check as the coarse variant but for ACCESS_FINE_LOCATION; both answer true
        // on pre-M devices.
        boolean access = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            access = result == PackageManager.PERMISSION_GRANTED;
        }

        return access;
    }

    protected boolean isEnableLocationService() {
        // Returns false when the fragment has no context, so a detached fragment reads as location
        // off.
        boolean isEnabledLocation = false;

        if (getContext() != null) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            // Each provider is queried in its own try, so an exception from one leaves only that
            // flag false and does not hide the other provider's answer.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // Either provider suffices: with GPS off but network on, location still counts as
            // enabled.
            isEnabledLocation = gps_enabled || network_enabled;
        }

        return isEnabledLocation;
    }

    protected boolean isShouldShowRequestPermissionRationale() {
        // True when coarse location was denied before and the user has not chosen never to be
        // asked again; it needs an attached activity.
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void showDialogOpenSettingApp() {

        // ConfigHelper's getStringByLang chooses between each pair of resource strings, the plain
        // one and the _th one.
        String txtAskTitle = ConfigHelper.getInstance().getStringByLang(
                getString(R.string.txt_ask_permission_device_question),
                getString(R.string.txt_ask_permission_device_question_th));

        String txtAgree = ConfigHelper.getInstance().getStringByLang(
                getString(R.string.txt_ask_permission_device_question_go_setting),
                getString(R.string.txt_ask_permission_device_question_go_setting_th));

        String txtDisagree = ConfigHelper.getInstance().getStringByLang(
                getString(R.string.txt_ask_permission_device_question_not_now),
                getString(R.string.txt_ask_permission_device_question_not_now_th));

        // The dialog has an empty title and the question as its message. Events 1 and 3 route to
        // the open and cancel hooks, and any other event is ignored.
        DialogUtils.showAlertDialog(
                getActivity(),
                "",
                txtAskTitle,
                txtAgree,
                null,
                txtDisagree,
                new DialogUtils.OnDialogClickedListener() {
                    @Override
                    public void onButtonClicked(int event, Bundle data) {
                        switch (event) {
                            case 1:
                                onOpenSettingApp();
                                break;
                            case 3:
                                onCancelOpenSettingApp();
                                break;
                            default:
                                break;
                        }

                    }
                });

    }

    /**
     * Uses the same texts as showDialogOpenSettingApp, but the agree path leads to the device
     * location settings instead of this app's details page.
     */
    protected void showDialogOpenLocationDevice() {

        String txtAskTitle = ConfigHelper.getInstance().getStringByLang(
                getString(R.string.txt_ask_permission_device_question),
                getString(R.string.txt_ask_permission_device_question_th));

        String txtAgree = ConfigHelper.getInstance().getStringByLang(
                getString(R.string.txt_ask_permission_device_question_go_setting),
                getString(R.string.txt_ask_permission_device_question_go_setting_th));

        String txtDisagree = ConfigHelper.getInstance().getStringByLang(
                getString(R.string.txt_ask_permission_device_question_not_now),
                getString(R.string.txt_ask_permission_device_question_not_now_th));

        DialogUtils.showAlertDialog(
                getActivity(),
                "",
                txtAskTitle,
                txtAgree,
                null,
                txtDisagree,
                new DialogUtils.OnDialogClickedListener() {
                    @Override
                    public void onButtonClicked(int event, Bundle data) {
                        switch (event) {
                            case 1:
                                onOpenLocationDevice();
                                break;
                            case 3:
                                onCancelOpenLocationDevice();
                                break;
                            default:
                                break;

                        }

                    }
                });
    }
    //endregion

    //region Override Methods
    protected void onOpenSettingApp() {
        leadUserToAppSettingDetails();
    }

    /**
     * Empty by default, so dismissing the dialog does nothing unless a subclass overrides it.
     */
    protected void onCancelOpenSettingApp() {

    }

    protected void onOpenLocationDevice() {
        leadUserToDeviceSetting();
    }

    /**
     * Empty by default, like onCancelOpenSettingApp.
     */
    protected void onCancelOpenLocationDevice() {

    }
    //endregion

    //region Private Methods
    private void leadUserToDeviceSetting() {
        // Started for result so that onActivityResult receives
        // REQUEST_CODE_LOCATION_SETTINGS_DEVICE when the user returns, letting a subclass recheck
        // isEnableLocationService.
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(i, REQUEST_CODE_LOCATION_SETTINGS_DEVICE);
    }

    private void leadUserToAppSettingDetails() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI targets this app's own details page, where a permission denied permanently
        // can still be granted. It is launched without a request code, so nothing is reported
        // back, and it needs getActivity() to be non-null.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
    //endregion

    //region Lifecycle Methods
    @Override
    public void onStart() {
        super.onStart();
        // Reports a start after the fragment's own start, and onStop reports the matching stop, so
        // the monitor's calls stay paired with the fragment's visibility.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
    //endregion
}
