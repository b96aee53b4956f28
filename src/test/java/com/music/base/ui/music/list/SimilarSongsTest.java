/*
 * Makes the signed-in user a package holder, plays a song from the home feed, and opens the full
 * player from the mini player. From the player's menu it opens the similar-songs screen, whose
 * list must fill with songs. Playback and every screen change are awaited with Screens.waitFor or
 * taken with Screens.next in that order.
 */
package com.music.base.ui.music.list;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.music.base.ui.Screens;
import com.music.base.ui.app.player.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.Phone;
import standin.PlatformHandler;

/** The player's menu of a subscriber's online song opens its similar songs, which list the platform's songs like it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarSongsTest {
    @Test
    public void similarSongsFromThePlayersMenu() throws Exception {
        // Every media source reports 30000 ms of audio and no preparation delay, so playback can
        // start in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Phone.freeStorage();
        Phone.onWifi();
        // the signed-in user (the sign-in service's uid 38207952) holds the Music Club package
        PlatformHandler.orderedPackage("38207952", "1000000000130012");
        FragmentActivity main = Screens.tabMain();
        // The song is tapped on the home feed of the main screen.
        Screens.tap(Screens.homeSong(main, "River Song"));
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // Waits for both playing and the right current song, since playback starts asynchronously.
        assertTrue("plays", Screens.waitFor(() -> player.isPlaying() && "River Song".equals(player.getCurPlayMusic().getMusicName())));
        // The mini player's text area opens the full player screen.
        Screens.tap(main.findViewById(R.id.mini_player_text_area));
        PlayerActivity screen = Screens.next(PlayerActivity.class);
        Screens.tap(screen.findViewById(R.id.player_more_btn));
        String similar = RuntimeEnvironment.getApplication().getString(R.string.gui_common_pagelist_menu_similar_songs);
        // Screens.menu is polled until the menu offers the similar-songs entry. The screen it
        // opens is taken next.
        assertTrue("the player's menu", Screens.waitFor(() -> Screens.menu(similar)));
        MusicListSimilarActivity songs = Screens.next(MusicListSimilarActivity.class);
        ListView list = songs.findViewById(R.id.list);
        // Rows beyond header and footer mean the platform returned at least one similar song.
        assertTrue("similar songs", Screens.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
    }
}
