/*
 * Drives the search tab under Robolectric through the Screens helpers. It types a keyword and
 * checks two things: that the result list holds a song row named "River Song", and that the
 * field's autocomplete adapter offers that name. It then follows the search history in
 * PersonalData, a single string under "key_search_history" whose entries are joined by "|" with
 * the newest first. Two actions should put a keyword at the front of that string: tapping a
 * result, and tapping a keyword in the history list.
 */
package com.music.base.ui.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.music.base.ui.Screens;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.search.data.SearchResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The search tab's results for a typed keyword, its history and its autocomplete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicSearchTest {
    @Test
    public void typedKeywordGivesResultsHistoryAndSuggestions() throws Exception {
        FragmentActivity main = Screens.tabMain();
        MusicSearchActivity search = Screens.tab(main, 4, MusicSearchActivity.class);
        // The field is looked up from the window's root view, while the result list is looked up
        // in the search screen's own view.
        AutoCompleteTextView field = search.getView().getRootView().findViewById(R.id.search_field);
        ListView results = search.getView().findViewById(R.id.music_search_list);

        field.setText("river");
        // Results are not there right after setText, so the adapter's count is polled until it is
        // above zero.
        assertTrue("search results", Screens.waitFor(() -> results.getAdapter().getCount() > 0));
        boolean song = false;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            SearchResultData row = (SearchResultData) results.getAdapter().getItem(i);
            // Rows without mMusicInfo, such as the singer rows that FavouritesTest finds in the
            // same list, are skipped, and |= keeps the flag true once any row matches.
            song |= row.mMusicInfo != null && "River Song".equals(row.mMusicInfo.getMusicContent().getMusicName());
        }
        assertTrue("the song named like the keyword is found", song);
        assertTrue("suggestions from the autocomplete service",
                Screens.waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0));
        boolean suggested = false;
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // Items are compared to a String with equals, so a match needs the adapter's items to
            // be the plain song names.
            suggested |= "River Song".equals(field.getAdapter().getItem(i));
        }
        assertTrue("the song's name is suggested", suggested);

        // a result tapped in the overview saves the keyword as the newest history entry
        results.performItemClick(results.getChildAt(0), 0, 0);
        // startsWith rather than equals, since older keywords may still follow the newest one.
        assertTrue(PersonalData.getInstance().getString("key_search_history").startsWith("river"));

        // with the field cleared, a keyword tapped in the history searches again and stays its newest entry
        search.getView().getRootView().findViewById(R.id.search_del_icon).performClick();
        // Seeding "morning|river" puts river last, so the final check can tell that the tap moved
        // it to the front.
        PersonalData.getInstance().saveString("key_search_history", "morning|river");
        // Switching to tab 0 and back shows the search screen afresh, so its history list is built
        // from the seeded string.
        Screens.tab(main, 0, MusicHomeActivity.class);
        Screens.tab(main, 4, MusicSearchActivity.class);
        ListView history = search.getView().findViewById(R.id.hot_keywords_list);
        assertTrue("the history's keyword", Screens.waitFor(() -> Screens.clickItem(history, "river")));
        // Waits for the stored string to change at all, so the exact comparison below runs after
        // the tap has been saved.
        assertTrue("the keyword is the newest entry", Screens.waitFor(() -> !"morning|river".equals(
                PersonalData.getInstance().getString("key_search_history"))));
        // Worked example: "morning|river" with river tapped becomes "river|morning", so the
        // keyword moves to the front without being stored a second time.
        assertEquals("river|morning", PersonalData.getInstance().getString("key_search_history"));
    }
}
