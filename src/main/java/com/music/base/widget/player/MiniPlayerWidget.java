/*
 * Builds and drives a compact player bar that mirrors the shared player logic and forwards taps to
 * it. createView inflates the layout, looks up each child view, wires click handlers, paints the
 * current song, button state, progress and cover, then registers mPlayerListener. The listener
 * callbacks reuse the same show methods to repaint parts of the bar as playback changes. Taps on
 * the play, previous-track and next buttons, the album art and the trial badge end in onClick,
 * which checks ad and rate-limit conditions before calling the player logic or opening another
 * screen. createView must run before any show method, and removeView unregisters the listener and
 * clears the context.
 */
package com.music.base.widget.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.ProgressInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.trueutil.PackageChangeConfig;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.util.LimitLRForLTUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.music.base.widget.WaitingAnimAreaWidget;
import com.drabevex.truemusic.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MiniPlayerWidget implements View.OnClickListener {

	private static final String TAG = "MiniPlayerWidget";
	
	private Context mContext;
	private TextView mSingerNameTV;
	private ScrollAlwaysTextView mMusicNameTV;
	private ImageView mPlayBtn;
	private ImageView preIV;
	private ImageView nextIV;
	private ImageView previousIV;
	private ProgressBar mProgressBar;
	private ImageView albumView;
    private LinearLayout m30TryLayout;
    private com.music.base.widget.as.TextView mTryText;
    private ImageView graph;
	private WaitingAnimAreaWidget mWaitingAnimArea;
	private View mRootView;
	/**
	 * Both logic objects are fetched from LogicCenter when the widget is constructed, so every
	 * method here works on the same player and account state.
	 */
	private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().
			getLogic(LogicCenter.LogicType.PlayerLogic);

	private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().
			getLogic(LogicCenter.LogicType.AccountLogic);

	
	/**
	 * Only stores the context; no view exists until createView is called.
	 */
	public MiniPlayerWidget(Context context) {
		mContext = context;
	}
	
	/**
	 * Inflates with a null parent, so the caller must attach the returned view itself.
	 */
	public View createView() {
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.widget_mini_player_layout, null);

		mRootView = view;
		// The root view's own taps reach onClick, which catches them before the id switch and
		// opens the full player.
		view.setOnClickListener(this);
		mPlayBtn = (ImageView) view.findViewById(R.id.song_play);
		// These buttons go through OnClickListenerInMiniPlayer, which records an analytics event
		// under the given name before delegating to onClick; previousIV below is wired to onClick
		// directly and records no event.
		mPlayBtn.setOnClickListener(new OnClickListenerInMiniPlayer("play_stop"));
		
		preIV = (ImageView) view.findViewById(R.id.play_pre);
		preIV.setOnClickListener(new OnClickListenerInMiniPlayer("previous"));
		
		nextIV = (ImageView) view.findViewById(R.id.play_next);
		nextIV.setOnClickListener(new OnClickListenerInMiniPlayer("next"));
		
		previousIV = (ImageView) view.findViewById(R.id.play_previous);
		previousIV.setOnClickListener(this);

		mProgressBar = (ProgressBar) view.findViewById(R.id.music_progress);
		mProgressBar.setProgress(0);

		Typeface font = Typeface.createFromAsset(mContext.getAssets(),"fonts/TMedium.ttf");

		mSingerNameTV = (TextView) view.findViewById(R.id.artist_name);
		mSingerNameTV.setTypeface(font);
		mSingerNameTV.setTextSize(18);
		// Display texts are looked up in ConfigMgr using a resource string as the key, here and
		// throughout the class.
		mSingerNameTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_miniplayer_pagefield_unplay_singer_text)));
		
		albumView = (ImageView) view.findViewById(R.id.album_pic);
		// Shows the default vinyl image, cropped to a circle, until showPlayBackground loads the
		// real cover.
		DrawableRequestBuilder<Integer> builder = Glide.with(mContext).load(R.drawable.vinyl_records_default)
				.placeholder(R.drawable.vinyl_records_default)
				.bitmapTransform(new CropCircleTransformation(mContext))
				.crossFade();
		
		builder.into(albumView);
		
		albumView.setOnClickListener(this);
		
		mMusicNameTV = (ScrollAlwaysTextView) view.findViewById(R.id.music_name);
		mMusicNameTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_music)));
		mMusicNameTV.setTypeface(font);
		mMusicNameTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_miniplayer_pagefield_unplay_music_text)));
		
		View textArea = view.findViewById(R.id.mini_player_text_area);
		textArea.setOnClickListener(this);

		// 开始初始化播放展示所需内容
		View imgMini = view.findViewById(R.id.img_mini);
		// The id of this view matches no case in onClick, so a tap only records the "waiting"
		// analytics event.
		imgMini.setOnClickListener(new OnClickListenerInMiniPlayer("waiting"));
		
		mWaitingAnimArea = new WaitingAnimAreaWidget(mContext,
				imgMini);
		
		// Starts hidden; showPlayState shows it through mWaitingAnimArea only while the player is
		// buffering.
		imgMini.setVisibility(View.INVISIBLE);
		
		m30TryLayout = (LinearLayout)view.findViewById(R.id.try_layout);
		m30TryLayout.setOnClickListener(this);
		mTryText = (com.music.base.widget.as.TextView)view.findViewById(R.id.try_text);
		mTryText.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_miniplayer_pagefield_try_30s)));
		
		graph = (ImageView)view.findViewById(R.id.mini_player_graph);
		
		// Paints the initial state like onPlayerNewSong but without showTry30View, so the trial
		// layout keeps its inflated visibility until the first state change or new song.
		showPlayInfo();
		showPlayState();
		showPlayProgress();
		showPlayBackground();
		
		// Registered only after every view field is assigned, because each callback touches those
		// fields.
		mPlayerLogic.registerListener(mPlayerListener);
		
		return view;
	}
	
	/**
	 * Must be paired with createView; after the context is cleared this instance cannot build a
	 * view again.
	 */
	public void removeView() {
		mPlayerLogic.unRegisterListener(mPlayerListener);
		mContext = null;
	}
	
	/**
	 * 基础模块播放服务回调
	 */
	IPlayerListener mPlayerListener = new IPlayerListener() {

		@Override
		public void onPlayerProgress() {
			// A progress tick only refreshes the progress bar, not the text or buttons.
			showPlayProgress();
		}

		@Override
		public void onPlayerSongComplete() {
		}

		@Override
		public void onPlayerStateChanged() {
			// A state change can switch between play, pause and buffering or change the URL type,
			// so the button and trial badge are repainted while title and cover stay as they are.
			showPlayState();
			showTry30View();
		}

		@Override
		public void onPlayerNewSong() {
			// A new song repaints every part of the bar.
			showPlayInfo();
			showPlayState();
			showPlayProgress();
			showPlayBackground();
			showTry30View();
		}

		@Override
		public void onPlayerSonglistClear() {
			// showPlayProgress is not called here; the bar is instead reset to 0 of 100 directly
			// below.
			showPlayInfo();
			showPlayState();
			showPlayBackground();
			showTry30View();
			//进度条清空
			if(null != mProgressBar) {
				mProgressBar.setMax(100);
				mProgressBar.setProgress(0);
				mProgressBar.setSecondaryProgress(0);
			}
		}

        @Override
        public void onPlayerNotOpenClub() {
        }
        @Override
        public void onPlayerNotLogin() {
        }
        @Override
        public void onGetLryicFinish(String lyricPath) {
        }
        @Override
        public void onOnlineMusicViaNoNetwork() {
        }
        @Override
        public void onNotStreamViaMobileNetwork() {
        }

        @Override
        public void onGetUrlError(CommonOutput output) {

        }

        @Override
        public void onRetrySubScribeFail() {

        }
    };

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// The root view has no matching case in the switch, so it is handled first.
		if (v != null && v == mRootView) {
			jumpToPlayerActivity();
			return;
		}
		switch (v.getId()) {

		case R.id.try_layout://订购，进入俱乐部界面
			// Opens the club screen only for a bound phone while free trial is off; in every other
			// case the tap does nothing.
			if(mAccountLogic.isBindPhone() && !PackageChangeConfig.isFreeTrialOn()){
				Intent clubIntent = new Intent(mContext,MusicClubActivity.class);
				clubIntent.putExtra("is_not_first_level", true);
				mContext.startActivity(clubIntent);
			}
			break;
		case R.id.album_pic:// 专辑图片
		case R.id.mini_player_text_area:
		case R.layout.widget_mini_player_layout:// 最底下的播放栏
			jumpToPlayerActivity();
			break;
		case R.id.song_play:// 播放按钮
			// Play/pause is forwarded when there is no current item or it is not an ad, and only
			// while LimitLRForLTUtil reports normal operation; during an ad the tap is ignored.
			if ((mPlayerLogic.getCurPlayMusic() == null || (mPlayerLogic.getCurPlayMusic() != null && ! mPlayerLogic.getCurPlayMusic().isAds())) && LimitLRForLTUtil.isNormalOperation()) {
				mPlayerLogic.playOrPause();
			}
			break;
		// No action here; through its wrapper the tap still records the "previous" analytics
		// event.
		case R.id.play_pre:
			break;
		case R.id.play_next:
            if ((mPlayerLogic.getCurPlayMusic() == null || (mPlayerLogic.getCurPlayMusic() != null && ! mPlayerLogic.getCurPlayMusic().isAds())) && LimitLRForLTUtil.isNormalOperation()) {
			    mPlayerLogic.next();
            }
			break;
		case R.id.play_previous:
			// Uses the player logic's own ad check on the current item, then the same rate-limit
			// check as play and next.
			if ( ! mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
				if(LimitLRForLTUtil.isNormalOperation()) {
					mPlayerLogic.previous();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the full player when a current item exists and is either not an ad or an ad with a
	 * song queued behind it; with nothing playing, or an ad alone, it only logs a warning.
	 */
	private void jumpToPlayerActivity() {
		if (mPlayerLogic.getCurPlayMusic() != null
		        && (! mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())|| mPlayerLogic.getCurPlayMusicWhileAdsPlaying() != null)) {
			Intent intent = new Intent(mContext, PlayerActivity.class);
			mContext.startActivity(intent);
		} else {
			Logger.w(TAG, "jumpToPlayerActivity(), no music to play");
		}
	}
	
	/**
	 * 显示当前播放的信息
	 */
	protected void showPlayInfo() {
		// With no current item both labels show the not-playing placeholders; otherwise missing
		// names fall back to the unknown-music and unknown-singer texts.
		Logger.d(TAG, "showPlayInfo");
		MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
		if (musicPlayInfo == null) {
				Logger.w(TAG, "showPlayInfo, musicPlayInfo is null ");
				mMusicNameTV.setText(ConfigMgr.getInstance().getString(mContext
						.getString(R.string.gui_miniplayer_pagefield_unplay_music_text)));
				mSingerNameTV.setText(ConfigMgr.getInstance().getString(mContext
						.getString(R.string.gui_miniplayer_pagefield_unplay_singer_text)));
			return;
		}

		String musicNameText;
		String singerNameText;

		if (StringUtil.isNullOrEmpty(musicPlayInfo.getMusicName())) {
			musicNameText = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_music));
		} else {
			musicNameText = musicPlayInfo.getMusicName();
		}

		if (StringUtil.isNullOrEmpty(musicPlayInfo.getAllArtistName())) {
			singerNameText = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer));
		} else {
			singerNameText = musicPlayInfo.getAllArtistName();
		}
		if( ! mPlayerLogic.isAds(musicPlayInfo) ){
			mMusicNameTV.setText(musicNameText);
		}else {//广告在的情况下，要展示广告后面的歌曲名及歌手
			MusicPlayInfo currentPlaySong = mPlayerLogic.getCurPlayMusicWhileAdsPlaying();
			if( null != currentPlaySong ) {
				mMusicNameTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_player_ads))
						+" "+currentPlaySong.getMusicName());

				if (StringUtil.isNullOrEmpty(currentPlaySong.getAllArtistName())) {
					singerNameText = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer));
				} else {
					singerNameText = currentPlaySong.getAllArtistName();
				}
			}else {
				mMusicNameTV.setText(ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_music)));
				singerNameText = ConfigMgr.getInstance().getString(mContext.getString(R.string.gui_common_pagefield_unknown_singer));
			}
		}

		mSingerNameTV.setText(singerNameText);
		mSingerNameTV.setVisibility(View.VISIBLE);

		// Icons set here can be overwritten by a later showPlayState call, which createView and
		// the listener make after showPlayInfo.
		showAds();
	}

    /**
     * While an ad is the current item the play and next buttons show disabled icons; otherwise the
     * normal pause and next icons are restored.
     */
    public void  showAds() {
        if (mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {
            mPlayBtn.setImageResource(R.drawable.base_pause_disable);
            nextIV.setImageResource(R.drawable.base_play_next_disable);
        }else {
            mPlayBtn.setImageResource(R.drawable.base_play_pause);
            nextIV.setImageResource(R.drawable.base_play_next);
        }

    }
	
	/**
	 * 显示专辑图片
	 */
	protected void showPlayBackground() {
		
		// Picks the cover from three cases: the default vinyl with no current item, the local
		// small cover for an ad, or the song's remote image.
		if( mPlayerLogic.getCurPlayMusic() == null ) {
			Glide.with(mContext).load(R.drawable.vinyl_records_default)
				.bitmapTransform(new CropCircleTransformation(mContext)).into(albumView);
		} else if ( mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())) {//广告图片使用本地的
			Glide.with(mContext).load(R.drawable.bg_player_album_cover_small)
					.bitmapTransform(new CropCircleTransformation(mContext)).into(albumView);
		}else {
			MusicPlayInfo mPlayInfo = mPlayerLogic.getCurPlayMusic();
			String imageUrl;
			if (mPlayInfo == null) {
				imageUrl = "";
			} else {
				// AppTool derives the image URL from the song content; an empty result falls back
				// to the local small cover.
				imageUrl = AppTool.get78ImageUrl(mPlayInfo.getMusicContent());
			}

			Logger.d(TAG, "showPlayBackground, picUrl: " + imageUrl);
			if(!StringUtil.isNullOrEmpty(imageUrl)){
				Glide.with(mContext).load(imageUrl)
						.bitmapTransform(new CropCircleTransformation(mContext))
						.placeholder(R.drawable.bg_player_album_cover_small).crossFade().into(albumView);
			}else {
				Glide.with(mContext).load(R.drawable.bg_player_album_cover_small)
						.bitmapTransform(new CropCircleTransformation(mContext)).into(albumView);
			}

		}
	}

    /**
     * 显示试听按钮和图片
     */
    protected void showTry30View() {
        // The badge is shown only for a non-local, non-ad item whose current URL type is clip; for
        // example, a streamed song given a clip URL shows it, while the same song given a full
        // URL, or any local track, hides it.
        MusicPlayInfo musicPlayInfo = mPlayerLogic.getCurPlayMusic();
        if (musicPlayInfo == null) {
            Logger.d(TAG, "showTry30View: musicPlayInfo is null");
            m30TryLayout.setVisibility(View.GONE);
            return;
        }

        boolean isLocalPlay;
        if (musicPlayInfo.getLocalType() == MusicPlayConstant.LocalType.local ||
                musicPlayInfo.getLocalType() == MusicPlayConstant.LocalType.ads) {
            isLocalPlay = true;
        } else {
            isLocalPlay = false;
        }
        DownloadTask.UrlType urlType = musicPlayInfo.getCurUrlType();
        boolean isLogin = mAccountLogic.isLogin();
        Logger.d(TAG, "showTry30View: urlType:"
                + urlType + ", isLocalMusic:" + isLocalPlay + ", isLogin:" + isLogin);

        if (isLocalPlay) {
            //如果是本地播放的情况下就不显示试用按钮
            m30TryLayout.setVisibility(View.GONE);
        } else if (urlType != null && urlType == DownloadTask.UrlType.clip) {
            m30TryLayout.setVisibility(View.VISIBLE);
        } else {
            m30TryLayout.setVisibility(View.GONE);
        }
    }
	/**
	 * 显示播放进度
	 */
	
	protected void showPlayProgress() {
		// Progress and buffer share the track total as their scale: a total of 200 with 50 percent
		// buffered gives max 200 and secondary progress 100.
		ProgressInfo progressInfo = mPlayerLogic.getCurProgressInfo();
		if( null != progressInfo && mProgressBar != null ) {
			int total = progressInfo.getTotalSize();
			int bufPercent = progressInfo.getBufferPercent();
			// A total of 0 resets the bar to 0 of 100 instead of setting max to 0.
			if (total == 0) {
				mProgressBar.setMax(100);
				mProgressBar.setProgress(0);
				mProgressBar.setSecondaryProgress(0);
			} else {
				mProgressBar.setMax(total);
				mProgressBar.setProgress(progressInfo.getCurProgress());
				mProgressBar.setSecondaryProgress((int) (total* bufPercent / 100f));
			}

		} else {
			Logger.w(TAG, "showPlayProgress, progressInfo: " 
					+ progressInfo + ", mProgressBar: " + mProgressBar);
		}
	}
	
	/**
	 * 控件显示播放状态
	 */
	protected void showPlayState() {
		MusicPlayConstant.PlayerState playerState = mPlayerLogic.getUIShowState();
		Logger.d(TAG, "showPlayState, playerState: " + playerState);
		// A null state is painted the same as normal.
		if(null == playerState) {
			playerState = MusicPlayConstant.PlayerState.normal;
		}
		switch (playerState) {
		case normal:
			// Normal shows the play icon, hides the buffering spinner and resets the wave graph.
			hidePlayBufferState();
			mPlayBtn.setVisibility(View.VISIBLE);
			mPlayBtn.setImageResource(R.drawable.base_play_play);
			stopGraphAnimation();
			break;
		case play:
			// While playing, the button shows pause, or the disabled pause icon during an ad.
			hidePlayBufferState();
			mPlayBtn.setVisibility(View.VISIBLE);
			if(!mPlayerLogic.isAds(mPlayerLogic.getCurPlayMusic())){
				mPlayBtn.setImageResource(R.drawable.base_play_pause);
			}else{
				mPlayBtn.setImageResource(R.drawable.base_pause_disable);
			}
			break;
		case buffer:
			// While buffering, the spinner replaces the play button, which is made invisible but
			// keeps its layout space.
			showPlayBufferState();
			mPlayBtn.setVisibility(View.INVISIBLE);
			break;
		}
	}

	 /**
	  * Requires the graph's background to be an AnimationDrawable, or the cast fails.
	  */
	 private void startGraphAnimation(){
		graph.setVisibility(View.VISIBLE);
		AnimationDrawable rocketAnimation;
		rocketAnimation = (AnimationDrawable)graph.getBackground();
        rocketAnimation.start();
	}
	
	private void stopGraphAnimation(){
		// Resets the background to the first wave frame before hiding the graph.
		graph.setBackgroundResource(R.drawable.wave_01);
		graph.setVisibility(View.GONE);
	}

	private void goneGraphAnimation(){
		graph.setBackgroundResource(R.drawable.wave_01);
		graph.setVisibility(View.GONE);
	}

	/** 隐藏播放缓冲状态  */
	private void hidePlayBufferState() {
		// Hides the spinner area and stops its animation.
		Logger.d(TAG, "hidePlayBufferState()");
		mWaitingAnimArea.hide();
		stopAnimation();
	}

	/**
	 * 显示播放缓冲状态
	 */
	private void showPlayBufferState() {
		// Shows the spinner area and starts its animation.
		Logger.d(TAG, "showPlayBufferState()");
		mWaitingAnimArea.show();
		startAnimation();
	}

	private void startAnimation() {
		if (mWaitingAnimArea != null) {
			mWaitingAnimArea.startAnimation();
		}
	}

	private void stopAnimation() {
		if (mWaitingAnimArea != null) {
			mWaitingAnimArea.stopAnimation();
		}
	}

    /**
     * Wraps every tap so the analytics superclass sees it first; the outer onClick then receives
     * the same view and dispatches on its id.
     */
    private class OnClickListenerInMiniPlayer extends OnClickListenerWithGA{

        /**
         * 为每一个控件生成 GA统计事件
         *
         * @param eventType 控件类型
         */
        public OnClickListenerInMiniPlayer(String eventType) {
            // Each event uses the given name as its type and "mini" as its second value, with null
            // as the third.
            super(eventType, "mini", null);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            MiniPlayerWidget.this.onClick(view);  
        }
    }
}
