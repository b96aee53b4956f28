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

    public static FragmentActivity tabMain() throws Exception {
        return (FragmentActivity) Host.start("com.music.base.ui.app.main.TabMainActivity", 60000);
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

    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return Host.idleUntil(condition, WAIT);
    }

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
