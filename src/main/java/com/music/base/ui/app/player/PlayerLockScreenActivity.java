/*
 * Shows a playback screen above the lock screen. The window is flagged to show when locked, and a
 * keyguard lock is disabled in onResume and re-enabled in onPause. Track text, cover art and the
 * play/pause icon come from the player logic fetched in the constructor and are redrawn from the
 * player callbacks. Button clicks go to that logic, and the slide-to-unlock view posts message 2
 * to the handler, which closes the screen. Volume keys and the seek bar both drive the music
 * stream, and the bar is kept on a 0–100 scale.
 */
package com.music.base.ui.app.player;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.SlideLockView;
import com.drabevex.truemusic.R;

/**
 * 锁屏界面播放页
 **/
public class PlayerLockScreenActivity extends MusicBaseActivity {
    private static final String TAG = "PlayerLockScreenActivity";

    /**
     * Obtained once in the constructor, so it is already set when view setup and the player
     * callbacks use it.
     */
    private IPlayerLogic mPlayerLogic;
    private KeyguardManager mKeyguardManager;
    /**
     * Created in initViewAndEventListeners; onResume, onPause and the handler all dereference it.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;

    private ImageView mAlbumBgView;
    private ImageView mAlbumImageView;

    //进度条音量 UI资源
    private SeekBar mVolumeSeekbar;

    private ImageButton mPreBtn;
    private ImageButton mNextBtn;
    private ScrollAlwaysTextView mMusicNameTV;
    private ScrollAlwaysTextView mArtistTV;
    private ImageButton mPlayOrPauseBtn;

    //音量
    private AudioManager mAudioManager;
    //当前设备的音量最大值
    private int mStreamMaxVolume;

    public PlayerLockScreenActivity() {
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_lock_screen_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        // Paired with reenableKeyguard in onPause, so the system keyguard is suppressed only while
        // this screen is in the foreground.
        mKeyguardLock.disableKeyguard();// 解锁
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
        mKeyguardLock.reenableKeyguard();// 重新启用键盘锁
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
    }

    /**
     * Receives messages from the SlideLockView; only what == 2 is acted on and any other value is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Restores the keyguard before finishing so the device is locked again once
                    // the slide completes; onPause will re-enable it too.
                    mKeyguardLock.reenableKeyguard();// 重新启用键盘锁
                    finish(); // 结束该activity
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected String getGAEventPage() {
        return "lockscreen";
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViewAndEventListeners(View subView) {
        // Lets this window appear over the lock screen; the keyguard lock created below
        // additionally hides the keyguard while the screen is resumed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mKeyguardLock = mKeyguardManager.newKeyguardLock("my_lockscreen");

        //获取滑动解锁控件
        SlideLockView slideLockView = (SlideLockView) subView.findViewById(R.id.slideLockView);
        slideLockView.setMainHandler(handler);

        mAlbumBgView = (ImageView) subView.findViewById(R.id.player_album_cover_imgview);
        mAlbumImageView = (ImageView) subView.findViewById(R.id.player_imgview);

        View mBottomView = subView.findViewById(R.id.player_lock_screen_bottom_container);
        // Clicks on the bottom container reach this activity's onClick, which finishes the screen
        // for that id.
        mBottomView.setOnClickListener(this);

        mMusicNameTV = (ScrollAlwaysTextView) subView.findViewById(R.id.title_text);
        mArtistTV = (ScrollAlwaysTextView) subView.findViewById(R.id.music_artist);

        mPreBtn = (ImageButton) subView.findViewById(R.id.buttonPre);
        mPreBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA("previous", null));

        mNextBtn = (ImageButton) subView.findViewById(R.id.buttonNext);
        mNextBtn.setOnClickListener(new SimpleOnClickListenerWithGA("next", null));

        mPlayOrPauseBtn = (ImageButton) subView.findViewById(R.id.buttonPlay);
        mPlayOrPauseBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", null));

        // Must run before showPlayVolume, which reads mAudioManager and mStreamMaxVolume set here.
        initPlayerVolume();

        initWaitingArea();

        showPlayInfo();

        showPlayBackground();

        showPlayState();

        showPlayVolume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buttonPre:
                // Each player action is gated by LimitLRForLTUtil.isNormalOperation(); when it
                // returns false the click does nothing.
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.previous();
                }
                break;
            case R.id.buttonPlay:
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.playOrPause();
                }
                break;
            case R.id.buttonNext:
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.next();
                }
                break;
            case R.id.player_lock_screen_bottom_container:
                // Closes the screen directly; the keyguard is restored by onPause as the activity
                // leaves the foreground.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events of the two volume keys are handled here, and the event is still
        // passed to super.onKeyDown afterwards.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    // Moves STREAM_MUSIC one step with flags 0, so no system volume panel appears.
                    // The new level is then read back to sync the seek bar.
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, 0);
                    setVolumeProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayerProgress() {
    }

    @Override
    public void onPlayerStateChanged() {
        showPlayState();
    }

    @Override
    public void onPlayerNewSong() {
        showPlayInfo();
        showPlayBackground();
        showPlayState();
        showAds();
    }

    private void initPlayerVolume() {
        //初始化音量进度条控件和设置的监听事件
        mVolumeSeekbar = (SeekBar) findViewById(R.id.player_volume_seekbar);
        // The bar is a 0–100 percentage regardless of how many steps the stream has;
        // onProgressChanged and setVolumeProgress convert in each direction.
        mVolumeSeekbar.setMax(100);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mStreamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mVolumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar pSeekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar pSeekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar pSeekBar, int progress, boolean fromUser) {
                // Only user drags set the volume; setProgress calls from setVolumeProgress report
                // fromUser false, so they do not write back. Integer math truncates: with a
                // maximum of 15 and progress 50, 15*50/100 = 7.
                if (fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamMaxVolume * progress / 100, 0);
                }
            }
        });
    }

    /**
     * Empty here; called once during view setup.
     */
    protected void initWaitingArea() {
    }

    protected void showPlayVolume() {
        setVolumeProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    protected void showPlayInfo() {
        Logger.d(TAG, "showPlayInfo");
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        // While an ad plays, the current item is the ad itself, so the song details come from
        // getCurPlayMusicWhileAdsPlaying instead.
        if (mPlayerLogic.isAds(musicPlayInfo)) {
            musicPlayInfo = mPlayerLogic.getCurPlayMusicWhileAdsPlaying();
        }

        // With no track info the title and artist views keep their previous text.
        if (musicPlayInfo == null) {
            Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
            return;
        }

        String musicName;
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())) {
            // Missing name, artist or album fall back to an "unknown" text obtained by passing the
            // resource string to ConfigMgr.getString.
            musicName = ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_unknown_music));
        } else {
            musicName = musicPlayInfo.getMusicName();
        }

        String artist;
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getArtistName())) {
            artist = ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_unknown_singer));
        } else {
            artist = musicPlayInfo.getArtistName();
        }

        String albumStr;
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getAlbumName())) {
            albumStr = ConfigMgr.getInstance().getString(getString(R.string.gui_common_pagefield_unknown_album));
        } else {
            albumStr = musicPlayInfo.getAlbumName();
        }

        // During ad playback the title gets the ads label and a space as a prefix.
        if (mPlayerLogic.isAdsPlaying()) {
            mMusicNameTV.setText(ConfigMgr.getInstance().getString(getString(R.string.gui_player_ads)) + " " + musicName);
        } else {
            mMusicNameTV.setText(musicName);
        }

        //歌手和专辑的显示，如果是null和""就不显示
        if (artist != null && !artist.equals("") && !albumStr.equals("") && albumStr != null) {
            artist = artist + "-" + albumStr;
            mArtistTV.setText(artist);
        } else if (artist != null && !artist.equals("") && (albumStr.equals("") || albumStr == null)) {
            mArtistTV.setText(artist);
        } else if ((artist == null || artist.equals("")) && !albumStr.equals("") && albumStr != null) {
            artist = albumStr;
            mArtistTV.setText(artist);
        } else {
            artist = "";
            mArtistTV.setText(artist);
        }
    }

    public void showAds() {
        //广告播放时上一首、下一首显示为不可用
        if (mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
            mPreBtn.setBackgroundResource(R.drawable.player_lockscreen_icon_pre_disable);
            mNextBtn.setBackgroundResource(R.drawable.player_lockscreen_icon_next_disable);
        } else {
            mPreBtn.setBackgroundResource(R.drawable.player_lockscreen_icon_pre_normal);
            mNextBtn.setBackgroundResource(R.drawable.player_lockscreen_icon_next_normal);
        }
    }

    protected void showPlayBackground() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        String picUrl;
        // A null track gives an empty URL, which falls through to the default cover below.
        if (musicPlayInfo == null) {
            picUrl = "";
        } else {
            picUrl = AppTool.get600ImageUrl(musicPlayInfo.getMusicContent());
        }
        Logger.d(TAG, "showPlayBackground, picUrl: " + picUrl);

        //广告满屏时用默认专辑图
        if (StringUtil.isNullOrEmpty(picUrl) || mPlayerLogic.isAds(musicPlayInfo)) {
            mAlbumImageView.setImageResource(R.drawable.bg_player_album_cover);
        } else {
            Glide.with(this).
                    load(picUrl).
                    placeholder(R.drawable.bg_player_album_cover).
                    into(mAlbumImageView);
        }
    }

    protected void showPlayState() {
        // buffer and play both show the pause icon, using the disabled look during an ad; normal
        // shows the play icon. Any other state leaves the button unchanged.
        MusicPlayConstant.PlayerState playerState = mPlayerLogic.getUIShowState();
        Logger.d(TAG, "showPlayState, playerState: " + playerState);
        switch (playerState) {
            case buffer:
                mPlayOrPauseBtn.setVisibility(View.VISIBLE);
                if (mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
                    mPlayOrPauseBtn.setBackgroundResource(R.drawable.player_lockscreen_icon_pause_disable);
                } else {
                    mPlayOrPauseBtn.setBackgroundResource(R.drawable.icon_player_lockscreen_pause_selector);
                }
                break;
            case play:
                mPlayOrPauseBtn.setVisibility(View.VISIBLE);
                if (mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
                    mPlayOrPauseBtn.setBackgroundResource(R.drawable.player_lockscreen_icon_pause_disable);
                } else {
                    mPlayOrPauseBtn.setBackgroundResource(R.drawable.icon_player_lockscreen_pause_selector);
                }
                break;
            case normal:
                mPlayOrPauseBtn.setVisibility(View.VISIBLE);
                mPlayOrPauseBtn.setBackgroundResource(R.drawable.icon_player_lockscreen_play_selector);
                break;
        }
    }

    private void setVolumeProgress(int volume) {
        // Converts a stream level to the 0–100 bar with truncation: level 7 of a maximum of 15
        // gives 700/15 = 46. mStreamMaxVolume is set in initPlayerVolume, so that must run first.
        int newVolume = volume * 100 / mStreamMaxVolume;
        mVolumeSeekbar.setProgress(newVolume);
    }
}
