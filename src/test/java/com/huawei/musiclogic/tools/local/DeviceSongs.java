/*
 * Serves MediaStore audio queries in Robolectric tests from an in-memory SQLite table. install
 * registers the provider under the media authority, onCreate builds the table, add inserts rows,
 * and query hands projection, selection, arguments and sort order straight to SQLite. Rows enter
 * only through add; the resolver's insert, update and delete change nothing, and getType gives
 * null.
 */
package com.huawei.musiclogic.tools.local;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Test helper: the device's MediaStore audio table ("media" authority) as a small SQLite table,
 * so that queries with the app's projections, selections and sort orders run for real.
 */
public class DeviceSongs extends ContentProvider {
    /**
     * Created in onCreate, which setupContentProvider runs inside install, so install must come
     * before any add or query.
     */
    private SQLiteDatabase db;

    /** Registers the provider for the "media" authority and returns it. */
    public static DeviceSongs install() {
        return Robolectric.setupContentProvider(DeviceSongs.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts with an empty
        // audio table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, duration INTEGER,"
                + " artist TEXT, _display_name TEXT, _data TEXT, album TEXT, album_id INTEGER, mime_type TEXT,"
                + " _size INTEGER)");
        return true;
    }

    /** Adds a song file as the media scanner would list it. */
    public void add(String path, String title, String artist, String album, long albumId, String mimeType, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        // title_key is the lowercased title, e.g. Rain gives rain, so ordering on it ignores case.
        values.put("title_key", title.toLowerCase());
        // Every song gets the same fixed duration of 180000 ms, three minutes.
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // The display name is the part after the last slash: a path ending in /Music/Ann/rain.mp3
        // gives rain.mp3, and a path without a slash gives lastIndexOf -1 and so the whole path.
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.SIZE, size);
        db.insert("audio", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Group-by and having stay null and the uri is never looked at, so every MediaStore uri
        // reads this one table.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
