/*
 * Checks the local song scan end to end. DeviceSongs fills the MediaStore table with three songs
 * to keep and five to drop, and the tool's scan reports waiting and then done through the
 * registered callback. The stored query result is then read as a flat song list and as letter
 * groups by title, album, singer and folder. Logics.start runs first, and PathMgr supplies the
 * offline path used for the cached file.
 */
package com.huawei.musiclogic.tools.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.model.mymusic.MusicGroupList;
import com.huawei.musiclogic.tools.path.PathMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The device's songs from MediaStore, by song, album, singer and folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalMusicToolsTest {
    @Test
    public void listsTheDevicesSongFilesAndGroupsThem() throws Exception {
        Logics.start();
        // Every path is built under the external storage root, which the folder assertion at the
        // end compares against.
        String root = Environment.getExternalStorageDirectory().getPath();
        DeviceSongs songs = DeviceSongs.install();
        // Rain and Sun share the Ann folder, album First and singer Ann; Wind stands alone in
        // Download with album Second and singer Bob.
        songs.add(root + "/Music/Ann/rain.mp3", "Rain", "Ann", "First", 1, "audio/mpeg", 600000);
        songs.add(root + "/Music/Ann/sun.mp3", "Sun", "Ann", "First", 1, "audio/mpeg", 700000);
        songs.add(root + "/Download/wind.mp3", "Wind", "Bob", "Second", 2, "audio/mpeg", 900000);
        // not listed: too small, a WAV file, not an mp3, an ad, the app's offline cache
        songs.add(root + "/Music/ring.mp3", "Ring", "Ann", "First", 1, "audio/mpeg", 20000);
        songs.add(root + "/Music/memo.mp3", "Memo", "Me", "Voice", 3, "audio/x-wav", 800000);
        songs.add(root + "/Music/song.ogg", "Ogg", "Bob", "Second", 2, "audio/ogg", 800000);
        songs.add(root + "/truemusic/ads/ad.mp3", "Ad", "Shop", "Ads", 4, "audio/mpeg", 800000);
        songs.add(PathMgr.getInstance().getMusicOfflinePath() + "1.mp3", "Cached", "Bob", "Second", 2, "audio/mpeg", 800000);

        // The callback appends to this list and the test reads it; waiting must be the first
        // entry.
        final List<String> events = new ArrayList<>();
        LocalMusicTools tools = LocalMusicTools.getInstance();
        tools.addLocalCallBack(new LocalScanMusicCallBack() {
            @Override
            public void scanMusicSuccessCallBack(LocalMusicQueryResult param) {
                events.add("done");
            }

            @Override
            public void scanMusicWaitingCallback() {
                events.add("waiting");
            }
        });
        tools.getMixLocalMusicList(this);
        // Runs the looper for up to 20 s until done is recorded, then checks that waiting was
        // reported before it.
        assertTrue(Host.idleUntil(() -> events.contains("done"), 20000));
        assertEquals("waiting", events.get(0));

        LocalMusicQueryResult result = tools.getQryResult();
        List<String> titles = new ArrayList<>();
        for (LocalMusicData song : result.getAllLocalMusicData()) {
            titles.add(song.getTitle());
            // Every kept song must be typed local.
            assertEquals(LocalMusicData.LocalType.local, song.getLocalType());
        }
        // The title list is the failure message, so a failure shows which songs came through.
        assertEquals(titles.toString(), 3, titles.size());
        assertTrue(titles.containsAll(List.of("Rain", "Sun", "Wind")));

        MusicGroupList byLetter = result.groupMusicByFirstChar();
        // Title keys: Rain, Sun and Wind give R, S and W.
        assertEquals(List.of("R", "S", "W"), byLetter.getGroupKey());
        // Albums First and Second give F and S; First counts 2 songs because the dropped Ring is
        // not among them.
        assertEquals(List.of("F", "S"), result.groupAlbumByFirstChar().getGroupKey());
        assertEquals(2, result.groupAlbumByFirstChar().getGroupDatas().get("F").get(0).getMusicCount());
        // Singer group A holds Ann with 2 songs, Rain and Sun, again without Ring.
        assertEquals(2, result.groupSingerByFirstChar().getGroupDatas().get("A").get(0).getMusicCount());
        // Two folder groups, A and D, match the two folders of the kept songs, Ann and Download.
        assertEquals(List.of("A", "D"), result.groupFolderByFirstChar().getGroupKey());
        assertEquals(root + "/Music", result.groupFolderByFirstChar().getGroupDatas().get("A").get(0).getFolderPath());
    }
}
