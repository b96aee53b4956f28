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

    /** The device the app runs on since tabMain(): it follows the screens the app starts. */
    public static host.Device device;

    /**
     * The start as a new user goes through it: the welcome guide skipped, signed in on the
     * sign-in page (a user of the sign-in stand-in's data), then TabMainActivity, which it returns.
     */
    public static FragmentActivity tabMain() throws Exception {
        device = Host.start();
        expect(device.runUntil(a -> a.getClass().getSimpleName().equals("WelcomeActivity"), 60000), "welcome");
        device.top().findViewById(R.id.guide_item1_skip_image).performClick();
        device.top().findViewById(R.id.guide_item1_login_layout).performClick();
        expect(device.runUntil(a -> a.getClass().getSimpleName().equals("TrueIDServiceActivity"), WAIT), "sign-in");
        expect(host.SignInPage.signIn("somchai@example.com", "music2024"), "sign-in page");
        expect(device.runUntil(a -> a.getClass().getSimpleName().equals("TabMainActivity"), 60000), "TabMainActivity");
        Host.idleUntil(() -> false, 2000);
        return (FragmentActivity) device.top();
    }

    /** The start of a user who skips signing in: the welcome guide skipped and closed, then TabMainActivity. */
    public static FragmentActivity tabMainSignedOut() throws Exception {
        device = Host.start();
        expect(device.runUntil(a -> a.getClass().getSimpleName().equals("WelcomeActivity"), 60000), "welcome");
        device.top().findViewById(R.id.guide_item1_skip_image).performClick();
        device.top().findViewById(R.id.guid_item1_close_btn).performClick();
        expect(device.runUntil(a -> a.getClass().getSimpleName().equals("TabMainActivity"), 60000), "TabMainActivity");
        Host.idleUntil(() -> false, 2000);
        return (FragmentActivity) device.top();
    }

    /** Runs until the app shows a screen of the given class on top, and returns it. */
    public static <T extends Activity> T next(Class<T> type) {
        expect(device.runUntil(type::isInstance, WAIT), type.getSimpleName() + " on top, not " + device.top());
        return type.cast(device.top());
    }

    /** Goes back from the screen on top (the back key), and returns the one under it. */
    public static Activity back() {
        Activity top = device.top();
        top.onBackPressed();
        expect(device.runUntil(a -> a != top, WAIT), "back from " + top);
        return device.top();
    }

    private static void expect(boolean condition, String what) {
        if (!condition) {
            throw new AssertionError(what);
        }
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

    /**
     * Taps view as a finger does: a touch down and up at its centre, sent to its window, so that
     * whatever lies on top there takes it.
     */
    public static void tap(View view) {
        expect(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0, "tap on a view that doesn't show: " + view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The adapter's view for the row of list that shows text (as the list would show it when
     * scrolled to), or null.
     */
    public static View row(android.widget.ListView list, String text) {
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (!find(row, v -> v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE
                    && text.equals(String.valueOf(((android.widget.TextView) v).getText()))).isEmpty()) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row of list that shows text: in its view, the clickable view around the text. */
    public static boolean clickRow(android.widget.ListView list, String text) {
        View row = row(list, text);
        if (row == null) {
            return false;
        }
        View target = find(row, v -> v instanceof android.widget.TextView
                && text.equals(String.valueOf(((android.widget.TextView) v).getText()))).get(0);
        while (target != row && !target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        return target.performClick();
    }

    /** Taps, as the list's item, the row of list that shows text (the list's own item click). */
    public static boolean clickItem(android.widget.ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (!find(row, v -> v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE
                    && text.equals(String.valueOf(((android.widget.TextView) v).getText()))).isEmpty()) {
                return list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    /** Taps the entry named text of the popup menu that shows (PopupMenuDialog); false while there is none. */
    public static boolean menu(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.pop_menu_listview);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View entry = list.getAdapter().getView(i, null, list);
            if (!find(entry, v -> v instanceof android.widget.TextView
                    && text.equals(String.valueOf(((android.widget.TextView) v).getText()))).isEmpty()) {
                return list.performItemClick(entry, i, i);
            }
        }
        return false;
    }

    /** Taps the positive button (OK, save) of the app's dialog that shows; false while there is none. */
    public static boolean confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ok = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.alertdialog_btn_positiveButton);
        return ok != null && ok.isShown() && ok.performClick();
    }

    /** The text typed into the edit field of the app's dialog that shows; false while there is none. */
    public static boolean type(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<View> fields = dialog == null || !dialog.isShowing() ? new ArrayList<>()
                : find(dialog.getWindow().getDecorView(), v -> v instanceof android.widget.EditText && v.isShown());
        if (fields.isEmpty()) {
            return false;
        }
        ((android.widget.EditText) fields.get(0)).setText(text);
        return true;
    }

    /** Searches text on the search tab until its results list a row showing name; returns that list. */
    public static android.widget.ListView search(FragmentActivity main, String text, String name) {
        com.music.base.ui.music.search.MusicSearchActivity search =
                tab(main, 4, com.music.base.ui.music.search.MusicSearchActivity.class);
        android.widget.ListView results = search.getView().findViewById(R.id.music_search_list);
        ((android.widget.EditText) search.getView().getRootView().findViewById(R.id.search_field)).setText(text);
        expect(waitFor(() -> row(results, name) != null), "search results for " + text);
        return results;
    }

    /** The row of the home feed's song named name (the view that takes its tap), scrolled into sight. */
    public static View homeSong(FragmentActivity main, String name) {
        com.music.base.ui.music.home.MusicHomeActivity home = tab(main, 0, com.music.base.ui.music.home.MusicHomeActivity.class);
        View[] row = new View[1];
        expect(waitFor(() -> {
            List<View> names = find(home.getView(), v -> v.getId() == R.id.item_column_list_song_name && v.isShown()
                    && name.contentEquals(((android.widget.TextView) v).getText()));
            for (View v = names.isEmpty() ? null : names.get(0); v != null; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    row[0] = v;
                    return true;
                }
            }
            return false;
        }), "the home feed lists " + name);
        // the feed scrolled as a finger would, the row at its top (the mini player covers the bottom)
        for (View v = row[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof android.widget.ScrollView) {
                int[] rowAt = new int[2];
                int[] feedAt = new int[2];
                row[0].getLocationInWindow(rowAt);
                v.getLocationInWindow(feedAt);
                v.scrollBy(0, rowAt[1] - feedAt[1]);
                break;
            }
        }
        Host.idleUntil(() -> false, 300);
        return row[0];
    }

    /** A song file of the device, as the local library lists it. */
    public static com.huawei.musiclogic.model.mymusic.LocalMusicData deviceSong(String id, String name) throws Exception {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), id + ".mp3");
        file.createNewFile();
        com.huawei.musiclogic.model.mymusic.LocalMusicInfo info = new com.huawei.musiclogic.model.mymusic.LocalMusicInfo();
        info.setId(id);
        info.setMusicName(name);
        info.setMusicPath(file.getPath());
        com.huawei.musiclogic.model.mymusic.LocalMusicData song = new com.huawei.musiclogic.model.mymusic.LocalMusicData();
        song.setLocalType(com.huawei.musiclogic.model.mymusic.LocalMusicData.LocalType.local);
        song.setLocalMusicInfo(info);
        song.fillByOtherLocalMusic();
        return song;
    }

    /** The sources MediaPlayer is given from now on (each a 30 s song), in order. */
    public static List<String> playedSources() {
        List<String> played = new java.util.concurrent.CopyOnWriteArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"));
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 0);
        });
        return played;
    }

    /** The app's text for a string resource that names a ConfigMgr key. */
    public static String text(int resId) {
        return com.huawei.musiclogic.tools.config.ConfigMgr.getInstance()
                .getString(org.robolectric.RuntimeEnvironment.getApplication().getString(resId));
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

    /** How many observers of the given kind ("listObservers", "taskObservers") watch offline streaming downloads. */
    public static int offlineStreamingObservers(String kind) {
        Object[] controllers = org.robolectric.util.ReflectionHelpers.getField(com.huawei.musiclogic.schedule.center.LogicCenter.getInstance()
                .getLogic(com.huawei.musiclogic.schedule.center.LogicCenter.LogicType.DownloadLogic), "controllers");
        return ((android.util.SparseArray<?>) org.robolectric.util.ReflectionHelpers.getField(
                controllers[com.huawei.musiclogic.model.DownloadTask.DownloadType.OfflineStreaming.index()], kind)).size();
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
