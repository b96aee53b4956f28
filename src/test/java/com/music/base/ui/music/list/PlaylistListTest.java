package com.music.base.ui.music.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.music.list.adapter.PlaylistListAdapter;
import com.music.base.ui.music.list.data.PlayListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** J09: the playlists entry lists the platform's music lists two per row, under the user's own lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaylistListTest {
    @Test
    public void playlistsEntryShowsPlatformListsTwoPerRow() throws Exception {
        Screens.tabMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistListActivity.class);
        intent.putExtra("entry_playlist", true);
        PlaylistListActivity activity = Robolectric.buildActivity(PlaylistListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.content_detail_listview);
        assertEquals("the favourite widget heads the list", 1, list.getHeaderViewsCount());
        assertTrue("platform lists", Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
    }

    @Test
    public void oddCountLeavesTheLastRowsRightHalfEmpty() {
        List<PlayListData> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lists.add(new PlayListData());
        }
        List<PlaylistListAdapter.BlockItemGroup> rows = PlaylistListAdapter.createBlockItemGroup(lists);
        assertEquals(2, rows.size());
        assertNotNull(rows.get(0).getRightBlock());
        assertEquals(lists.get(2), rows.get(1).getLeftBlock());
        assertNull(rows.get(1).getRightBlock());
        assertNull("no rows for no lists", PlaylistListAdapter.createBlockItemGroup(new ArrayList<>()));
    }
}
