/*
 * Opens the genres tab and waits for its grid of four genres to be laid out on screen. It then
 * taps Pop to check its albums and songs tabs, and Jazz to check the empty-genre text. Views are
 * located by predicate through Screens.find, and each check polls with Screens.waitFor because the
 * lists fill asynchronously.
 */
package com.music.base.ui.music.genres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The genres tab's grid, then a genre's albums (its first tab) and its songs; an empty genre says so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenresTest {
    @Test
    public void genreGridOpensTheGenresAlbumsAndSongs() throws Exception {
        FragmentActivity main = Screens.tabMain();
        // Tab index 3 of the main screen holds the genres page.
        GenresActivity genres = Screens.tab(main, 3, GenresActivity.class);
        ViewGroup content = genres.getView().findViewById(R.id.genres_content_layout);
        // Searched by predicate because the grid is added inside the content layout once the
        // genres arrive.
        assertTrue("genre grid", Screens.waitFor(() -> !Screens.find(content,
                v -> v instanceof GridView && ((GridView) v).getAdapter() != null && ((GridView) v).getAdapter().getCount() > 0).isEmpty()));
        GridView grid = (GridView) Screens.find(content, v -> v instanceof GridView).get(0);
        assertEquals("the platform's four genres", 4, grid.getAdapter().getCount());

        // Reused by every poll to hold the grid's window coordinates.
        int[] at = new int[2];
        View window = main.getWindow().getDecorView();
        // Sized once to the whole window before polling. The decor view must already be laid out,
        // since createBitmap rejects a zero width or height.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue("a tile for each genre on the screen", Screens.waitFor(() -> {
            window.draw(new Canvas(frame)); // the display's frames: the tab's page slides in as it is drawn
            grid.getLocationInWindow(at);
            // Four child tiles and an x of 0 mean the grid is both populated and done sliding in.
            return grid.getChildCount() == 4 && at[0] == 0;
        }));
        // The tile is found by its label text and tapped, which opens that genre's detail screen.
        Screens.tap(Screens.find(grid, v -> v instanceof TextView && "Pop".contentEquals(((TextView) v).getText())).get(0));
        GenresDetailActivity pop = Screens.next(GenresDetailActivity.class);
        ListView list = pop.findViewById(R.id.result_list);
        assertTrue("the genre's albums", Screens.waitFor(() -> Screens.row(list, "Morning Light") != null
                && Screens.row(list, "River Songs") != null));
        // Checked only after both expected albums are present, so the absence is not just a list
        // still loading.
        assertNull("no album of another genre", Screens.row(list, "Blue Spring"));

        String songsTab = Screens.text(R.string.gui_home_singer_detail_pagetab_song);
        // The songs tab is the Button in the results title whose text is the song-tab string.
        // Clicking it refills the same result_list.
        Screens.find(pop.findViewById(R.id.results_title), v -> v instanceof Button
                && songsTab.contentEquals(((Button) v).getText())).get(0).performClick();
        assertTrue("the genre's songs", Screens.waitFor(() -> Screens.row(list, "Sunday Rain") != null));

        // a genre with nothing in it yet says so
        Screens.back();
        // The grid found before is reused after back, as the genres tab's view is still the same
        // one.
        Screens.tap(Screens.find(grid, v -> v instanceof TextView && "Jazz".contentEquals(((TextView) v).getText())).get(0));
        GenresDetailActivity jazz = Screens.next(GenresDetailActivity.class);
        String noContent = RuntimeEnvironment.getApplication().getString(R.string.gui_common_pagefield_no_content);
        // Only a shown TextView counts, so a no-content view that exists but is hidden does not
        // pass.
        assertTrue("the empty genre's text", Screens.waitFor(() -> !Screens.find(Screens.content(jazz), v -> v.isShown()
                && v instanceof TextView && noContent.contentEquals(((TextView) v).getText())).isEmpty()));
    }
}
