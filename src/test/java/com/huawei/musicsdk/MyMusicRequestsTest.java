/*
 * Logs in a second account and runs MyMusicLogic calls for it. A favourite is added, read back
 * through the result's data fetcher and removed; then an own playlist is created, given two songs
 * and read back. Each call has its own LogicCall and is awaited before the next starts, so each
 * step sees the previous one's change.
 */
package com.huawei.musicsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Favourite songs and songs of an own playlist, kept by the platform stand-in for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicRequestsTest {
    /**
     * Only the music code is set; nothing else is filled in here.
     */
    private static MusicContent song(String code) {
        MusicContent music = new MusicContent();
        music.setMusicCode(code);
        return music;
    }

    @Test
    public void favouritesAndPlaylistSongsAreKept() throws Exception {
        LogicCall.startApp();
        LogicCall.login("66899999999", "secret2");
        IMyMusicLogic myMusic = LogicCall.logic(LogicType.MyMusicLogic);

        LogicCall add = new LogicCall();
        myMusic.addFavoriteSong(add.input(), song("M0003"));
        assertTrue(add.await().output.success);
        LogicCall favourites = new LogicCall();
        myMusic.queryFavoriteSongs(favourites.input());
        // Song M0003 added above comes back first in the favourites page, with its name filled in.
        assertEquals("Paper Boat", favourites.await().<MusicContent>fetch().get(0).getMusicName());
        LogicCall remove = new LogicCall();
        // Removal takes a list of codes, not MusicContent objects.
        myMusic.delFavoriteSong(remove.input(), Collections.singletonList("M0003"));
        assertTrue(remove.await().output.success);

        LogicCall create = new LogicCall();
        myMusic.addSelfList(create.input(), "Road trip");
        // The new playlist's id is the first extra value of the create result, and the next two
        // calls use it.
        String listId = (String) create.await().info[0];
        LogicCall addSongs = new LogicCall();
        myMusic.addMusicToSelfList(addSongs.input(), Arrays.asList(song("M0006"), song("M0007")), listId, "Road trip");
        assertTrue(addSongs.await().output.success);
        LogicCall contents = new LogicCall();
        myMusic.querySelfListMusics(contents.input(), listId);
        List<SinglePlayListContent> lists = contents.await().fetch();
        // The first fetched entry holds both added songs.
        assertEquals(2, lists.get(0).getMusicContents().size());
    }
}
