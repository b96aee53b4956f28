/*
 * Plays the system's part in managing activities and services: a stack of Screen records, each
 * holding an ActivityController, the activity that started it and its request code. Callers drive
 * it through step(), directly or through runUntil. Each step runs the main looper, turns the
 * intents the top activity started into new Screens and starts the services requested. It also
 * removes finished activities, passing their results back, and screenshots a newly shown top. The
 * services map is Host.SERVICES, shared with Host.bindableServices.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * What the device's system does for the app under Robolectric: keeps its Activities in a stack,
 * starting what the app starts, delivering results, resuming what is uncovered, and runs the
 * Services it starts. It drives nothing the app does itself; a screenshot of each new screen goes
 * to target/screens when a name prefix is given.
 */
public final class Device {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Map<String, Service> services = Host.SERVICES;
    private final String shotPrefix;
    /**
     * Counts screenshots so that file names are numbered in the order they were taken.
     */
    private int shots;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        /**
         * Set once the screen has been photographed, and cleared again when the screen is
         * uncovered, so that it is photographed anew.
         */
        boolean shot;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /** @param shotPrefix where screenshots go (target/screens/PREFIX-NN-Name.png), or null for none */
    public Device(String shotPrefix) {
        this.shotPrefix = shotPrefix;
    }

    /** Starts the app from the launcher, as the device's home screen does. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an Activity from outside the app (the launcher, a notification, a link). */
    public Activity start(Intent intent) {
        // A request code of -1 marks a start that is not for a result, so finishFinished never
        // delivers a result for it.
        push(intent, null, -1);
        step();
        return top();
    }

    public Activity top() {
        // Null on an empty stack; runUntil checks for that before testing its condition.
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The Activities the stack holds, the top one first. */
    public List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        for (Screen screen : stack) {
            activities.add(screen.controller.get());
        }
        return activities;
    }

    /** Lets the app run until the top Activity meets the condition; false when it doesn't in time. */
    public boolean runUntil(Predicate<Activity> condition, long timeoutMillis) {
        // Each poll first takes a system step, so activities the app starts while the test waits
        // are pushed and can meet the condition.
        return Host.idleUntil(() -> {
            step();
            return top() != null && condition.test(top());
        }, timeoutMillis);
    }

    /** One turn of the system: what the app started, finished or asked for since the last one. */
    public void step() {
        // A zero timeout with an always-true condition runs the main looper exactly once, catching
        // it up to real time.
        Host.idleUntil(() -> true, 0);
        if (!stack.isEmpty()) {
            List<IntentForResult> started = new ArrayList<>();
            // Drains every start the top activity recorded since the last step; the loop stops at
            // the first null.
            for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                started.add(next);
            }
            // Pushing in reverse of the drain order leaves the first intent drained at the top of
            // the stack.
            Collections.reverse(started);
            for (IntentForResult next : started) {
                push(next.intent, top(), next.requestCode);
            }
        }
        // Service starts are recorded on the application, not on an activity, so they are drained
        // even when the stack is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
        }
        finishFinished();
        // Runs only when a prefix was given and the top has not been photographed yet; the 300 ms
        // idle lets the messages due in that time run before the window is drawn.
        if (!stack.isEmpty() && !stack.peek().shot && shotPrefix != null) {
            stack.peek().shot = true;
            Host.idleUntil(() -> false, 300);
            try {
                // With the prefix "start" and two shots already taken, the file is
                // start-02-WelcomeActivity.png under target/screens.
                Host.screenshot(top(), String.format("%s-%02d-%s", shotPrefix, shots++, top().getClass().getSimpleName()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Builds the started activity fully through setup() and makes it the top; an intent without a
     * component is resolved through the package manager first.
     */
    private void push(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // When resolution finds nothing or lands in another package, the start is dropped
            // silently and the stack stays unchanged.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return; // another app's screen (a browser, a store): not this device's to show
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started a missing Activity " + component, e);
        }
        if (!stack.isEmpty()) {
            // The old top is paused before the new one is created, and stopped only after the new
            // one is resumed, matching the order of Android's lifecycle callbacks.
            stack.peek().controller.pause();
        }
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        if (stack.size() > 1) {
            // Index 1 of the array is the screen just under the new top, since the deque iterates
            // from the top.
            stack.toArray(new Screen[0])[1].controller.stop();
        }
    }

    private void finishFinished() {
        boolean topFinished = false;
        Screen first = stack.peek(); // the one resumed: those under it are paused and stopped already
        // Iterates over a copy because screens are removed from the stack inside the loop.
        for (Screen screen : new ArrayList<>(stack)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            boolean top = screen == first;
            topFinished |= top;
            stack.remove(screen);
            // Only the top was resumed, so only it needs pausing and stopping before it is
            // destroyed.
            if (top && !activity.isDestroyed()) {
                screen.controller.pause().stop();
            }
            if (!activity.isDestroyed()) {
                screen.controller.destroy();
            }
            // A result goes back only when the screen was started for a result (request code 0 or
            // more) and its caller is not finishing; the caller receives the finished activity's
            // result code and intent.
            if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isFinishing()) {
                shadowOf(screen.caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
        }
        // When the finished one was on top, the screen now uncovered is restarted and resumed, and
        // marked as not yet photographed so the next step shoots it again.
        if (topFinished && !stack.isEmpty()) {
            stack.peek().controller.restart().resume();
            stack.peek().shot = false;
        }
    }

    /**
     * An implicit intent that resolves to no service is ignored.
     */
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                return;
            }
            component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        // An instance already in the shared map, such as the player service that
        // Host.bindableServices creates, is reused; otherwise one is built, created once and
        // recorded.
        Service service = services.get(component.getClassName());
        try {
            if (service == null) {
                service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class),
                        intent).create().get();
                services.put(component.getClassName(), service);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started a missing Service " + component, e);
        }
        // onStartCommand runs on every start, whether the instance was just created or reused.
        service.onStartCommand(intent, 0, services.size());
    }
}
