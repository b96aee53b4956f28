package com.music.base.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import host.Host;

/** The screens' tests: the app started up to TabMainActivity, its tabs, and looking through views. */
public final class Screens {
    public static final long WAIT = 20000;

    private Screens() {
    }

    /** The start up to the welcome guide, skipped and closed as a user does, then TabMainActivity. */
    public static FragmentActivity tabMain() throws Exception {
        Activity welcome = Host.start("com.music.base.ui.app.welcome.WelcomeActivity", 60000);
        welcome.findViewById(R.id.guide_item1_skip_image).performClick();
        welcome.findViewById(R.id.guid_item1_close_btn).performClick();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        final android.content.Intent[] next = new android.content.Intent[1];
        if (!Host.idleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("TabMainActivity"), 60000)) {
            throw new AssertionError("no TabMainActivity after the welcome guide");
        }
        FragmentActivity main = (FragmentActivity) org.robolectric.Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        Host.idleUntil(() -> false, 300);
        return main;
    }

    /** Taps the bottom tab at index (0 home, 1 k-pop, 2 my music, 3 genres, 4 search) and returns its fragment. */
    public static <T extends Fragment> T tab(FragmentActivity main, int index, Class<T> type) {
        ViewGroup tabs = main.findViewById(R.id.tab_main_menu);
        tabs.getChildAt(index).performClick();
        Host.idleUntil(() -> false, 300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("tab " + index + " shows no " + type.getSimpleName());
    }

    /** Every view under root (root too) that the condition accepts, in layout order. */
    public static List<View> find(View root, Predicate<View> condition) {
        List<View> found = new ArrayList<>();
        if (condition.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), condition));
            }
        }
        return found;
    }

    /**
     * Runs the main looper, its clock moving on as real time does (so delayed messages run too),
     * until the condition holds or WAIT has passed.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT;
        while (true) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Taps the row of list whose view shows text: the adapter's view for that row, as the list
     * would show it when scrolled to, and in it the clickable view around the text.
     */
    public static boolean clickRow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<View> hits = find(row, v -> v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE
                    && text.equals(String.valueOf(((android.widget.TextView) v).getText())));
            if (!hits.isEmpty()) {
                View target = hits.get(0);
                while (target != row && !target.hasOnClickListeners()) {
                    target = (View) target.getParent();
                }
                return target.performClick();
            }
        }
        return false;
    }

    /** The next Activity the app started of the given class (others started before it are passed over), or null. */
    public static android.content.Intent started(Class<?> type) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The text of the last toast the app showed (ToastUtil's own view), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.widget.TextView text = toast.getView().findViewById(R.id.text);
        return text == null ? null : String.valueOf(text.getText());
    }

    public static com.huawei.musiclogic.service.account.AccountLogic account() {
        return (com.huawei.musiclogic.service.account.AccountLogic) com.huawei.musiclogic.schedule.center.LogicCenter
                .getInstance().getLogic(com.huawei.musiclogic.schedule.center.LogicCenter.LogicType.AccountLogic);
    }

    /** Signs in through LoginActivity's form (phone without the country prefix) and waits for the session. */
    public static void login(String phone, String password) {
        com.music.base.ui.account.login.LoginActivity login = org.robolectric.Robolectric
                .buildActivity(com.music.base.ui.account.login.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.phone_number_edt)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.psw_edt)).setText(password);
        login.findViewById(R.id.login_btn_layout).performClick();
        if (!waitFor(() -> account().isLogin())) {
            throw new AssertionError("login failed: " + lastToast());
        }
    }
}
