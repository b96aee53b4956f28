/*
 * Plays through AudioPlayerHelper on a PlayBackService built by Robolectric, with a shadow
 * MediaPlayer. A Recorder registered with the helper turns the player's callbacks into strings
 * such as "playing a.mp3", and waitFor polls for them with a 10000 ms limit. The other tests load
 * lyric files with a cut UTF-16 tail or a spaced offset tag, and check that clearing a pending
 * local-path ask ends it. tearDown removes the receivers and releases the helper after every test,
 * so the next one starts fresh.
 */
package com.huawei.softclient.common.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;

import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetLocalPathSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLocalPath;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** The audio player: helper, hub, PlayBackService, PlayerEngine and MyPlayer on MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerHelperTest {

    /** The play notification support, which the service instantiates by class name. */
    public static class QuietNotify implements IPlayNotifySupport {
        /**
         * Gives the service an empty Notification; the other callbacks do nothing and parcel
         * nothing.
         */
        public Notification getNotification(Handler handler) {
            return new Notification();
        }
        public void onChange(String listName, Music music) { }
        public void onBuffer() { }
        public void onPlay() { }
        public void onPause() { }
        public void onStop() { }
        public void onComplete() { }
        public void onError(int errorCode) { }
        public Music createFromParcel(Parcel source) {
            return null;
        }
        public void writeToParcel(Music music, Parcel dest) { }
    }

    /**
     * Written by the Recorder and read by seen and the assertion message in waitFor.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records playing, paused, complete and change events with the song's file name; buffering,
     * progress and URL callbacks are not recorded.
     */
    private class Recorder extends IAudioPlayerCallback {
        private synchronized void add(String e) {
            events.add(e);
        }
        protected void onPlaying(Music music) { add("playing " + name(music)); }
        protected void onPaused(Music music) { add("paused " + name(music)); }
        protected void onStoped(Music music) { add("stopped"); }
        protected void onComplete(Music music) { add("complete " + name(music)); }
        protected void onBuffering(int bufferingProgress) { }
        protected void onChange(Music from, Music to) { add("change " + name(to)); }
        protected void onProcess(Music music, int position, int duration) { }
        protected void onLyricReady(String path) { }
        protected void onError(Music music, int type, int resId) { add("error " + type); }
        protected void onAudioPlayerInitSuccess(boolean isRestore) { add("init"); }
        protected void onAudioPlayerInitFailed(int what, int extra) { add("init failed"); }
        protected void onTotalBuffering(Music music, int persent) { }
        protected void onAskRemoteUrlBegin(Music music) { }
        protected void onAskRemoteUrlError(Music music) { }
        protected void onAskRemoteUrlReady(Music music) { }
        protected void onAskRemoteUrlCanceled(Music music) { }
        protected boolean onBeginLoadMusic(Music from, Music to) {
            return false;
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * Uses the file name alone, so events read the same whatever the files directory is; a null
     * song gives null.
     */
    private static String name(Music music) {
        return music == null ? null : new File(music.getLocalPath()).getName();
    }

    private static MusicPlayInfo song(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.createNewFile();
        // The shadow player prepares only data sources that have media info, so every song is
        // registered with a 60000 ms duration before it is queued.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlayInfo music = new MusicPlayInfo();
        music.setLocalPath(file.getPath());
        music.setIsLocal(true);
        return music;
    }

    private synchronized boolean seen(String event) {
        return events.contains(event);
    }

    private void waitFor(String event) {
        // If the wait runs out, the failure message lists every event recorded so far.
        assertTrue(event + " in " + events, Host.idleUntil(() -> seen(event), 10000));
    }

    @After
    public void tearDown() {
        // The helper is static, so receivers and the service binding would otherwise carry over
        // into the next test.
        AudioPlayerHelper.removeAllReceiver();
        AudioPlayerHelper.release();
    }

    @Test
    public void playsPausesSkipsSeeksAndFollowsThePlayMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayBackService service = Robolectric.buildService(PlayBackService.class).create().get();
        // A bindService call for PlayBackService gets this service's binder, so the helper talks
        // to the instance built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayBackService.class),
            service.onBind(new Intent(app, PlayBackService.class)));
        AudioPlayerConfig config = AudioPlayerConfig.newConfig();
        config.openLocalFilePlay();
        config.openPlayNotify(new QuietNotify());
        // The hub holds its receivers weakly, so the test keeps this one.
        AudioPlayerHelper.registReceiver(recorder);
        AudioPlayerHelper.init(app, config);
        waitFor("init");

        String list = AudioPlayerHelper.getMainPlayListName();
        // All three songs go into the main list; playPlayList then starts at index 0, which is
        // a.mp3.
        AudioPlayerHelper.addMuiscs(Arrays.asList(song(app, "a.mp3"), song(app, "b.mp3"), song(app, "c.mp3")), list);
        AudioPlayerHelper.playPlayList(list, 0);
        waitFor("playing a.mp3");
        assertTrue(AudioPlayerHelper.isPlayingState());

        AudioPlayerHelper.pause();
        waitFor("paused a.mp3");
        AudioPlayerHelper.play();
        assertTrue(Host.idleUntil(() -> AudioPlayerHelper.isPlayingState(), 10000));

        AudioPlayerHelper.next();
        waitFor("playing b.mp3");
        assertEquals("b.mp3", name(AudioPlayerHelper.getCurrentMusic()));

        // 30000 ms is the middle of the 60000 ms duration each song has; the wait needs seeking to
        // end with playback still running.
        AudioPlayerHelper.seek(30000);
        assertTrue(Host.idleUntil(() -> !AudioPlayerHelper.isSeeking() && AudioPlayerHelper.isPlayingState(), 10000));

        AudioPlayerHelper.setPlayListPlayMode(list, PlayMode.SONG_REPEAT);
        assertEquals(PlayMode.SONG_REPEAT, AudioPlayerHelper.getPlayListPlayMode(list));
        // With SONG_REPEAT set, a call to next still moves from b.mp3 to c.mp3; repeat does not
        // hold an explicit skip on the same song.
        AudioPlayerHelper.next();
        waitFor("playing c.mp3");
        // Steps back from c.mp3 to b.mp3.
        AudioPlayerHelper.prev();
        assertTrue(Host.idleUntil(() -> "b.mp3".equals(name(AudioPlayerHelper.getCurrentMusic())), 10000));
    }

    @Test
    public void lyricFilesWithAnOddUtf16TailOrATextOffsetLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A UTF-16LE file whose last byte is cut off, as a broken download leaves it.
        ByteArrayOutputStream utf16 = new ByteArrayOutputStream();
        utf16.write(new byte[] {(byte) 0xFF, (byte) 0xFE});
        utf16.write("[00:01.00]la la\n".getBytes(StandardCharsets.UTF_16LE));
        // The lone newline byte after the two-byte mark and the UTF-16 text makes the byte count
        // odd.
        utf16.write('\n');
        File cut = new File(app.getFilesDir(), "cut.lrc");
        Files.write(cut.toPath(), utf16.toByteArray());
        Lyric lyric = new Lyric(cut.getPath(), 60000);
        assertTrue(lyric.hasTimeTag());
        // [00:01.00] is 1 second, so the first line after time 0 is at 1000 ms.
        assertEquals(1000, lyric.getNextLyricTime(0));

        File spaced = new File(app.getFilesDir(), "spaced.lrc");
        Files.write(spaced.toPath(), "[offset: 500]\n[00:01.00]la la\n".getBytes(StandardCharsets.UTF_8));
        lyric = new Lyric(spaced.getPath(), 60000);
        assertTrue(lyric.hasTimeTag());
        // With a space after the colon the tag still lets the file load with time tags, but the
        // offset stays 0.
        assertEquals(0, lyric.getOffset());
    }

    @Test
    public void clearingAPendingLocalPathAskEndsIt() {
        AudioPlayerConfig config = AudioPlayerConfig.newConfig();
        // This support never calls back, so the ask stays pending until it is cleared.
        config.openAskLocalPath(new IGetLocalPathSupport() {
            public void getLocalPath(Music music, IGetLocalPathSupportCallBack callback) { }
            public void cancel(Music music) { }
        });
        MusicPlayInfo music = new MusicPlayInfo();
        music.setLocalPath("rain.mp3");
        AskLocalPath.ask(music, config, new AskLocalPath.AskLocalPathListener() {
            public void onReady(Music m, String path) { }
            public void onError() { }
        });
        // Clearing the ask for this song and config is enough for isAsking to report false.
        AskLocalPath.clearAsk(music, config);
        assertFalse(AskLocalPath.isAsking());
    }
}
