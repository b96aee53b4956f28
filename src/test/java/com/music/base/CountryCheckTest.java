/*
 * Sets a system property so the welcome screen's country check runs with a foreign client address,
 * then waits for a dialog holding the not-allowed text. The dialog must stay open after a back key
 * press. The After method clears the property so later tests get the default address again.
 * countryDialog is shared with CountryAllowedTest.
 */
package com.music.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/** The welcome screen asks the country service; outside the allowed country the blocking dialog shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryCheckTest {
    /**
     * System property name; it is set in the test and cleared after every test.
     */
    private static final String ADDRESS = "standin.country.clientAddress";

    @After
    public void restoreAddress() {
        System.clearProperty(ADDRESS);
    }

    @Test
    public void abroadTheBlockingDialogShows() throws Exception {
        System.setProperty(ADDRESS, "8.8.8.8");
        Activity welcome = Host.start("com.music.base.ui.app.welcome.WelcomeActivity", 60000);
        String blocked = welcome.getString(R.string.gui_alert_body_message_country_notallow);
        assertTrue("the blocking dialog shows", Shell.waitFor(() -> countryDialog(blocked) != null));
        Dialog dialog = countryDialog(blocked);
        // Sends both the down and the up event, as a real back press does.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("back does not close it", dialog.isShowing());
        // its OK quits: kill -9 of the app's process, which must be this JVM, not 0 (the process group)
        assertEquals(ProcessHandle.current().pid(), android.os.Process.myPid());
    }

    /**
     * Returns the first showing dialog whose view tree holds a TextView with exactly this text, or
     * null if none does; the allowed-country test asserts the null.
     */
    static Dialog countryDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !Screens.find(dialog.getWindow().getDecorView(),
                    v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).isEmpty()) {
                return dialog;
            }
        }
        return null;
    }
}
