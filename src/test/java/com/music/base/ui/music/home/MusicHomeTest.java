/*
 * Drives the home tab of the main screen under Robolectric. homeWidgets opens a tab's
 * MusicHomeActivity and waits for its widget container to fill, and the single test then works
 * through that container. It taps a public playlist and checks that the opened ListDetailActivity
 * lists a known song, then returns. It opens the public playlists' More page and returns again.
 * Finally it opens the new albums column's More page, starting whichever activity the click asked
 * for by hand. Each step relies on Screens.back() returning to the same home content, so the order
 * of the steps matters.
 */
package com.music.base.ui.music.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.music.detail.ListDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The home feed (a public playlist opens with its songs), a column's More page (the albums', each album with its singer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicHomeTest {
    /**
     * Returns the home layout only once it has at least one child, so callers can search it
     * without racing the load; the assertion fails the test if the content never arrives.
     */
    static ViewGroup homeWidgets(FragmentActivity main, int tab) {
        MusicHomeActivity home = Screens.tab(main, tab, MusicHomeActivity.class);
        ViewGroup content = home.getView().findViewById(R.id.home_content_layout);
        assertTrue("home widgets", Screens.waitFor(() -> content.getChildCount() > 0));
        return content;
    }

    @Test
    public void homeShowsOneWidgetPerColumnAndMoreOpensTheColumnList() throws Exception {
        FragmentActivity main = Screens.tabMain();
        ViewGroup content = homeWidgets(main, 0);
        // page 3001: banner, entries, hot songs, new albums, charts, artists, videos, public playlists, buzz,
        // horoscope (the recommendation widget needs a sign-in)
        assertTrue(Screens.waitFor(() -> content.getChildCount() >= 9));
        // Requires at least one song name that is shown, laid out with nonzero width and bound to
        // non-empty text, which rules out rows that exist but were never measured or filled.
        assertFalse("the song list's names", Screens.find(content, v -> v.getId() == R.id.item_column_list_song_name
                && v.isShown() && v.getWidth() > 0 && ((TextView) v).getText().length() > 0).isEmpty());

        // a public playlist of its column opens with its songs
        View playlist = Screens.find(content, v -> v.getId() == R.id.item_column_sliding_name
                && "Rainy Day".contentEquals(((TextView) v).getText())).get(0);
        // The name label itself carries no listener, so this walks up to the first ancestor that
        // does and clicks that instead.
        while (!playlist.hasOnClickListeners()) {
            playlist = (View) playlist.getParent();
        }
        playlist.performClick();
        // Screens.next yields the activity the click started, so the song is searched for in that
        // new screen rather than in the home tab.
        ListDetailActivity list = Screens.next(ListDetailActivity.class);
        assertTrue("the playlist's songs", Screens.waitFor(() -> Screens.row(list.findViewById(R.id.list), "Old Bridge") != null));
        Screens.back();

        // the public playlists' More: fewer than nine popular lists, then the "all" label before the latest ones
        View publicLists = Screens.find(content, w -> w.getParent() == content && !Screens.find(w, t -> t.getId()
                == R.id.item_column_sliding_name && "Rainy Day".contentEquals(((TextView) t).getText())).isEmpty()).get(0);
        // publicLists is the direct child of the home container that holds the named playlist, so
        // the More button found here belongs to that column alone and not to another widget's
        // More.
        Screens.find(publicLists, v -> v.getId() == R.id.home_more_layout && v.isShown()).get(0).performClick();
        android.app.Activity shared = Screens.next(com.music.base.ui.music.home.detail.HomePublicPlaylistActivity.class);
        assertTrue("the \"all\" label", Screens.waitFor(() -> !Screens.find(Screens.content(shared), v -> v.getId()
                == R.id.item_column_all_playlist_label && v.isShown()).isEmpty()));
        Screens.back();

        // The column is matched by its title text rather than by id, again limited to direct
        // children of content so the result is a whole widget.
        View albums = Screens.find(content, w -> w.getParent() == content && !Screens.find(w, t -> t instanceof TextView
                && "New Albums".equals(((TextView) t).getText().toString())).isEmpty()).get(0);
        List<View> more = Screens.find(albums, v -> v.getId() == R.id.home_more_layout && v.isShown());
        assertFalse("a column with More", more.isEmpty());
        more.get(0).performClick();
        // Unlike the earlier steps, the More page's class is not fixed here: the started intent's
        // component names it, and Robolectric builds and sets up that activity with the same
        // intent so its extras reach it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity page = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
        // Accepts either a shown ListView with rows or a RecyclerView whose adapter reports items,
        // so the page passes with either kind of list; the RecyclerView branch does not require it
        // to be shown.
        assertTrue("the column's full list", Screens.waitFor(() -> !Screens.find(Screens.content(page),
                v -> v instanceof ListView && v.isShown() && ((ListView) v).getCount() > 0).isEmpty()
                || !Screens.find(Screens.content(page), v -> v instanceof android.support.v7.widget.RecyclerView
                && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null
                && ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() > 0).isEmpty()));
        // Checks that an album row in the detail list carries the singer's name as text.
        assertNotNull("album rows name the singer", Screens.row(page.findViewById(R.id.content_detail_listview), "Hana Park"));
    }
}
