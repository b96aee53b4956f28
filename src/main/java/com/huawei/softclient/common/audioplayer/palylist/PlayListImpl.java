/*
 * Implements PlayList on top of a MarkList: the list holds the songs and a marked entry that
 * stands for the selected song. The playback mode, PLAY_LIST_REPEAT by default, decides how the
 * next and previous lookups move over that list. The getNext and getPrev methods use the
 * mark-moving calls (markNext, markPrev, markRandom). The obtain methods call the MarkList obtain
 * variants instead. Switching to shuffle seeds RandomUtils from the current count and selected
 * position.
 */
package com.huawei.softclient.common.audioplayer.palylist;

import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;
import com.huawei.softclient.common.audioplayer.utils.MarkList;
import com.huawei.softclient.common.audioplayer.utils.RandomUtils;

import java.util.List;

/**
 * 
 * Play list implementation backed by a mark list.
 */
public class PlayListImpl implements PlayList {
	/** Name of playlist */
	private String mName;


	private PlayMode mPlayMode = PlayMode.PLAY_LIST_REPEAT;
	/** Song mark list */
	private MarkList mMarkList = new MarkList();

	/**
	 * reset clears the mark list, so a new list starts empty.
	 */
	public PlayListImpl(String listName) {
		mName = listName;
		reset();
	}

	@Override
	public int addMusic(Music music) {

		// A null song yields -1, while the positional overload throws IllegalArgumentException for
		// the same input.
		return music == null ? -1 : mMarkList.add(music);

	}

	@Override
	public int addMusic(Music music, int pos) {

		if (music == null) {
			throw new IllegalArgumentException(" param is null !");
		}

		return mMarkList.add(pos, music);
	}

	@Override
	public int addMusics(List<? extends Music> musics) {

		if (musics == null || musics.isEmpty()) {
			throw new IllegalArgumentException(
					" param is null or list is empty !");
		}

        LogUtils.debug("PlayListHub addMusics:" + musics.size());
		return mMarkList.add(musics);
	}

	@Override
	public int getCount() {

		return mMarkList.size();
	}

	@Override
	public List<Music> getFullList() {

		return mMarkList.getFullList();
	}

	@Override
	public String getName() {
		return mName;
	}

	/**
	 * Shuffle marks a random entry. isForce or REPEAT advances the mark and, if markNext yields
	 * null, wraps to the head. SONG_REPEAT returns the currently marked song. ORDER advances
	 * without wrapping, so it can return null.
	 */
	public Music getNextMusic(boolean isForce) {
		Music nextMusic = null;
		if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode) {
			nextMusic = getRandomNextMusic();
		} else if (isForce
				|| PlayMode.PLAY_LIST_REPEAT == mPlayMode) {
			nextMusic = (Music) mMarkList.markNext();
			if (nextMusic == null) {
				nextMusic = (Music) mMarkList.markHead();
			}
		} else if (PlayMode.SONG_REPEAT == mPlayMode) {
			nextMusic = (Music) mMarkList.getMarked();
		} else if (PlayMode.PLAY_LIST_ORDER == mPlayMode) {
			nextMusic = (Music) mMarkList.markNext();

		}
		return nextMusic;

	}

	/**
	 * Unlike getNextMusic, there is no isForce and no wrap-around here: every non-shuffle mode
	 * makes the same obtainNext call.
	 */
	public Music obtainNextMusic() {

		Music nextMusic = null;
		if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode) {

			nextMusic = obtainRandomNextMusic();

		} else if (PlayMode.PLAY_LIST_REPEAT == mPlayMode) {
			nextMusic = (Music) mMarkList.obtainNext();
		} else if (PlayMode.SONG_REPEAT == mPlayMode) {
			nextMusic = (Music) mMarkList.obtainNext();

		} else if (PlayMode.PLAY_LIST_ORDER == mPlayMode) {
			nextMusic = (Music) mMarkList.obtainNext();

		}
		return nextMusic;

	}

	public Music obtainPrevMusic() {

		Music prevMusic = null;
		if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode) {
			prevMusic = obtainRandomPrevMusic();

		}
		// Shuffle matches none of the branches below, so the random result from the previous step
		// is what gets returned.
		if (PlayMode.PLAY_LIST_REPEAT == mPlayMode) {
			prevMusic = (Music) mMarkList.obtainPrev();

		} else if (PlayMode.SONG_REPEAT == mPlayMode) {
			prevMusic = (Music) mMarkList.obtainPrev();

		} else if (PlayMode.PLAY_LIST_ORDER == mPlayMode) {
			prevMusic = (Music) mMarkList.obtainPrev();
		}
		return prevMusic;
	}

	@Override
	public PlayMode getPlayMode() {
		return mPlayMode;
	}

	public Music getPrevMusic(boolean isForce) {
		Music prevMusic = null;

		if (PlayMode.PLAY_LIST_SHUFFLE == mPlayMode) {
			prevMusic = getRandomNextMusic();

		}
		// isForce or REPEAT steps the mark back and, if markPrev yields null, wraps to markEnd.
		if (isForce
				|| PlayMode.PLAY_LIST_REPEAT == mPlayMode) {
			prevMusic = (Music) mMarkList.markPrev();

			if (prevMusic == null) {
				prevMusic = (Music) mMarkList.markEnd();
			}

		} else if (PlayMode.SONG_REPEAT == mPlayMode) {
			prevMusic = (Music) mMarkList.getMarked();

		} else if (PlayMode.PLAY_LIST_ORDER == mPlayMode) {
			prevMusic = (Music) mMarkList.markPrev();
		}
		return prevMusic;
	}


	@Override
	public Music getSelectedMusic() {

		return (Music) mMarkList.getMarked();
	}

	@Override
	public int getSelectedPos() {
		return mMarkList.getMarkIndex();
	}

	@Override
	public boolean isEmpty() {
		return mMarkList.isEmpty();
	}

	public Music markSelectedMusic(int position) {

		return (Music) mMarkList.mark(position);
	}

	@Override
	public boolean remove(Music music) {

		if (music == null) {
			throw new IllegalArgumentException(" param is null !");
		}
		return mMarkList.remove(music);
	}

	@Override
	public void removeAll() {
		reset();
	}

	@Override
	public Music removeMusic(int pos) {

		// Checked before removal: with 3 songs, pos 3 or -1 throws IndexOutOfBoundsException.
		if (pos >= mMarkList.size() || pos < 0) {
			throw new IndexOutOfBoundsException(" index =  " + pos
					+ "; size = " + mMarkList.size());
		}

		return (Music) mMarkList.remove(pos);
	}

	@Override
	public void setPlayMode(PlayMode playMode) {
		this.mPlayMode = playMode;

		// RandomUtils is seeded only when shuffle is chosen, using the song count and selected
		// index as they are at this moment.
		if (this.mPlayMode == PlayMode.PLAY_LIST_SHUFFLE) {
			RandomUtils.init(getCount(), getSelectedPos());
		}
	}

	@Override
	public String toString() {
		return ": \n name = " + mName + "\n count = "
				+ getCount() + "\n musics = " + mMarkList;
	}

	/**
	 * get random next music
	 */
	private Music getRandomNextMusic() {
		return (Music) mMarkList.markRandom();
	}


	private Music obtainRandomNextMusic() {

		return (Music) mMarkList.obtainNextRandom();
	}



	private Music obtainRandomPrevMusic() {

		return (Music) mMarkList.obtainPrevRandom();
	}

	private void reset() {
		mMarkList.clear();
	}

}
