/*
 * Keeps one lazily created instance that ties the player logic to system media controls.
 * initMediaSession opens an active media session whose callback sends button intents to
 * handleMediaKey and skip commands to next or previous. It also requests music audio focus and
 * registers a headset receiver. Focus loss and headset unplug each pause playback under their own
 * flag, so a later focus gain or plug-in resumes only what that event paused. releaseMediaSession
 * unregisters the receiver that initHandleHeadset registered, so it expects initMediaSession to
 * have run on the same context first.
 */
package com.huawei.musiclogic.service.player.mediabutton;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;

/**
 * True耳机管理器<br/>
 */
public class TrueMediaButton {
    private final String TAG = "TrueMediaButton";

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static TrueMediaButton instance;

    /**
     * Set when an audio focus loss paused active playback; the next focus gain resumes play and
     * clears it.
     */
    private boolean PUASE_BY_LOSSING = false;

    /**
     * Set when an unplug paused playback and cleared when a plug event resumes it; being public,
     * it can also be read and written outside this class.
     */
    public boolean PUASE_BY_UNPLUG = false;

    private ComponentName mEventReceiver;

    private PendingIntent mMediaPendingIntent;

    private IPlayerLogic mPlayerLogic;

    private MediaSessionCompat mMediaSession;

    private HeadsetReceiver headsetReceiver;

    public static TrueMediaButton getInstance() {
        if (instance == null) {
            instance = new TrueMediaButton();
        }
        return instance;
    }

    public TrueMediaButton() {
        // The player logic is resolved once at construction, so every handler below acts on that
        // same object.
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initMediaSession(Context context) {
        // Button broadcasts are addressed explicitly to TrueMusicMediaButtonReciever in this app's
        // package.
        mEventReceiver = new ComponentName(context.getPackageName(), TrueMusicMediaButtonReciever.class.getName());
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(mEventReceiver);
        mMediaPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // The component and pending intent are what the compat session uses to receive media
        // button broadcasts.
        mMediaSession = new MediaSessionCompat(context, "MediaButton", mEventReceiver, mMediaPendingIntent);

        // Without these flags the session would not be given media button or transport control
        // events.
        mMediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mMediaSession.setActive(true);

        mMediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                // For any non-null intent the result of handleMediaKey is returned and the
                // superclass is skipped, so next and previous keys, which handleMediaKey does not
                // handle, return false instead of reaching onSkipToNext.
                if (mediaButtonEvent != null) {
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    return handleMediaKey(event);
                }
                return super.onMediaButtonEvent(mediaButtonEvent);

            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                Logger.d(TAG, "NEXT");
                // Reached through transport control commands such as a controller's skipToNext,
                // not through media key intents.
                mPlayerLogic.next();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                Logger.d(TAG, "Previous");
                mPlayerLogic.previous();
            }

            @Override
            public void onPlay() {
                // Play and pause transport commands are only logged; button-driven playback
                // changes go through handleMediaKey.
                Logger.d(TAG, "Play");
            }

            @Override
            public void onPause() {
                Logger.d(TAG, "Pause");
            }
        });

        // The framework PlaybackState class exists only from Lollipop; the state advertises play,
        // pause, skip and play-from-id actions, stopped at position 0 with speed 1.0, and is
        // converted to the compat type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PlaybackState state = new PlaybackState.Builder().setActions(
                    PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                            | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS
                            | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID)
                    .setState(PlaybackState.STATE_STOPPED, 0, 1.0f, SystemClock.elapsedRealtime()).build();

            mMediaSession.setPlaybackState(PlaybackStateCompat.fromPlaybackState(state));
        }

        AudioManager am = (AudioManager ) context.getSystemService(Context.AUDIO_SERVICE);

        // Focus is requested for the music stream with a permanent gain.
        am.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger.d(TAG, "onAudioFocusChange : " + focusChange);
                // Permanent and transient loss both pause only when music is playing, so a loss
                // while already paused leaves the flag false and the later gain does not start
                // playback.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (mPlayerLogic.isPlaying()) {
                        mPlayerLogic.pause(true);
                        PUASE_BY_LOSSING = true;
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {// loss
                    if (mPlayerLogic.isPlaying()) {
                        mPlayerLogic.pause(true);
                        PUASE_BY_LOSSING = true;
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && PUASE_BY_LOSSING) {
                    mPlayerLogic.play();
                    PUASE_BY_LOSSING = false;
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    if (PUASE_BY_LOSSING) {
                        mPlayerLogic.play();
                        PUASE_BY_LOSSING = false;
                    }
                }

            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // The headset receiver is registered last, once the session and focus listener are in
        // place.
        initHandleHeadset(context);
    }

    /**
     * 处理媒体按钮<br/>
     * 
     * @param event
     *            媒体按钮信息<br/>
     */
    public boolean handleMediaKey(KeyEvent event) {
        // Only the first down event of a press is handled; key-up and auto-repeat events return
        // false, so holding a key does not toggle playback over and over.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

            Logger.d(TAG, " key : " + event.getKeyCode() + " action : " + event.getAction() + " "
                    + event.getEventTime());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                // The headset hook button and the play/pause key both toggle the current state.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Logger.d(TAG, "Received Play/Pause event from RemoteControlClient");
                    mPlayerLogic.playOrPause();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Logger.d(TAG, "Received Play event from RemoteControlClient");
                    // Play and pause keys check the current state first and toggle only when it
                    // differs, so pressing play twice leaves playback running.
                    if (!mPlayerLogic.isPlaying()) {
                        mPlayerLogic.playOrPause();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Logger.d(TAG, "Received Pause event from RemoteControlClient");
                    if (mPlayerLogic.isPlaying()) {
                        mPlayerLogic.playOrPause();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Logger.d(TAG, "Received Stop event from RemoteControlClient");
                    // Stop uses the same toggle as play/pause, so its effect depends on whether
                    // music is playing.
                    mPlayerLogic.playOrPause();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 初始化拔插耳机广播接收者<br/>
     * 
     * @param ctx
     *            上下文<br/>
     */
    public void initHandleHeadset(Context ctx) {
        headsetReceiver = new HeadsetReceiver();
        // The filter lists only the wired headset action, so this registration does not deliver
        // the HDMI or Bluetooth cases that HeadsetReceiver handles.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        ctx.registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * 拔插耳机<br/>
     * 
     * @param state
     *            耳机状态:0拔出;1插入<br/>
     */
    public void handleHeadsetPlug(int state) {
        Logger.d(TAG, "headset state " + state);
        switch (state) {
            case 0:
                // On unplug an ad track is passed to resumePlaylist(true) rather than paused, and
                // the unplug flag stays unchanged; any other track, or no current track, is paused
                // only if playing.
                if (mPlayerLogic.getCurPlayMusic() != null) {
                    if (mPlayerLogic.getCurPlayMusic().isAds()) {
                        mPlayerLogic.resumePlaylist(true);
                    } else {
                        if (mPlayerLogic.isPlaying()) {
                            mPlayerLogic.pause();
                            PUASE_BY_UNPLUG = true;
                        }
                    }
                } else {
                    if (mPlayerLogic.isPlaying()) {
                        mPlayerLogic.pause();
                        PUASE_BY_UNPLUG = true;
                    }
                }
                break;
            case 1:
                Logger.d(TAG, "PUASE_BY_UNPLUG : " + PUASE_BY_UNPLUG);
                // On plug-in, playback resumes only when the last unplug paused it, so plugging in
                // never starts playback that an unplug did not stop.
                if (PUASE_BY_UNPLUG) {
                    Logger.d(TAG, " >>> continue playing >>>");
                    mPlayerLogic.play();
                    PUASE_BY_UNPLUG = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 释放资源<br/>
     * 
     * @param context
     *            上下文<br/>
     */
    public void releaseMediaSession(Context context) {
        // The session is released only if initMediaSession created it, while the receiver is
        // unregistered in every case.
        if (mMediaSession != null) {
            mMediaSession.release();
        }
        context.unregisterReceiver(headsetReceiver);
    }
}
