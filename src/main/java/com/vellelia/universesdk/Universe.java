/*
 * Exposes two static calls to the host app. initialize registers a second, named Firebase app from
 * the app's own google_* string resources. openFreeWifiDialogFragment writes the user's settings
 * into the ConfigHelper singleton and then shows WifiFragment, so the fragment reads that shared
 * state when it starts.
 */
package com.vellelia.universesdk;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.models.AnalyticsTracker;
import com.vellelia.universesdk.views.UniverseListener;
import com.vellelia.universesdk.views.wifi.WifiFragment;

/** The Universe SDK's entry points for the host app. */
public class Universe {
    /** Name of the Firebase app that holds the users' avatars. */
    public static final String FIREBASE_APP_NAME = "universe";

    /** Sets up the "universe" Firebase app from the app's Firebase settings; once per process. */
    public static void initialize(Context context) {
        // Skips the setup when an app with this name already exists; initializeApp with a name
        // already in use would throw.
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            if (FIREBASE_APP_NAME.equals(app.getName())) {
                return;
            }
        }
        // Only the application id, API key and storage bucket are set on these options.
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId(context.getString(R.string.google_app_id))
                .setApiKey(context.getString(R.string.google_api_key))
                .setStorageBucket(context.getString(R.string.google_storage_bucket)).build(), FIREBASE_APP_NAME);
    }

    /** Shows the free TrueWiFi screen (scan and join, hotspot map) for the given user. */
    public static void openFreeWifiDialogFragment(String ssoid, boolean isThai, String tokenApiM, boolean isDebugEnvironment,
                                                  FragmentManager fragmentManager, UniverseListener listener, AnalyticsTracker tracker) {
        // ConfigHelper is a shared singleton, so these values replace those of any earlier call
        // and must be set before the fragment is shown.
        ConfigHelper config = ConfigHelper.getInstance();
        config.setSsoid(ssoid);
        config.setIsThaiLang(isThai);
        config.setTokenApiM(tokenApiM);
        config.setDebugEnvironment(isDebugEnvironment);
        WifiFragment.newInstance(listener, tracker).show(fragmentManager, WifiFragment.TAG);
    }
}
