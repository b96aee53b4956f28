/*
 * Stand-in for the PE native player (a device library that can't be had here): hands each call on
 * to NativePlayer, which plays through android.media.MediaPlayer. Output, log and volume
 * parameters of the native engine are accepted and ignored.
 */
package com.huawei.PEPlayerInterface;

public class PEPlayer {

	/* states reported by PEPlayer_GetState */
	private static final int STATE_IDLE = 0;
	private static final int STATE_STARTED = 1;
	private static final int STATE_PAUSED = 5;
	private static final int STATE_STOPPED = 7;

	/* keys of PEPlayer_GetInfo */
	private static final int INFO_DURATION = 243122910;
	private static final int INFO_BUFFER_TIME = 209520535;
	private static final int INFO_PLAYING_TIME = 442120087;

	private final NativePlayer mPlayer = new NativePlayer();

	private int mState = STATE_IDLE;

	public int PEPlayer_Init(OnPEPlayerEventListener eventListener, OnPEPlayerSubtitleListener subtitleListener) {
		return mPlayer.init(eventListener);
	}

	public int PEPlayer_SetParam(int key, Object value) {
		return 0;
	}

	public int PEPlayer_SetUrl(String url) {
		mState = STATE_IDLE;
		return mPlayer.setDataSource(url);
	}

	public int PEPlayer_Start() {
		mState = STATE_STARTED;
		return mPlayer.start();
	}

	public int PEPlayer_Play() {
		mState = STATE_STARTED;
		return mPlayer.play();
	}

	public int PEPlayer_Pause() {
		mState = STATE_PAUSED;
		return mPlayer.pause();
	}

	public int PEPlayer_SeekTo(int msec) {
		return mPlayer.seekTo(msec);
	}

	public int PEPlayer_Stop() {
		mState = STATE_STOPPED;
		return mPlayer.stop();
	}

	public int PEPlayer_Release() {
		mState = STATE_IDLE;
		return mPlayer.release();
	}

	public int PEPlayer_GetState() {
		return mState;
	}

	public Object PEPlayer_GetInfo(int key) {
		switch (key) {
			case INFO_DURATION:
				return mPlayer.getDuration();
			case INFO_BUFFER_TIME:
				return mPlayer.getBufferTime();
			case INFO_PLAYING_TIME:
				return mPlayer.getCurrentPosition();
			default:
				return null;
		}
	}

	public Object PEPlayer_GetLastError() {
		return mPlayer.getLastError();
	}
}
