/*
 * Fans player events out to every registered IAudioPlayerCallback through one shared singleton.
 * Listeners are kept in a static list of weak references, so registering does not keep a listener
 * alive. Each overridden event method packs its arguments into one object and calls doHandleMsg.
 * doHandleMsg unpacks that object and calls the matching method on each listener still reachable,
 * in registration order, on the caller's thread. onBeginLoadMusic instead asks every listener and
 * returns whether any of them wants the load aborted.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayerCallbackHub extends IAudioPlayerCallback {
	private AudioPlayerCallbackHub() {
	}

	private static AudioPlayerCallbackHub mInstance = new AudioPlayerCallbackHub();

	/**
	 * Static, so it outlives any one listener; cleared references are not pruned and stay in the
	 * list until removeAll.
	 */
	private static List<WeakReference<IAudioPlayerCallback>> mWeakCallbacks = 
								new ArrayList<WeakReference<IAudioPlayerCallback>>();

	public static AudioPlayerCallbackHub getInstance() {
		return mInstance;
	}

	/**
	 * 注册
	 */
	public static void registCallback(IAudioPlayerCallback c) {
		// Removing first keeps one entry per listener; registering the same listener again moves
		// it to the end of the dispatch order.
		if (null != c) {
			removeCallback(c);
			mWeakCallbacks.add(new WeakReference<IAudioPlayerCallback>(c));

			LogUtils.debug("AudioPlayerCallbackHub -- registCallback -- end  "
					+ mWeakCallbacks.size());

		}
	}

	/**
	 *清空所有回调
	 */
	public static void removeAll(){
		LogUtils.debug("AudioPlayerCallbackHub -- removeAll -- begin  "
				+ mWeakCallbacks.size());
		mWeakCallbacks.clear();
		LogUtils.debug("AudioPlayerCallbackHub -- removeAll -- end  "
				+ mWeakCallbacks.size());
	}

	/**
	 * 释放回调对象
	 * @param c
	 */
	public static void removeCallback(IAudioPlayerCallback c) {
		if(null==c||null==mWeakCallbacks){
			return;
		}
		
		for(int i=0;i<mWeakCallbacks.size();i++){
			WeakReference<IAudioPlayerCallback> w=mWeakCallbacks.get(i);
			// Matches by identity, not equals, and stops at the first match, which is enough
			// because registCallback keeps entries unique.
			if(null!=w&&c==w.get()){
				mWeakCallbacks.remove(i);
				break;
			}
		}
		
	}

	@Override
	public void onAudioPlayerInitFailed(int what, int extra) {
		// PairOfNumber with no Music: p carries what and d carries extra.
		doHandleMsg(ID_INIT_FAILED,new PairOfNumber(what, extra));

	}

	@Override
	public void onAudioPlayerInitSuccess(boolean isRestorePlayer) {
		doHandleMsg(ID_INIT_SUCCESS,isRestorePlayer);

	}

	@Override
	public void onBuffering(int percent) {
		doHandleMsg(ID_BUFFER,percent);

	}

	@Override
	public void onChange(Music prev, Music next) {
		// Packed as a two-element array, read back as o[0] and o[1] in doHandleMsg.
		doHandleMsg(ID_CHANGE,new Object[]{prev,next});
	}

	@Override
	public void onComplete(Music m) {
		doHandleMsg(ID_COMPLETE,m);

	}

	@Override
	public void onError(Music m, int what, int extra) {
		// Here PairOfNumber also carries the Music, with what in p and extra in d.
		doHandleMsg(ID_ERROR,new PairOfNumber(m, what, extra));

	}

	@Override
	public void onLyricReady(String path) {
		doHandleMsg(ID_LYRIC, path);
	}

	@Override
	public void onPaused(Music m) {
		doHandleMsg(ID_PAUSE,m);

	}

	@Override
	public void onPlaying(Music m) {
		doHandleMsg(ID_PLAY, m);
	}

	@Override
	public void onProcess(Music m, int p, int dur) {
		// p goes into p and dur into d.
		doHandleMsg(ID_PROCESS,new PairOfNumber(m,p, dur));

	}

	@Override
	public void onStoped(Music m) {
		doHandleMsg(ID_STOP,m);

	}

	@Override
	public void onAskRemoteUrlBegin(Music m) {
		// The Music is passed on, so listeners of these four remote-URL events know which song
		// is meant.
		doHandleMsg(ID_ASK_REMOTE_URL_BEGIN, m);
	}

	@Override
	public void onAskRemoteUrlReady(Music m) {
		doHandleMsg(ID_ASK_REMOTE_URL_READY, m);
	}

	@Override
	public void onAskRemoteUrlError(Music m) {
		doHandleMsg(ID_ASK_REMOTE_URL_ERROR, m);
	}

	@Override
	public void onAskRemoteUrlCanceled(Music music) {
		doHandleMsg(ID_ASK_REMOTE_URL_CANCELED, music);
	}

	@Override
	public boolean onBeginLoadMusic(Music prevMusic, Music loadMusic) {
		boolean needAbortLoad = false;
		for (int i = 0; i < mWeakCallbacks.size(); i++) {
			WeakReference<IAudioPlayerCallback> callBackRef = mWeakCallbacks.get(i);
			IAudioPlayerCallback callback = callBackRef.get();
			if (callback != null) {
				// Every live listener is asked even after one returns true, and the result is an
				// OR over all of them; for example, answers false, true, false give true.
				if (callback.beginLoadMusic(prevMusic, loadMusic)) {
					needAbortLoad = true;
				}
			}
		}
		return needAbortLoad;
	}

	@Override
	public void onTotalBuffering(Music music, int percent) {
		// percent is boxed into the array and unboxed by the Integer cast in doHandleMsg.
		doHandleMsg(ID_CACHE_PROGRESS, new Object[] {music, percent});
	}

	/**
	 * 统一消息处理
	 */
	private static final int ID_PLAY = 0;
	private static final int ID_PAUSE = 1;
	private static final int ID_STOP = 2;
	private static final int ID_COMPLETE = 3;
	private static final int ID_ERROR = 4;
	private static final int ID_CHANGE = 5;
	private static final int ID_PROCESS = 6;
	private static final int ID_LYRIC = 7;
	private static final int ID_BUFFER=8;
	private static final int ID_INIT_SUCCESS=9;
	private static final int ID_INIT_FAILED=10;
	private static final int ID_ASK_REMOTE_URL_BEGIN = 11;
	private static final int ID_ASK_REMOTE_URL_ERROR = 12;
	private static final int ID_ASK_REMOTE_URL_READY = 13;
	private static final int ID_ASK_REMOTE_URL_CANCELED = 14;
	private static final int ID_CACHE_PROGRESS = 15;
	
	/**
	 * Each case casts obj to the type its event method packed; if packing and unpacking disagree,
	 * the cast throws ClassCastException at dispatch.
	 */
	private void doHandleMsg(int msg,Object obj){
		if (mWeakCallbacks != null) {
			for (int i = 0; i < mWeakCallbacks.size(); i++) {
				WeakReference<IAudioPlayerCallback> callBackRef = mWeakCallbacks.get(i);
				// Entries whose listener was collected return null and are skipped, not removed.
				if (null != callBackRef) {
					IAudioPlayerCallback callback = callBackRef.get();
					if (callback != null) {
						switch (msg) {
						case ID_PLAY:
							callback.playing((Music)obj);
							break;
						case ID_PAUSE:
							callback.paused((Music)obj);
							break;
						case ID_STOP:
							callback.stop((Music)obj);
							break;
						case ID_COMPLETE:
							callback.complete((Music)obj);
							break;
						case ID_ERROR:
							PairOfNumber p=(PairOfNumber)obj;
							callback.error(p.m,p.p, p.d);
							break;
						case ID_CHANGE:
							Object[] o = (Object[]) obj;
							callback.change((Music)o[0], (Music)o[1]);
							break;
						case ID_PROCESS:
							PairOfNumber pp=(PairOfNumber)obj;
							callback.process(pp.m,pp.p, pp.d);
							break;
						case ID_LYRIC:
							callback.lyricReady((String)obj);
							break;
						case ID_INIT_FAILED:
							PairOfNumber pof=(PairOfNumber)obj;
							callback.initFailed(pof.p, pof.d);
							break;
						case ID_INIT_SUCCESS:
							// The Boolean cast unboxes the value autoboxed in
							// onAudioPlayerInitSuccess.
							callback.initSucess((Boolean)obj);
							break;
						case ID_BUFFER:
							callback.buffer((Integer)obj);
							break;
						case ID_ASK_REMOTE_URL_BEGIN:
							callback.askRemoteUrlBegin((Music) obj);
							break;
						case ID_ASK_REMOTE_URL_ERROR:
							callback.askRemoteUrlError((Music) obj);
							break;
						case ID_ASK_REMOTE_URL_READY:
							callback.askRemoteUrlReady((Music) obj);
							break;
						case ID_ASK_REMOTE_URL_CANCELED:
							callback.askRemoteUrlCanceled((Music) obj);
							break;
						case ID_CACHE_PROGRESS:
							Object []param = (Object []) obj;
							callback.onTotalBuffering((Music) param[0], (Integer)param[1]);
							break;

						default:
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Carries two ints, plus a Music for error and progress events; the constructor without a
	 * Music leaves m null for init failures.
	 */
	private class PairOfNumber{
		int p ;
		int d ;
		Music m;
		public PairOfNumber(int p,int d){
			this.p=p;
			this.d=d;
		}
		public PairOfNumber(Music m,int p,int d){
			this.m=m;
			this.p = p;
			this.d = d;
		}
	}
}
