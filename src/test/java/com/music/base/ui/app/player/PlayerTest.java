/*
 * Runs one long scenario on the player logic taken from LogicCenter, each step relying on the song
 * and screens the previous one left. It records MediaPlayer sources, sets up storage, wifi and the
 * user's package, reaches the main screen and streams a home-feed song, checking its URL and
 * lyrics. It then checks that the mini player bar opens the player and that closing the player
 * releases its download observers. Switching to two device songs must count the online listen. The
 * player's buttons, the queue, the notification receivers and the screen-off lock screen are then
 * exercised in turn.
 */
package com.music.base.ui.app.player;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevex.truemusic.R;
import com.huawei.musiclogic.Logics;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.reciever.NotificationNextReciever;
import com.music.base.reciever.NotificationPlayOrPauseReciever;
import com.music.base.ui.Screens;
import com.music.base.widget.as.LyricsButton;
import com.music.base.widget.player.LyricWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.Phone;
import standin.PlatformHandler;

/**
 * A subscriber's online song from the home feed streams the platform's URL with its lyrics and
 * audition log; songs play through the mini player, the player screen, its queue, the notification
 * and the lock screen (an online song's package gate for an unpaid user: PushTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {
    /**
     * Taken once per test instance; every later check reads this same logic.
     */
    private final IPlayerLogic player = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private static void pause() {
        Host.idleUntil(() -> false, 1100); // the player's buttons take one tap a second
    }

    /**
     * Null while nothing is current, so checks written as "Rain".equals(playing()) simply fail
     * until a song is set.
     */
    private String playing() {
        return player.getCurPlayMusic() == null ? null : player.getCurPlayMusic().getMusicName();
    }

    @Test
    public void anOnlineSongThenPlayPauseSkipSeekModeQueueNotificationAndLockScreen() throws Exception {
        // Must be called before anything plays, since only sources handed over afterwards are
        // recorded. Every source is reported as 30000 ms long, which is what the seek check below
        // depends on.
        List<String> played = Screens.playedSources();
        Phone.freeStorage();
        Phone.onWifi();
        // the signed-in user (the sign-in service's uid 38207952) holds the Music Club package
        PlatformHandler.orderedPackage("38207952", "1000000000130012");
        FragmentActivity main = Screens.tabMain();
        // Read before the song plays, so the count after leaving it can be compared with this one.
        int listens = listenTimes("M0001");
        Screens.tap(Screens.homeSong(main, "Morning Light"));
        // The streamed URL must carry the song's code M0001, the same code listenTimes looks up.
        assertTrue("plays the platform's URL", Screens.waitFor(() -> "Morning Light".equals(playing()) && player.isPlaying()
                && played.stream().anyMatch(u -> u.startsWith("http://127.0.0.1/platform/media/song.wav?code=M0001"))));
        Screens.tap(main.findViewById(R.id.mini_player_text_area));
        PlayerActivity online = Screens.next(PlayerActivity.class);
        LyricsButton lyrics = online.findViewById(R.id.app_lb_load_lyrics);
        assertTrue("the lyric is there", Screens.waitFor(() -> lyrics.getStatusCurrent() == LyricsButton.Status.Show));
        Screens.tap(lyrics);
        // the lyric panel opens with the platform's lyric: its line rows one under the other, the current one readable
        LyricWidget lines = online.findViewById(R.id.lyric_with_sing_along);
        // The lyric must contain the song's line, no lyric TextView may have zero width, and at
        // least one laid-out row starting with the title must have a colour whose top byte (alpha,
        // via >>> 24) is not zero.
        assertTrue("its lyrics show", Screens.waitFor(() -> lines.isShown() && lines.getLyric() != null
                && String.valueOf(lines.getLyric().getAllTimeTagsValue()).contains("Morning Light la la")
                && Screens.find(lines, v -> v instanceof TextView && v.getWidth() == 0).isEmpty()
                && !Screens.find(lines, v -> v instanceof TextView && v.getHeight() > 0 && ((TextView) v).getCurrentTextColor() >>> 24 > 0
                && String.valueOf(((TextView) v).getText()).startsWith("Morning Light")).isEmpty()));
        Screens.back();
        // a tap on the mini player's bar itself, beside its picture and text, opens the player too
        View bar = main.findViewById(R.id.mini_player_text_area);
        // Climbs to the nearest ancestor with a click listener other than the text area itself, so
        // the click lands on the bar and not on its text.
        while (!bar.hasOnClickListeners() || bar.getId() == R.id.mini_player_text_area) {
            bar = (View) bar.getParent();
        }
        // The count before the player opens; after back it must return to this value.
        int watchers = Screens.offlineStreamingObservers("taskObservers");
        bar.performClick();
        Screens.next(PlayerActivity.class);
        Screens.back();
        assertTrue("the closed player no longer watches downloads", Screens.waitFor(() -> Screens.offlineStreamingObservers("taskObservers") == watchers));

        // Index 0 in the play-list call makes "Rain" the first song, with "Snow" next.
        List<LocalMusicData> songs = new ArrayList<>(List.of(Screens.deviceSong("501", "Rain"), Screens.deviceSong("502", "Snow")));
        songs.get(0).getLocalMusicInfo().setArtistName("Ann");
        songs.get(0).getLocalMusicInfo().setAlbumName("Clouds");
        // the local library's list plays its songs so
        player.playMusic(MusicPlayList.genPlayListByLocalMusicData("local_playlist_type", songs, 0));
        assertTrue("plays", Screens.waitFor(() -> "Rain".equals(playing()) && player.isPlaying()));
        // the online song was left: its audition log counts the listen
        assertTrue("the audition log", Screens.waitFor(() -> listenTimes("M0001") > listens));

        main.findViewById(R.id.mini_player_text_area).performClick();
        PlayerActivity screen = Screens.next(PlayerActivity.class);
        TextView name = screen.findViewById(R.id.player_title_music_name_tv);
        assertTrue("shows the song", Screens.waitFor(() -> "Rain".contentEquals(name.getText())));

        Screens.tap(screen.findViewById(R.id.player_play_or_pause_btn));
        assertTrue("pauses", Screens.waitFor(() -> !player.isPlaying()));
        pause();
        Screens.tap(screen.findViewById(R.id.player_next_btn));
        // The name on screen and the playing state both change, so the screen follows the logic.
        assertTrue("next song", Screens.waitFor(() -> "Snow".contentEquals(name.getText()) && player.isPlaying()));
        pause();
        Screens.tap(screen.findViewById(R.id.player_pre_btn));
        assertTrue("previous song", Screens.waitFor(() -> "Rain".equals(playing())));

        Screens.tap(screen.findViewById(R.id.play_progress));
        // A tap at the centre of the progress bar seeks to half of the 30000 ms reported by
        // playedSources, 15000, give or take 3000.
        assertTrue("seeks to the middle", Screens.waitFor(() -> Math.abs(player.getCurProgressInfo().getCurProgress() - 15000) < 3000));

        PlayMode mode = player.getCurrentListPlayMode();
        Screens.tap(screen.findViewById(R.id.player_play_mode));
        // Only a change is checked, so the order of the modes stays free.
        assertNotEquals("next play mode", mode, player.getCurrentListPlayMode());

        Screens.tap(screen.findViewById(R.id.player_title_right_icon));
        PlayerSongListActivity queue = Screens.next(PlayerSongListActivity.class);
        ListView list = queue.findViewById(R.id.list);
        assertTrue("the queue", Screens.waitFor(() -> Screens.row(list, "Snow") != null && Screens.row(list, "Rain") != null));
        // The singer line must show the artist "Ann", not the album "Clouds" set beside it.
        assertTrue("Rain's singer, not its album", "Ann".contentEquals(((TextView) Screens.row(list, "Rain").findViewById(R.id.item_music_singer)).getText()));
        Screens.back();

        // the notification's buttons: the system hands their broadcasts to the app's receivers
        Application app = RuntimeEnvironment.getApplication();
        // The receiver toggles whatever state the player is in, so the expected result is the
        // opposite of this value.
        boolean wasPlaying = player.isPlaying();
        new NotificationPlayOrPauseReciever().onReceive(app, new Intent(app, NotificationPlayOrPauseReciever.class));
        assertTrue("notification play/pause", Screens.waitFor(() -> player.isPlaying() != wasPlaying));
        // If the toggle paused playback, a second one resumes it, so the next-song check and the
        // lock screen start from a playing song.
        if (!player.isPlaying()) {
            new NotificationPlayOrPauseReciever().onReceive(app, new Intent(app, NotificationPlayOrPauseReciever.class));
        }
        String before = playing();
        new NotificationNextReciever().onReceive(app, new Intent(app, NotificationNextReciever.class));
        // Captured before the broadcast; any other current song passes.
        assertTrue("notification next", Screens.waitFor(() -> !before.equals(playing())));

        // the screen goes off while a song plays: the lock-screen player
        assertTrue(Screens.waitFor(player::isPlaying));
        // The screen-off broadcast must bring up the lock-screen player as the next activity on
        // top.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        PlayerLockScreenActivity lock = Screens.next(PlayerLockScreenActivity.class);
        TextView lockName = lock.findViewById(R.id.title_text);
        assertTrue("lock screen shows the song", Screens.waitFor(() -> playing().contentEquals(lockName.getText())));
    }

    /** How often the platform counts a song listened to (its audition logs). */
    private static int listenTimes(String code) {
        // The listen count comes back as a string in the first info item of the query's result and
        // is parsed here.
        Logics song = new Logics();
        ((IMusicLogic) Logics.logic(LogicCenter.LogicType.MusicLogic)).queryMusicByMusicId(song.input(), code);
        return Integer.parseInt(((MusicContent) song.awaitResult().info[0]).getListenTimes());
    }
}
