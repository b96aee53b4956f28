/*
 * Covers the home tab's entry strip, where each named entry is tapped in turn and must open its
 * matching list activity with real rows on screen. It also covers
 * PlaylistListAdapter.createBlockItemGroup, which pairs playlists into rows of two. The entries
 * and lists arrays are parallel, so index i of one names the screen expected for the other. Some
 * screens get extra checks: the artist list switches to a letter with no artists, the playlist
 * list must have exactly one header, and leaving the latest-music list must drop its download
 * observer.
 */
package com.music.base.ui.music.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.list.adapter.PlaylistListAdapter;
import com.music.base.ui.music.list.data.PlayListData;
import com.music.base.ui.music.radio.RadioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's entries open the lists, each filled from the platform; the playlists entry lists the
 * platform's music lists two per row, under the user's own lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaylistListTest {
    @Test
    public void homeEntriesOpenTheirLists() throws Exception {
        FragmentActivity main = Screens.tabMain();
        ViewGroup home = Screens.tab(main, 0, MusicHomeActivity.class).getView().findViewById(R.id.home_content_layout);
        // Kept in the same order as lists below; adding an entry means adding its activity at the
        // same index.
        String[] entries = {"Latest", "Albums", "Artists", "Charts", "Radio", "Music Videos", "Playlists"};
        Class<?>[] lists = {MusicListActivity.class, AlbumListActivity.class, SingerListActivity.class,
            ChartListActivity.class, RadioActivity.class, VideoDetailActivity.class, PlaylistListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            String entry = entries[i];
            // A supplier, so each call searches the current home views again, both while waiting
            // for the entry and when clicking it.
            java.util.function.Supplier<List<View>> item = () -> Screens.find(home, v -> v.getId()
                    == R.id.item_column_sliding_entry_name && entry.contentEquals(((TextView) v).getText()));
            assertTrue(entry + " entry", Screens.waitFor(() -> !item.get().isEmpty()));
            // Counts the observers registered under that name before the list opens; after leaving
            // the latest-music list the count must come back to this value.
            int watchers = Screens.offlineStreamingObservers("listObservers");
            ((View) item.get().get(0).getParent()).performClick();
            Activity list = Screens.next(lists[i].asSubclass(Activity.class));
            // A list counts as filled only when its count exceeds headers plus footers and some
            // child views are laid out; for example 1 header, 0 footers and a count of 1 would not
            // pass.
            assertTrue(entry + " list, its rows on the screen", Screens.waitFor(() -> !Screens.find(Screens.content(list), v -> v instanceof ListView
                    && v.isShown() && ((ListView) v).getCount() > ((ListView) v).getHeaderViewsCount()
                    + ((ListView) v).getFooterViewsCount() && ((ListView) v).getChildCount() > 0).isEmpty()));
            if (list instanceof SingerListActivity) {
                // a letter with no artists: "No content", and the list no longer counts the letter A's rows
                list.findViewById(R.id.english_section).performClick();
                // The letter grid lives in a separate window, not in the activity's content, so it
                // is found among the views the shadow window manager holds.
                GridView letters = ((ShadowWindowManagerImpl) Shadow.extract(list.getWindowManager())).getViews().stream()
                        .map(w -> (GridView) w.findViewById(R.id.artist_search_content_layout)).filter(g -> g != null).findFirst().get();
                // Position and id 2 pick the third cell, which the assertion below treats as the
                // letter C.
                letters.performItemClick(null, 2, 2);
                assertTrue("C: no content", Screens.waitFor(() -> !Screens.find(Screens.content(list), v -> v instanceof TextView
                        && v.isShown() && "No content".contentEquals(((TextView) v).getText())).isEmpty()));
                ListView artists = list.findViewById(R.id.list);
                // With no artists, the count equals headers plus footers alone, so no rows from
                // the earlier letter remain.
                assertEquals("no rows", artists.getHeaderViewsCount() + artists.getFooterViewsCount(), artists.getCount());
            }
            if (list instanceof PlaylistListActivity) {
                assertEquals("the favourite widget heads the list", 1,
                        ((ListView) list.findViewById(R.id.content_detail_listview)).getHeaderViewsCount());
            }
            Screens.back();
            if (list instanceof MusicListActivity) {
                // Polls until the observer count falls back to the value taken before this list
                // opened.
                assertTrue("the closed list no longer watches downloads", Screens.waitFor(() -> Screens.offlineStreamingObservers("listObservers") == watchers));
            }
        }
    }

    @Test
    public void oddCountLeavesTheLastRowsRightHalfEmpty() {
        // Three empty playlists give an odd count: with two per row, 3 items make 2 rows, the
        // second holding only a left block.
        List<PlayListData> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lists.add(new PlayListData());
        }
        List<PlaylistListAdapter.BlockItemGroup> rows = PlaylistListAdapter.createBlockItemGroup(lists);
        assertEquals(2, rows.size());
        assertNotNull(rows.get(0).getRightBlock());
        assertEquals(lists.get(2), rows.get(1).getLeftBlock());
        assertNull(rows.get(1).getRightBlock());
        // An empty input yields null rather than an empty list.
        assertNull("no rows for no lists", PlaylistListAdapter.createBlockItemGroup(new ArrayList<>()));
    }
}
