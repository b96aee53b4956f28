/*
 * Signs in from the welcome screen through SignInTest.signInFromWelcome, then works on the main
 * screen's Universe overlay. It waits for the fragment and its circle of four services, checks the
 * bottom menu, and confirms that the subscription entry starts SubScriptionActivity. It then opens
 * the Wi-Fi pages with Wi-Fi turned off and drives the scan page's single action button through
 * cancel, find and connect. Broadcasts and advanced looper time check that late events after a
 * cancel leave the default message shown.
 */
package com.vellelia.universesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.base.ui.subscription.SubScriptionActivity;
import com.vellelia.truelifelogin.SignInTest;
import com.vellelia.universesdk.helper.ConfigHelper;
import com.vellelia.universesdk.views.UniverseFragment;
import com.vellelia.universesdk.views.UniverseView;
import com.vellelia.universesdk.views.wifi.ScanWifiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Collections;

import host.Host;

/**
 * After signing in (the way to the main screen), the main screen's right icon opens the
 * Universe screen with the circle of services, the profile entry and the app's own menu as
 * TabMainActivity builds it; the app's entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UniverseTest {
    @Test
    public void theUniverseShowsAndItsEntriesOpenTheirScreens() throws Exception {
        // A real sign-in comes first, since the right icon is checked as visible on the resulting
        // main screen.
        FragmentActivity main = (FragmentActivity) SignInTest.signInFromWelcome("malee@example.com", "malee-pass");
        View icon = main.findViewById(com.drabevex.truemusic.R.id.base_fragment_right_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();

        // The fragment appears some time after the click, so the test polls for its tag before
        // reading its view.
        assertTrue(Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(UniverseFragment.TAG) != null, 5000));
        View universe = main.getSupportFragmentManager().findFragmentByTag(UniverseFragment.TAG).getView();
        UniverseView circle = universe.findViewById(R.id.universeView);
        // Waits until the circle holds four items, since its services may be filled in after the
        // view appears.
        assertTrue(Host.idleUntil(() -> circle.getSize() == 4, 5000));
        assertTrue(((TextView) universe.findViewById(R.id.universeProfileMenu)).getText().toString().endsWith(" TrueID"));

        ViewGroup hostMenu = universe.findViewById(R.id.universeBottomMenu);
        String packages = main.getString(com.drabevex.truemusic.R.string.gui_subscription_btn);
        View entry = null;
        // Keeps the last child whose text matches the subscription label; entry stays null if none
        // matches.
        for (int i = 0; i < hostMenu.getChildCount(); i++) {
            if (packages.contentEquals(((TextView) hostMenu.getChildAt(i)).getText())) {
                entry = hostMenu.getChildAt(i);
            }
        }
        // The host menu must hold exactly three entries.
        assertEquals(3, hostMenu.getChildCount());
        entry.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubScriptionActivity.class.getName(), next.getComponent().getClassName());

        // The TrueWiFi mini view opens the TrueWiFi pages; its scan page, with Wi-Fi off, turns
        // Wi-Fi on and offers Cancel; once cancelled, neither Wi-Fi coming up nor a cancelled
        // join's late result replaces the screen chosen.
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off so the scan page opens in the state where its action button offers
        // Cancel.
        wifi.setWifiEnabled(false);
        universe.findViewById(R.id.universeTrueWifiMiniView).performClick();
        // idleUntil is given a condition that never holds, so it serves only as a 300 ms wait
        // while the Wi-Fi fragment and its child pages settle.
        Host.idleUntil(() -> false, 300);
        Fragment wifiPages = main.getSupportFragmentManager().findFragmentByTag("WifiFragment");
        View scan = null;
        for (Fragment page : wifiPages.getChildFragmentManager().getFragments()) {
            if (page instanceof ScanWifiFragment) {
                scan = page.getView();
            }
        }
        TextView message = scan.findViewById(R.id.universeWifiMessage);
        TextView action = scan.findViewById(R.id.universeWifiAction);
        // ConfigHelper picks each label between its English and Thai strings, so the assertions
        // compare against whichever language is active.
        String cancel = ConfigHelper.getInstance().getStringByLang(main.getString(R.string.universe_wifi_cancel_en), main.getString(R.string.universe_wifi_cancel_th));
        String chosen = ConfigHelper.getInstance().getStringByLang(main.getString(R.string.universe_wifi_default_en), main.getString(R.string.universe_wifi_default_th));
        assertEquals(cancel, action.getText().toString());
        action.performClick();
        // After the cancel, a Wi-Fi enabled broadcast is sent by hand; the message must still show
        // the default text rather than move on.
        main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        Host.idleUntil(() -> false, 300);
        assertEquals(chosen, message.getText().toString());

        // One scan result lets Find list a network and Connect start joining it.
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("TrueWiFi", "00:11:22:33:44:55", "", -50, 2412)));
        action.performClick(); // Find
        action.performClick(); // Connect
        assertEquals(cancel, action.getText().toString());
        action.performClick();
        // Advancing the main looper by 16 seconds lets any delayed result of the cancelled join
        // arrive; the message must stay the default and no network may be configured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(chosen, message.getText().toString());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }
}
