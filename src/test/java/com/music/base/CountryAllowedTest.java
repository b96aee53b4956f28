/*
 * Starts the welcome screen with the default client address, idles three seconds, and expects
 * CountryCheckTest.countryDialog to find no showing dialog with the not-allowed message.
 */
package com.music.base;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drabevex.truemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

/** The country check, the allowed side: at home (the loopback address is in the allowed country) no dialog shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryAllowedTest {
    @Test
    public void atHomeNoDialogShows() throws Exception {
        Activity welcome = Host.start("com.music.base.ui.app.welcome.WelcomeActivity", 60000);
        String blocked = welcome.getString(R.string.gui_alert_body_message_country_notallow);
        // The condition never holds, so this idles the full 3000 ms, giving the country check time
        // to answer before its absence is checked.
        Host.idleUntil(() -> false, 3000);
        assertNull(CountryCheckTest.countryDialog(blocked));
    }
}
