/*
 * Opens an album's detail screen as a signed-in user and works its controls in turn. The favourite
 * button is toggled on and off, and the share menu is opened and closed. Play all must start the
 * album's first song, and edit mode's Select all must select every song. Each step waits through
 * Screens.waitFor for the screen's asynchronous answer before the next tap.
 */
package com.music.base.ui.music.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.music.base.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** An album's songs; its favourite, share, offline, Play all and Select all controls tapped. */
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
        // Built directly with Robolectric, with the album id and name as extras. setup takes the
        // activity through create, start and resume.
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ListView songs = album.findViewById(R.id.list);
        // More items than header and footer views means at least one song row has arrived.
        assertTrue("the album's songs", Screens.waitFor(() -> songs.getAdapter() != null
                && songs.getAdapter().getCount() > songs.getHeaderViewsCount() + songs.getFooterViewsCount()));

        View favourite = album.findViewById(R.id.oper_fav_btn);
        // The button starts unselected, and the two toggles return it to that state.
        assertFalse(favourite.isSelected());
        Screens.tap(favourite);
        assertTrue("added to favourites", Screens.waitFor(favourite::isSelected));
        Screens.tap(favourite);
        assertTrue("removed again", Screens.waitFor(() -> !favourite.isSelected()));

        Screens.tap(album.findViewById(R.id.oper_share_btn));
        assertTrue("the share menu, its entries on the screen", Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ((ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.pop_menu_listview)).getChildCount() > 0));
        // Closed so the dialog does not take the taps that follow.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(album.findViewById(R.id.oper_offline_all_btn)); // no offline package: the gate lets nothing start
        Screens.tap(album.findViewById(R.id.play_all));
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // Compared by name against the adapter's first row, so Play all must start from the top of
        // the list.
        assertTrue("plays the album", Screens.waitFor(() -> player.getCurPlayMusic() != null
                && album.mAdapter.getData().get(0).getMusicName().equals(player.getCurPlayMusic().getMusicName())));
        // Select all is tapped in the edit mode this button opens. The selected list must then
        // match the full song list in size.
        Screens.tap(album.findViewById(R.id.oper_offline_edit_btn));
        Screens.tap(album.findViewById(R.id.select_all_img));
        assertEquals("every song selected", album.mAdapter.getData().size(), album.mAdapter.getMusicSelectedList().size());
    }
}
