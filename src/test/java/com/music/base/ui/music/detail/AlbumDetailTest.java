package com.music.base.ui.music.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J11: an album's songs, and adding it to and removing it from the favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDetailTest {
    @Test
    public void albumShowsItsSongsAndTogglesFavourite() throws Exception {
        Screens.tabMain();
        Screens.login("812345678", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("key_album_id", "AL02");
        intent.putExtra("key_album_name", "River Songs");
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ListView songs = album.findViewById(R.id.list);
        assertTrue("the album's songs", Screens.waitFor(() -> songs.getAdapter() != null
                && songs.getAdapter().getCount() > songs.getHeaderViewsCount() + songs.getFooterViewsCount()));

        View favourite = album.findViewById(R.id.oper_fav_btn);
        assertFalse(favourite.isSelected());
        favourite.performClick();
        assertTrue("added to favourites", Screens.waitFor(favourite::isSelected));
        favourite.performClick();
        assertTrue("removed again", Screens.waitFor(() -> !favourite.isSelected()));
    }
}
