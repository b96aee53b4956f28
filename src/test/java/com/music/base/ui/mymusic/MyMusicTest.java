/*
 * Walks one user playlist through its whole life with the Screens helpers. The playlist is created
 * as "Road Trip" from My Music's add row and name dialog. "River Song" is added to it from the
 * menu of its search-result row, and the playlist is opened in SelflistSongListActivity. There the
 * song is removed in edit mode and the playlist is renamed to "Long Road". Finally it is deleted
 * through the long-press menu of its row. Every step waits on what the lists or the title show
 * rather than on stored data, and the same My Music ListView is reused each time the test returns
 * to that tab.
 */
package com.music.base.ui.mymusic;

import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.main.MyMusicActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A playlist created in My Music, a song of the search results added to it from its menu,
 * the song removed and the playlist renamed in SelflistSongListActivity, then the playlist deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMusicTest {
    @Test
    public void playlistCreatedFilledRenamedEmptiedAndDeleted() throws Exception {
        FragmentActivity main = Screens.tabMain();
        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        // clickRow fails until the row exists, so waitFor retries the click itself rather than
        // waiting first and clicking once.
        assertTrue("the add row", Screens.waitFor(() -> Screens.clickRow(rows, Screens.text(R.string.gui_mymusic_pagefield_add_new_playlist))));
        assertTrue("the name dialog", Screens.waitFor(() -> Screens.type("Road Trip")));
        // The result of confirm is asserted, so the test stops here if no dialog could be
        // confirmed.
        assertTrue(Screens.confirm());
        assertTrue("the new playlist's row", Screens.waitFor(() -> Screens.row(rows, "Road Trip") != null));

        ListView results = Screens.search(main, "river", "River Song");
        Screens.row(results, "River Song").findViewById(R.id.item_music_more_layout).performClick();
        // The first menu pick opens a second choice of lists, where the playlist's name is picked
        // next.
        assertTrue("the song's menu", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_common_pagelist_menu_add_favorite))));
        assertTrue("the playlist to add to", Screens.waitFor(() -> Screens.menu("Road Trip")));
        // The toast is only waited for, never asserted, so its absence only costs the wait before
        // the test moves on.
        Screens.waitFor(() -> Screens.lastToast() != null);

        // The rows view found earlier is used again here rather than looked up a second time.
        Screens.tab(main, 2, MyMusicActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.clickRow(rows, "Road Trip")));
        SelflistSongListActivity playlist = Screens.next(SelflistSongListActivity.class);
        ListView songs = playlist.findViewById(R.id.list);
        assertTrue("the added song", Screens.waitFor(() -> Screens.row(songs, "River Song") != null));

        // Each listing comes twice (the cache, then the server), each from its own thread, so a late
        // listing may clear a selection or follow the newer one: the song is selected and confirmed
        // at once, and the list is watched for the empty listing.
        final boolean[] emptied = {false};
        songs.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The flag only ever goes from false to true, so an empty listing seen once stays
                // recorded even if a later listing changes the count.
                emptied[0] |= songs.getAdapter().getCount() == 0;
            }
        });
        playlist.findViewById(R.id.oper_offline_edit_btn).performClick();
        Screens.row(songs, "River Song").performClick();
        playlist.findViewById(R.id.delete_img).performClick();
        assertTrue("the delete prompt", Screens.confirm());
        assertTrue("the song removed", Screens.waitFor(() -> emptied[0]));

        playlist.findViewById(R.id.oper_edit_btn).performClick();
        assertTrue("the rename dialog", Screens.waitFor(() -> Screens.type("Long Road")));
        assertTrue(Screens.confirm());
        // The title is found as any visible TextView whose text equals the new name, and
        // contentEquals also accepts styled CharSequence text.
        assertTrue("the new name in the title", Screens.waitFor(() -> !Screens.find(Screens.content(playlist),
                v -> v instanceof TextView && v.isShown() && "Long Road".contentEquals(((TextView) v).getText())).isEmpty()));
        // Going back returns to My Music, whose list must now show the new name.
        Screens.back();

        // Both conditions are required, so a stale listing that still has the old name cannot pass
        // the check.
        assertTrue("renamed", Screens.waitFor(() -> Screens.row(rows, "Long Road") != null && Screens.row(rows, "Road Trip") == null));
        Screens.row(rows, "Long Road").findViewById(R.id.mymusic_list_item_main_layout).performLongClick();
        assertTrue("the row's menu", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_mymusic_pagefield_more_item_delete))));
        // Unlike the single confirm after the name dialog, this one is retried until the delete
        // prompt has appeared.
        assertTrue("the delete prompt", Screens.waitFor(Screens::confirm));
        assertTrue("the playlist deleted", Screens.waitFor(() -> Screens.row(rows, "Long Road") == null));
    }
}
