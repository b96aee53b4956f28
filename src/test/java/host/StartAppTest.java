/*
 * Drives the app like a new user and checks where it lands. It goes from launch to the welcome
 * guide, through the web sign-in, and on to the main tabbed activity. Each step waits on the
 * activity the previous one should lead to, with bounded waits (60000 ms for the welcome and main
 * screens, 20000 ms for the sign-in activity), so a stuck step fails at its own assertion message.
 * The main screen is then checked for one instance, five tab items, a non-empty mini player and a
 * tab showing the home label that ConfigMgr gives.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): from the launcher to one TabMainActivity with its tabs, mini player and
 * texts from ConfigMgr; a PNG of each screen in target/screens.
 * On the welcome guide the user does what the app asks of a new user: skips the guide and signs in
 * (a user of the sign-in stand-in's data) on the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void startReachesTabMain() throws Exception {
        Device device = Host.start();
        assertTrue("welcome", device.runUntil(a -> a.getClass().getSimpleName().equals("WelcomeActivity"), 60000));
        // Both clicks go to whatever device.top() returns at that moment, so the skip must leave
        // the guide's login layout on the top activity.
        device.top().findViewById(R.id.guide_item1_skip_image).performClick();
        device.top().findViewById(R.id.guide_item1_login_layout).performClick();
        assertTrue("sign-in", device.runUntil(a -> a.getClass().getSimpleName().equals("TrueIDServiceActivity"), 20000));
        // The account must be one the sign-in page accepts; SignInPage returns false on any answer
        // other than a 302 with a Location.
        assertTrue("sign-in page", SignInPage.signIn("somchai@example.com", "music2024"));
        assertTrue("home", device.runUntil(a -> a.getClass().getSimpleName().equals("TabMainActivity"), 60000));
        // A predicate that is never true simply runs the device for 5000 ms, so that a second
        // TabMainActivity started late would still be counted below.
        device.runUntil(a -> false, 5000);
        Activity main = device.top();
        // Classes are compared exactly, so only activities of the main screen's own class are
        // counted, not subclasses.
        assertEquals("one main screen", 1, device.activities().stream().filter(a -> a.getClass() == main.getClass()).count());
        Host.screenshot(main, "start-home");

        ViewGroup tabs = main.findViewById(R.id.tab_main_menu);
        assertEquals(5, tabs.getChildCount());
        ViewGroup miniPlayer = main.findViewById(R.id.tab_main_miniplayer);
        assertTrue(miniPlayer.getChildCount() > 0);
        // The label shown is the ConfigMgr value looked up under the resource string, not the
        // resource string itself.
        String home = ConfigMgr.getInstance().getString(main.getString(R.string.gui_slidingmain_pagefield_home_item));
        // A non-empty result means some TextView under the tab bar shows exactly that text.
        assertFalse(Screens.find(tabs, v -> v instanceof TextView && home.equals(((TextView) v).getText().toString())).isEmpty());
    }
}
