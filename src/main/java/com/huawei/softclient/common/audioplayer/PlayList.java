/*
 * Interface for an ordered, named list of Music with one selected entry and a PlayMode. Songs are
 * added singly, at a position or in bulk, and removed by object, by position or all at once.
 */
package com.huawei.softclient.common.audioplayer;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.List;

/**
 * A named play list with a selected song and a play mode.
 */
public interface PlayList {

	String getName();

	int addMusic(Music music);

	/**
	 * pos gives where the song goes. The int return values of the add methods are defined by
	 * implementations.
	 */
	int addMusic(Music music, int pos);

	int addMusics(List<? extends Music> musics);

	int getCount();

	boolean isEmpty();

	List<Music> getFullList();

	Music getSelectedMusic();

	int getSelectedPos();

	/**
	 * Removing by object reports success as a boolean, while removing by position returns the
	 * removed Music.
	 */
	boolean remove(Music music);

	Music removeMusic(int pos);

	void removeAll();

	PlayMode getPlayMode();

	void setPlayMode(PlayMode playMode);
}
