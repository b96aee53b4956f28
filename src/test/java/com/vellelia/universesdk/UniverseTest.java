/*
 * Signs in from the welcome screen through SignInTest.signInFromWelcome, clicks the main screen's
 * right icon and waits for UniverseFragment to be attached under its TAG. It then checks that the
 * fragment's UniverseView holds 4 items and that the profile entry ends with " TrueID". It also
 * checks that the bottom menu has 3 children, one labelled with the subscription button string;
 * clicking that one must start SubScriptionActivity.
 */
package com.vellelia.universesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.base.ui.subscription.SubScriptionActivity;
import com.vellelia.truelifelogin.SignInTest;
import com.vellelia.universesdk.views.UniverseFragment;
import com.vellelia.universesdk.views.UniverseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        FragmentActivity main = (FragmentActivity) SignInTest.signInFromWelcome("malee@example.com", "malee-pass");
        View icon = main.findViewById(com.drabevex.truemusic.R.id.base_fragment_right_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();

        assertTrue(Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(UniverseFragment.TAG) != null, 5000));
        View universe = main.getSupportFragmentManager().findFragmentByTag(UniverseFragment.TAG).getView();
        UniverseView circle = universe.findViewById(R.id.universeView);
        // The circle is filled after the fragment appears, so its size is polled rather than read
        // once.
        assertTrue(Host.idleUntil(() -> circle.getSize() == 4, 5000));
        assertTrue(((TextView) universe.findViewById(R.id.universeProfileMenu)).getText().toString().endsWith(" TrueID"));

        ViewGroup hostMenu = universe.findViewById(R.id.universeBottomMenu);
        String packages = main.getString(com.drabevex.truemusic.R.string.gui_subscription_btn);
        View entry = null;
        // Every child of the bottom menu is cast to TextView; the entry whose text equals the
        // subscription string is kept.
        for (int i = 0; i < hostMenu.getChildCount(); i++) {
            if (packages.contentEquals(((TextView) hostMenu.getChildAt(i)).getText())) {
                entry = hostMenu.getChildAt(i);
            }
        }
        assertEquals(3, hostMenu.getChildCount());
        entry.performClick();
        // This reads the intent Robolectric recorded; no Device step runs after the click, so
        // SubScriptionActivity itself is never built here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubScriptionActivity.class.getName(), next.getComponent().getClassName());
    }
}
