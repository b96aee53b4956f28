/*
 * Taken as PEPlayer_Init's second argument; its callback method carries no data.
 */
package com.huawei.PEPlayerInterface;

/* Receives subtitle updates of the player */
public interface OnPEPlayerSubtitleListener {

	void onPEPlayerSubtitle();
}
