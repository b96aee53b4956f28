package com.huawei.softclient.common.audioplayer.playback.controller;

import android.content.Context;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Static entry points for audio playback. Playback commands are dispatched
 * asynchronously through {@link INotify} to {@link AudioPlayerHub}.
 */
public class AudioPlayKeys extends INotify {
    /**
     * MSG_PLAY_ADS has no case in handleMsg, so a message with this code falls to the default
     * branch and does nothing.
     */
    private static final int MSG_PLAY_ADS = 11;
    // Message used: stop
    private static final int MSG_STOP = 2;
    // Message used: pause
    private static final int MSG_PAUSE = 1;
    // Message used: seek and play
    private static final int MSG_SEEK_AND_PLAY = 10;
    // Message used: play list
    private static final int MSG_PLAY_LIST = 7;
    /**
     * Handled in handleMsg, but delPlayList() calls AudioPlayerHub directly instead of posting
     * this code.
     */
    private static final int DEL_PLAY_LIST = 9;
    // Message used: play one
    private static final int MSG_PLAY_MUSIC = 6;
    // Message used: seek
    private static final int MSG_SEEK = 3;
    // Message used: next music
    private static final int MSG_NEXT = 5;
    // Message used: play music
    private static final int MSG_PLAY = 0;
    // Message used: prev music
    private static final int MSG_PREV = 4;
    /**
     * Single eager instance; every static command posts through it, so all queued commands share
     * one message queue and run in the order posted.
     */
    private static AudioPlayKeys mInstance = new AudioPlayKeys();

    private AudioPlayKeys() {
    }

    /**
     * Delete current playlist. The caller can call this method to clear current
     * playlist.
     */
    @SuppressWarnings("unused")
    public static void delPlayList() {
        AudioPlayerHub.delCurPlaylist();
    }

    /**
     * Get the music playing currently.
     *
     * @return Music. The music playing currently.
     */
    public static Music getCurMusic() {
        return AudioPlayerHub.getCurMusic();
    }

    public static PlayListImpl getCurPlayList() {
        return AudioPlayerHub.getCurPlayList();
    }

    /**
     * Get current playlist name.
     *
     * @return String. Current playlist name.
     */
    @SuppressWarnings("unused")
    public static String getPlayListName() {
        return AudioPlayerHub.getCurPlayListName();
    }

    /**
     * Get current audio status.
     *
     * @return int. Current audio status.
     */
    public static int getState() {
        return AudioPlayerHub.getPlayerState();
    }

    public static int getErrorCode() {
        return AudioPlayerHub.getErrorCode();
    }

    /**
     * Get current volume.
     *
     * @return int. Current volume.
     */
    @SuppressWarnings("unused")
    public static int getVolume() {
        return AudioPlayerHub.getVolume();
    }

    /**
     * Initialize {@link AudioPlayerHub} with the application context and player config.
     *
     * @param context context
     * @param callBack player config
     */
    public static void init(Context context, AudioPlayerConfig callBack) {
        AudioPlayerHub.init(callBack, context);
    }

    /**
     * Check if it is initialized.
     *
     * @return boolean. true if yes, false if Not, then the caller should call {@link #init(Context, AudioPlayerConfig)} first.
     */
    @SuppressWarnings("unused")
    public static boolean isInited() {
        return AudioPlayerHub.isInited();
    }

    /**
     * Load playlist without playing it, the caller can call this method to preload a playlist
     * at beginning.
     *
     * @param name playlist name
     * @param index music index
     */
    public static void loadPlayList(String name, int index) {
        // not play, just load
        AudioPlayerHub.loadPlayList(name, index, false);
    }

    /**
     * Init a playlist. When background killed and brought to front again, the caller should
     * call this method with a possible old music and playlist name to restore the status.
     *
     * @param name playlist name
     * @param index index
     */
    public static void restorePlayList(String name, int index) {
        AudioPlayerHub.restorePlayList(name, index);
    }

    /**
     * Play the next music of playlist.
     */
    public static void next() {
        // Asynchronous: the track change happens later on the handler, not before next() returns.
        mInstance.notifyAsync(MSG_NEXT, null);
    }

    /**
     * Pause audio.
     */
    public static void pause() {
        mInstance.notifyAsync(MSG_PAUSE, null);
    }

    /**
     * Play audio.
     */
    public static void play() {
        mInstance.notifyAsync(MSG_PLAY, null);
    }

    /**
     * Drop pending commands, then load the playlist and play the music at the given index.
     *
     * @param playListName playlist name
     * @param index index
     */
    public static void playList(String playListName, int index) {
        LogUtils.debug("AudioPlayKeys playList");
        // Clears every queued command, not only playlist ones, so a pause or seek posted just
        // before this call is dropped and never runs.
        mInstance.removeCallbacksAndMessages();
        PlayListParams params = new PlayListParams();
        params.name = playListName;
        params.pos = index;
        // The name and index travel together in one PlayListParams because a message carries a
        // single object.
        mInstance.notifyAsync(MSG_PLAY_LIST, params);
    }

    /**
     * Drop pending commands, then load the single music and play it.
     *
     * @param music located music
     */
    public static void playMusic(Music music) {
        LogUtils.debug("AudioPlayKeys playMusic");
        // Drops any still-queued command, including an earlier playList or playMusic, so the most
        // recent play request wins.
        mInstance.removeCallbacksAndMessages();
        mInstance.notifyAsync(MSG_PLAY_MUSIC, music);
    }

    /**
     * Play the prev music in playlist.
     */
    public static void prev() {
        mInstance.notifyAsync(MSG_PREV, null);
    }

    /**
     * Seek the music to specified elapsed time.
     *
     * @param elapsedTime elapsed time, in milliseconds.
     */
    public static void seek(int elapsedTime) {
        // Runs at once on the caller's thread; MSG_SEEK is never posted, so seek is not ordered
        // with queued commands.
        AudioPlayerHub.seek(elapsedTime, true);
    }

    /**
     * Seek the music to specified elapsed time and start to play.
     *
     * @param elapsedTime seek elapsedTime.
     */
    public static void seekAndPlay(int elapsedTime) {
        // The seek runs once directly here and once more when the posted MSG_SEEK_AND_PLAY is
        // handled, with the same elapsed time both times.
        AudioPlayerHub.seekAndPlay(elapsedTime, true);
        // The int is boxed to Integer here; handleMsg unboxes it with a cast, so the object must
        // stay an Integer.
        mInstance.notifyAsync(MSG_SEEK_AND_PLAY, elapsedTime);
    }

    /**
     * Set volume.
     *
     * @param volume volume
     */
    @SuppressWarnings("unused")
    public static void setVolume(int volume) {
        AudioPlayerHub.setVolume(volume);
    }

    /**
     * Stop playing. The caller should call {@link #play() } to start a new audio
     * playing.
     */
    public static void stop() {
        mInstance.notifyAsync(MSG_STOP, null);
    }

    /**
     * Runs on the notify thread for every posted command; each case casts obj to the type its
     * sender posted.
     */
    @Override
    protected void handleMsg(int what, Object obj) {
        switch (what) {
        case MSG_PAUSE:
            LogUtils.debug("AudioPlayKey PAUSE");
            AudioPlayerHub.pause();
            break;

        case MSG_STOP:
            LogUtils.debug("AudioPlayKeys STOP");
            AudioPlayerHub.stop();
            break;

        case MSG_SEEK_AND_PLAY:
            AudioPlayerHub.seekAndPlay((Integer) obj, true);
            break;

        case MSG_SEEK:
            // Unboxing a null obj here would throw NullPointerException; only an Integer must be
            // posted with this code.
            AudioPlayerHub.seek((Integer) obj, true);
            break;

        case MSG_NEXT:
            AudioPlayerHub.next(true);
            break;

        case MSG_PREV:
            AudioPlayerHub.prev();
            break;

        case MSG_PLAY_LIST:
            LogUtils.debug("AudioPlayKeys PLAY_LIST");
            PlayListParams params = ((PlayListParams) obj);
            // Load must come before playCurMusic, which plays whatever is now current; the false
            // flag means the load itself does not start playback.
            AudioPlayerHub.loadPlayList(params.name, params.pos, false);
            AudioPlayerHub.playCurMusic();
            break;

        case DEL_PLAY_LIST:
            AudioPlayerHub.delCurPlaylist();
            break;

        case MSG_PLAY_MUSIC:
            LogUtils.debug("AudioPlayKeys PLAY_MUSIC");
            // The music is made current first so that playCurMusic then plays it and not the
            // previous track.
            AudioPlayerHub.loadMusic((Music) obj, true, false);
            AudioPlayerHub.playCurMusic();
            break;

        case MSG_PLAY:
            AudioPlayerHub.play();
            break;

        default:
            break;
        }
    }

    /**
     * Carrier for MSG_PLAY_LIST so both the name and the start index reach the handler.
     */
    private static class PlayListParams {
        String name;
        int pos;
    }
}
