/*
 * Checks that My Music's local library lists the device's songs and that tapping one plays it.
 * Before any screen opens, an in-test ContentProvider named DeviceMedia is registered under
 * MediaStore.AUTHORITY; it answers every query with the same two songs. The test clicks the local
 * library row, takes the Intent that the click started and builds LocalMusicActivity from it. It
 * then checks that the first PinnedHeaderListView holds two rows, taps the visible "Blue Avenue"
 * text, and waits for the player logic to report that song as the current music.
 */
package com.music.base.ui.mymusic.local;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.music.base.ui.Screens;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.ui.mymusic.main.MyMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

/** My Music's local library lists the device's songs from MediaStore; a tap on one plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalMusicTest {
    /** The device's media store: two songs on the sd card. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider is ready, so the resolver hands it queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the caller's projection, so whichever columns the
            // app asks for come back in the order it asked.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each song's values follow columnIndex's column order: title, duration in
            // milliseconds, artist, id, display name, file path, album, album id and MIME type.
            Object[][] songs = {
                {"Harbour Lights", 180000, "Lena Ray", "1", "harbour.mp3", "/sdcard/Music/harbour.mp3", "Coast", "11", "audio/mpeg"},
                {"Blue Avenue", 200000, "Otto Bell", "2", "avenue.mp3", "/sdcard/Music/avenue.mp3", "City", "12", "audio/mpeg"}};
            // The uri, selection, arguments and sort order are ignored, so every query, whatever
            // it filters on, sees both songs in this order.
            for (Object[] song : songs) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Example: projection {DURATION, TITLE} gives {200000, "Blue Avenue"} for the
                    // second song.
                    row[i] = song[columnIndex(projection[i])];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static int columnIndex(String column) {
            String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.MIME_TYPE};
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(column)) {
                    return i;
                }
            }
            // A column that is not in the list maps to index 0, so it gets the song's title
            // instead of failing.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and the writes below change nothing and report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void localLibraryListsTheDevicesSongs() throws Exception {
        // Registered before the main screen opens, so media queries made while the app starts
        // already reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia());
        FragmentActivity main = Screens.tabMain();
        MyMusicActivity myMusic = Screens.tab(main, 2, MyMusicActivity.class);
        ListView rows = myMusic.getView().findViewById(R.id.mymusic_list_view);
        // The row's label is read from ConfigMgr with the resource string as its key, and that
        // text is what clickRow matches.
        String local = ConfigMgr.getInstance().getString(main.getString(R.string.gui_mymusic_pagefield_local_library));
        assertTrue("the local library row", Screens.waitFor(() -> rows.getAdapter() != null && Screens.clickRow(rows, local)));
        // A one-element array carries the Intent out of the lambda that waitFor polls.
        Intent[] next = new Intent[1];
        assertTrue("opens the local library", Screens.waitFor(() -> (next[0] = Screens.started(LocalMusicActivity.class)) != null));
        // The activity is built by hand from the recorded Intent, with setup taking it through
        // create, start and resume.
        LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, next[0]).setup().get();
        assertTrue("the device's two songs", Screens.waitFor(() -> {
            List<android.view.View> lists = Screens.find(Screens.content(activity), v -> v instanceof PinnedHeaderListView);
            // Two rows is the number of songs DeviceMedia returns, and the first
            // PinnedHeaderListView found is the one counted.
            return !lists.isEmpty() && ((ListView) lists.get(0)).getAdapter().getCount() == 2;
        }));
        assertTrue("the song's row on the screen", Screens.waitFor(() -> !Screens.find(Screens.content(activity), v -> v.isShown()
                && v instanceof TextView && "Blue Avenue".contentEquals(((TextView) v).getText())).isEmpty()));
        // The view is searched for again, and isShown limits the tap to text that is actually
        // visible.
        Screens.tap(Screens.find(Screens.content(activity), v -> v.isShown()
                && v instanceof TextView && "Blue Avenue".contentEquals(((TextView) v).getText())).get(0));
        IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // Playing is judged by the player logic's current music name.
        assertTrue("a tap on the song plays it", Screens.waitFor(() -> player.getCurPlayMusic() != null
                && "Blue Avenue".equals(player.getCurPlayMusic().getMusicName())));
    }
}
