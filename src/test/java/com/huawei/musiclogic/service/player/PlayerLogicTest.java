/*
 * Runs the player logic on Robolectric with a shadow MediaPlayer and a shadow Wi-Fi connection,
 * and checks what it reports. Each test registers a listener that records events as words in a
 * shared list; seen and Host.idleUntil then poll for an event or a player state with a 20000 ms
 * limit. The tests cover a local song playing and pausing, the login and package checks that stop
 * an online song, the listen count raised by an audition report, a radio list played a second
 * time, and the local-path support.
 */
package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.schedule.center.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.support.local.GetLocalPathSupport;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Host;

/** Playing through PlayerLogic and the audio player, with its gates and its audition log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerLogicTest {
    /**
     * Synchronized, so adds from the player's callbacks and the contains checks in seen do not
     * interleave.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private IPlayerLogic player;

    /**
     * Only the gate, completion and song-change callbacks are recorded; progress, state, clear and
     * lyric callbacks are left empty.
     */
    private final IPlayerListener listener = new IPlayerListener() {
        public void onPlayerNewSong() { events.add("new song"); }
        public void onPlayerProgress() { }
        public void onPlayerStateChanged() { }
        public void onPlayerSongComplete() { events.add("complete"); }
        public void onPlayerNotLogin() { events.add("not login"); }
        public void onPlayerNotOpenClub() { events.add("no package"); }
        public void onPlayerSonglistClear() { }
        public void onGetUrlError(CommonOutput errOutput) { events.add("url error"); }
        public void onNotStreamViaMobileNetwork() { events.add("mobile"); }
        public void onOnlineMusicViaNoNetwork() { events.add("no network"); }
        public void onGetLryicFinish(String lryPath) { }
        public void onRetrySubScribeFail() { events.add("free trial failed"); }
    };

    @Before
    public void setUp() throws Exception {
        Logics.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the device look connected over Wi-Fi for every test.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every data source reports a 30000 ms duration with no prepare delay, so an empty file
        // can still be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Host.bindableServices();
        Logics.startPlayer();
        player = Logics.logic(LogicType.PlayerLogic);
        player.registerListener(listener);
        // The start must have switched the free-trial flag to 1 before any test runs; the package
        // test expects a free-trial order.
        assertTrue(Host.idleUntil(() -> ApplicationRealtimeConfig.TMFreetrial == 1, 20000));
    }

    @After
    public void tearDown() {
        player.unRegisterListener(listener);
        // Unregistering first keeps the release from adding events to a list the next test would
        // read.
        player.release();
    }

    /**
     * True as soon as the event is recorded; false if it does not appear within 20000 ms.
     */
    private boolean seen(String event) {
        return Host.idleUntil(() -> events.contains(event), 20000);
    }

    @Test
    public void aSongOfTheDevicePlaysPausesAndReportsItsProgress() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rain.mp3");
        // The file is empty; the shadow player takes its duration from the provider set in setUp.
        assertTrue(file.createNewFile());
        LocalMusicInfo info = new LocalMusicInfo();
        info.setId("501");
        info.setMusicName("Rain");
        info.setMusicPath(file.getPath());
        LocalMusicData song = new LocalMusicData();
        song.setLocalType(LocalMusicData.LocalType.local);
        song.setLocalMusicInfo(info);
        song.fillByOtherLocalMusic();

        // A one-song list of the local-playlist type, starting at index 0.
        player.playMusic(MusicPlayList.genPlayListByLocalMusicData("local_playlist_type", List.of(song), 0));
        assertTrue(Host.idleUntil(() -> player.getUIShowState() == MusicPlayConstant.PlayerState.play, 20000));
        assertTrue(player.isPlaying());
        assertEquals("Rain", player.getCurPlayMusic().getMusicName());
        assertTrue(player.isCurPlayMusic("501"));
        // 30000 comes straight from the MediaInfo provider, so the progress total shows the
        // prepared player's duration.
        assertTrue(Host.idleUntil(() -> player.getCurProgressInfo().getTotalSize() == 30000, 20000));

        // Called while playing, so it pauses, and the UI state drops back to normal.
        player.playOrPause();
        assertTrue(Host.idleUntil(() -> player.getUIShowState() == MusicPlayConstant.PlayerState.normal, 20000));
        assertFalse(player.isPlaying());
    }

    @Test
    public void onlineSongsNeedALoginThenAPackage() {
        IMusicLogic music = Logics.logic(LogicType.MusicLogic);
        Logics found = new Logics();
        music.queryMusicByMusicId(found.input(), "M0001");
        MusicContent content = (MusicContent) found.awaitResult().info[0];
        MusicPlayList list = MusicPlayList.genPlayListByMusicContent("default_playlist_type", List.of(content), 0);

        player.playMusic(list);
        // With no login the first gate stops the song before any URL is asked for.
        assertTrue(seen("not login"));

        Logics login = new Logics();
        ((IAccountLogic) Logics.logic(LogicType.AccountLogic)).loginByStaticPassword(login.input(), "0812345678", "secret1");
        assertTrue(login.awaitResult().output.success);
        // Clearing the list means the checks below can only match events from the second play.
        events.clear();
        player.playMusic(MusicPlayList.genPlayListByMusicContent("default_playlist_type", List.of(content), 0));
        // the free trial is ordered first; billing answers unpaid, so the package gate stops the song
        assertTrue(seen("free trial failed"));
        assertTrue(seen("no package"));
        // The package gate stopped the song before a remote URL was set.
        assertNull(player.getCurPlayMusic().getRemoteUrl());
    }

    @Test
    public void anAuditionLogCountsTheListen() {
        IMusicLogic music = Logics.logic(LogicType.MusicLogic);
        Logics login = new Logics();
        ((IAccountLogic) Logics.logic(LogicType.AccountLogic)).loginByStaticPassword(login.input(), "0812345678", "secret1");
        login.awaitResult();
        Logics before = new Logics();
        music.queryMusicByMusicId(before.input(), "M0002");
        MusicContent content = (MusicContent) before.awaitResult().info[0];
        // The count before the report; the song's content gives it as a string.
        int listens = Integer.parseInt(content.getListenTimes());

        MusicPlayList list = MusicPlayList.genPlayListByMusicContent("default_playlist_type", List.of(content), 0);
        // The report is sent with this start time set on the song.
        list.getMusicPlayList().get(0).setStartPlayTime("20240101120000");
        player.sendStreamingReport(95, "1", list.getMusicPlayList().get(0), false);

        // Each poll runs a new query through its own Logics, since each one waits for a single
        // result. It passes when the count is exactly one higher.
        assertTrue(Host.idleUntil(() -> {
            Logics after = new Logics();
            music.queryMusicByMusicId(after.input(), "M0002");
            return Integer.parseInt(((MusicContent) after.awaitResult().info[0]).getListenTimes()) == listens + 1;
        }, 20000));
    }

    @Test
    public void aRadioPlayedAgainStartsAtItsNewSong() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storm.mp3");
        file.createNewFile();
        LocalMusicInfo info = new LocalMusicInfo();
        info.setId("502");
        info.setMusicName("Storm");
        info.setMusicPath(file.getPath());
        LocalMusicData song = new LocalMusicData();
        song.setLocalType(LocalMusicData.LocalType.local);
        song.setLocalMusicInfo(info);
        song.fillByOtherLocalMusic();
        player.playMusic(MusicPlayList.genPlayListByLocalMusicData("radio_playlist_type", List.of(song), 0));
        // The first play is a local song under the radio list name, so the second play reuses that
        // name.
        assertTrue(Host.idleUntil(() -> "radio_playlist_type".equals(player.getCurPlayListName()), 20000));

        IMusicLogic music = Logics.logic(LogicType.MusicLogic);
        Logics found = new Logics();
        music.queryMusicByMusicId(found.input(), "M0001");
        MusicContent content = (MusicContent) found.awaitResult().info[0];
        // the same radio again: its new song follows the old one and is the one that starts
        player.playMusic(MusicPlayList.genRadioPlayList(List.of(content), "radio_playlist_type", 0));
        // A list of 2 means the new song was added after the old one and did not replace it.
        assertTrue(Host.idleUntil(() -> player.getCurrentPlayList().size() == 2, 20000));
        assertEquals("M0001", player.getCurPlayMusic().getMusicCode());
    }

    @Test
    public void aPlainLocalFileIsReportedReady() {
        MusicPlayInfo song = new MusicPlayInfo();
        song.setLocalPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rain.mp3").getPath());
        List<String> ready = Collections.synchronizedList(new ArrayList<>());
        // Built with null and given a song whose only field is a local path; the callback has to
        // give that path back.
        new GetLocalPathSupport(null).getLocalPath(song, new IGetLocalPathSupportCallBack() {
            public void onLocalPathready(String localpath) { ready.add(localpath); }
            public void onError() { }
        });
        // onError is not recorded, so a failure shows up only as this wait running out.
        assertTrue(Host.idleUntil(() -> ready.contains(song.getLocalPath()), 20000));
    }
}
