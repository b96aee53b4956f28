package com.huawei.softclient.common.audioplayer.palylist;

/**
 * Play modes of a play list.
 */
public enum PlayMode {
	/** Plays the list once in order and stops at the end. */
	PLAY_LIST_ORDER,
	/** Plays the list in order and wraps to the head. */
	PLAY_LIST_REPEAT,
	/** Plays the songs of the list in random order. */
	PLAY_LIST_SHUFFLE,
	/** Repeats the current song. */
	SONG_REPEAT
}
