/*
 * Changes what Robolectric's shadows report so the app sees a phone-like environment: free storage
 * on both volumes, a connected Wi-Fi network, https through Android's own URL handler, and a
 * TelephonyManager shadow that delivers the current call state later. The static helpers take
 * effect at once and belong before the app starts; the shadow applies only through the test's
 * @Config.
 */
package host;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

/** What a phone reports that Robolectric leaves out or does otherwise: free storage, call state heard later. */
public final class Phone {
    private Phone() {
    }

    /** Internal and external storage with about 2 GB free each (Robolectric's default is none). */
    public static void freeStorage() {
        // registerStats takes the total, free and available block counts; with ShadowStatFs's
        // 4096-byte blocks, 500000 free blocks come to about 2.05 GB out of 4.1 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
    }

    /** On the home Wi-Fi (Robolectric's default network is mobile data, where the app won't stream). */
    public static void onWifi() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected, available network of TYPE_WIFI with subtype 0 replaces the active network
        // the app reads.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /**
     * https URL connections by Android's own HTTP stack with its default host name check, as on a
     * device (the JVM's stack writes a request body for a GET in streaming mode and fails). Once per JVM.
     */
    public static void androidHttps() {
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(com.android.okhttp.internal.tls.OkHostnameVerifier.INSTANCE);
        // The URL stream handler factory can be set only once per JVM, and a second call throws an
        // Error. Other protocols get null and keep their default handlers.
        java.net.URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new com.android.okhttp.HttpsHandler() : null);
    }

    /**
     * TelephonyManager as a device has it: a listener hears the current state through its
     * looper once listen() has returned (Robolectric calls it inside listen()). Use with
     * {@code @Config(shadows = Phone.PostedCallState.class)}.
     */
    @Implements(TelephonyManager.class)
    public static class PostedCallState extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected void listen(PhoneStateListener listener, int flags) {
            // Posting the parent listen() to the main looper means the listener's first callback
            // arrives after listen() has returned, the next time the looper runs.
            new Handler(Looper.getMainLooper()).post(() -> PostedCallState.super.listen(listener, flags));
        }
    }
}
