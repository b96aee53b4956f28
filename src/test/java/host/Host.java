package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;

import standin.StandInServer;

/** The host's part shared by the start and the tests: stand-in servers, permissions, waiting, screenshots. */
public final class Host {
    private Host() {
    }

    public static void startServers() {
        try {
            StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Grants every permission the manifest asks for, as the device's user would. */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** The device's own settings that Robolectric leaves unset: the clock is set from the network. */
    public static void deviceSettings() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    /** Robolectric connects a bound service only through a binder registered for it: the player's service. */
    public static void bindableServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlayBackService.class);
        PlayBackService service = Robolectric.buildService(PlayBackService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The start: builds the manifest's launcher Activity and follows each Activity the app starts
     * (saving a screenshot of each) until one of the given class is up, and returns it.
     */
    public static Activity start(String untilClassName, long timeoutMillis) throws Exception {
        startServers();
        grantPermissions();
        deviceSettings();
        bindableServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        long end = System.currentTimeMillis() + timeoutMillis;
        int n = 0;
        while (true) {
            idleUntil(() -> false, 200);
            screenshot(current, String.format("%02d-%s", n++, current.getClass().getSimpleName()));
            if (current.getClass().getName().equals(untilClassName)) {
                return current;
            }
            final Intent[] next = new Intent[1];
            if (!idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null,
                    Math.max(0, end - System.currentTimeMillis()))) {
                throw new AssertionError("the app stopped at " + current.getClass().getName());
            }
            current = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
        }
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
