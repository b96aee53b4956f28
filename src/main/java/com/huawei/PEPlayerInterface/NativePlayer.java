/*
 * Wraps an Android MediaPlayer behind calls that return 0 on success and -1 when refused, and
 * tracks the player's lifecycle in the private status field that each public method checks first.
 * Callers go init, setDataSource, setWindow, start (which prepares asynchronously), then play,
 * pause or seekTo, and release last. The MediaPlayer callbacks implemented here advance status and
 * forward events to the listener given to init, while a handler loop raises a position-change
 * event once a second. A seek asked for before preparation is stored and applied in onPrepared,
 * and callbacks auto-start playback unless the caller paused.
 */
package com.huawei.PEPlayerInterface;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

public class NativePlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, 
		MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
	/**
	 * Created in init and set to null by release; while it is null the public methods return -1, 0
	 * or cached values.
	 */
	private MediaPlayer mediaPlayer = null;	
	private OnPEPlayerEventListener onEventListener = null;
	/**
	 * Filled by onError and returned by getLastError.
	 */
	private PEError mediaPlayError = new PEError();

	/**
	 * Last accepted source, which start() loads again whenever the player is not freshly
	 * initialized.
	 */
	private String sourceUrl = null;
	/**
	 * Pending seek in milliseconds, nonzero only when seekTo came before the player was ready.
	 */
	private int seekTime = 0;
	/**
	 * Cached by getDuration; onBufferingUpdate uses it as is, so it is 0 until getDuration has
	 * read it.
	 */
	private int duration = 0;
	private int curPos = 0;
	private int bufferTime = 0;
	
	// 媒体播放状态 空闲
	private static final int MEDIA_STATUS_IDLE  =  0x0;
	// 媒体播放状态 已经setDataSource
	private static final int MEDIA_STATUS_INITIALIZED = 0x1;
	// 媒体播放状态 准备中
	private static final int MEDIA_STATUS_PREPAREING = 0x2;
	// 媒体播放状态 准备完成
	private static final int MEDIA_STATUS_PREPARED = 0x3;
	// 媒体播放状态 播放中
	private static final int MEDIA_STATUS_STARTED  = 0x4;
	// 媒体播放状态 暂停
	private static final int MEDIA_STATUS_PAUSED = 0x5;
	// 媒体播放状态 停止
	private static final int MEDIA_STATUS_STOPPED = 0x6;
	// 媒体播放状态 错误
	private static final int MEDIA_STATUS_ERROR = 0x7;
	// 媒体播放状态 完成
	private static final int MEDIA_STATUS_COMPLETED = 0x8;
	// 媒体播放状态 
	private int status;
	
	/**
	 * Latest onInfo code; onBufferingUpdate compares it with 701 and 702 to choose how bufferTime
	 * is computed.
	 */
	private int infoCode = 0;
	/**
	 * Set by pause and cleared by play, so seek completion and buffering callbacks don't start a
	 * player the caller paused.
	 */
	private boolean isPause = false;
	
	private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;
    
    /**
     * Binds to the looper of the creating thread; each empty message becomes one
     * PE_EVENT_PLAYPOS_CHANGE while a player exists.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// Skips ticks that arrive after release has set the player to null.
    		if (null != mediaPlayer) {
    			onEventListener.onPEPlayerEvent(PEEvent.PE_EVENT_PLAYPOS_CHANGE);
    		}
    	}
    };
    
    // 每秒发送一次播放位置更新
    private Runnable runnable = new Runnable(){
    	@Override
    	public void run() {
    		Message msg = new Message();
    		handler.sendMessage(msg);
    		// Reposts itself, so a single postDelayed keeps a one-second loop running until
    		// removeCallbacks stops it.
    		handler.postDelayed(runnable, 1000);
    	}
    };
	
	//init
	
	public int init(OnPEPlayerEventListener eventListenner) {
		int ret = 0;
		mediaPlayer = new MediaPlayer();
		if (null == mediaPlayer) {
			ret = -1;
		}else {
			// Puts the new player in its idle state so that it matches status.
			mediaPlayer.reset();
			status = MEDIA_STATUS_IDLE;
			// 设置监听列表
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnInfoListener(this);
			onEventListener = eventListenner;
			handler.postDelayed(runnable, 1000);
		}
		
		return ret;
	}
	
	public int setDataSource(String sourceUrl) {
		int ret = 0;
		if (null != mediaPlayer && 1 == ParseUrl(sourceUrl)) {
			
			// A stopped or completed MediaPlayer must be reset before it can take a new source.
			if (MEDIA_STATUS_STOPPED == status || MEDIA_STATUS_COMPLETED == status) {
				mediaPlayer.reset();
				status = MEDIA_STATUS_IDLE;
			}
			
			// In any other state, such as playing, nothing is changed and 0 is still returned.
			if (status == MEDIA_STATUS_IDLE) {
				try {
					mediaPlayer.setDataSource(sourceUrl);
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
					ret = -1;
				} catch (SecurityException e1) {
					e1.printStackTrace();
					ret = -1;
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
					ret = -1;
				} catch (IOException e1) {
					e1.printStackTrace();
					ret = -1;
				}
				// Set only when setDataSource accepted the source, so a later start() prepares
				// a player that has one.
				if (0 == ret) {
					status = MEDIA_STATUS_INITIALIZED;
					this.sourceUrl = sourceUrl;
					duration = 0;
					// Restarts the ticker, so the first tick comes a full second after the new
					// source.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 1000);
				}
			}
		}else {
			ret = -1;
			handler.removeCallbacks(runnable);
		}
		
		return ret;
		
	}
	
	public int start() {
		int ret = 0;
		if (null != mediaPlayer) {
			// Any state other than INITIALIZED is reset and reloaded from sourceUrl first; after
			// stop(), for example, the same source is prepared again.
			if (status == MEDIA_STATUS_INITIALIZED) {
				mediaPlayer.prepareAsync();
			}
			else {
				mediaPlayer.reset();
				status = MEDIA_STATUS_IDLE;
				if (0 != setDataSource(sourceUrl)) {
					return -1;
				}
				mediaPlayer.prepareAsync();
			}
			// onPrepared later moves this to PREPARED; until then stop, reset and getDuration
			// refuse.
			status = MEDIA_STATUS_PREPAREING;
		}else {
			ret = -1;
		}
		return ret;
	}
	
	public int pause() {
		int ret = 0;
		// Pausing an already paused player is accepted and leaves it paused.
		if (null != mediaPlayer && (status == MEDIA_STATUS_STARTED || status == MEDIA_STATUS_PAUSED)) {
			mediaPlayer.pause();
			status = MEDIA_STATUS_PAUSED;
			isPause = true;
		}else {
			ret = -1;
		}
		return ret;
	}
	
	public int play() {
		int ret = 0;
		// From COMPLETED, MediaPlayer.start plays the source again from its beginning.
		if ((null != mediaPlayer) && 
				(status == MEDIA_STATUS_PREPARED || status == MEDIA_STATUS_PAUSED || status == MEDIA_STATUS_STARTED || status == MEDIA_STATUS_COMPLETED)) {
			mediaPlayer.start();
			status = MEDIA_STATUS_STARTED;
			isPause = false;
		}else {
			ret = -1;
		}
		return ret;
	}
	
	public int seekTo(int msec){
		int ret = 0;
		if (null != mediaPlayer) {
			if (status == MEDIA_STATUS_STARTED || status == MEDIA_STATUS_PAUSED || status == MEDIA_STATUS_PREPARED || status == MEDIA_STATUS_COMPLETED) {
				mediaPlayer.seekTo(msec);
				// PREPARED lets onSeekComplete decide whether to start, which it does unless
				// isPause is set.
				status = MEDIA_STATUS_PREPARED;
				seekTime = 0;
			} else {
				// 尚未准备好，记下位置，准备完成后再跳转
				this.seekTime = msec;
			}
		}else {
			ret = -1;
		}		
		return ret;
	}
	
	public int setWindow(SurfaceHolder surfaceHolder) {
		int ret = 0;
		if (null != mediaPlayer) {
			// Marks the surface as fed by the player's own buffers before it is attached.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mediaPlayer.setDisplay(surfaceHolder);
		}
		else {
			ret = -1;
		}
		return ret;
	}
	
	public int getDuration() {
		// In states without a valid duration, the cached value is returned, which is 0 after a new
		// source.
		if ((null != mediaPlayer) && (status != MEDIA_STATUS_IDLE) && (status != MEDIA_STATUS_INITIALIZED) && (status != MEDIA_STATUS_ERROR) && (status != MEDIA_STATUS_PREPAREING) && (status != MEDIA_STATUS_STOPPED)){
			// Duration is read once and cached; release() and an accepted setDataSource() clear it
			// to 0 so the next source reads it again.
			if(0 == duration)
			{
				duration = mediaPlayer.getDuration();
			}	
		}
		
		return duration;
	}
	
	public int getCurrentPosition() {
		// In the excluded states the last position read is returned.
		if ((null != mediaPlayer) && (status != MEDIA_STATUS_ERROR) && (status != MEDIA_STATUS_PREPAREING) && (status != MEDIA_STATUS_STOPPED)){
			curPos = mediaPlayer.getCurrentPosition();
	    }		
		return curPos;
	}
	
	public int getBufferTime() {
		if (null != mediaPlayer) {
			return bufferTime; 
		}else {
			return 0;
		}
	}
	
	public PEError getLastError() {
		if (null != mediaPlayer) {
		   return mediaPlayError;
		}
		else {
			return null;
		}
	}
	
	public int stop() {
		int ret = 0;
		if ((null != mediaPlayer) && (status != MEDIA_STATUS_IDLE) && (status != MEDIA_STATUS_INITIALIZED) && (status != MEDIA_STATUS_ERROR) && (status != MEDIA_STATUS_PREPAREING)){
			mediaPlayer.stop();
			status = MEDIA_STATUS_STOPPED;
		}else {
			ret = -1;
		}
		return ret;
	}

	public int release() {
		int ret = 0;
		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
			// Stops the ticker; status keeps its last value.
			handler.removeCallbacks(runnable);
			
			seekTime = 0;
		    duration = 0;
			curPos = 0;
			// Set to true so that late callbacks don't try to start playback.
			isPause = true;
		} else {
			ret = -1;
		}
		return ret;
	}
	
	public int reset() {
		int ret = 0;
		// Refused while preparing; onError relies on this to return the player to idle.
		if ((null != mediaPlayer) && (status != MEDIA_STATUS_PREPAREING)) {
			mediaPlayer.reset();
			status = MEDIA_STATUS_IDLE;
		}
		else {
			ret = -1;
		}
		return ret;
	}
	
	// 本地文件返回1，流媒体地址返回0，空地址返回-1
	private int ParseUrl(String sourceUrl) {
		if (null == sourceUrl) {
			return -1;
		}
		if (sourceUrl.startsWith("file://")) {
			return 1;
		}else if (sourceUrl.contains(".m3u8") || sourceUrl.contains(".ts") || sourceUrl.contains(".Manifest") || sourceUrl.contains(".mpd")
				||sourceUrl.contains("pem") || sourceUrl.contains("pems")) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {	
		
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) || (status == MEDIA_STATUS_STARTED) || (status == MEDIA_STATUS_COMPLETED))
		    if (this.isPause != true) {
			  mediaPlayer.start();
			  isPause = false;
			  status = MEDIA_STATUS_STARTED;
		    }
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int whatInfo, int extra){	
		// The code is only stored, and returning false leaves the event unhandled for MediaPlayer.
		infoCode = whatInfo;
		return false;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {	
		// The listener is notified before status becomes COMPLETED.
		onEventListener.onPEPlayerEvent(PEEvent.PE_EVENT_PLAYBACK_FINISH);
		status = MEDIA_STATUS_COMPLETED;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mediaPlayError.code = 526472737;
		// spec carries MediaPlayer's what code so the caller can see which failure occurred.
		mediaPlayError.spec = what;
		onEventListener.onPEPlayerEvent(PEEvent.PE_EVENT_ERROR);
		// reset() puts the player back to idle; returning true marks the error handled, so
		// MediaPlayer does not also call onCompletion.
		reset();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {		
		// status is set before the listener runs, so the listener may call play or seekTo.
		status = MEDIA_STATUS_PREPARED;
		onEventListener.onPEPlayerEvent(PEEvent.PE_EVENT_PREPARED);
		if (seekTime > 0) {
			// From PREPARED, seekTo performs the stored seek and clears seekTime, and
			// onSeekComplete then starts playback.
			seekTo(seekTime);
		}
		else {
		   /*for local file play when buffering*/
		   if (this.sourceUrl.startsWith("file://")) {
			    if ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) || (status == MEDIA_STATUS_STARTED)) {
				  mediaPlayer.start();
				  status = MEDIA_STATUS_STARTED;
				  isPause = false;
			    }
		    }
		}
	}
	
	@Override
	public void onBufferingUpdate(// 缓冲进度
			MediaPlayer mp, int percent) {
		// For a duration of 60000 and 50 percent this gives 30000; with curPos 10000 the gap is
		// 20000, so bufferTime becomes 10000 (half the gap) during buffering start and 30000 once
		// buffering ends.
		int tempbuffertime = (duration * percent) / 100;
		int diffCurBuffer = Math.abs(tempbuffertime - curPos);
		if (infoCode == MEDIA_INFO_BUFFERING_START){
			bufferTime = (diffCurBuffer * 1000) / 2000;
		}
		else if (infoCode == MEDIA_INFO_BUFFERING_END){
			bufferTime = tempbuffertime;
		}
		if (status != MEDIA_STATUS_COMPLETED && infoCode == MEDIA_INFO_BUFFERING_START){
			onEventListener.onPEPlayerEvent(PEEvent.PE_EVENT_BUFFERING_UPDATE);
		}

		// A buffered lead of at least 2000 ms over the play position is enough to start or resume
		// without a user pause.
		if (diffCurBuffer >= 2000) {
			//缓冲大于2s 如果是暂停的状态则不自动播放
			if ((!isPause) && ((status == MEDIA_STATUS_PREPARED) || (status == MEDIA_STATUS_PAUSED) || (status == MEDIA_STATUS_STARTED))) {
				mediaPlayer.start();
				status = MEDIA_STATUS_STARTED;
				isPause = false;
			}
		}
	}
	
	
}
