/*
 * Opens the main tab screen and waits for two start-up dialogs, what's new and points earned, to
 * be showing. shown scans Robolectric's record of shown dialogs for a live instance of the
 * requested type.
 */
package com.music.base.ui.app.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.music.base.Shell;
import com.music.base.ui.Screens;
import com.music.base.widget.dialog.EarnTrueYouPointDialog;
import com.music.base.widget.dialog.WhatNewsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's start-up shows what's new and the points earned, from their servers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupDialogsTest {
    @Test
    public void whatsNewAndEarnedPointsShow() throws Exception {
        Screens.tabMain();
        // Each dialog depends on its own server's answer, so each check polls on its own instead
        // of expecting both at once.
        assertTrue("what's new", Shell.waitFor(() -> shown(WhatNewsDialog.class)));
        assertTrue("points earned", Shell.waitFor(() -> shown(EarnTrueYouPointDialog.class)));
    }

    /**
     * Robolectric's list keeps dialogs that were dismissed, so isShowing is checked as well;
     * isInstance also accepts subclasses.
     */
    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
