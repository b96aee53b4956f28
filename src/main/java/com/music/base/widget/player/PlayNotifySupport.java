/*
 * Keeps one Notification in step with playback events from the audio player, rebuilding its custom
 * player layout on each event. getNotification creates the Notification and stores the handler and
 * context. Each event callback then sets the isPlaying/isBuffering pair and calls
 * showNotification. That call rebuilds the RemoteViews with title, artist and cover, sets the
 * play, pause, loading and next buttons, attaches broadcast PendingIntents, and finally messages
 * the stored handler. Events that arrive before getNotification, or while no track is set, change
 * only the flags. It also writes a Music into a Parcel as a JSON string and reads it back.
 */
package com.music.base.widget.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.music.base.MusicApplication;
import com.music.base.reciever.NotificationExitReciever;
import com.music.base.reciever.NotificationNextReciever;
import com.music.base.reciever.NotificationPlayOrPauseReciever;
import com.music.base.reciever.NotificationToAppReciever;
import com.drabevex.truemusic.R;

import java.util.concurrent.ExecutionException;

public class PlayNotifySupport implements IPlayNotifySupport {
    private static final String TAG = "PlayNotifySupport";

    /**
     * Created by getNotification; while it is null, showNotification returns without doing
     * anything.
     */
    private Notification mNotification = null;
    /**
     * isPlaying and isBuffering together choose which of the play, pause and loading views is
     * visible; buffering overrides playing.
     */
    private boolean isPlaying;
    private boolean isBuffering;
    /**
     * Current track, set only by onChange; when null, showNotification returns early, as after
     * onChange(null).
     */
    private MusicPlayInfo mCurMusicInfo;
    /**
     * Handler passed to getNotification; refreshNotification sends it message code 8001.
     */
    private Handler mHandler;
    private String mPackageName;
    private Context mContext;
    /**
     * Held in a field so the task posted to the main looper can reach it; replaced on every cover
     * load.
     */
    private NotificationTarget mNotificationTarget = null;

    public PlayNotifySupport() {
    }

    /**
     * Must be called before any event callback can take effect. Each call builds a fresh
     * Notification with the small logo icon and no ticker text, replacing the previous one, and
     * its contentView stays null until the next showNotification. It also hands the application
     * context to SDKInit.
     */
    @Override
    public Notification getNotification(Handler handler) {
        int iCon = R.drawable.notification_logo_white;
        mNotification = new Notification(iCon, null,
                System.currentTimeMillis());
        mHandler = handler;
        mPackageName = MusicApplication.getInstance().getPackageName();
        mContext = MusicApplication.getInstance().getApplicationContext();
        SDKInit.getInstance().setContext(mContext);
        return mNotification;
    }

    @Override
    public void onBuffer() {
        Logger.d(TAG, "onBuffer");
        isBuffering = true;
        showNotification();
    }

    /**
     * A new track starts in the loading state (buffering, not playing) until onPlay arrives. The
     * cast requires music to be a MusicPlayInfo or null; any other Music subtype throws
     * ClassCastException.
     */
    @Override
    public void onChange(String listName, Music music) {
        Logger.d(TAG, "onScrollChange music: " + music);
        isPlaying = false;
        isBuffering = true;
        if (music == null) {
            Logger.d(TAG, "onScrollChange music is null");
        }
        mCurMusicInfo = (MusicPlayInfo) music;
        showNotification();
    }

    /**
     * Completion gives the same display as pause: not playing and not buffering, so only the
     * pause-state button shows.
     */
    @Override
    public void onComplete() {
        Logger.d(TAG, "onComplete");
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }

    /**
     * The error code is only logged; the notification looks the same as when paused.
     */
    @Override
    public void onError(int errorCode) {
        Logger.d(TAG, "onError:" + errorCode);
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }

    @Override
    public void onPlay() {
        Logger.d(TAG, "onPlay");
        isPlaying = true;
        isBuffering = false;
        showNotification();
    }

    /**
     * Stop keeps the notification and the track info; only the buttons switch to the paused state.
     */
    @Override
    public void onStop() {
        Logger.d(TAG, "onStop");
        isPlaying = false;
        isBuffering = false;
        showNotification();
    }

    /**
     * Reverses writeToParcel by reading one string and parsing it back into a MusicPlayInfo
     * through JsonUtil, so both sides must agree on that JSON form.
     */
    @Override
    public Music createFromParcel(Parcel source) {
        String strValue = source.readString();
        return JsonUtil.strToMusicPlayInfo(strValue);
    }

    /**
     * Writes the whole track as a single JSON string; the cast means only MusicPlayInfo instances
     * can be written.
     */
    @Override
    public void writeToParcel(Music m, Parcel dest) {
        MusicPlayInfo musicPlayInfo = (MusicPlayInfo) m;
        dest.writeString(JsonUtil.musicPlayInfoToStr(musicPlayInfo));
    }

    /**
     * The order matters: showMusicInfoView replaces contentView with a new RemoteViews, and the
     * button and listener steps then write into that new object. Run earlier, their settings would
     * be dropped. An exception from showMusicInfoView is printed and the remaining steps still
     * run.
     */
    private void showNotification() {
        if (mNotification == null) {
            return;
        }

        if (mCurMusicInfo == null) {
            return;
        }

        try {
            showMusicInfoView();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        showMusicOperView();

        initNotificationListener();

        refreshNotification();
    }

    /**
     * Example: when playing and not buffering, song_playing shows with the pause icon (the
     * disabled-look icon for ads), and song_pausing and song_loading are hidden. When paused, only
     * song_pausing shows. When buffering, both buttons are hidden and song_loading shows, whatever
     * isPlaying says.
     */
    private void showMusicOperView() {

        mNotification.contentView.setViewVisibility(R.id.song_loading, View.INVISIBLE);

        if (!mCurMusicInfo.isAds()) {
        mNotification.contentView.setViewVisibility(R.id.song_playing,
                isPlaying ? View.VISIBLE : View.INVISIBLE);
        mNotification.contentView.setImageViewResource(R.id.song_playing,R.drawable.base_pause_normal);
        }else{
            mNotification.contentView.setViewVisibility(R.id.song_playing,
                    isPlaying ? View.VISIBLE : View.INVISIBLE);

            mNotification.contentView.setImageViewResource(R.id.song_playing,R.drawable.base_pause_disable);
        }

        mNotification.contentView.setViewVisibility(R.id.song_pausing,
                isPlaying ? View.INVISIBLE : View.VISIBLE);

        if (isBuffering) {
            mNotification.contentView
                    .setViewVisibility(R.id.song_playing, View.INVISIBLE);
            mNotification.contentView
                    .setViewVisibility(R.id.song_pausing, View.INVISIBLE);
            mNotification.contentView.setViewVisibility(R.id.song_loading,View.VISIBLE);
        } else {
            mNotification.contentView.setViewVisibility(R.id.song_loading,
                    View.INVISIBLE);
        }

        showAdsInfo();



    }

    /**
     * Only the next button's icon changes for ads; initNotificationListener still attaches its
     * PendingIntent.
     */
    private void showAdsInfo(){
        if (mCurMusicInfo.isAds()) {
            mNotification.contentView.setImageViewResource(R.id
                    .play_next, R.drawable.base_next_disable);

        } else {
            mNotification.contentView.setImageViewResource(R.id
                    .play_next, R.drawable.base_next_press);

        }
    }

    /**
     * Each tap target broadcasts to one receiver class: play/pause is wired to three views, exit
     * to two, next to two, and a tap on the notification body goes to NotificationToAppReciever.
     * All four use request code 0 and no flags. The PendingIntents stay distinct because each
     * Intent names a different receiver class.
     */
    private void initNotificationListener() {
        if (mNotification.contentView != null) {
            Intent buttonIntentPlayOrPause = new Intent(mContext,
                    NotificationPlayOrPauseReciever.class);
            PendingIntent pIntentPlayOrPause = PendingIntent.getBroadcast(
                    MusicApplication.getInstance().getApplicationContext(), 0,
                    buttonIntentPlayOrPause, 0);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .song_pausing, pIntentPlayOrPause);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .song_playing, pIntentPlayOrPause);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .song_playing_area, pIntentPlayOrPause);

            Intent buttonIntentExit = new Intent(mContext,
                    NotificationExitReciever.class);
            PendingIntent pIntentPrevious = PendingIntent.getBroadcast(
                    MusicApplication.getInstance().getApplicationContext(), 0,
                    buttonIntentExit, 0);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .notifi_player_exit_app_img, pIntentPrevious);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .notifi_player_exit_app_area, pIntentPrevious);

            Intent buttonIntentNext = new Intent(mContext,
                    NotificationNextReciever.class);
            PendingIntent pIntentNext = PendingIntent.getBroadcast(
                    MusicApplication.getInstance().getApplicationContext()
                    , 0,
                    buttonIntentNext, 0);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .play_next_area, pIntentNext);
            mNotification.contentView.setOnClickPendingIntent(R.id
                    .play_next, pIntentNext);


            Intent contentClickIntent = new Intent(mContext,
                    NotificationToAppReciever.class);
                contentClickIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            PendingIntent contentClickPendingIntent = PendingIntent.getBroadcast(
                    MusicApplication.getInstance().getApplicationContext()
                    , 0, contentClickIntent, 0);
            mNotification.contentIntent = contentClickPendingIntent;
        }
    }

    /**
     * Builds a new RemoteViews from the player layout on every call, so nothing from the previous
     * display carries over. For an ad, the title and artist show the upcoming song (getNextSong,
     * getNextArtist); otherwise they show the current track's name and all artist names. Null or
     * empty text falls back to what ConfigMgr returns for the unknown-music or unknown-singer
     * resource string.
     */
    private void showMusicInfoView() throws ExecutionException, InterruptedException {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.view_notification_player_layout);

        if (mCurMusicInfo.isAds()) {
            String musicTitle = StringUtil.isNullOrEmpty(mCurMusicInfo.getNextSong()) ?
                    ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_music)) :
                    mCurMusicInfo.getNextSong();

            String author =
                    StringUtil.isNullOrEmpty(mCurMusicInfo.getNextArtist()) ?
                            ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                            : mCurMusicInfo.getNextArtist();
            remoteViews.setTextViewText(R.id.music_name, musicTitle);
            remoteViews.setTextViewText(R.id.artist_name, author);

        } else {

            String musicTitle = StringUtil.isNullOrEmpty(mCurMusicInfo.getMusicName()) ?
                    ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_music)) :
                    mCurMusicInfo.getMusicName();

            String author =
                    StringUtil.isNullOrEmpty(mCurMusicInfo.getAllArtistName()) ?
                            ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer))
                            : mCurMusicInfo.getAllArtistName();
            remoteViews.setTextViewText(R.id.music_name, musicTitle);
            remoteViews.setTextViewText(R.id.artist_name, author);
        }

        // Ads show the default small cover instead of loading album art.
        if (mCurMusicInfo.isAds()) {
            remoteViews.setImageViewResource(R.id.album_pic,R.drawable.bg_player_album_cover_small);
            mNotification.contentView = remoteViews;
        } else {

            String picurl = mCurMusicInfo == null ? "" : AppTool.get78ImageUrl(mCurMusicInfo.getMusicContent());

            Logger.d(TAG, "makeNormalNotification picurl:" + picurl);
            // An empty URL from AppTool.get78ImageUrl leaves the vinyl placeholder in place of a
            // cover.
            if (StringUtil.isNullOrEmpty(picurl)) {
                remoteViews.setImageViewResource(R.id.album_pic,R.drawable.vinyl_records_default);
            } else {
                try {
                    final String s = picurl;
                    // Glide needs its into call on the main thread, so the load is posted to the
                    // main looper. The post returns at once, so the cover arrives after this
                    // method and refreshNotification have finished. NotificationTarget then sets
                    // the bitmap into album_pic and notifies under id 1 by itself.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The target holds this remoteViews, the same object assigned to
                            // contentView below, so the button and listener settings made
                            // afterwards are still present when the bitmap lands.
                            mNotificationTarget = new NotificationTarget(
                                    mContext,
                                    remoteViews,
                                    R.id.album_pic,
                                    mNotification, 1);
                            if (mNotificationTarget != null && mContext != null
                                    && s != null) {
                                Glide.with(mContext).load(s).asBitmap().into
                                        (mNotificationTarget);
                            }
                        }
                    });
                } catch (ArrayIndexOutOfBoundsException ex) {
                    remoteViews.setImageViewResource(R.id.album_pic, R.drawable.vinyl_records_default);
                } catch (Exception ex) {
                    remoteViews.setImageViewResource(R.id.album_pic, R.drawable.vinyl_records_default);
                }
            }
            mNotification.contentView = remoteViews;
        }


    }

    /**
     * Sends message code 8001 to the handler from getNotification. Apart from the Glide cover
     * load, this class never notifies the system itself, so new views appear only through that
     * handler.
     */
    private void refreshNotification() {
        if (mNotification != null) {
            mHandler.sendEmptyMessage(8001);
        }
    }
}
