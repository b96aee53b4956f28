/*
 * On any broadcast it receives, checks whether the device is online and only then tells
 * AudioPlayerHelper the network reconnected; broadcasts that arrive while offline are ignored.
 */
package com.huawei.softclient.common.audioplayer.playback.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;

/**
 * 网络连接广播
 */
public class AudioPlayerMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkUtil.isOnline(context)) {
			AudioPlayerHelper.handleNetowkReconnected();
		}
	}

}
