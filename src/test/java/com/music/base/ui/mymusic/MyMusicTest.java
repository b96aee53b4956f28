package com.music.base.ui.mymusic;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.main.MyMusicActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J22: a playlist created from My Music shows in its list and opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMusicTest {
    @Test
    public void createdPlaylistShowsInMyMusicAndOpens() throws Exception {
        FragmentActivity main = Screens.tabMain();
        Screens.login("812345678", "secret1");
        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView list = myMusic.getView().findViewById(R.id.mymusic_list_view);
        String add = ConfigMgr.getInstance().getString(main.getString(R.string.gui_mymusic_pagefield_add_new_playlist));
        assertTrue("the add row", Screens.waitFor(() -> list.getAdapter() != null && Screens.clickRow(list, add)));

        assertTrue("the name dialog", Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText).isEmpty()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) Screens.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText).get(0);
        name.setText("Road Trip");
        dialog.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue("the new playlist's row", Screens.waitFor(() -> Screens.clickRow(list, "Road Trip")));
        assertTrue("opens the playlist", Screens.waitFor(() -> Screens.started(SelflistSongListActivity.class) != null));
    }
}
