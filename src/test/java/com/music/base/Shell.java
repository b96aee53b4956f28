/*
 * Helpers shared by the shell tests, all built on Host.idleUntil. nextIntent polls Robolectric's
 * record of started Activities, and next checks the target class before building it. clearStarted
 * empties that record, so a later call sees only new starts. tap and waitFor click or wait with
 * the common timeout.
 */
package com.music.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Host;

/** The shell's tests: following the screens the app starts, as the user taps through them. */
public final class Shell {
    /**
     * Common wait in milliseconds for nextIntent and waitFor.
     */
    public static final long WAIT = 20000;

    private Shell() {
    }

    /** The next Activity the app starts (built, created and resumed), once it has been started. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        // Compares class names from the intent's component; a mismatch fails the test instead of
        // building a different Activity.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next Intent the app starts an Activity with. */
    public static Intent nextIntent() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the one found in the array. Returning false for 20000 ms fails.
        if (!Host.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, WAIT)) {
            throw new AssertionError("no Activity was started");
        }
        return next[0];
    }

    /** Forgets the Activities started so far. */
    public static void clearStarted() {
        // Each call removes one recorded start, so the loop ends once the record is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // The condition never holds, so this idles 100 ms for the click's work to run before the
        // caller continues.
        Host.idleUntil(() -> false, 100);
    }

    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return Host.idleUntil(condition, WAIT);
    }
}
