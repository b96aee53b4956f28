package com.music.base.ui.music.genres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J10: the genres tab's grid, then a genre's songs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenresTest {
    @Test
    public void genreGridOpensTheGenresSongs() throws Exception {
        FragmentActivity main = Screens.tabMain();
        GenresActivity genres = Screens.tab(main, 3, GenresActivity.class);
        ViewGroup content = genres.getView().findViewById(R.id.genres_content_layout);
        assertTrue("genre grid", Screens.waitFor(() -> !Screens.find(content,
                v -> v instanceof GridView && ((GridView) v).getAdapter() != null && ((GridView) v).getAdapter().getCount() > 0).isEmpty()));
        GridView grid = (GridView) Screens.find(content, v -> v instanceof GridView).get(0);
        assertEquals("the platform's three genres", 3, grid.getAdapter().getCount());

        View first = grid.getAdapter().getView(0, null, grid);
        first.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenresDetailActivity.class.getName(), next.getComponent().getClassName());
        GenresDetailActivity detail = Robolectric.buildActivity(GenresDetailActivity.class, next).setup().get();
        ListView songs = detail.findViewById(R.id.result_list);
        assertTrue("the genre's songs", Screens.waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > 0));
    }
}
