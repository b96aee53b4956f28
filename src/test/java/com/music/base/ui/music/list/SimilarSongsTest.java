package com.music.base.ui.music.list;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J12: a song menu's similar songs (a signed-in user's) list the platform's songs like it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimilarSongsTest {
    @Test
    public void similarSongsOfASong() throws Exception {
        Screens.tabMain();
        Screens.login("812345678", "secret1");
        // the extras the song menu's "similar songs" item puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListSimilarActivity.class);
        intent.putExtra("key_similar_music_id", "M0004");
        intent.putExtra("key_similar_music_name", "River Song");
        intent.putExtra("key_similar_music_iamgeUrl", "http://127.0.0.1/platform/media/cover.png");
        MusicListSimilarActivity similar = Robolectric.buildActivity(MusicListSimilarActivity.class, intent).setup().get();
        ListView songs = similar.findViewById(R.id.list);
        assertTrue("similar songs", Screens.waitFor(() -> songs.getAdapter() != null
                && songs.getAdapter().getCount() > songs.getHeaderViewsCount() + songs.getFooterViewsCount()));
    }
}
