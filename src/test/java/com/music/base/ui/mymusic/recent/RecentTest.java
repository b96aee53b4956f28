/*
 * Plays "River Song" from the search results while the device is on mobile data. The test waits
 * for the toast saying that streaming over mobile data is off, then opens My Music's recent play
 * row and checks that RecentSongListActivity shows its empty layout.
 */
package com.music.base.ui.mymusic.recent;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.main.MyMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Recent songs are the songs the player cached while playing them. A song played from the
 * search results on mobile data is not streamed (the stream-via-mobile setting is off by default;
 * on Wi-Fi the package gate stops an unpaid user), so nothing is cached and recent songs stay empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentTest {
    @Test
    public void aSongNotStreamedLeavesRecentSongsEmpty() throws Exception {
        FragmentActivity main = Screens.tabMain();
        ListView results = Screens.search(main, "river", "River Song");
        // clickItem's result is asserted, so a song missing from the results stops the test here.
        assertTrue(Screens.clickItem(results, "River Song"));
        // the device is on mobile data, where streaming is off until the user allows it in the settings
        String tip = Screens.text(R.string.gui_player_not_stream_via_mobile);
        // The toast must equal the tip exactly, and waitFor polls until it is the most recent
        // toast.
        assertTrue("the mobile data tip", Screens.waitFor(() -> tip.equals(Screens.lastToast())));

        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        // The recent play row is clicked once it is there, and the list it opens is checked for
        // its empty layout.
        assertTrue(Screens.waitFor(() -> Screens.clickRow(rows, Screens.text(R.string.gui_mymusic_pagefield_title_item_recent_play))));
        RecentSongListActivity recent = Screens.next(RecentSongListActivity.class);
        assertTrue("no recent song", Screens.waitFor(() -> recent.findViewById(R.id.empty_layout) != null
                && recent.findViewById(R.id.empty_layout).isShown()));
    }
}
