package com.music.base.ui.mymusic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.favorite.FavoriteSingerListActivity;
import com.music.base.ui.mymusic.favorite.FavoriteSongListActivity;
import com.music.base.ui.mymusic.main.MyMusicActivity;
import com.music.base.ui.mymusic.offline.OfflineStreamingActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.ui.mymusic.recent.RecentSongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J21 favourite songs and singers, J23 offline streaming, J24 purchased songs, J25 recent
 * songs: each My Music entry opens its list; a new user has none of them, so each shows its empty
 * view (purchases and offline stay empty unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMusicEntriesTest {
    @Test
    public void eachEntryOpensItsEmptyList() throws Exception {
        FragmentActivity main = Screens.tabMain();
        Screens.login("899999999", "secret2");
        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        Object[][] entries = {
            {R.string.gui_mymusic_pagefield_favorite_songs, FavoriteSongListActivity.class},
            {R.string.gui_mymusic_pagefield_my_favorite_artists, FavoriteSingerListActivity.class},
            {R.string.gui_mymusic_pagefield_title_item_recent_play, RecentSongListActivity.class},
            {R.string.gui_mymusic_pagefield_my_purchase, PurchaseSongListActivity.class},
            {R.string.gui_mymusic_pagefield_offline_streaming, OfflineStreamingActivity.class},
        };
        for (Object[] entry : entries) {
            String label = ConfigMgr.getInstance().getString(main.getString((Integer) entry[0]));
            Class<? extends Activity> type = ((Class<?>) entry[1]).asSubclass(Activity.class);
            assertTrue(label, Screens.waitFor(() -> rows.getAdapter() != null && Screens.clickRow(rows, label)));
            Intent[] next = new Intent[1];
            assertTrue("opens " + type.getSimpleName(), Screens.waitFor(() -> (next[0] = Screens.started(type)) != null));
            Activity screen = Robolectric.buildActivity(type, next[0]).setup().get();
            assertTrue(type.getSimpleName() + " empty", Screens.waitFor(() -> screen.findViewById(R.id.empty_layout) != null
                    && screen.findViewById(R.id.empty_layout).isShown()));
        }
    }
}
