/*
 * Plays a single music video, with a seek bar, a volume popup, title and control bars that hide
 * themselves, and pausing for phone calls and screen-off. The content comes either as JSON in the
 * launch intent or, for a notification launch, by id through a music query. playVideo then fetches
 * a full-track play URL through the download logic and hands it to VideoPlayer. VideoPlayer
 * reports back through mVideoPlayerCallback, whose progress updates drive the seek bar, the time
 * labels, the button states and a 50-second stall timeout. A call listener, a screen receiver and
 * a volume observer are registered during view setup and released in onDestroy.
 */
package com.music.base.ui.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.player.video.IVideoPlayerCallback;
import com.huawei.musiclogic.tools.player.video.VideoPlayer;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.seekbar.VolumeSettingDialog;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ToastUtil;
import com.music.base.widget.as.Button;
import com.music.base.widget.as.TextView;
import com.drabevex.truemusic.R;

/**
 * Plays a music video.
 */
public class PlayerMVActivity extends MusicBaseActivity {

    public static final String VIDEO_MV = "4";

    /**
     * Intent extra keys.
     */
    public interface Constant {

        /**
         * MusicContent
         */
        String KEY_MUSICCONTENT = "key_musiccontent";
    }

    private static final String TAG = "PlayerMVActivity";

    /**
     * mViewStatus holds one of these two values; controlFullScreen toggles between them, and only
     * the normal state shows the title and control bars.
     */
    private static final int VIEW_STATUS_FULL_SCREEN = 1;

    private static final int VIEW_STATUS_NORMAL = 2;

    /**
     * 50 * 1000 ms, so playback that is stuck at one position for 50 seconds of elapsed realtime
     * is treated as a failure in onProgressUpdate.
     */
    private static final long TIMEOUT_MILL = 50 * 1000;

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
                                                                        .getLogic(LogicCenter.LogicType.DownloadLogic);

    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private VideoPlayer mVideoPlayer;

    private SeekBar mProgressBar;

    private View mTitleView;

    private View mPlayControlView;

    private Button mPlayBtn;

    private Button mPauseBtn;

    private Button mVolumeBtn;

    private TextView mTimeTextView;

    private TextView mTotalTimeTextView;

    /**
     * Guard that keeps showLoadingView and hideLoadingView from repeating their state change; it
     * is true between a show call and the next hide call.
     */
    private boolean isWaiting;

    /**
     * Position in ms from the previous progress update; an update that reports the same position
     * counts as a stall.
     */
    private int mLastPosition = 0;

    private VolumeSettingDialog mVolumeSettingDialog;

    private String mPlayUrl;

    private DownloadTask.UrlType mUrlType;

    /**
     * Music stream volume in device steps, not a percent; the dialog works in 0–100 and converts
     * through the stream maximum.
     */
    private int mVolume;

    private String tradeId;

    private int mViewStatus = VIEW_STATUS_NORMAL;

    private int mTotalDuration;

    private VolumeChangeObserver mVolumeChangeObserver;

    private TelephonyManager mTelephonyManager;

    private PhoneStateListener mPhoneStateListener;

    private boolean isPauseByPhone;

    private MusicContent musicContent;

    /**
     * elapsedRealtime at which the current stall began, or 0 when no stall is being timed.
     */
    private long mNetworkWaitingStartTime;

    private ScreenReceiver mScreenReceiver;

    /**
     * Set by ScreenReceiver when the screen turns off during playback; onResume clears it and
     * resumes only while it is set.
     */
    private boolean isPausedByScreenOff;

    /**
     * Playback position as a percent of the duration (0–100), saved at screen-off and applied once
     * by handlePlayBtnClick, then reset to 0.
     */
    private int curPlayPostion;

    /**
     * Last reported playback position in ms, kept as a decimal string.
     */
    private String endTime;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_mv_layout;
    }

    /**
     * Builds the views and registers the watchers; onDestroy undoes these registrations. The
     * VideoPlayer is created last, because it takes the container, the seek bar and the callback,
     * and the callback uses the buttons and labels found before it.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        // The current stream volume is read here so that the volume dialog first opens at the
        // device's real level.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mVolumeChangeObserver = new VolumeChangeObserver(mHandler);
        // Passing true also watches descendant URIs, so per-stream volume settings under the
        // system settings table trigger VolumeChangeObserver.
        this.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeChangeObserver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mScreenReceiver = new ScreenReceiver();
        registerReceiver(mScreenReceiver,filter);
        initPhoneStateListener();
        // Keeps the display on while this window is visible, so a playing video does not time out
        // the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout videoContainerLayout = (RelativeLayout) subView.findViewById(R.id.video_container_layout);
        videoContainerLayout.setOnClickListener(this);
        ImageView backBtn = (ImageView) findViewById(R.id.player_title_left_icon);
        backBtn.setOnClickListener(this);
        ImageView moreBtn = (ImageView) findViewById(R.id.player_title_right_icon);
        moreBtn.setImageResource(R.drawable.ic_more_vdo);
        moreBtn.setOnClickListener(this);
        mPlayControlView = subView.findViewById(R.id.video_controler_layout);
        mTitleView = subView.findViewById(R.id.player_title_layout);
        Drawable draw = getBaseContext().getResources().getDrawable(R.drawable.video_title_bg);
        mTitleView.setBackgroundDrawable(draw);
        mProgressBar = (SeekBar) subView.findViewById(R.id.progress_seekbar);
        mProgressBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        mPlayBtn = (Button) subView.findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", null));
        mPauseBtn = (Button) subView.findViewById(R.id.pause_btn);
        mPauseBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", null));
        mVolumeBtn = (Button) findViewById(R.id.volume_btn);
        mVolumeBtn.setOnClickListener(new SimpleOnClickListenerWithGA("volume", null));
        mTimeTextView = (TextView) findViewById(R.id.time_txt);
        mTotalTimeTextView = (TextView) findViewById(R.id.total_time_txt);
        mVideoPlayer = new VideoPlayer(videoContainerLayout, mProgressBar, mVideoPlayerCallback);
    }

    /**
     * There are two ways in. A normal launch parses the MusicContent JSON extra, finishing the
     * activity when it does not parse, and plays at once. A launch flagged as coming from a
     * notification shows loading and looks the video up by its ContentID extra, and playback
     * starts in that callback.
     */
    @Override
    protected void initData() {
        Intent in = getIntent();
        boolean notification = in.getBooleanExtra("TrueMusicFirebaseMessagingService", false);
        if (!notification) {
            String musicContentStr = in.getStringExtra(Constant.KEY_MUSICCONTENT);
            musicContent = JsonUtil.strToMusicContent(musicContentStr);
            if (musicContent == null) {
                Logger.w(TAG, "initData, musicContent is null: " + musicContentStr);
                finish();
            } else {
                playVideo(true);
            }
        } else {
            showLoadingView();
            String contentId = in.getStringExtra("ContentID");
            queryMusicContentByMusicId(contentId);
        }
    }

    private void queryMusicContentByMusicId(String musicId) {
        SimpleHostedLogicCallback listener = new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                // Only a successful result with at least one info item is used; info[0] is taken
                // as the MusicContent and playback starts from it.
                if (output.success && info != null && info.length != 0) {
                    hideLoadingView();
                    musicContent = (MusicContent) info[0];
                    Logger.d(TAG, "musicContent = " + musicContent.toString());
                    playVideo(true);
                }
            }
        };
        // The HTTP cache is bypassed so that the lookup by id gets fresh data.
        CommonInput input = new CommonInput(TAG, listener).setIsUseHttpCache(false);
        mMusicLogic.queryMusicVideoById(input, musicId);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    /**
     * Teardown mirrors setup: the player is stopped first, then the call listener is detached with
     * LISTEN_NONE, and the observer and receiver are unregistered before the base class finishes.
     */
    @Override
    protected void onDestroy() {
        mVideoPlayer.stop();
        if (mPhoneStateListener != null && mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListener = null;
        getContentResolver().unregisterContentObserver(mVolumeChangeObserver);
        unregisterReceiver(mScreenReceiver);
        super.onDestroy();
    }

    /**
     * Pauses the player logic first, so that other playback is halted before the video starts.
     * With no URL it fetches one when isNeedGetUrl is true; with a URL it plays it and records a
     * play event for musicContent.
     */
    private void playVideo(boolean isNeedGetUrl) {
        IPlayerLogic playLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        playLogic.pause();
        if (StringUtil.isNullOrEmpty(mPlayUrl)) {
            Logger.d(TAG, "playVideo mPlayUrl is null");
            if (isNeedGetUrl) {
                getPlayUrl();
            }
        } else {
            Logger.d(TAG, "playVideo mPlayUrl = " + mPlayUrl);
            mVideoPlayer.playUrl(mPlayUrl);
            GATool.getInstance().trackPLayEvent(musicContent);
        }
    }

    /**
     * Asks the download logic for a normal-quality full URL of the full-track id. On success it
     * stores the URL, its type and the trade id from info positions 1–3 and calls
     * playVideo(false). The false argument means a result with no URL does not start another
     * fetch. On failure it shows the output as a toast.
     */
    private void getPlayUrl() {
        SimpleHostedLogicCallback listener = new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                Logger.d(TAG, "getPlayUrl output.success = " + output.success);
                if (output.success) {
                    mPlayUrl = (String) ObjectUtil.getObject(1, info);
                    mUrlType = (DownloadTask.UrlType) ObjectUtil.getObject(2, info);
                    tradeId = (String) ObjectUtil.getObject(3, info);
                    playVideo(false);
                } else {
                    ToastUtil.showToast((CommonOutput) output);
                }
            }
        };
        CommonInput input = new CommonInput(TAG, listener).setGaOperationName(musicContent.getMusicName());
        mDownloadLogic.getVideoPlayUrl(input, AppTool.getPresentId(musicContent,GlobalConstants.MusicConstants.MusicType.FullTrack), DownloadTask.UrlType.full, DownloadTask.QualityType.normal);
    }

    /**
     * Receives VideoPlayer's events and maps them onto the UI; the lifecycle hooks forward to the
     * player so that it can pause and resume with the activity.
     */
    private IVideoPlayerCallback mVideoPlayerCallback = new IVideoPlayerCallback() {
        @Override
        public void onWaiting() {
            showLoadingView();
            refreshPlayPauseBtnStatus(false);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // no need implementation
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onActivityResume() {
            if(mVideoPlayer != null) {
                mVideoPlayer.onActivityResume();
            }
        }

        @Override
        public void onActivityPause() {
            if(mVideoPlayer != null) {
                mVideoPlayer.onActivityPause();
            }
        }

        // Also called directly by the stall timeout with a null player and -1 codes. It clears the
        // loading state and sets the buttons from the player's actual playing state.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d(TAG, "onError:" + what + "|" + extra);
            hideLoadingView();
            refreshPlayPauseBtnStatus();
            return false;
        }

        // At the end the elapsed label is set to the total label, the play button is shown, and
        // the bars reappear.
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.d(TAG, "onCompletion");
            String totalTime = mTotalTimeTextView.getText().toString();
            mTimeTextView.setText(totalTime);
            refreshPlayPauseBtnStatus(false);
            // Resets the stall baseline so that the next run is compared from the start.
            mLastPosition = 0;
            hideLoadingView();
            showNormalScreen();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.d(TAG, "bufferingProgress:" + percent);
            // Loading is cleared only when the buffer reaches 100 percent; the buttons still
            // follow the real playing state on every update.
            if (percent == 100) {
                hideLoadingView();
            }
            refreshPlayPauseBtnStatus();
        }

        @Override
        public void onStopped() {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
            refreshPlayPauseBtnStatus();
        }

        @Override
        public void onStart(int startPercent) {
            // start 代表视频开始结束播放，包括多次恢复播放，startPercent表示相对于视频时间轴上的位置
            // 需要更新UI
            if (mProgressBar != null) {
                mProgressBar.setSecondaryProgress(0);
                if (startPercent == 0) {//0%开始播放时，progressbar回到最开始，Percent大于0的情况都是恢复播放，不需要重置progressbar
                    mProgressBar.setProgress(0);
                    mTimeTextView.setText(convertTimeToString(0));
                }
            }

        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            hideLoadingView();
        }

        @Override
        public void onReleaseComplete() {
            // no need implementation
        }

        // Each update sets the seek bar and the labels, checks for a stall against the previous
        // position, and stores the position for the next call.
        @Override
        public void onProgressUpdate(int curPostion, int totalDuration) {
            // update UI
            Logger.d(TAG, "onProgressUpdate position:" + curPostion);
            Logger.d(TAG, "onProgressUpdate mLastPosition:" + mLastPosition);
            // set duration
            mTotalDuration = totalDuration;
            // set seekbar progress
            if (mProgressBar != null && totalDuration > 0) {
                // Scales the position to the bar's range and rounds up. For example, with max 100,
                // position 30501 and total 61000, progress is 50.0016 and the bar shows 51. A
                // total of 0 or less skips this step.
                double progress = mProgressBar.getMax() * curPostion * 1.0 / totalDuration;
                mProgressBar.setProgress((int) Math.ceil(progress));
                Logger.i(TAG, "updateProgressBar progress: " + progress);
            }
            // if playback been delayed
            if (curPostion == mLastPosition) {
                Logger.i(TAG, "waiting buffer");
                showLoadingView();
                if(mNetworkWaitingStartTime == 0){
                    mNetworkWaitingStartTime = SystemClock.elapsedRealtime();
                }
                Logger.d(TAG,"mNetworkWaitingStartTime:" + mNetworkWaitingStartTime);
                if(SystemClock.elapsedRealtime() - mNetworkWaitingStartTime >= TIMEOUT_MILL) {
                    Logger.d(TAG,"doTimeOut");
                    onError(null,-1,-1);
                    mVideoPlayer.stop();
                    mNetworkWaitingStartTime = 0;
                }
            } else {
                mNetworkWaitingStartTime = 0;
                Logger.d(TAG, "buffered");
                hideLoadingView();
            }

            // set time
            String passedDuration = convertTimeToString(curPostion);
            // convertTimeToString turns the ms values into mm:ss labels.
            endTime = String.valueOf(curPostion);
            mTimeTextView.setText(passedDuration);
            String totalTime = convertTimeToString(totalDuration);
            mTotalTimeTextView.setText(totalTime);
            refreshPlayPauseBtnStatus();
            mLastPosition = curPostion;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // no need implementation
        }

        @Override
        public void onPaused() {
            refreshPlayPauseBtnStatus(false);
        }
    };

    /**
     * Builds the call listener only once. While a call is ringing or active it pauses a playing
     * video and notes that the call caused the pause. When the line goes idle it restarts only a
     * video it paused itself, so a pause chosen by the user is kept.
     */
    private void initPhoneStateListener() {
        mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (mPhoneStateListener == null) {
            Logger.d(TAG, "doPhoneStateListener");
            mPhoneStateListener = new PhoneStateListener() {

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    Logger.d(TAG, "onCallStateChanged");
                    // Any state other than idle counts as a call here.
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        Logger.d(TAG, "phone state idle");
                        if (!mVideoPlayer.isPlaying() && isPauseByPhone) {
                            mVideoPlayer.start();
                            isPauseByPhone = false;
                        }
                    } else {
                        Logger.d(TAG, "phone state call");
                        if (mVideoPlayer.isPlaying()) {
                            isPauseByPhone = true;
                            mVideoPlayer.pause();
                        }
                    }
                }
            };
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Disables the play, pause and volume buttons while the player waits; the seek bar is left as
     * it is.
     */
    @Override
    protected void showLoadingView() {
        Logger.d(TAG, "showLoadingView");
        mPlayBtn.setEnabled(false);
        mPauseBtn.setEnabled(false);
        mVolumeBtn.setEnabled(false);
        if (isWaiting) {
            Logger.d(TAG, "already show waiting");
            return;
        }
        isWaiting = true;
    }

    /**
     * Enables the seek bar and the play, pause and volume buttons again, whether or not the
     * loading state was set.
     */
    @Override
    protected void hideLoadingView() {
        Logger.d(TAG, "hideLoadingView");
        mProgressBar.setEnabled(true);
        mPlayBtn.setEnabled(true);
        mPauseBtn.setEnabled(true);
        mVolumeBtn.setEnabled(true);
        if (!isWaiting) {
            Logger.i(TAG, "already hide waiting");
            return;
        }
        isWaiting = false;
    }

    /**
     * Reads the playing state from the player instead of taking it from the caller.
     */
    private void refreshPlayPauseBtnStatus() {
        refreshPlayPauseBtnStatus(mVideoPlayer.isPlaying());
    }

    /**
     * Only one of the two buttons is visible at a time: pause while playing, play otherwise. Both
     * keep their layout space because INVISIBLE is used.
     */
    private void refreshPlayPauseBtnStatus(boolean isPlaying) {
        Logger.d(TAG, "isPlaying:" + isPlaying);
        int playVisible;
        if (isPlaying) {
            playVisible = View.INVISIBLE;
        } else {
            playVisible = View.VISIBLE;
        }
        mPlayBtn.setVisibility(playVisible);
        int pauseVisible = isPlaying ? View.VISIBLE : View.INVISIBLE;
        mPauseBtn.setVisibility(pauseVisible);
    }

    /**
     * Routes clicks by view id. A tap on the video area toggles the bars, the back icon finishes
     * the activity, and the more icon opens the video menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_container_layout:
                controlFullScreen();
                break;
            case R.id.play_btn:
                handlePlayBtnClick();
                break;
            case R.id.pause_btn:
                pauseVideo();
                break;
            case R.id.volume_btn:
                adjustVolume();
                break;
            case R.id.player_title_left_icon:
                finish();
                break;
            case R.id.player_title_right_icon:
                more();
                break;
            default:
                break;
        }
    }

    /**
     * Starts or resumes playback. Without a URL it fetches one; with a URL it resumes when the
     * player already has one, or else plays the stored URL fresh.
     */
    private void handlePlayBtnClick() {
        Logger.d(TAG, "handlePlayBtnClick");
        // Clears the stall clock so that time spent stalled before this click does not count
        // toward the 50-second limit.
        mNetworkWaitingStartTime = 0;
        showLoadingView();
        if (mPlayUrl == null) {// if mPlayUrl is null need to get play url to start play.
            getPlayUrl();
        } else {
            if (mVideoPlayer.getVideoUrl() != null) {
                mVideoPlayer.start();
                // Applies a percent saved at screen-off just once, then clears it so that later
                // plays do not jump back to it.
                if(curPlayPostion > 0){
                    mVideoPlayer.seekToPercent(curPlayPostion);
                    curPlayPostion = 0;
                }
            } else {
                mVideoPlayer.playUrl(mPlayUrl);
            }
            refreshPlayPauseBtnStatus();
        }
    }

    private void more() {
        MusicMoreMgr.getInstance().showVideoMore(this, musicContent,null);
    }

    /**
     * Toggles the title and control bars from mViewStatus; the video keeps playing either way.
     */
    private void controlFullScreen() {
        if (mViewStatus == VIEW_STATUS_NORMAL) {
            showFullScreen();
        } else {
            showNormalScreen();
        }
    }

    /**
     * Makes the bars visible before they animate so that the scale-in is drawn; the end of a video
     * calls this too.
     */
    private void showNormalScreen() {
        Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.scale_top_0_1);
        Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_0_1);
        mTitleView.setVisibility(View.VISIBLE);
        mPlayControlView.setVisibility(View.VISIBLE);
        mTitleView.startAnimation(topAnim);
        mPlayControlView.startAnimation(bottomAnim);
        mViewStatus = VIEW_STATUS_NORMAL;
    }

    /**
     * Starts the scale-out before setting the bars invisible; the framework still draws a child
     * whose animation is running, so the bars shrink out before they vanish.
     */
    private void showFullScreen() {
        Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.scale_top_1_0);
        Animation bottomAnim = AnimationUtils.loadAnimation(this, R.anim.scale_bottom_1_0);
        mTitleView.startAnimation(topAnim);
        mPlayControlView.startAnimation(bottomAnim);
        mTitleView.setVisibility(View.INVISIBLE);
        mPlayControlView.setVisibility(View.INVISIBLE);
        mViewStatus = VIEW_STATUS_FULL_SCREEN;
    }

    /**
     * Pausing clears the stall clock and the loading state, so a paused video is not shown as
     * waiting.
     */
    private void pauseVideo() {
        mNetworkWaitingStartTime = 0;
        mVideoPlayer.pause();
        hideLoadingView();
        refreshPlayPauseBtnStatus();
    }

    private void adjustVolume() {
        showOrHideVolumeSettingDialog();
    }

    /**
     * Each tap on the volume button flips the dialog between shown and hidden.
     */
    private void showOrHideVolumeSettingDialog() {
        if (mVolumeSettingDialog != null && mVolumeSettingDialog.isShowing()) {
            hideVolumeSettingDialog();
        } else {
            showVolumeSettingDialog();
        }
    }

    /**
     * The dialog is built once, on first use. Its slider starts at the current volume as a
     * percent; for example, step 7 of 15 gives 7*100/15 = 46. Later changes come through
     * VolumeChangeObserver. Every show call places it bottom-right with offsets taken from
     * resources.
     */
    private void showVolumeSettingDialog() {
        if (mVolumeSettingDialog == null) {
            mVolumeSettingDialog = new VolumeSettingDialog(PlayerMVActivity.this);
            mVolumeSettingDialog.setVoiceSettingListener(new VolumeSettingDialog.VoiceSettingListener() {
                @Override
                public void setVolume(int progress) {
                    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Maps the slider percent back to device steps with integer division; for
                    // example, 50 percent of a 15-step stream gives step 7.
                    mVolume = maxMusicVolume * progress / 100;
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
                }
            });
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolumeSettingDialog.setVolume(((mVolume * 100) / maxMusicVolume));
        }
        int xDp = getResources().getDimensionPixelSize(R.dimen.voice_setting_margin_right);
        int yDp = getResources().getDimensionPixelSize(R.dimen.voice_setting_margin_top);
        mVolumeSettingDialog.showAtLocation(mVolumeBtn, Gravity.BOTTOM | Gravity.RIGHT, xDp, yDp);
    }

    private void hideVolumeSettingDialog() {
        if (mVolumeSettingDialog != null) {
            mVolumeSettingDialog.dismiss();
        }
    }

    /**
     * The seek is applied only when the finger lifts, so dragging does not seek at each step;
     * changes that the user did not make do not update the target.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        int mSeekPercent;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Logger.d(TAG, "SeekBarChangeEvent is from user:" + fromUser);
            if (fromUser) {
                // Converts to a percent of the bar with integer division; for example, progress
                // 250 on a bar of 1000 gives 25.
                mSeekPercent =  progress * 100/seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // no need implementation
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mVideoPlayer.seekToPercent(mSeekPercent);
        }
    }

    /**
     * Notifications arrive through mHandler. Each change re-reads the stream volume, which also
     * catches changes made by hardware keys or other apps, and syncs an existing dialog as a
     * percent.
     */
    private class VolumeChangeObserver extends ContentObserver {
        public VolumeChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.i(TAG, "volume setting change detected");
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolumeSettingDialog != null) {
                mVolumeSettingDialog.setVolume(((mVolume * 100) / maxMusicVolume));
            }
        }
    }

    /**
     * Formats ms as minutes:seconds with two digits each, without wrapping into hours. For
     * example, 125000 gives "02:05" and 3725000 gives "62:05".
     */
    private String convertTimeToString(int time) {
        String strTime = String.format("%02d", time / 60000) + ":" +
            String.format("%02.0f", (time/1000) % 60.0);
        return strTime;
    }

    @Override
    protected String getGAEventPage() {
        return "videoplay";
    }

    /**
     * Resumes a video that stopped because the screen went off, through the normal play path,
     * which also seeks to the saved percent. It then sets the buttons, resumes the player, and
     * hides the bars after three seconds if they are still shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are required, so a video the user paused stays paused when the activity
        // comes back.
        if(mVideoPlayer.isPaused() && isPausedByScreenOff) {
            isPausedByScreenOff = false;
            handlePlayBtnClick();
        }
        if(mVideoPlayer.isPlaying()){
            showLoadingView();
        }
        refreshPlayPauseBtnStatus();
        mVideoPlayerCallback.onActivityResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewStatus == VIEW_STATUS_NORMAL) {
                    showFullScreen();
                }
            }
        },3000);
    }

    /**
     * Passes the pause to the player through the callback's lifecycle hook.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG,"onPause");
        mVideoPlayerCallback.onActivityPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(TAG,"onStop");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(TAG,"onStart");
    }

    /**
     * Acts only on screen-off and only while a video is playing. It saves the position as a
     * percent; for example, 45000 ms of 180000 gives 25. A zero duration keeps the previous value,
     * which avoids dividing by zero.
     */
    private class ScreenReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                Logger.i(TAG,"ACTION_SCREEN_OFF");
                if(mVideoPlayer.isPlaying()) {
                    isPausedByScreenOff =true;
                    int total = mVideoPlayer.getDuration();
                    int curSeg = mVideoPlayer.getCurrentPosition();
                    if(total!=0) {
                        curPlayPostion = curSeg * 100 / total;
                    }
                }
            }
        }
    }
}
