/*
 * Receives the audio player's events and turns them into the player logic's shown state, progress
 * and listener calls, while timing how long each song really plays. Three fields carry the timing:
 * mTimedMusic is the song, mPlayedMillis holds its closed playing intervals, and mPlayingSince
 * marks the start of the open one. onPlaying opens an interval; pause, buffering and error close
 * it; stop, completion and a song change close it and send the audition log. onBeginLoadMusic can
 * swap the next song for an ad, and when that ad completes, onComplete resumes the saved list.
 */
package com.huawei.musiclogic.service.player.support;

import android.os.SystemClock;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.player.callback.PlayerListenerMgr;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.support.download.IDownloadMusicCallback;
import com.huawei.musiclogic.service.player.support.local.IGetLocalPathCallback;
import com.huawei.musiclogic.service.player.support.url.IGetRemoteUrlCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The player logic's side of the audio player: keeps the shown player state and the progress of
 * the current song, tells the screens through PlayerListenerMgr, sends the audition log of each
 * song played (its listening time) and puts an ad between songs when one is due. It also answers
 * the play supports: without login or package the player does not go on, the screens are told
 * so and the shown state goes back to normal.
 */
public class MusicPlayCallback extends IAudioPlayerCallback
        implements IDownloadMusicCallback, IGetRemoteUrlCallback, IGetLocalPathCallback {
    private static final String TAG = "MusicPlayCallback";

    /** Audition log streaming types: streamed online, or played from the offline cache. */
    private static final String STREAMING_ONLINE = "1";

    private static final String STREAMING_OFFLINE = "2";

    /**
     * Receives every shown state, progress value, audition report and ad order this callback
     * produces.
     */
    private final PlayerLogic mPlayerLogic;

    /** The song whose listening time is being counted, the time counted so far, and since when it plays (0: not playing). */
    private MusicPlayInfo mTimedMusic;

    /**
     * Only closed intervals are summed here; the open one is added by stopCounting.
     */
    private long mPlayedMillis;

    /**
     * Taken from SystemClock.elapsedRealtime, which keeps counting in deep sleep and ignores
     * changes to the wall clock.
     */
    private long mPlayingSince;

    public MusicPlayCallback(PlayerLogic playerLogic) {
        mPlayerLogic = playerLogic;
    }

    /**
     * The state is stored before the listeners are told, so a listener that reads it back sees the
     * new value.
     */
    private void showState(MusicPlayConstant.PlayerState state) {
        mPlayerLogic.setUIShowState(state);
        PlayerListenerMgr.getInstance().onPlayStateChanged();
    }

    /**
     * Closes the open interval. For example, playing since 10000 and now 25000 adds 15000 ms.
     * Zeroing mPlayingSince makes a second call, such as onPaused followed by onStoped, add
     * nothing.
     */
    private void stopCounting() {
        if (mPlayingSince != 0) {
            mPlayedMillis += SystemClock.elapsedRealtime() - mPlayingSince;
            mPlayingSince = 0;
        }
    }

    /** Sends the audition log of the counted song once, then counts nothing until a song plays. */
    private void reportPlayed() {
        // Closing the interval first puts the time since the last resume into the report.
        stopCounting();
        MusicPlayInfo music = mTimedMusic;
        // Cleared before sending, so later calls (onChange followed by onStoped) send no second
        // log for the same song.
        mTimedMusic = null;
        if (music != null && !music.isAds()) {
            // The log counts a song as offline when either its local type or its own offline flag
            // says so; any other song is counted as online.
            String streamingType = music.getLocalType() == MusicPlayConstant.LocalType.offline || music.isOffline()
                    ? STREAMING_OFFLINE : STREAMING_ONLINE;
            // Whole seconds, truncated: 59999 ms is reported as 59.
            mPlayerLogic.sendStreamingReport(mPlayedMillis / 1000, streamingType, music, false);
        }
    }

    @Override
    protected void onPlaying(Music music) {
        // This is an identity check, so a paused song that resumes keeps its count. Any other
        // object first reports the previous song.
        if (music != mTimedMusic) {
            reportPlayed();
            // The cast requires every song reaching onPlaying to be a MusicPlayInfo.
            mTimedMusic = (MusicPlayInfo) music;
            mPlayedMillis = 0;
            // The start time is fourteen digits from year to second, in UTC, with Locale.US so the
            // digits do not depend on the device language.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            mTimedMusic.setStartPlayTime(format.format(new Date()));
        }
        // Set on every call, so each resume opens a new interval.
        mPlayingSince = SystemClock.elapsedRealtime();
        showState(MusicPlayConstant.PlayerState.play);
    }

    @Override
    protected void onPaused(Music music) {
        // The song stays in mTimedMusic; only its running interval ends.
        stopCounting();
        showState(MusicPlayConstant.PlayerState.normal);
    }

    @Override
    protected void onStoped(Music music) {
        // Stopping ends the song's count and sends its log.
        reportPlayed();
        showState(MusicPlayConstant.PlayerState.normal);
    }

    @Override
    protected void onComplete(Music music) {
        // The log goes out before the ad check. Ads are never logged, because reportPlayed skips
        // them.
        reportPlayed();
        if (music != null && music.isAds()) {
            // the ad is over: back to the list it interrupted
            mPlayerLogic.resumePlaylist(false);
        } else {
            // Only songs that are not ads reach savePlayedSongNum.
            PlayerListenerMgr.getInstance().savePlayedSongNum();
        }
        PlayerListenerMgr.getInstance().onPlayerSongComplete();
    }

    @Override
    protected void onBuffering(int bufferingProgress) {
        // Buffering time does not count as listening time; the next onPlaying reopens the
        // interval.
        stopCounting();
        showState(MusicPlayConstant.PlayerState.buffer);
    }

    @Override
    protected void onChange(Music from, Music to) {
        // The song being left is reported here, before the new one reaches onPlaying.
        reportPlayed();
        PlayerListenerMgr.getInstance().onPlayerNewSong();
    }

    @Override
    protected void onProcess(Music music, int position, int duration) {
        mPlayerLogic.setCurMusicPlayProgress(position, duration);
        PlayerListenerMgr.getInstance().onPlayerProgress();
    }

    @Override
    protected void onLyricReady(String path) {
        PlayerListenerMgr.getInstance().onGetLryicFinish(path);
    }

    @Override
    protected void onError(Music music, int type, int resId) {
        Logger.w(TAG, "onError, type: " + type + ", resId: " + resId);
        // The interval is closed but no log is sent; the song stays timed until a stop, change or
        // completion reports it.
        stopCounting();
        if (music instanceof MusicPlayInfo) {
            ((MusicPlayInfo) music).setPlayError(true);
        }
        showState(MusicPlayConstant.PlayerState.normal);
    }

    @Override
    protected void onAudioPlayerInitSuccess(boolean isRestore) {
        // Listeners learn of a successful player start through the same call they get for a new
        // song.
        PlayerListenerMgr.getInstance().onPlayerNewSong();
    }

    @Override
    protected void onAudioPlayerInitFailed(int what, int extra) {
        Logger.e(TAG, "onAudioPlayerInitFailed, what: " + what + ", extra: " + extra);
    }

    @Override
    protected void onTotalBuffering(Music music, int persent) {
        // Only the buffer progress changes, but the progress listeners are told just as for
        // position updates.
        mPlayerLogic.setCurMusicBufferProgress(persent);
        PlayerListenerMgr.getInstance().onPlayerProgress();
    }

    @Override
    protected void onAskRemoteUrlBegin(Music music) {
        showState(MusicPlayConstant.PlayerState.buffer);
    }

    @Override
    protected void onAskRemoteUrlError(Music music) {
        showState(MusicPlayConstant.PlayerState.normal);
    }

    @Override
    protected void onAskRemoteUrlReady(Music music) {
        // Only logged here; the shown state changes when playback or an error follows.
        Logger.d(TAG, "onAskRemoteUrlReady");
    }

    @Override
    protected void onAskRemoteUrlCanceled(Music music) {
        showState(MusicPlayConstant.PlayerState.normal);
    }

    /** Between two songs of a list, plays an ad instead of the next song when one is due. */
    @Override
    protected boolean onBeginLoadMusic(Music from, Music to) {
        // An ad is inserted only between two songs that are not ads, and only when the player
        // logic says one is due. Saving a null list and the song just finished lets resumePlaylist
        // in onComplete return to them once the ad ends. The method returns true only when an ad
        // was started.
        if (from != null && to != null && !from.isAds() && !to.isAds() && mPlayerLogic.isNeedPlayAds()) {
            mPlayerLogic.saveCurrentPlayList(null);
            mPlayerLogic.saveCurrentMusic(from);
            mPlayerLogic.playAds();
            return true;
        }
        return false;
    }

    @Override
    public void onGetUrlWaiting() {
        showState(MusicPlayConstant.PlayerState.buffer);
    }

    @Override
    public void onGetUrlError(CommonOutput output) {
        showState(MusicPlayConstant.PlayerState.normal);
        PlayerListenerMgr.getInstance().onGetUrlError(output);
    }

    @Override
    public void onNotStreamViaMobileNetwork() {
        PlayerListenerMgr.getInstance().onNotStreamViaMobileNetwork();
    }

    /**
     * The login gate: the screens prompt for login and the song is not fetched; its URL request
     * ends as a cancelled one does, so the shown state goes back to normal.
     */
    @Override
    public boolean onNotLogin() {
        PlayerListenerMgr.getInstance().onPlayerNotLogin();
        // No song is passed; this drives the same cancel path as the player's own cancelled URL
        // request.
        askRemoteUrlCanceled(null);
        return false;
    }

    /** The package gate: the screens show the package prompt and the song is not fetched (its URL request ends as cancelled). */
    @Override
    public boolean onNoOpenMusicClub() {
        PlayerListenerMgr.getInstance().onPlayerNotOpenClub();
        askRemoteUrlCanceled(null);
        return false;
    }

    @Override
    public void onOnlineMusicViaNoNetwork() {
        PlayerListenerMgr.getInstance().onOnlineMusicViaNoNetwork();
    }
}
