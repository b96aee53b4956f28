/*
 * Keeps the process alive without doing any work of its own: PlayBackService starts it when a
 * client unbinds before release or task removal. Binding returns null, and every lifecycle
 * callback only logs.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PlayLogicService extends Service {

	private static final String TAG = "PlayLogicService";

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind:" + intent);
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}
		
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onBind:" + intent);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}
}
