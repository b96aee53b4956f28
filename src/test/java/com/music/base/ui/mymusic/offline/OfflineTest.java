package com.music.base.ui.mymusic.offline;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.main.MyMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J23: a song's "offline streaming" without an offline package first orders the free trial, which
 * billing leaves unpaid, so the gate's own prompt shows; OfflineStreamingActivity stays empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineTest {
    @Test
    public void offlineWithoutPackageShowsTheGatePromptAndNoSongs() throws Exception {
        FragmentActivity main = Screens.tabMain();
        ListView results = Screens.search(main, "river", "River Song");
        Screens.row(results, "River Song").findViewById(R.id.item_music_more_layout).performClick();
        assertTrue("the song's menu", Screens.waitFor(() -> Screens.menu(Screens.text(R.string.gui_common_pagefield_offline_streaming))));
        String prompt = Screens.text(R.string.gui_alert_error_msg_to_logout);
        assertTrue("the gate's prompt", Screens.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_desp);
            return text != null && prompt.contentEquals(text.getText());
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_retry_sub_close).performClick();

        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        assertTrue(Screens.waitFor(() -> Screens.clickRow(rows, Screens.text(R.string.gui_mymusic_pagefield_offline_streaming))));
        OfflineStreamingActivity offline = Screens.next(OfflineStreamingActivity.class);
        assertTrue("no offline songs", Screens.waitFor(() -> offline.findViewById(R.id.empty_layout) != null
                && offline.findViewById(R.id.empty_layout).isShown()));
    }
}
