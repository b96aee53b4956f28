/*
 * Holds the setup steps run before the app: starting the local servers, granting permissions,
 * device settings, content providers and a bindable player service. It also provides the polling
 * loop that every wait goes through, and screenshots. start() runs the setup steps in order and
 * launches the app on a new Device. idleUntil advances the main looper by the real time passed
 * since its last call, tracked in the shared clock field, so delayed messages come due as they
 * would on a device.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;

import standin.StandInServer;

/** The host's part shared by the start and the tests: stand-in servers, permissions, waiting, screenshots. */
public final class Host {
    /** The app's Services that run, by class name (Device starts the others when the app asks). */
    static final Map<String, Service> SERVICES = new HashMap<>();
    /**
     * The wall-clock time the main looper was last advanced to; every idleUntil call, from any
     * test, moves it forward.
     */
    private static long clock = System.currentTimeMillis();

    private Host() {
    }

    public static void startServers() {
        try {
            // Any failure is rethrown unchecked, so callers need not declare it.
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Grants every permission the manifest asks for, as the device's user would. */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest requests none, and then nothing is
        // granted.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /**
     * The device's own settings that Robolectric leaves unset: the clock is set from the network,
     * and the VM is Dalvik to Retrofit, which then answers on the main thread as on a device (set
     * only while Retrofit's platform is chosen: OkHttp must keep its JVM platform).
     */
    public static void deviceSettings() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        String vm = System.getProperty("java.vm.name");
        // Retrofit chooses its platform when a Builder is made; building one while the property
        // reads Dalvik fixes that choice, and the finally block restores the real VM name even if
        // construction throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The manifest's content providers, which a device installs when the app's process starts (Firebase's among them). */
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            // Each provider is created and attached under the authority the manifest gives it; a
            // class named in the manifest that cannot be loaded fails with ClassNotFoundException.
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
            }
        }
    }

    /** Robolectric connects a bound service only through a binder registered for it: the player's service. */
    public static void bindableServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlayBackService.class);
        // The service is created once here. Its binder is registered for bindService, and the
        // instance is stored so that Device reuses it on startService instead of building a second
        // one.
        PlayBackService service = Robolectric.buildService(PlayBackService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        SERVICES.put(PlayBackService.class.getName(), service);
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // The condition is always checked at least once, even with a zero timeout, because the
        // deadline is tested only after the check.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // the looper's clock follows real time, as a device's does: delayed messages come due
            long now = System.currentTimeMillis();
            // Example: if 150 ms have passed since clock, the looper idles for 150 ms and runs the
            // messages due in that window; Math.max keeps the duration from going negative if the
            // wall clock steps back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Sleeping 20 ms between checks gives background threads real time to finish and
                // post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait reports failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The start: prepares the device (servers, permissions, settings, providers, the player's
     * binder) and launches the app; the returned Device follows what the app starts.
     */
    public static Device start() throws Exception {
        // the app's process has its own id, this JVM's (permissions are granted to it), so that quitting
        // (kill -9 of it) ends the app alone: Robolectric's 0 would make it kill -9 0, the whole process group
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // All setup steps come before launch(), so the providers and the player's binder exist
        // when the first activity is created.
        startServers();
        grantPermissions();
        deviceSettings();
        installProviders();
        bindableServices();
        // Screenshots from this device are named start-NN-ActivityName.
        Device device = new Device("start");
        device.launch();
        return device;
    }

    /** The start, followed until an Activity of the given class is on top, which it returns. */
    public static Activity start(String untilClassName, long timeoutMillis) throws Exception {
        Device device = start();
        if (!device.runUntil(a -> a.getClass().getName().equals(untilClassName), timeoutMillis)) {
            // On timeout, the message names the activity the app stopped at.
            throw new AssertionError("the app stopped at " + device.top());
        }
        return device.top();
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // At least 1 pixel each way, since Bitmap.createBitmap rejects a zero width or height, as
        // happens for a window not yet laid out.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; the path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
