/*
 * Wraps one MediaPlayer in a state machine so that calls made in the wrong state are ignored or
 * deferred. Public calls take mLock and check MyPlayerState; while preparing or seeking, pause,
 * stop, start and seek are stored in MyListenerCallBack, whose onPrepared and onSeekComplete
 * replay them by calling back into these methods. Paths ending in ".ec" are first decrypted
 * synchronously by DecryptRC4Task into a file named "dc" in the same folder, which is then played.
 * MediaPlayer errors queue a reset on a one-thread pool, and the stored error reaches the listener
 * through onCompletion.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.BufferingListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.CompletionListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.ErrorListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.InfoListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.PreparedListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.SeekCompleteListener;
import com.huawei.softclient.common.audioplayer.playback.playerengine.player.listeners.callback.ListenerCallBack;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyPlayer implements IMyPlayer {

	/**
	 * MediaPlayer
	 */
	private MediaPlayer mPlayer;

	/**
	 * 状态回调
	 */
	private MyPlayListener mPlayCallback;

	/**
	 * 播放监听回调
	 */
	private MyListenerCallBack mListenerCallBack;

	/**
	 * 播放路径
	 */
	private String mPlayPath;

	/**
	 * 线程池
	 */
	private ExecutorService mThreadPool;

	/**
	 * 播放器状态
	 */
	private MyPlayerState mState;

	/**
	 * 音量缓存
	 */
	private float mVolume = -1;

	/**
	 * 同步锁
	 */
	private Object mLock;

	/**
	 * reset任务
	 */
	private Runnable mResetRunnable = new Runnable() {

		// Runs on mThreadPool's single worker after MyListenerCallBack.onError; reset takes mLock,
		// so it waits for any public call still in progress.
		@Override
		public void run() {
			LogUtils.debug("MyPlayer -- mResetRunnable run ");
			reset();
		}
	};

	/**
	 * mPlayer stays null until ready() or setDataSource creates it.
	 */
	public MyPlayer(MyPlayListener callBack, PlayEngineParams params) {
		mListenerCallBack = new MyListenerCallBack();
		mThreadPool = Executors.newFixedThreadPool(1);
		mState = MyPlayerState.getPlayerState();
		mLock = new Object();
		mPlayCallback = callBack;
	}

	@Override
	public void exit() {
		// With the state IDEL and mPlayer null, start, pause, stop and seek all fall into branches
		// that do not touch the player, until ready() or setDataSource creates a new one.
		synchronized (mLock) {
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			mState.setIdel();
		}
	}

	@Override
	public int getCurrentPosition() {
		synchronized (mLock) {
			// hasPrepared also holds for STARTED, PAUSED, SEEKING, SEEKED and COMPLETED, but not
			// for PREPARING or STOPPED, which therefore read as 0.
			if (!mState.hasPrepared()) {
				LogUtils.debug("getCurrentPosition not prepared");
				return 0;
			} else {
				return mPlayer.getCurrentPosition();
			}
		}
	}

	@Override
	public int getDuration() {
		synchronized (mLock) {
			if (!mState.hasPrepared()) {
				return 0;
			} else {
				return mPlayer.getDuration();
			}
		}
	}

	@Override
	public void pause() {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- pause ");
			// While preparing or seeking, the pause is stored as code 1 (PREPARED_PAUSE or
			// SEEKED_PAUSE) and applied later by onPrepared or onSeekComplete.
			if (mState.isPreparing()) {
				mListenerCallBack.setPreparedAction(1);
			} else if (mState.isSeeking()) {
				mListenerCallBack.setSeekedAction(1);
			} else if (mState.isPaused() || mState.isStoped() || !mState.hasPrepared() || !mState.isStarted()) {
			} else {
				// Reached only when the state is exactly STARTED, since the condition above
				// rejects every other state.
				try {
					mState.setPaused();
					mPlayer.pause();
					mPlayCallback.onPause();
				} catch (Exception e) {
					LogUtils.error("MyPlayer pause", e);
					mPlayCallback.onError(8004, -1);
				}
			}

		}

	}

	@Override
	public void ready() {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- ready ");
			// Any previous player is released and a fresh one is wired to mListenerCallBack; the
			// state returns to IDEL, so setDataSource is needed before anything plays.
			if (mPlayer != null) {
				LogUtils.debug("MyPlayer release start:" + System.currentTimeMillis());
				mPlayer.release();
				LogUtils.debug("MyPlayer release end:" + System.currentTimeMillis());
			}
			mPlayer = new MediaPlayer();
			initListeners(mPlayer);
			mState.setIdel();
		}

	}

	@Override
	public void seek(int pos) {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- seek " + pos);
			// For a player not yet prepared, preparation is started or joined with PREPARED_SEEK
			// (0) and the position is kept for onPrepared, which calls seek again; if prepare
			// refuses, the position is dropped.
			if (!mState.hasPrepared()) {
				if (prepare(0)) {
					mListenerCallBack.setNextSeekPos(pos);
				}
			} else {
				if (pos < 0) {
					pos = 0;
				}
				// Clamps into 0..duration: with a duration of 180000 ms, 200000 becomes 180000 and
				// -5 becomes 0.
				pos = pos > getDuration() ? getDuration() : pos;
				doSeek(pos);
			}
		}

	}

	/**
	 * Called with mLock already held; the state stays SEEKING until onSeekComplete, which then
	 * starts or pauses playback.
	 */
	private void doSeek(int pos) {
		try {
			mPlayer.seekTo(pos);
			mState.setSeeking();
			mPlayCallback.onSeeking(pos);
		} catch (Exception e) {
			LogUtils.error("MyPlayer -- seek", e);
			mPlayCallback.onError(8006, pos);
		}
	}

	/**
	 * 
	 * Function:重置播放源并设置播放进度
	 * 
	 * @param pos
	 * 
	 */
	@Override
	public void resetDataSourceAndSeek(int pos) {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- resetDataSourceAndSeek:" + pos);
			// Resets to IDEL, reloads the last stored mPlayPath (the decrypted file for ".ec"
			// sources), prepares synchronously and seeks, so the state goes straight from IDEL to
			// SEEKING.
			reset();
			try {
				mPlayer.setDataSource(mPlayPath);
				mPlayer.prepare();
				doSeek(pos);
			} catch (IOException ioe) {
				LogUtils.error("MyPlayer -- setDataSource", ioe);
				mPlayCallback.onError(8010, -1);
			} catch (Exception e) {
				LogUtils.error("MyPlayer resetDataSourceAndSeek", e);
				mPlayCallback.onError(8001, -1);
			}
		}
	}

	@Override
	public void setDataSource(String path, long totalSize) {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- setDataSource  path = " + path);
			if(mPlayer == null){
				LogUtils.error("MyPlayer -- new player ");
				mPlayer = new MediaPlayer();
				initListeners(mPlayer);
				mState.setIdel();
			}
			// mLock is already held; Java monitors are reentrant, so reset() can lock it again.
			reset();
			if(path.endsWith(".ec")){
				String pathArray[] = path.split("/");
				String fileName = pathArray[pathArray.length - 1];

				// The last path segment becomes "dc": "/music/a.ec" turns into "/music/dc", so
				// every ".ec" source in a folder decrypts into the same file.
				String decryptedPath = path.replace(fileName, "dc");
				File decryptFile = new File(decryptedPath);
				decryptFile.delete();

				// startTask calls this back on the current thread while mLock is still held, so
				// the source is set before setDataSource returns.
				DecryptRC4Task decryptRC4Task = new DecryptRC4Task(path, decryptedPath, new DecryptRC4Task.IEnOrDecryptTaskListener() {
					@Override
					public void onFinish(boolean enOrDecSuccess) {
						try {
							mPlayer.setDataSource(decryptedPath);
							mPlayPath = decryptedPath;
							mState.setInitianlized();
						} catch (IOException ioe) {
							LogUtils.error("MyPlayer -- setDataSource", ioe);
							mPlayCallback.onError(8010, -1);
						} catch (Exception e) {
							LogUtils.error("MyPlayer setDataSource", e);
							mPlayCallback.onError(8001, -1);
						}
					}
				});
				// Caps the decrypted output at 10240000 bytes, exactly 100 of the task's
				// 102400-byte buffers.
				decryptRC4Task.setRawFileLength(10240000);
				decryptRC4Task.startTask();
			}else {
				try {
					mPlayer.setDataSource(path);
					mPlayPath = path;
					mState.setInitianlized();
				} catch (IOException ioe) {
					LogUtils.error("MyPlayer -- setDataSource", ioe);
					mPlayCallback.onError(8010, -1);
				} catch (Exception e) {
					LogUtils.error("MyPlayer setDataSource", e);
					mPlayCallback.onError(8001, -1);
				}
			}

		}
	}

	@Override
	public void setVolume(float volume) {
		synchronized (mLock) {
			// The value is kept so start() can apply it again; -1 means no volume was set.
			mVolume = volume;
			if (mPlayer != null) {
				mPlayer.setVolume(mVolume, mVolume);
			}
		}
	}

	@Override
	public void start() {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- start ");
			// Nothing happens in IDEL or when already STARTED; INITIALIZED, PREPARING and STOPPED
			// go through prepare with PREPARED_START, and a running seek defers the start to
			// onSeekComplete.
			if (mState.isIdel() || mState.isStarted()) {

			} else if (!mState.hasPrepared()) {
				prepare(MyListenerCallBack.PREPARED_START);
			} else if (mState.isSeeking()) {
				mListenerCallBack.setSeekedAction(MyListenerCallBack.SEEKED_START);
			} else {
				try {
					// Reached for PREPARED, PAUSED, SEEKED and COMPLETED.
					mPlayer.start();
					if (mVolume != -1) {
						mPlayer.setVolume(mVolume, mVolume);
					}
					mState.setStarted();
					mPlayCallback.onStarted(getDuration());
				} catch (Exception e) {
					LogUtils.error("MyPlayer -- start", e);
					mPlayCallback.onError(8003, -1);
				}
			}
		}

	}

	@Override
	public void stop() {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- stop ");
			if (mState.isPreparing()) {
				mListenerCallBack.setPreparedAction(MyListenerCallBack.PREPARED_STOP);
			} else if (!mState.hasPrepared() || mState.isStoped()) {

			} else {
				try {
					mPlayer.stop();
					mState.setStoped();
					mPlayCallback.onStop();
				} catch (Exception e) {
					LogUtils.error("MyPlayer stop", e);
					mPlayCallback.onError(8005, -1);
				}
			}
		}

	}

	/**
	 * Every player created by ready() or setDataSource reports to the same mListenerCallBack, so
	 * pending actions and error codes are not tied to one MediaPlayer instance.
	 */
	private void initListeners(MediaPlayer player) { // 设置流媒体播放准备、播放完毕、
		// 出现瑕疵等监听器---也就是流媒体的状态监听
		player.setOnPreparedListener(new PreparedListener(mListenerCallBack));
		player.setOnInfoListener(new InfoListener(mListenerCallBack));
		player.setOnErrorListener(new ErrorListener(mListenerCallBack));
		player.setOnCompletionListener(new CompletionListener(mListenerCallBack));
		player.setOnSeekCompleteListener(new SeekCompleteListener(mListenerCallBack));
		player.setOnBufferingUpdateListener(new BufferingListener(mListenerCallBack));
	}

	/**
	 * 准备播放流的方法
	 */
	public boolean prepare(int i) {
		// Runs under the caller's mLock. hasInitialized is false only for NOT_INITED and IDEL, so
		// a STOPPED player can be prepared again. Returns true when preparation starts or is
		// already running; either way i becomes the action onPrepared applies.
		LogUtils.debug("MyPlayer -- prepare ");
		boolean result = false;
		if (mState.hasInitialized()) {
			if (mState.isPreparing()) {
				LogUtils.debug("MyPlayer -- isPreparing ");
				mListenerCallBack.setPreparedAction(i);
				result = true;
			} else {
				try {
					// The stream type is set before prepareAsync, and PREPARING is recorded only
					// after prepareAsync returns without throwing.
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.prepareAsync();
					mListenerCallBack.setPreparedAction(i);
					mState.setPreparing();
					mPlayCallback.onPreparing();
					result = true;
				} catch (Exception e) {
					LogUtils.error("MyPlayer prepare", e);
					mPlayCallback.onError(8002, -1);
				}
			}
		}
		return result;
	}

	private void reset() {
		synchronized (mLock) {
			LogUtils.debug("MyPlayer -- reset ");
			// A failed reset is only logged and leaves the state as it was.
			try {
				mPlayer.reset();
				mState.setIdel();
			} catch (Exception e) {
				LogUtils.error("MyPlayer reset", e);
			}
		}
	}

	/**
	 * Every field uses -1 for nothing pending; the pause codes of both kinds are 1, which is why
	 * pause() passes a literal 1 to either setter.
	 */
	private class MyListenerCallBack implements ListenerCallBack {

		/**
		 * 准备时暂停
		 */
		private static final int PREPARED_PAUSE = 1;

		/**
		 * 准备时停止
		 */
		private static final int PREPARED_STOP = 2;

		/**
		 * 准备时开始 开始时设置
		 */
		private static final int PREPARED_START = 3;

		/**
		 * 准备完成后seek
		 */
		private static final int PREPARED_SEEK = 0;

		/**
		 * seek时暂停
		 */
		private static final int SEEKED_PAUSE = 1;

		/**
		 * seek时开始 开始时设置
		 */
		private static final int SEEKED_START = 2;

		/**
		 * 准备完成后的操作
		 */
		private int preparedAction = -1;

		/**
		 * 错误信息
		 */
		private int errorId = -1;

		/**
		 * 错误的额外信息
		 */
		private int errorExtra = -1;

		/**
		 * seek时的操作
		 */
		private int seekedAction = -1;

		/**
		 * 准备时的开始进度
		 */
		private int nextSeekPos = -1;

		@Override
		public void onBuffering(int percent) {
			// Buffering progress is forwarded only while playback is not running.
			if (!mPlayer.isPlaying()) {
				mPlayCallback.onBuffering(percent);
			}

		}

		@Override
		public void onCompletion() {
			LogUtils.debug("MyPlayer -- onCompletion  ");
			// Completion is reported only when no error was stored and the state is exactly
			// STARTED; any other case forwards the stored codes to onError and clears them to -1.
			if (errorId == -1 && mState.isStarted()) {
				LogUtils.debug("MyPlayer onCompletion-- getCurrentPosition:" + getCurrentPosition());
				LogUtils.debug("MyPlayer onCompletion-- getDuration:" +getDuration());
				mPlayCallback.onComplete(getCurrentPosition());
			} else {
				mPlayCallback.onError(errorId, errorExtra);
				errorId = -1;
				errorExtra = -1;
			}

		}

		@Override
		public void onError(int what, int extra) {
			LogUtils.debug("MyPlayer -- onError -- what = " + what + "|extra =" + extra);
			// The reset runs later on the pool thread; the codes kept here are reported by
			// onCompletion.
			mThreadPool.execute(mResetRunnable);
			errorId = what;
			errorExtra = extra;
		}

		@Override
		public void onInfo(int what, int extra) {

		}

		@Override
		public void onPrepared() {
			LogUtils.debug("MyPlayer -- onPrepared -- preparedAction = " + preparedAction);
			// PREPARED is set before the replayed call so its hasPrepared check passes;
			// PREPARED_SEEK without a stored position does nothing more.
			mState.setPrepared();
			if (preparedAction == PREPARED_SEEK && nextSeekPos != -1) {
				preparedAction = -1;
				seek(nextSeekPos);
				nextSeekPos = -1;
			} else if (preparedAction == PREPARED_PAUSE) {
				preparedAction = -1;
				pause();
			} else if (preparedAction == PREPARED_STOP) {
				preparedAction = -1;
				stop();
			} else if (preparedAction == PREPARED_START) {
				preparedAction = -1;
				start();
			}
		}

		@Override
		public void onSeekComplete() {
			LogUtils.debug("MyPlayer -- onSeekComplete -- seekedAction = " + seekedAction);
			// Playback is started after every seek unless a pause was stored; for SEEKED_PAUSE the
			// state is forced to STARTED because pause() acts only on exactly STARTED.
			mState.setSeeked();
			mPlayCallback.onSeekComplete();
			if (seekedAction == SEEKED_PAUSE) {
				seekedAction = -1;
				mState.setStarted();
				pause();
			} else if (seekedAction == SEEKED_START) {
				seekedAction = -1;
				start();
			}else {
				seekedAction = -1;
				start();
			}

		}

		public void setNextSeekPos(int pos) {
			nextSeekPos = pos;
		}

		public void setPreparedAction(int i) {
			LogUtils.debug("MyPlayer -- setPreparedAction  i = " + i);
			preparedAction = i;
		}

		public void setSeekedAction(int i) {
			seekedAction = i;
		}
	}

	@Override
	public void prepare() {

	}

	@Override
	public int getPlayBPS() {
		return 0;
	}

	@Override
	public int getPlayState() {
		// Returns the raw MyPlayerState code, for example 27 while playing.
		return mState.getCode();
	}

}
