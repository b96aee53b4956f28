/*
 * Shows a dialog fragment after removing any fragment tagged "UniverseFragment", and ignores calls
 * that come within one second of the last accepted one.
 */
package com.vellelia.universesdk.utils;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {
    private static long mLastClickTime = 0;

    public static void showWithAnimation(FragmentManager manager, DialogFragment dialogFragment, String tag) {
        // The timestamp is static, so the window is shared by all callers; calls at 5000 ms and
        // 5600 ms show only the first.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
        mLastClickTime = SystemClock.elapsedRealtime();
        final FragmentTransaction ft = manager.beginTransaction();
        final Fragment prev = manager.findFragmentByTag("UniverseFragment");
        if (prev != null) ft.remove(prev);
        // Avoids the exception plain commit throws after the host has saved its state.
        ft.commitAllowingStateLoss();
        dialogFragment.show(manager, tag);

    }
}
