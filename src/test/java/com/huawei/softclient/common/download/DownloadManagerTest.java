/*
 * Checks a resumed download end to end. Host.startServers serves the media URL, and the test
 * writes the song's first 1000 bytes to the download path. It then stores an item recording 1000
 * downloaded bytes out of the full length and asks DownloadManager to resume it. A listener
 * records completion or an error code, and Host.idleUntil pumps until either arrives. The test
 * then compares the file and the stored row with the source song. The facade is registered with
 * Context before the manager is built.
 */
package com.huawei.softclient.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.global.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import host.Host;

/** A download resumed from a partial file against the platform stand-in's media URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * Closes the shared database so another test reopens it instead of reusing this connection.
     */
    @After
    public void tearDown() {
        MusicDatabaseMgr.getInstance().closeDb();
    }

    @Test
    public void pausedDownloadResumesFromThePartialFile() throws Exception {
        Host.startServers();
        Application app = RuntimeEnvironment.getApplication();
        Context.init(app, MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(app));
        // The source song read from the project tree; its length is the expected total size and
        // the final downloaded size.
        byte[] song = Files.readAllBytes(new File("stubs/data/platform/song.wav").toPath());
        File file = new File(app.getFilesDir(), "music/song.wav");
        file.getParentFile().mkdirs();
        // Writes exactly the 1000 bytes the item claims as downloaded, so the file equals the song
        // at the end only if the resume continues from that offset.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(song, 0, 1000);
        }

        DownloadManager manager = new DownloadManager(app);
        DownloadItem item = new DownloadItem();
        item.setName("song");
        item.setUrl("http://127.0.0.1/platform/media/song.wav");
        item.setDownloadPath(file.getPath());
        item.setForeignKey("song-1");
        item.setState(3);
        item.setTotalSize((long) song.length);
        item.setDownloadedSize(1000L);
        // add returns the row id as a long; it is set back on the item so that the resume and its
        // later writes refer to the stored row.
        item.setId((int) manager.getDownloadItemProxy().add(item));

        // Single-element arrays let the anonymous listener record results that the wait condition
        // and the test thread read.
        final DownloadItem[] completed = new DownloadItem[1];
        final int[] errors = new int[1];
        DownloadStateChangeListener listener = new DownloadStateChangeListener() {
            public void onWait(DownloadItem i) { }
            public void onFirstProcess(DownloadItem i) { }
            public void onProgress(DownloadItem i) { }
            public void onPause(DownloadItem i) { }
            public void onCancel(DownloadItem i) { }
            public void onComplete(DownloadItem i) {
                completed[0] = i;
            }
            public void onConnError(DownloadItem i, int code, String msg) {
                // A code of 0 would look like "no error yet" to the wait below, so it is stored as
                // -1; any error then ends the wait and fails the check that errors[0] is 0.
                errors[0] = code == 0 ? -1 : code;
            }
        };
        assertTrue(manager.resumeItem(item, listener, ""));
        // Waits up to 20000 ms for either outcome; the assertion fails if neither arrives.
        assertTrue(Host.idleUntil(() -> completed[0] != null || errors[0] != 0, 20000));

        assertEquals(0, errors[0]);
        // Both the item handed to onComplete and the stored row must show state 4, and the row
        // must record the full song length as downloaded.
        assertEquals(Integer.valueOf(4), completed[0].getState());
        assertArrayEquals(song, Files.readAllBytes(file.toPath()));
        DownloadItem condition = new DownloadItem();
        condition.setForeignKey("song-1");
        DownloadItem stored = manager.getDownloadItemProxy().get(condition);
        assertEquals(Integer.valueOf(4), stored.getState());
        assertEquals(Long.valueOf(song.length), stored.getDownloadedSize());
    }
}
