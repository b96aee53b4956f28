/*
 * PEPlayer_Init passes this listener on to NativePlayer.init.
 */
package com.huawei.PEPlayerInterface;

/* Receives the player events of PEEvent */
public interface OnPEPlayerEventListener {

	void onPEPlayerEvent(int eventID);
}
