package com.drabevex.blockcountry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.widget.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/**
 * J36: the start screen asks the country service (CheckCountry) for the device's country; outside
 * the allowed country the blocking dialog shows. The stand-in looks the address up in its table.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCheckTest {
    @Before
    public void setUp() throws Exception {
        Host.startServers();
        Host.grantPermissions();
        Host.deviceSettings();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.country.clientAddress");
    }

    private static String savedCountry() {
        return new MyPreference().getCountry(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anAddressInThailandIsLetIn() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        assertTrue(Host.idleUntil(() -> new MyPreference().getTime(RuntimeEnvironment.getApplication()) > 0, 20000));
        assertEquals("th", savedCountry());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof CustomAlertDialog && dialog.isShowing());
    }

    @Test
    public void anAddressAbroadIsBlocked() {
        System.setProperty("standin.country.clientAddress", "81.2.69.160");
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        assertTrue(Host.idleUntil(() -> "gb".equals(savedCountry()), 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAlertDialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
