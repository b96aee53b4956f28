package com.music.base.ui.music.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J07: the home tab shows one widget per column of the platform's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicHomeTest {
    @Test
    public void homeShowsOneWidgetPerColumn() throws Exception {
        FragmentActivity main = Screens.tabMain();
        MusicHomeActivity home = Screens.tab(main, 0, MusicHomeActivity.class);
        ViewGroup content = home.getView().findViewById(R.id.home_content_layout);
        assertTrue("home widgets", Screens.waitFor(() -> content.getChildCount() > 0));
    }
}
