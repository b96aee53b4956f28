/*
 * Full-screen music player screen that mirrors a shared player logic object. On resume and on each
 * player callback (progress tick, state change, new song), it reads the current track, progress,
 * play mode and download status from the logic singletons and repaints the title, seekbar, cover,
 * control buttons and lyric panels. Button taps go back to those logic objects: play/pause, next,
 * previous, play mode, favorite, offline download, share and ringback tone; async callbacks update
 * the cached MusicContent relation before the favorite button is redrawn. Lyrics arrive in two
 * steps: onGetLyricFinish parses the track's lyric file into mLyric, then showPlayProgress lays it
 * out as sing-along or static lines. A download-task observer registered during view setup is
 * cancelled by its id in onDestroy.
 */
package com.music.base.ui.app.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.listener.ProgressBarTouchListener;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.radio.RadioActivity;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.util.RateAppUtil;
import com.music.base.util.ToLogin;
import com.music.base.util.ToastUtil;
import com.music.base.widget.InterceptTouchEventRelativeLayout;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.ShadowImage;
import com.music.base.widget.WaitingAnimAreaWidget;
import com.music.base.widget.as.LyricsButton;
import com.music.base.widget.as.TextView;
import com.music.base.widget.dialog.SelectRBTToneDialog;
import com.music.base.widget.player.LyricWidget;
import com.drabevex.truemusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @des     Player Activity
 * @see     MusicBaseActivity
 */
public class PlayerActivity extends MusicBaseActivity {
    /**
     * Log tag, also passed as the caller tag of every CommonInput request built in this class,
     * including the download monitor via getTAG.
     */
    private static final String TAG = "PlayerActivity";

    /**
     * Intent extra keys; KEY_MUSICCONTENT carries a JSON-encoded MusicContent that initData
     * decodes and plays.
     */
    public interface Constant {
        String KEY_MUSICCONTENT = "key_musiccontent";
    }

    /**
     * Logic singletons are fetched from LogicCenter at field initialization, so they exist before
     * any lifecycle callback runs; the player logic is the source every show method reads from.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.PlayerLogic);

    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);
    private RbtLogic mRbtLogic = (RbtLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.RbtLogic);
    private ISubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    protected ShadowImage mAlbumImageView;
    protected SeekBar mSeekBar;
    protected TextView mCurTimeTV;
    protected TextView mDurationTV;
    protected ImageButton mPreBtn;
    protected ImageButton mPlayBtn;
    protected ImageButton mNextBtn;
    protected ImageButton mPlayModeBtn;
    protected SeekBar mVolumeSeekbar;

    protected LinearLayout mLyricLayout;
    protected RelativeLayout mLyricOperLayout;
    protected TextView mLyricArtistTV;
    protected LyricWidget mLyricTextWidget;
    protected LyricsButton mLyricsButton;
    private RelativeLayout mControlPlayerLayout;

    protected ImageButton mMoreBtn;
    protected ImageButton mDisLikeBtn;
    protected ImageButton mFavoriteBtn;
    protected ImageButton mDownLoadBtn;
    protected ImageButton mShareBtn;

    /**
     * Maximum index of the music stream, read once in initPlayerVolume; the volume bar runs 0..100
     * and this value converts between the two scales, so it must be non-zero before
     * setVolumeProgress divides by it.
     */
    private int mStreamMaxVolume;
    private WaitingAnimAreaWidget mWaitingAreaWidget;
    private AudioManager mAudioManager;
    /**
     * Parsed lyric of the current track, created lazily by showPlayProgress or onGetLyricFinish
     * and re-parsed when the track's lyric path differs from the file it holds.
     */
    private Lyric mLyric = null;
    /**
     * Set true once an untimed lyric has been laid out as static lines, so later progress ticks
     * skip the whole lyric block; once set, only onGetLyricFinish clears it again, because
     * showPlayProgress skips the branch that would.
     */
    private boolean skipUpdateLyric = false;
    private boolean isRequested = false;
    /**
     * Mirrors the collected status of the current track as last rendered by showFavoriteBtn;
     * addOrRemoveFavorite uses it to choose between the delete and add requests.
     */
    private boolean hasBeenFavorited;

    private boolean isShowLyricView = true;

    private RelativeLayout mTitleLayout;
    private ImageView mTitleBackIv;
    private ImageView mTitlePlaylistIv;

    private ProgressBarTouchListener mProgressBarTouchListener;
    protected ScrollAlwaysTextView mMusicNameTV;
    protected ScrollAlwaysTextView mArtistTV;
    private ImageView mTipIcon;
    private TextView mTipText;
    private LinearLayout mTipView;
    private ScrollAlwaysTextView mLyricSongName;
    private LinearLayout mLyricContainer;
    private ScrollView mLyricNoSingAlong;


    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_layout;
    }

    /**
     * Binds views from the inflated layout and wires their listeners: most action buttons get a
     * SimpleOnClickListenerWithGA carrying a tracking label, while the cover, back icon, more
     * button, lyric close, lyrics button and normal-mode container use this activity's onClick
     * directly. Setup then prepares the waiting area, volume bar and radio tutorial, and registers
     * the download observer whose id onDestroy later cancels.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        mAlbumImageView = (ShadowImage) subView.findViewById(R.id.player_album_cover_imgview);
        mAlbumImageView.setOnClickListener(this);

        mTitleLayout = (RelativeLayout) subView.findViewById(R.id.player_title_layout);
        mTitleBackIv = (ImageView) mTitleLayout.findViewById(R.id.player_title_left_icon);
        mTitlePlaylistIv = (ImageView) mTitleLayout.findViewById(R.id.player_title_right_icon);
        mTitleBackIv.setOnClickListener(this);
        mTitlePlaylistIv.setOnClickListener(new SimpleOnClickListenerWithGA("playlist", null));
        mMusicNameTV = (ScrollAlwaysTextView) mTitleLayout
                .findViewById(R.id.player_title_music_name_tv);

        mArtistTV = (ScrollAlwaysTextView) mTitleLayout
                .findViewById(R.id.player_title_singer_and_album_name_tv);


        mTipView = (LinearLayout) subView.findViewById(R.id.player_tips_layout);
        mTipText = (TextView) mTipView.findViewById(R.id.player_tip_text);
        // Tip text is resolved through ConfigMgr, using the localized resource string as the
        // lookup key, as are the other configurable labels on this screen.
        mTipText.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_common_pagefield_titlebar_tip)));
        mTipIcon = (ImageView) mTipView.findViewById(R.id.player_tips_icon);

        mLyricsButton = (LyricsButton) subView.findViewById(R.id.app_lb_load_lyrics);
        mLyricsButton.setOnClickListener(this);
        mSeekBar = (SeekBar) subView.findViewById(R.id.progress_seekbar);
        // The touch listener is built around the seekbar but attached to the enclosing progress
        // layout, so touches on that layout reach it.
        mProgressBarTouchListener = new ProgressBarTouchListener(mSeekBar);
        InterceptTouchEventRelativeLayout progressLayout = (InterceptTouchEventRelativeLayout) subView
                .findViewById(R.id.play_progress);
        progressLayout.setOnTouchListener(mProgressBarTouchListener);
        mCurTimeTV = (TextView) subView.findViewById(R.id.player_curtime_tv);
        mDurationTV = (TextView) subView.findViewById(R.id.player_duration_tv);

        mControlPlayerLayout = (RelativeLayout) subView.findViewById(R.id.player_control_container);
        mNextBtn = (ImageButton) subView.findViewById(R.id.player_next_btn);
        mNextBtn.setOnClickListener(new SimpleOnClickListenerWithGA("next", null));

        mPreBtn = (ImageButton) subView.findViewById(R.id.player_pre_btn);
        mPreBtn.setOnClickListener(new SimpleOnClickListenerWithGA("previous", null));
        mPlayBtn = (ImageButton) subView.findViewById(R.id.player_play_or_pause_btn);
        mPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("play_stop", null));
        mPlayModeBtn = (ImageButton) subView.findViewById(R.id.player_play_mode);
        mPlayModeBtn.setOnClickListener(new SimpleOnClickListenerWithGA("playmode", null));

        mMoreBtn = (ImageButton) subView.findViewById(R.id.player_more_btn);
        mMoreBtn.setOnClickListener(this);
        mDownLoadBtn = (ImageButton) subView.findViewById(R.id.player_download_btn);
        mDownLoadBtn.setOnClickListener(new SimpleOnClickListenerWithGA("download", null));
        mFavoriteBtn = (ImageButton) subView.findViewById(R.id.player_favorite_btn);
        mFavoriteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("favorite", null));

        mShareBtn = (ImageButton) subView.findViewById(R.id.player_share_btn);
        mShareBtn.setOnClickListener(new SimpleOnClickListenerWithGA("share", null));

        subView.findViewById(R.id.lyric_close).setOnClickListener(this);
        mLyricLayout = (LinearLayout) subView.findViewById(R.id.player_mini_lyric_layout);
        mLyricOperLayout = (RelativeLayout) subView.findViewById(R.id.player_lyric_oper_layout);
        mLyricArtistTV = (TextView) findViewById(R.id.lyric_artist);
        mLyricSongName = (ScrollAlwaysTextView) findViewById(R.id.lyric_song_name);
        mLyricTextWidget = (LyricWidget) subView.findViewById(R.id.lyric_with_sing_along);
        subView.findViewById(R.id.container_normal_mode).setOnClickListener(this);

        mLyricNoSingAlong = (ScrollView) subView.findViewById(R.id.lyric_no_sing_along);
        mLyricContainer = (LinearLayout) subView.findViewById(R.id.lyric_container_line);
        // The static lyric container starts hidden; showPlayProgress and onGetLyricFinish set its
        // visibility once a lyric is known.
        mLyricContainer.setVisibility(View.GONE);

        TextView lyricClose = (TextView) findViewById(R.id.lyric_close);
        lyricClose.setText(ConfigMgr.getInstance().getString(
                getString(R.string.gui_lyrics_close)));

        // initWaitingArea has to run before showPlayState, because hidePlayBufferState and
        // showPlayBufferState call mWaitingAreaWidget.hide and show directly; initPlayerVolume
        // sets mAudioManager and mStreamMaxVolume, which onKeyDown and setVolumeProgress need.
        initWaitingArea();
        initPlayerVolume();
        initTutorial();

        // Registered during view setup so that download events can repaint the download button
        // while this screen exists; the returned id is kept in observerId.
        regisObserverDownLoad();
    }

    /**
     * Page name used for GA events on this screen; doClickMore also puts it into the bean for the
     * more menu.
     */
    @Override
    protected String getGAEventPage() {
        return "Player";
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Repaints everything from the player logic each time the screen returns to the foreground,
     * since playback may have moved on while it was hidden: progress first, then play state, play
     * mode, title text, cover, buttons for the track type and the tip view, with GA data set last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        showPlayProgress();
        showPlayState();
        showPlayMode();
        showPlayInfo();
        showPlayBackground();
        showViewByMusicType();
        refreshPlayerTitleTipView();

        setGAData();
    }

    @Override
    protected void onDestroy() {
        // Stops the download monitor that regisObserverDownLoad started, so it no longer holds or
        // updates this finished screen.
        mDownloadLogic.cancelMonitor(observerId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    /**
     * Two entry paths. When the boolean flag extra is true, only the song code in
     * NOTIFICATION_SONGCODE is known, so the full MusicContent is fetched by id and played in the
     * callback. Otherwise the JSON MusicContent extra is decoded and played directly; an empty or
     * undecodable extra leaves playback untouched.
     */
    @Override
    protected void initData() {
        Logger.d(TAG, "initData");
        if (getIntent().getBooleanExtra("TrueMusicFirebaseMessagingService",
                false)) {
            queryMusicContentByMusicId(getIntent()
                    .getStringExtra("NOTIFICATION_SONGCODE"));
        } else {
            String musicContentStr = getIntent().getStringExtra(Constant.KEY_MUSICCONTENT);
            if (!StringUtil.isNullOrEmpty(musicContentStr)) {
                musicContent = JsonUtil.strToMusicContent(musicContentStr);
                if (musicContent != null) {
                    playMusic(musicContent);
                }
            }
        }
    }

    /**
     * Wraps one track into a one-item play list named name_code, starting at index 0, and hands it
     * to the player logic. For example, name "Song" and code "123" give the list name "Song_123",
     * and a null name becomes the text null through string concatenation.
     */
    private void playMusic(MusicContent musicContent) {
        List<MusicContent> playList = new ArrayList<>();
        String playListName = musicContent.getMusicName() + "_" + musicContent.getMusicCode();
        playList.add(musicContent);
        if (playList != null && playList.size() > 0) {
            MusicPlayList tempMusicPlayList = MusicPlayList.genPlayListByMusicContent(
                    playListName, playList, 0);
            mPlayerLogic.playMusic(tempMusicPlayList);
        }
    }

    /**
     * The player fills the screen: it asks the base activity for neither the bottom bar nor the
     * title bar.
     */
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

    /**
     * True when the user is logged out or has not ordered a package.
     */
    private boolean isShowPlayerTitleTipView() {
        return !mAccountLogic.isLogin() || !mSubscriptionLogic.isOrderPackage();
    }

    /**
     * Logs whether a tip would apply, then hides the tip view whatever that result is.
     */
    private void refreshPlayerTitleTipView() {
        Logger.i(TAG, "refreshPlayerTitleTipView isShowPlayerTitleTipView() = "
                + isShowPlayerTitleTipView());
        hidePlayerTitleTip();
    }

    /**
     * Picks tip text by account state: logged out and not subscribed both map to the same home
     * title tip key, resolved through ConfigMgr.
     */
    @Override
    protected String getTitleTipText() {
        if (!mAccountLogic.isLogin()) {
            return ConfigMgr.getInstance().getString(
                    getString(R.string.gui_home_pagefield_title_tip));
        } else if (!mSubscriptionLogic.isOrderPackage()) {
            return ConfigMgr.getInstance().getString(
                    getString(R.string.gui_home_pagefield_title_tip));
        } else {
            return ConfigMgr.getInstance().getString(
                    getString(0));
        }
    }

    private int getPlayerTitleTipIconResId() {
        return R.drawable.icon_remind;
    }

    /**
     * Shows the tip bar and routes its click to onTipLayoutClick. Going by the code, tipTextResId
     * is already text: null or empty hides the text view. An icon id of zero or less hides the
     * icon, so 0 means no icon.
     */
    private void showPlayerTitleTip(String tipTextResId, int tipIconResId) {
        Logger.i(TAG, "showPlayerTitleTip tipTextResId = " + tipTextResId + ",tipIconResId = "
                + tipIconResId);

        mTipView.setVisibility(View.VISIBLE);
        // The anonymous subclass overrides onClick and calls onTipLayoutClick without calling
        // super.
        mTipView.setOnClickListener(new SimpleOnClickListenerWithGA("tip", null) {
            @Override
            public void onClick(View v) {
                PlayerActivity.this.onTipLayoutClick();
            }
        });
        if (StringUtil.isNullOrEmpty(tipTextResId)) {
            mTipText.setVisibility(View.GONE);
        } else {
            mTipText.setVisibility(View.VISIBLE);
            mTipText.setText(tipTextResId);
        }

        if (tipIconResId <= 0) {
            mTipIcon.setVisibility(View.GONE);
        } else {
            mTipIcon.setVisibility(View.VISIBLE);
            mTipIcon.setImageResource(tipIconResId);
        }
    }

    private void hidePlayerTitleTip() {
        mTipView.setVisibility(View.GONE);

    }

    /**
     * Dispatches by view id after the base class has handled the click. Previous, play/pause and
     * next reach the player logic only when LimitLRForLTUtil.isNormalOperation allows it. The play
     * mode is switched and then redrawn at once, because showPlayMode reads the new mode back from
     * the player logic.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.app_lb_load_lyrics:
                doRequestLyrics();
                break;
            case R.id.player_pre_btn:
                Logger.d(TAG, "onClick, pre");
                isRequested = false;
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.previous();
                }
                break;
            case R.id.player_play_or_pause_btn:
                Logger.d(TAG, "onClick, playOrPause");
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.playOrPause();
                }
                break;
            // Tapping the buffering overlay pauses playback.
            case R.id.waiting_area:
                Logger.d(TAG, "onClick, waiting_area");
                mPlayerLogic.pause();
                break;
            case R.id.player_next_btn:
                Logger.d(TAG, "onClick, next");
                // The time of the next call is measured only for the uitime log line below.
                long curTime = System.currentTimeMillis();
                isRequested = false;
                if (LimitLRForLTUtil.isNormalOperation()) {
                    mPlayerLogic.next();
                }
                Logger.d(TAG,
                        "uitime, onClick, next end: " + (System.currentTimeMillis() - curTime));
                break;

            case R.id.player_play_mode:
                doSetPlayerMode();
                showPlayMode();
                break;
            case R.id.player_download_btn:
                doDownloadSong();

                break;
            case R.id.player_favorite_btn:
                addOrRemoveFavorite();
                break;
            // Sharing needs a current track; without one, a no-program toast is shown instead.
            case R.id.player_share_btn:
                MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
                if (null == musicPlayInfo) {
                    Logger.d(TAG, "onClick, player_share_btn, musicPlayInfo is null");
                    ToastUtil.showToast(R.string.msg_player_message_no_program);
                } else {
                    doShareMusic(musicPlayInfo);
                }
                break;
            case R.id.player_more_btn:
                doClickMore();
                break;
            case R.id.lyric_close:
                hideLyricLayout();
                break;
            case R.id.player_title_left_icon:
                onBackClick();
                break;
            // The title's right icon opens the radio station list while a radio is playing, and
            // the current play list screen otherwise.
            case R.id.player_title_right_icon:
                if (isCurMusicRadio()) {
                    openRadioList();
                } else {
                    Intent intent = new Intent(this, PlayerSongListActivity.class);
                    startActivity(intent);
                }
                break;
            default:

                break;
        }
    }

    /**
     * On key-down of either volume key, moves the music stream by one step (down -1, up +1) with
     * flags 0, so no system volume panel is requested, and syncs the on-screen bar. The result of
     * super.onKeyDown is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -1 : 1, 0);
                    // Reads the actual stream volume back instead of computing it, so clamping at
                    // 0 or at the maximum is shown on the bar.
                    setVolumeProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showPlayVolume() {
        setVolumeProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Fills the title and subtitle from the current track. While an ad plays, the text comes from
     * the track that played before the ad, the lyric panel is closed and the title is prefixed
     * with the configured ad label. An empty name, artist or album falls back to its configured
     * unknown-value string.
     */
    protected void showPlayInfo() {
        long curTime = System.currentTimeMillis();
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (mPlayerLogic.isAds(musicPlayInfo)) {
            //ad back the last music is playing
            musicPlayInfo = mPlayerLogic.getCurPlayMusicWhileAdsPlaying();
            hideLyricLayout();
        }
        if (null == musicPlayInfo) {
            Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
            return;
        }
        String musicName = null;
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())) {
            musicName = ConfigMgr.getInstance().getString(
                    getString(R.string.gui_common_pagefield_unknown_music));
        } else {
            musicName = musicPlayInfo.getMusicName();
        }
        String singerName = null;
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getAllArtistName())) {
            singerName = ConfigMgr.getInstance().getString(
                    getString(R.string.gui_common_pagefield_unknown_singer));
        } else {
            singerName = musicPlayInfo.getAllArtistName();
        }
        String albumName = null;
        if (StringUtil.isNullOrEmpty(musicPlayInfo.getAlbumName())) {
            albumName = ConfigMgr.getInstance().getString(
                    getString(R.string.gui_common_pagefield_unknown_album));
        } else {
            albumName = musicPlayInfo.getAlbumName();
        }
        // The ad check uses the live current track, not musicPlayInfo, which may have been swapped
        // for the pre-ad track above; the lyric song name is updated only for non-ad tracks.
        if (!mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
            mMusicNameTV.setText(musicName);
            mMusicNameTV.setGravity(Gravity.CENTER);
            mMusicNameTV.setEnabled(true);
            mLyricSongName.setText(musicName);
        } else {
            mMusicNameTV.setText(ConfigMgr.getInstance()
                    .getString(getString(R.string.gui_player_ads)) + " " + musicName);
            mMusicNameTV.setGravity(Gravity.CENTER);
            mMusicNameTV.setEnabled(true);
        }
        // Subtitle choice: with both parts present it shows "singer-album", so "Artist" and
        // "Album" give "Artist-Album"; with one part present it shows that part; with neither,
        // both artist views are blanked. Since empty values were replaced by unknown strings
        // above, the combined form appears unless a configured fallback string is itself empty.
        if (singerName == null || singerName.equals("") || albumName.equals("") || albumName == null) {
            if (singerName == null || singerName.equals("")) {
                if ((albumName.equals("") || albumName == null)) {
                    mArtistTV.setText("");
                    mLyricArtistTV.setText("");
                } else {
                    mArtistTV.setText(albumName);
                    mArtistTV.setGravity(Gravity.CENTER);
                    mArtistTV.setEnabled(true);
                    mLyricArtistTV.setText(albumName);
                }
            } else {
                mArtistTV.setText(singerName);
                mArtistTV.setGravity(Gravity.CENTER);
                mArtistTV.setEnabled(true);
                mLyricArtistTV.setText(singerName);
            }
        } else {
            singerName = singerName + "-" + albumName;
            mArtistTV.setText(singerName);
            mArtistTV.setGravity(Gravity.CENTER);
            mArtistTV.setEnabled(true);
            mLyricArtistTV.setText(singerName);
        }

        // The favorite and download buttons are re-rendered for the track just shown.
        showFavoriteBtn();
        showDownloadButton();
        Logger.d(TAG, "uitime, showPlayInfo : " + (System.currentTimeMillis() - curTime));
    }

    /**
     * Loads the cover from the URL given by AppTool.get600ImageUrl using Glide, with the default
     * cover as placeholder and a 1000 ms cross-fade. No track, an empty URL or an ad all fall back
     * to the default cover drawable.
     */
    protected void showPlayBackground() {
        String picUrl = null;
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            picUrl = "";
        } else {
            picUrl = AppTool.get600ImageUrl(musicPlayInfo.getMusicContent());
        }

        Logger.d(TAG, "showPlayBackground, picUrl: " + picUrl);
        if (!StringUtil.isNullOrEmpty(picUrl) && !mPlayerLogic.isAds(musicPlayInfo)) {
            Glide.with(this).
                    load(picUrl).
                    placeholder(R.drawable.bg_player_album_cover).
                    crossFade(1000).
                    into(mAlbumImageView);
        } else {
            mAlbumImageView.setImageResource(R.drawable.bg_player_album_cover);
        }
    }

    /**
     * Runs on resume, on every progress tick and on new songs. Draws the seekbar and time labels
     * from ProgressInfo. Then, unless skipUpdateLyric is set, it refreshes the lyric views and
     * posts a check that re-parses mLyric when the track's lyric path has changed. Nothing is
     * drawn when there is no progress info or seekbar.
     */
    protected void showPlayProgress() {
        long curTime = System.currentTimeMillis();
        ProgressInfo progressInfo = mPlayerLogic.getCurProgressInfo();

        if (progressInfo != null && mSeekBar != null) {
            int totalSize = progressInfo.getTotalSize();
            int bufferPercent = progressInfo.getBufferPercent();
            final MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();

            // A total of 0 means the player has no length yet. The track's stored duration is used
            // instead, and if that is also 0 the max becomes 100, so the bar has a valid range
            // while progress stays at 0. The labels show 0 and the fallback duration.
            if (totalSize == 0) {
                if (musicPlayInfo != null) {
                    totalSize = musicPlayInfo.getDuration();
                }
                mSeekBar.setMax(totalSize == 0 ? 100 : totalSize);
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
                mCurTimeTV.setText(TimeUtil.convertDur2PlayTime(0));
                mDurationTV.setText(TimeUtil.convertDur2PlayTime(totalSize));
            } else {
                mSeekBar.setMax(totalSize);
                mSeekBar.setProgress(progressInfo.getCurProgress());
                // The secondary progress is the buffered share of the track: a total of 240000
                // with 50 percent buffered gives 12000000 / 100f = 120000, truncated back to int.
                mSeekBar.setSecondaryProgress((int) (totalSize * bufferPercent / 100f));
                mCurTimeTV.setText(TimeUtil.convertDur2PlayTime(progressInfo
                        .getCurProgress()));
                mDurationTV.setText(TimeUtil.convertDur2PlayTime(progressInfo
                        .getTotalSize()));
            }

            if (null != musicPlayInfo
                    && !skipUpdateLyric) {
                // mLyric may still be null here if onGetLyricFinish has not run yet.
                if (mLyric == null) {
                    mLyric = new Lyric();
                }
                // the lyric views are refreshed right away, re-parsing the lyric file is posted
                if (mLyric.hasLyric()) {
                    mLyric.hasLyric();
                    // Time-tagged lyric: the sing-along widget is shown and positioned at the
                    // track's last play time, the static views are hidden, and the skip flag stays
                    // false so every tick refreshes the widget.
                    if (mLyric.hasTimeTag()) {
                        mLyricContainer.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricNoSingAlong.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricTextWidget.setVisibility(mLyric.hasTimeTag() ? View.VISIBLE : View.GONE);
                        mLyricTextWidget.refreshLyric(musicPlayInfo.getLastPlayTime(), musicPlayInfo.getLycPath());
                        Logger.d(TAG, "hasTimeTag");
                        skipUpdateLyric = false;
                    } else {
                        // Untimed lyric: the static lines are added to the container in a posted
                        // runnable and scrolled to the top; skipUpdateLyric is set so later ticks
                        // do not add them again.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mLyricTextWidget.addLines(mLyricContainer, mLyric.getLines());
                                mLyricNoSingAlong.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });

                        mLyricContainer.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricNoSingAlong.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricTextWidget.setVisibility(mLyric.hasTimeTag() ? View.VISIBLE : View.GONE);
                        Logger.d(TAG, "noTimeTag");
                        skipUpdateLyric = true;
                    }
                } else {
                    // mLyric holds no lyric yet: the widget refreshes from the track's lyric path
                    // itself, and its boolean result decides whether the static containers are
                    // shown.
                    boolean hasLyric = mLyricTextWidget.refreshLyric(musicPlayInfo.getLastPlayTime(), musicPlayInfo.getLycPath());
                    mLyricTextWidget.setVisibility(mLyric.hasTimeTag() ? View.VISIBLE : View.GONE);
                    mLyricContainer.setVisibility(hasLyric ? View.VISIBLE : View.GONE);
                    mLyricNoSingAlong.setVisibility(hasLyric ? View.VISIBLE : View.GONE);
                    skipUpdateLyric = false;
                }
                // The posted check re-parses only when mLyric reports a non-null file and the
                // track has a different non-null lyric path.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLyric.getLyricFile() != null
                                && musicPlayInfo.getLycPath() != null
                                && !mLyric.getLyricFile().equals(musicPlayInfo.getLycPath())) {
                            mLyric.parseLyricFile(musicPlayInfo.getLycPath());
                            Logger.d(TAG,
                                    "path : " + mLyric.getLyricFile() + " \n" + musicPlayInfo.getLycPath()
                                            + " time tag " + mLyric.hasTimeTag());
                        }
                    }
                });
            }
        } else {
            Logger.d(TAG, "showPlayProgress, progressInfo: " + progressInfo
                    + ", mProgressBar: " + mSeekBar);
        }

    }

    /**
     * Maps the player's UI state onto the play button. normal shows the play icon and hides the
     * overlay; buffer shows the buffer icon with the waiting animation; play shows pause, or a
     * disabled pause icon during ads. Other states leave the views unchanged.
     */
    protected void showPlayState() {
        long curTime = System.currentTimeMillis();
        MusicPlayConstant.PlayerState playerState = mPlayerLogic.getUIShowState();
        Logger.d(TAG, "showPlayState, playerState: " + playerState);
        switch (playerState) {
            case normal:
                hidePlayBufferState();
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setBackgroundResource(R.drawable.player_play_btn_selector);
                break;

            case buffer:
                showPlayBufferState();
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setBackgroundResource(R.drawable.player_buffer);
                break;
            case play:
                hidePlayBufferState();
                mPlayBtn.setVisibility(View.VISIBLE);
                if (!mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
                    mPlayBtn.setBackgroundResource(R.drawable.player_pause_btn_selector);
                } else {
                    mPlayBtn.setBackgroundResource(R.drawable.player_pause_disable);
                }
                break;
            default:
                break;
        }
        Logger.d(TAG, "uitime, showPlayState : " + (System.currentTimeMillis() - curTime));
    }

    private void hidePlayBufferState() {
        Logger.d(TAG, "hidePlayBufferState()");
        mWaitingAreaWidget.hide();
        stopAnimation();
    }

    private void showPlayBufferState() {
        Logger.d(TAG, "showPlayBufferState()");
        mWaitingAreaWidget.show();
        startAnimation();
    }

    private void startAnimation() {
        if (mWaitingAreaWidget != null) {
            mWaitingAreaWidget.startAnimation();
        }
    }

    private void stopAnimation() {
        if (mWaitingAreaWidget != null) {
            mWaitingAreaWidget.stopAnimation();
        }
    }

    /**
     * Converts a stream volume index to the 0..100 bar with integer division: with a maximum of
     * 15, volume 7 gives 700 / 15 = 46. The reverse mapping in initPlayerVolume gives 15 * 46 /
     * 100 = 6, so a round trip can land one step lower.
     */
    private void setVolumeProgress(int volume) {
        int newVolume = (volume * 100) / mStreamMaxVolume;
        mVolumeSeekbar.setProgress(newVolume);
    }

    /**
     * Hides the lyrics button and asks the player logic for the current lyric; onGetLyricFinish
     * later sets the button's status and visibility again from what it parsed.
     */
    private void showLyricsButton() {
        mLyricsButton.setVisibility(View.GONE);
        mPlayerLogic.getCurLyric();
    }

    /**
     * Runs only for logged-in users; otherwise the button keeps what it showed before. An ad gets
     * the normal icon, disabled. For a normal track, collectedStatus 1 on the content relation
     * means favorited; a missing relation or any other value counts as not favorited, and
     * hasBeenFavorited follows the same rule.
     */
    private void showFavoriteBtn() {
        if (mAccountLogic.isLogin()) {
            MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
            if (mPlayerLogic.isAds(musicPlayInfo)) {
                mFavoriteBtn.setImageResource(R.drawable.player_icon_to_favorite_normal_new);
                mFavoriteBtn.setEnabled(false);
            } else if (musicPlayInfo != null) {
                MusicContent info = musicPlayInfo.getMusicContent();
                if (info.getRelation() != null
                        && info.getRelation().getCollectedStatus() == 1) {
                    hasBeenFavorited = true;
                    mFavoriteBtn
                            .setImageResource(R.drawable.player_icon_to_favorite_pressed_new);
                    mFavoriteBtn.setEnabled(true);
                } else {
                    hasBeenFavorited = false;
                    mFavoriteBtn.setImageResource(R.drawable.player_icon_to_favorite_normal_new);
                    mFavoriteBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Only logged-in users get the download state rendered.
     */
    private void showDownloadButton() {
        if (mAccountLogic.isLogin()) {
            DownloadTask task = getDownLoadTaskCurrentSong();
            setDownloadButton(task);
        }
    }

    /**
     * Looks the current track up in the map of finished offline tasks, keyed by the full-track
     * present id from AppTool.getPresentId, and returns the first task of that key's list. Returns
     * null when there is no track, no map, no id or no entry.
     */
    private DownloadTask getDownLoadTaskCurrentSong() {
        DownloadTask task = null;
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo != null) {
            Map<String, List<DownloadTask>> offlineMap = mDownloadLogic
                    .queryFinishedOfflineDownloadTaskMap();
            if (null != offlineMap && !offlineMap.isEmpty()) {
                String presentId = AppTool.getPresentId(musicPlayInfo.getMusicContent(),
                        GlobalConstants.MusicConstants.MusicType.FullTrack);
                if (!StringUtil.isNullOrEmpty(presentId)) {
                    List<DownloadTask> tempTask = offlineMap
                            .get(presentId);
                    if (tempTask != null && tempTask.size() > 0) {
                        task = tempTask.get(0);
                    }
                }
            }
        }
        return task;
    }

    /**
     * A null task or null status shows the normal icon. Complete shows the pressed icon, Queuing
     * the downloading icon at rest, and Downloading the same icon with a clockwise rotation.
     * Paused leaves the icon and any running animation as they were, and Failed or any other
     * status returns to normal. clearAnimation stops a rotation left from an earlier Downloading
     * event.
     */
    private void setDownloadButton(DownloadTask downloadTask) {
        if (downloadTask == null) {
            mDownLoadBtn.setImageResource(R.drawable.player_icon_download_normal_new);
            mDownLoadBtn.clearAnimation();
        } else {
            DownloadTask.Status downloadState = downloadTask.getStatus();
            if (downloadState == null) {
                mDownLoadBtn.setImageResource(R.drawable.player_icon_download_normal_new);
                mDownLoadBtn.clearAnimation();
            } else {
                switch (downloadState) {
                    case Complete:
                        mDownLoadBtn.setImageResource(R.drawable.player_icon_download_press_new);
                        mDownLoadBtn.clearAnimation();
                        break;
                    case Queuing:
                        mDownLoadBtn.setImageResource(R.drawable.downloading_new);
                        mDownLoadBtn.clearAnimation();
                        break;
                    case Downloading:
                        mDownLoadBtn.setImageResource(R.drawable.downloading_new);
                        mDownLoadBtn.startAnimation(AnimationUtils.loadAnimation(this,
                                R.anim.clockwise_rotate));
                        break;
                    case Paused:
                        break;
                    case Failed:
                        mDownLoadBtn.setImageResource(R.drawable.player_icon_download_normal_new);
                        mDownLoadBtn.clearAnimation();
                        break;
                    default:
                        mDownLoadBtn.setImageResource(R.drawable.player_icon_download_normal_new);
                        mDownLoadBtn.clearAnimation();
                }
            }
        }

    }

    /**
     * show the view by current music type:normal,ads,radio
     * 
     */
    protected void showViewByMusicType() {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo != null) {
            if (mPlayerLogic.isAds(musicPlayInfo)) {
                showAdsMusicView();
                hideLyricLayout();
            } else {
                // Radio is decided by the player logic's radio-playing flag, not by the track's
                // own data.
                if (isCurMusicRadio()) {
                    showRadioMusicView(musicPlayInfo);
                } else {
                    showNormalMusicView(musicPlayInfo);
                }
            }
        }
    }

    /**
     * Re-enables transport controls that the ad or radio view may have disabled, then picks action
     * buttons by source. Fully local files hide download, favorite, share, more and the lyrics
     * button. Other local types show them and fetch a lyric. Non-local tracks restore the more and
     * share icons, enable them and fetch a lyric.
     */
    protected void showNormalMusicView(MusicPlayInfo musicPlayInfo) {
        mPlayModeBtn.setVisibility(View.VISIBLE);
        mPlayModeBtn.setEnabled(true);
        mPlayModeBtn.setActivated(true);
        mPreBtn.setVisibility(View.VISIBLE);
        mPreBtn.setBackgroundResource(R.drawable.icon_player_pre_selector);
        mPreBtn.setEnabled(true);
        mNextBtn.setVisibility(View.VISIBLE);
        mNextBtn.setBackgroundResource(R.drawable.icon_player_next_selector);
        mPreBtn.setEnabled(true);

        if (MusicPlayConstant.PlayDataType.local == musicPlayInfo.getPlayDataType()) {
            if (MusicPlayConstant.LocalType.local == musicPlayInfo.getLocalType()) {
                mPlayModeBtn.setVisibility(View.VISIBLE);
                mDownLoadBtn.setVisibility(View.INVISIBLE);
                mFavoriteBtn.setVisibility(View.INVISIBLE);
                mShareBtn.setVisibility(View.INVISIBLE);
                mMoreBtn.setVisibility(View.INVISIBLE);
                mLyricsButton.setVisibility(View.INVISIBLE);
            } else {
                showDownloadItem();
                mPlayModeBtn.setVisibility(View.VISIBLE);
                mDownLoadBtn.setVisibility(View.VISIBLE);
                mFavoriteBtn.setVisibility(View.VISIBLE);
                mShareBtn.setVisibility(View.VISIBLE);
                mMoreBtn.setVisibility(View.VISIBLE);
                showLyricsButton();
            }
        } else {

            showLyricsButton();
            mMoreBtn.setImageResource(R.drawable.player_icon_more_normal_new);
            mMoreBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setEnabled(true);
            mShareBtn.setImageResource(R.drawable.player_icon_share_normal_new);
            mShareBtn.setEnabled(true);
        }
        if (mAccountLogic.isLogin() && !mAccountLogic.isBindPhone()) {

        }
    }

    private void showDownloadItem() {

    }

    /**
     * Ads swap previous, next, share and more to their disabled images, and share and more are
     * also disabled.
     */
    private void showAdsMusicView() {
        if (mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
            mPreBtn.setBackgroundResource(R.drawable.player_icon_pre_disable);
            mNextBtn.setBackgroundResource(R.drawable.player_icon_next_disable);

            mShareBtn.setImageResource(R.drawable.player_icon_share_disable);
            mShareBtn.setEnabled(false);
            mMoreBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setImageResource(R.drawable.player_icon_more_disable);
            mMoreBtn.setEnabled(false);

        }
    }

    /**
     * Radio shows the radio icon in the title, disables play mode and previous, and fetches the
     * lyric; the next button is left as it was.
     */
    protected void showRadioMusicView(MusicPlayInfo musicPlayInfo) {
        mTitlePlaylistIv.setVisibility(View.VISIBLE);
        mTitlePlaylistIv.setImageResource(R.drawable.icon_title_radio);
        mPlayModeBtn.setEnabled(false);
        mPlayModeBtn.setActivated(false);
        mPreBtn.setBackgroundResource(R.drawable.player_icon_pre_disable);
        mPreBtn.setEnabled(false);

        showLyricsButton();

        showDownloadItem();
    }

    protected boolean isCurMusicRadio() {
        return mPlayerLogic.isRadioPlaying();
    }

    /**
     * The bar is fixed to 0..100 whatever the stream's own maximum is. Only user drags change the
     * system volume: progress p maps to max * p / 100 with integer division, so a maximum of 15
     * and p 50 give 7. setProgress calls from setVolumeProgress fail the fromUser check and so do
     * not feed back into AudioManager.
     */
    private void initPlayerVolume() {
        mVolumeSeekbar = (SeekBar) findViewById(R.id.player_volume_seekbar);
        mVolumeSeekbar.setMax(100);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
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
                if (fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mStreamMaxVolume
                            * progress / 100, 0);
                }
            }
        });
        showPlayVolume();
    }



    /**
     * Wraps the waiting_area view in a WaitingAnimAreaWidget, hides its text and the view itself;
     * when the layout has no such view, mWaitingAreaWidget stays null.
     */
    protected void initWaitingArea() {
        View waitingAreaView = findViewById(R.id.waiting_area);
        if (waitingAreaView != null) {
            mWaitingAreaWidget = new WaitingAnimAreaWidget(this, waitingAreaView);
            waitingAreaView.setOnClickListener(new SimpleOnClickListenerWithGA("waiting", null));
            ((TextView) waitingAreaView.findViewById(R.id.txt)).setVisibility(View.GONE);
            waitingAreaView.setVisibility(View.GONE);
        }
    }

    /**
     * If the lyrics button is visible and not yet in Show status, it is marked Requested and a GA
     * event with the song label is tracked. Otherwise, that is a hidden button or Show status, a
     * tap opens the lyric panel for a normal track and closes it for an ad; with no current track
     * nothing happens.
     */
    private void doRequestLyrics() {
        if (mLyricsButton.getVisibility() == View.VISIBLE
                && mLyricsButton.getStatusCurrent() != LyricsButton.Status.Show) {
            mLyricsButton.setStatus(LyricsButton.Status.Requested);

            MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
            if (null != musicPlayInfo) {
                GATool.getInstance().trackEvent("Lyrics",
                        "Click",
                        GATool.getInstance().getSongLabel(musicPlayInfo.getMusicContent()));
            }

        } else if (mPlayerLogic.getCurPlayMusic() != null
                && !mPlayerLogic.getCurPlayMusic().isAds()) {
            showLyricLayout();
        } else if (mPlayerLogic.getCurPlayMusic() != null && mPlayerLogic.getCurPlayMusic().isAds()) {
            hideLyricLayout();
        }

    }

    /**
     * Opens the lyric panel and hides the operation row and title tip. Sing-along widget or static
     * container is chosen from the time tags of the widget's own lyric; an exception there is
     * printed and leaves that visibility unchanged. Finally the current lyric is requested again.
     */
    protected void showLyricLayout() {
        isShowLyricView = true;
        hidePlayerTitleTip();
        mLyricLayout.setVisibility(View.VISIBLE);
        mLyricOperLayout.setVisibility(View.GONE);
        mLyricArtistTV.setVisibility(View.VISIBLE);
        try {
            boolean supportSingAlong = mLyricTextWidget.getLyric().hasTimeTag();
            mLyricTextWidget.setVisibility(supportSingAlong ? View.VISIBLE : View.GONE);
            mLyricContainer.setVisibility(supportSingAlong ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlayerLogic.getCurLyric();
    }

    /**
     * Closes the lyric panel and both lyric views, shows the operation row again, then refreshes
     * the tip view, which hides it.
     */
    protected void hideLyricLayout() {
        isShowLyricView = false;
        mLyricLayout.setVisibility(View.GONE);
        mLyricOperLayout.setVisibility(View.VISIBLE);
        mLyricArtistTV.setVisibility(View.GONE);
        mLyricNoSingAlong.setVisibility(View.GONE);
        mLyricTextWidget.setVisibility(View.GONE);
        refreshPlayerTitleTipView();
    }

    /**
     * Opens the more menu for the current track's content, with a GA bean named after the song;
     * nothing happens without a track or content.
     */
    protected void doClickMore() {
        if (mPlayerLogic != null && mPlayerLogic.getCurPlayMusic() != null &&
                mPlayerLogic.getCurPlayMusic().getMusicContent() != null) {
            MusicContent musicContent = mPlayerLogic.getCurPlayMusic().getMusicContent();
            GABean bean = null;
            if (musicContent != null) {
                bean = GABean.genNormalBtnGA(null, getGAEventPage(), musicContent.getMusicName());
            }
            MusicMoreMgr.getInstance().showPlayerMusicMore(this, musicContent, mHandler, bean);
        }
    }

    /**
     * Logged-out users are sent to login. Otherwise, when canOfflineCheck returns true the offline
     * request is made directly; if not, it is made only when no finished offline task exists for
     * the track, so an already downloaded song is not queued again.
     */
    private void doDownloadSong() {
        if (!mAccountLogic.isLogin()) {
            Intent intent = ToLogin.getLoginIntent(this);
            startActivity(intent);
        } else {
            if (canOfflineCheck()) {
                doOpenOfflineSure();
            } else {
                DownloadTask task = getDownLoadTaskCurrentSong();
                if (task == null) {
                    doOpenOfflineSure();
                }
            }

        }

    }

    /**
     * Needs an offline package on the account and a current track. It builds one full-track
     * offline streaming task at the configured stream and offline quality, submits it, shows a
     * success toast and calls RateAppUtil.showRateAppDialog. Without a package nothing happens.
     */
    @Override
    protected void doOpenOfflineSure() {
        boolean hasOfflinePacakge = mAccountLogic.hasOfflinePacakge();
        if (hasOfflinePacakge && mPlayerLogic.getCurPlayMusic() != null) {
            List<DownloadTask> downloadTaskList = new ArrayList<>();
            DownloadTask downloadTask = null;
            DownloadTask.QualityType qualityType = mApplicationLogic.getStreamAndOfflineQuality();
            downloadTask = DownloadTask.genOfflineStreamingTask(mPlayerLogic
                    .getCurPlayMusic().getMusicContent(), GlobalConstants.MusicConstants.MusicType.FullTrack,
                    qualityType, DownloadTask.UrlType.full);
            downloadTaskList.add(downloadTask);
            mDownloadLogic.offlineMusics(null,
                    downloadTaskList.toArray(new DownloadTask[downloadTaskList.size()]));
            ToastUtil.showToast(ConfigMgr
                    .getInstance()
                    .getString(
                            getString(R.string.gui_offline_message_add_to_offline_songs_success)));
            RateAppUtil.showRateAppDialog(this);
        }
    }

    /**
     * The toggle follows hasBeenFavorited as last set by showFavoriteBtn; adding passes true so
     * the result toast is shown.
     */
    protected void addOrRemoveFavorite() {
        if (hasBeenFavorited) {
            /** remove favorite */
            sendDelFavoriteSongReq();
        } else {
            /** add favorite */
            sendAddFavoriteSongReq(true);
        }
    }

    /**
     * Sends the current track's code for deletion; a current track is expected, since its content
     * is dereferenced directly here and in the callback. On success the cached relation's
     * collectedStatus is set to 0 locally and the button is repainted, without a new query. An
     * Unlogin pause sends the user to login with the continuation id.
     */
    private void sendDelFavoriteSongReq() {
        List<String> musicCodeList = new ArrayList<String>();
        musicCodeList.add(mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicCode());
        mMyMusicLogic.delFavoriteSong(new CommonInput(TAG, new HostedLogicCallback(hoster) {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // The result toast is shown for every outcome, success or not.
                ToastUtil.showToast((CommonOutput) output);
                if (commonOutput.success) {
                    MusicContent tempInfo = mPlayerLogic.getCurPlayMusic().getMusicContent();
                    if (tempInfo != null && tempInfo.getRelation() != null) {
                        tempInfo.getRelation().setCollectedStatus(0);
                        showFavoriteBtn();
                    }
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {

            }

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }
            }
        }).setGaOperationName(
                mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicName()), musicCodeList);
    }

    /**
     * Local files and local ads cannot be shared and only get a toast; every other track opens the
     * share menu.
     */
    protected void doShareMusic(MusicPlayInfo musicInfo) {
        if (musicInfo.getPlayDataType() == MusicPlayConstant.PlayDataType.local
                && (musicInfo.getLocalType() == MusicPlayConstant.LocalType.local
                || musicInfo.getLocalType() == MusicPlayConstant.LocalType.ads)) {
            ToastUtil.showToast(R.string.msg_player_message_localmusic_cannot_share);
        } else {
            MusicMoreMgr.getInstance().showShareMusicMore(this, musicInfo.getMusicContent());
        }
    }

    /**
     * Asks the RBT logic for ringback tones of the current track's code. On success, several tones
     * open a selection dialog, exactly one goes straight to the purchase screen with that tone as
     * JSON under key_rbt_musiccontent, and none shows a not-exist toast. The result toast is shown
     * first for every outcome and once more on failure.
     */
    protected void sendQueryMusicToneInfoReq() {
        mRbtLogic.queryMusicToneInfo(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastUtil.showToast(commonOutput);

                        if (commonOutput.success) {
                            // The tone list is the first element of the callback's info array.
                            ArrayList<ToneInfo> toneList = (ArrayList<ToneInfo>) ObjectUtil
                                    .getObject(0,
                                            info);
                            if (toneList != null && !toneList.isEmpty()) {
                                if (toneList.size() > 1) {
                                    SelectRBTToneDialog rbtToneDialog =
                                            new SelectRBTToneDialog(PlayerActivity.this, mPlayerLogic.getCurPlayMusic()
                                                    .getMusicContent(), toneList);
                                    rbtToneDialog.show();
                                } else {
                                    Intent intent = new Intent(PlayerActivity.this, PurchaseRbtActivity.class);
                                    intent.putExtra(
                                            "key_rbt_musiccontent",
                                            JsonUtil.toneInfoToStr(toneList.get(0)));
                                    PlayerActivity.this.startActivity(intent);
                                }
                            } else {
                                ToastUtil.showToast(R.string.msg_rbt_message_rbt_not_exist);
                            }
                        } else {
                            ToastUtil.showToast(commonOutput);
                        }
                    }
                })
                        .setGaOperationName(mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicName()),
                mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicCode());
    }

    /**
     * Adds the whole current MusicContent as a favorite. On success a relation is created if
     * missing and collectedStatus is set to 1, then the button repaints; showResultToast controls
     * only the result toast. An Unlogin pause routes to login like the delete request.
     */
    private void sendAddFavoriteSongReq(final boolean showResultToast) {
        mMyMusicLogic.addFavoriteSong(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info) {
                        if (PauseReasonType.Unlogin == pauseEvent) {
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (showResultToast) {
                            ToastUtil.showToast((CommonOutput) output);
                        }
                        if (commonOutput.success) {
                            MusicContent tempInfo = mPlayerLogic.getCurPlayMusic()
                                    .getMusicContent();
                            if (tempInfo != null) {
                                if (tempInfo.getRelation() == null) {
                                    tempInfo.setRelation(new UserContentRelation());
                                }
                                tempInfo.getRelation().setCollectedStatus(1);
                                showFavoriteBtn();
                            }
                        }
                    }
                }).setGaOperationName(mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicName()),
                      mPlayerLogic.getCurPlayMusic().getMusicContent());
    }

    /**
     * The login intent carries the paused command's continuation id under key_continue_commandid.
     */
    private void doLogin(String continueID) {
        Intent intent = ToLogin.getLoginIntent(this);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    /**
     * Logged-out users go to login. When the content already has a ringback present id, the
     * content itself is sent as JSON to the purchase screen under key_rbt_musiccontent; without
     * one, the tones are queried first and sendQueryMusicToneInfoReq picks the next screen.
     */
    protected void doSetRbt() {
        if (!mAccountLogic.isLogin()) {
            Intent rbtIntent = ToLogin.getLoginIntent(this);
            startActivity(rbtIntent);
        } else {
            MusicContent musicContent = mPlayerLogic.getCurPlayMusic().getMusicContent();
            String presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.Rbt);
            if (StringUtil.isNullOrEmpty(presentId)) {
                sendQueryMusicToneInfoReq();
            } else {
                Intent intent = new Intent(this, PurchaseRbtActivity.class);
                intent.putExtra("key_rbt_musiccontent",
                        JsonUtil.musicContentToStr(musicContent));
                startActivity(intent);
            }
        }
    }

    /**
     * Only switches the mode in the player logic; callers redraw the icon with showPlayMode
     * afterwards, as onClick does.
     */
    protected void doSetPlayerMode() {
        Logger.d(TAG, "doSetPlayerMode");
        mPlayerLogic.switchPlayMode();
    }

    /**
     * Maps the current play mode to an icon; PLAY_LIST_REPEAT and any unlisted mode share the
     * normal selector.
     */
    protected void showPlayMode() {
        PlayMode curPlayMode = mPlayerLogic.getCurrentListPlayMode();
        Logger.d(TAG, "showPlayMode: " + curPlayMode);
        switch (curPlayMode) {
            case PLAY_LIST_ORDER:
                mPlayModeBtn.setImageResource(R.drawable.player_playermode_order_selector);
                break;
            case PLAY_LIST_REPEAT:
                mPlayModeBtn.setImageResource(R.drawable.player_playermode_normal_selector);
                break;
            case PLAY_LIST_SHUFFLE:
                mPlayModeBtn.setImageResource(R.drawable.player_playermode_shuffle_selector);
                break;
            case SONG_REPEAT:
                mPlayModeBtn
                        .setImageResource(R.drawable.player_playermode_onerepeat_selector);
                break;
            default:
                mPlayModeBtn.setImageResource(R.drawable.player_playermode_normal_selector);
                break;
        }
    }

    @Override
    public void onPlayerProgress() {
        showPlayProgress();
    }

    @Override
    public void onPlayerStateChanged() {
        showPlayState();
    }

    /**
     * Full repaint for a new track: its lyric is requested first, then text, cover, state,
     * progress and the views for its type are refreshed. showFavoriteBtn and showDownloadButton
     * run again after showPlayInfo has already called them. The sing-along widget is cleared last,
     * after showPlayProgress may have refreshed it.
     */
    @Override
    public void onPlayerNewSong() {
        Logger.d(TAG, "onPLayerNewSong");
        mPlayerLogic.getCurLyric();
        showPlayInfo();
        showPlayBackground();
        showPlayState();
        showPlayProgress();
        showViewByMusicType();
        showFavoriteBtn();
        showDownloadButton();
        mLyricTextWidget.clearLyric();
    }

    /**
     * Runs when the lyric fetch finishes. The lyricPath argument is only logged; the lyric path
     * stored on the current track is what gets parsed into mLyric. With a lyric, the button goes
     * to Show; time-tagged lyrics drive the sing-along widget, while untimed ones are laid out as
     * static lines once and skipUpdateLyric is set. Any exception hides all three lyric views and
     * clears the flag.
     */
    @Override
    protected void onGetLyricFinish(final String lyricPath) {
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        Logger.d(TAG, "onGetLyricFinish, lyricPath: " + lyricPath + ", musicPlayInfo: "
                + musicPlayInfo);
        if (null != musicPlayInfo) {
            if (mLyric == null) {
                mLyric = new Lyric();
            }
            mLyric.parseLyricFile(musicPlayInfo.getLycPath());
            Logger.d(TAG, "onGetLyricFinish path : " + mLyric.getLyricFile() + " \n" + musicPlayInfo.getLycPath());
            try {
                if (mLyric.hasLyric()) {
                    mLyric.hasLyric();
                    mLyricsButton.setStatus(LyricsButton.Status.Show);
                    mLyricsButton.setVisibility(View.VISIBLE);
                    if (mLyric.hasTimeTag()) {
                        mLyricTextWidget.refreshLyric(musicPlayInfo.getLastPlayTime(), musicPlayInfo.getLycPath());
                        Logger.d(TAG, "onGetLyricFinish hasTimeTag");
                        mLyricContainer.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricNoSingAlong.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricTextWidget.setVisibility(mLyric.hasTimeTag() ? View.VISIBLE : View.GONE);
                        skipUpdateLyric = false;
                    } else {
                        Logger.d(TAG, "onGetLyricFinish noTimeTag " + mLyric.getLines().size());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mLyricTextWidget.addLines(mLyricContainer, mLyric.getLines());
                                mLyricNoSingAlong.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        
                        mLyricContainer.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricNoSingAlong.setVisibility(mLyric.hasTimeTag() ? View.GONE : View.VISIBLE);
                        mLyricTextWidget.setVisibility(mLyric.hasTimeTag() ? View.VISIBLE : View.GONE);
                        skipUpdateLyric = true;
                    }
                } else {
                    // No lyric: the button returns to Request status and the lyric panel is
                    // closed.
                    mLyricsButton.setStatus(LyricsButton.Status.Request);
                    mLyricTextWidget.refreshLyric(musicPlayInfo.getLastPlayTime(), musicPlayInfo.getLycPath());
                    Logger.d(TAG, "onGetLyricFinish noLyric else");
                    mLyricContainer.setVisibility(View.GONE);
                    mLyricNoSingAlong.setVisibility(View.GONE);
                    mLyricTextWidget.setVisibility(View.GONE);
                    skipUpdateLyric = false;
                    // TMRequestLyricEnable 0 makes the request button INVISIBLE, so it keeps its
                    // layout space but cannot be seen; any other value shows it.
                    mLyricsButton.setVisibility(ApplicationRealtimeConfig.TMRequestLyricEnable == 0 ? View.INVISIBLE
                            : View.VISIBLE);
                    hideLyricLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLyricContainer.setVisibility(View.GONE);
                mLyricNoSingAlong.setVisibility(View.GONE);
                mLyricTextWidget.setVisibility(View.GONE);
                Logger.d(TAG, "onGetLyricFinish hasTimeTag exception");
                skipUpdateLyric = false;
            }
        }
    }

    /**
     * Track decoded from the intent or fetched by id in initData; it is used only to start
     * playback.
     */
    private MusicContent musicContent;

    /**
     * Fetches the track by id with the HTTP cache disabled, and plays it when the call succeeded
     * and returned at least one item, taken from info[0].
     */
    private void queryMusicContentByMusicId(String musicId) {
        mMusicLogic.queryMusicByMusicId(
                new CommonInput(PlayerActivity.TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        if (output.success && info != null && info.length != 0) {
                            musicContent = (MusicContent) info[0];
                            Logger.d(TAG, "musicContent = " + musicContent.toString());
                            playMusic(musicContent);
                        }
                    }
                }).setIsUseHttpCache(false), musicId);
    }

    /**
     * Id returned by monitorUnfinishedTasks; onDestroy passes it to cancelMonitor.
     */
    private int observerId;

    /**
     * Monitors unfinished offline-streaming tasks through an input with no result callback. Start,
     * progress and complete events repaint the download button through updateDownloadStatus;
     * pause, cancel and connection-error events are ignored, so the button keeps its last image.
     */
    private void regisObserverDownLoad() {
        CommonInput downloadMonitorInput = new CommonInput(getTAG(), null);
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {
            @Override
            public void onStart(DownloadTask task) {
                updateDownloadStatus(task);
            }

            @Override
            public void onProgress(DownloadTask task) {
                updateDownloadStatus(task);
            }

            @Override
            public void onPause(DownloadTask task) {

            }

            @Override
            public void onComplete(DownloadTask task) {
                updateDownloadStatus(task);
            }

            @Override
            public void onCancel(DownloadTask task) {

            }

            @Override
            public void onConnError(DownloadTask task) {

            }
        });
        observerId = mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput,
                                                           DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * Events arrive for every monitored task, so the button is updated only when the task's music
     * code equals the current track's code; a missing track, content or code on the player side
     * skips the update.
     */
    public void updateDownloadStatus(DownloadTask taskList) {
        if (taskList != null && mPlayerLogic.getCurPlayMusic() != null
                && mPlayerLogic.getCurPlayMusic().getMusicContent() != null &&
                mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicCode() != null
                && mPlayerLogic.getCurPlayMusic().getMusicContent().getMusicCode()
                .equals(taskList.getMusic().getMusicCode())) {
            Logger.d(getTAG(), "updateDownloadStatus, status: " + taskList.getStatus());
            setDownloadButton(taskList);
        }
    }

    /**
     * Shows the radio tutorial overlay only while a radio is playing and only when nothing is
     * saved under key_radio_tutorial. A marker is stored right after showing it, so later visits
     * hide the overlay. Tapping the change-station action hides it and opens the radio list.
     */
    public void initTutorial() {
        if (isCurMusicRadio()) {
            String showTutorial = ShareData.getInstance().getString("key_radio_tutorial", true, false);
            if (showTutorial  == null) {
                final View tutorial = findViewById(R.id.tutorial_radio_container);
                tutorial.setVisibility(View.VISIBLE);
                Typeface trueKet = Typeface.createFromAsset(getAssets(), "fonts/TrueKetBpro.ttf");
                android.widget.TextView changeStation = (android.widget.TextView) findViewById(R.id.tutorial_change_radio_tv);
                changeStation.setTypeface(trueKet);
                changeStation.setText(ConfigMgr.getInstance()
                        .getString(getString(R.string.gui_change_radio_station_label)));
                findViewById(R.id.tutorial_change_radio_station).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tutorial.setVisibility(View.GONE);
                                openRadioList();
                            }
                        });
                ShareData.getInstance().saveString("key_radio_tutorial", "tutorial");
            } else {
                findViewById(R.id.tutorial_radio_container).setVisibility(View.GONE);
            }
        }
    }

    private void openRadioList() {
        Intent in = new Intent(this, RadioActivity.class);
        startActivity(in);
    }

}
