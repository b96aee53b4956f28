/*
 * Searches for "river" and opens the singer "Boon River" from the results. On the singer's page it
 * marks the singer as a favourite and adds the song "River Song" to the favourite songs through
 * the song's menu, then opens the singer's biography tab. Back in My Music, it deletes the song
 * from the favourite songs list through its menu and a confirm prompt. It then deletes the singer
 * from the favourite artists list by selecting it and pressing delete. The helper singerRow finds
 * a singer's row by its data type and artist name, because singer rows are matched on their data,
 * not on their text.
 */
package com.music.base.ui.mymusic.favorite;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.ui.music.search.data.SearchResultData;
import com.music.base.ui.mymusic.main.MyMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A singer found by search (its page's favourite button) and one of its songs (the song's menu)
 * added to the favourites; My Music's favourite songs and favourite artists list them from
 * queryCollectionInfo, and each is deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {
    @Test
    public void favouritesAddedFromSearchAreListedAndDeletedInMyMusic() throws Exception {
        FragmentActivity main = Screens.tabMain();
        MusicSearchActivity search = Screens.tab(main, 4, MusicSearchActivity.class);
        AutoCompleteTextView field = search.getView().getRootView().findViewById(R.id.search_field);
        ListView results = search.getView().findViewById(R.id.music_search_list);
        field.setText("river");
        // Waits for both rows, since the singer's row is found through its data and may arrive
        // separately from the song's row.
        assertTrue("search results", Screens.waitFor(() -> Screens.row(results, "River Song") != null
                && singerRow(results, "Boon River") >= 0));

        // singerRow is searched again because the index found inside the wait was not kept.
        int singer = singerRow(results, "Boon River");
        // The row's view is built from the adapter instead of taken from the list's children, so
        // the click works even when that row is not laid out on screen.
        results.performItemClick(results.getAdapter().getView(singer, null, results), singer, singer);
        // Screens.next yields the SingerDetailActivity that the row click started.
        SingerDetailActivity singerPage = Screens.next(SingerDetailActivity.class);
        View favourite = singerPage.findViewById(R.id.oper_fav_btn);
        ListView singerSongs = singerPage.findViewById(R.id.list);
        assertTrue("the singer's page", Screens.waitFor(() -> Screens.row(singerSongs, "River Song") != null));
        Screens.tap(favourite);
        // The favourite button's selected state is what shows that the singer has been added.
        assertTrue("the singer is a favourite", Screens.waitFor(favourite::isSelected));

        Screens.row(singerSongs, "River Song").findViewById(R.id.item_music_more_layout).performClick();
        assertTrue("the song's menu", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_common_pagelist_menu_add_favorite))));
        // The second menu offers the favourite songs list where the playlist test offered its
        // playlist's name.
        assertTrue("the lists to add to", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_mymusic_pagefield_favorite_songs))));
        // Not asserted; it only gives the add a chance to finish before the page changes tab.
        Screens.waitFor(() -> Screens.lastToast() != null);
        // the singer's third tab, its biography, takes a finger's tap beside the favourite and share buttons
        String about = Screens.text(R.string.gui_home_artist_about_bio);
        Screens.tap(Screens.find(singerPage.findViewById(R.id.title_scrollView), v -> v instanceof Button
                && about.contentEquals(((Button) v).getText())).get(0));
        assertTrue("the singer's biography", Screens.waitFor(() -> singerPage.findViewById(R.id.about_view).isShown()));
        // Going back leaves the singer's page, so the My Music tab is shown next.
        Screens.back();

        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        // The row is matched by the favourite songs label and clicked once it is there.
        assertTrue(Screens.waitFor(() -> Screens.clickRow(rows, Screens.text(R.string.gui_mymusic_pagefield_favorite_songs))));
        FavoriteSongListActivity songs = Screens.next(FavoriteSongListActivity.class);
        ListView songList = songs.findViewById(R.id.list);
        assertTrue("the favourite song", Screens.waitFor(() -> Screens.row(songList, "River Song") != null));
        Screens.row(songList, "River Song").findViewById(R.id.item_music_more_layout).performClick();
        assertTrue("its menu's delete", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_mymusic_pagefield_more_item_delete))));
        assertTrue(Screens.waitFor(Screens::confirm));
        // Both an empty adapter and a shown empty layout are required, so a list that is only
        // being refreshed does not count as emptied.
        assertTrue("no favourite song left", Screens.waitFor(() -> songList.getAdapter().getCount() == 0
                && songs.findViewById(R.id.empty_layout).isShown()));
        Screens.back();

        // The same rows view is reused after going back from the favourite songs list.
        assertTrue(Screens.waitFor(() -> Screens.clickRow(rows, Screens.text(R.string.gui_mymusic_pagefield_my_favorite_artists))));
        FavoriteSingerListActivity singers = Screens.next(FavoriteSingerListActivity.class);
        ListView singerList = singers.findViewById(R.id.list);
        assertTrue("the favourite singer", Screens.waitFor(() -> Screens.row(singerList, "Boon River") != null));
        // No prompt is confirmed here: the title icon, the row tap and the delete icon alone are
        // expected to empty the singer list.
        singers.findViewById(R.id.title_right_icon).performClick();
        Screens.row(singerList, "Boon River").performClick();
        singers.findViewById(R.id.delete_img).performClick();
        assertTrue("no favourite singer left", Screens.waitFor(() -> singerList.getAdapter().getCount() == 0));
    }

    /**
     * Scans the results in adapter order and returns the first singer row whose artist name
     * matches, or -1 if there is none. Example: rows [song "River Song", singer "Boon River"] give
     * 1 for "Boon River". The adapter is re-checked for null on every pass, so a call made inside
     * waitFor before any results have arrived returns -1 instead of throwing.
     */
    private static int singerRow(ListView results, String name) {
        for (int i = 0; results.getAdapter() != null && i < results.getAdapter().getCount(); i++) {
            SearchResultData row = (SearchResultData) results.getAdapter().getItem(i);
            // The data type is tested first, so mArtistInfo is only read on singer rows.
            if (row.dataType == SearchResultData.DataType.singer && name.equals(row.mArtistInfo.getArtistName())) {
                return i;
            }
        }
        return -1;
    }
}
