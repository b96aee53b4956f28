/*
 * Keeps one process-wide main play list plus any number of named play lists. All the static
 * methods reach them through the single eager instance. A name equal to NAME_MAIN_PLAY_LIST always
 * resolves to the dedicated main list, and any other name is looked up in a synchronized map. The
 * add and remove helpers treat a null name as the main list. The add helpers create a missing
 * named list on demand.
 */
package com.huawei.softclient.common.audioplayer.palylist;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PlayListHub, holds the main play list and the other named play lists.
 *
 */
public final class PlayListHub {
    public static final String NAME_MAIN_PLAY_LIST = "main_play_list";

    /**
     * Created when the class loads, so the map and the main list exist before any static call uses
     * them.
     */
    private static PlayListHub mInstance = new PlayListHub();

    private PlayListImpl mMainPlaylist;

    private Map<String, PlayListImpl> mOtherPlaylists;

    private PlayListHub() {
        init();
    }

    /**
     * put replaces an existing list of the same name, and the new empty list is what the method
     * returns. If put throws, the error is logged and null is returned; callers treat that null as
     * -1.
     */
    public static PlayListImpl creatPlayList(String listName) {
        PlayListImpl list = new PlayListImpl(listName);
        try {
            mInstance.mOtherPlaylists.put(listName, list);
        } catch (Exception e) {
            LogUtils.error("PlayListHub creatPlayList", e);
            list = null;
        }
        return list;
    }

    /**
     * Only the map is searched, so passing the main list's name returns false and leaves the main
     * list in place.
     */
    public static boolean delPlayList(String listName) {
        try {
            if (mInstance.mOtherPlaylists.remove(listName) != null) {
                LogUtils.debug("PlayListHub delPlayList ok");
                return true;
            }
        } catch (Exception e) {
            LogUtils.error("PlayListHub delPlayList", e);
        }
        LogUtils.error("PlayListHub delPlayList failed");
        return false;
	}

	public static PlayListHub getInstance() {
		return mInstance;
	}

	public static PlayListImpl getMainPlayList() {
		return mInstance.mMainPlaylist;
	}

	public static String getMainPlayListName() {
		return NAME_MAIN_PLAY_LIST;
	}

	/**
	 * A list stored in the map under the main name can never be returned here, because that name
	 * is answered by mMainPlaylist first.
	 */
	public static PlayListImpl getPlayList(String listName) {
		if (NAME_MAIN_PLAY_LIST.equals(listName)) {
			return mInstance.mMainPlaylist;
		} else {
			return mInstance.mOtherPlaylists.get(listName);
		}
	}

	/**
	 * Get the specified list of songs
	 */
	public static List<Music> getPlayListFullMusics(String listName) {
        listName = listName == null ? NAME_MAIN_PLAY_LIST : listName;
		PlayListImpl list = getPlayList(listName);
		// Returns null when no list by that name exists; a missing list is not created here.
		return list == null ? null : list.getFullList();
	}

	/**
	 * For example, addMusic(m, 0, "fav") with no "fav" list creates "fav" and then inserts m at
	 * position 0. The result is whatever PlayListImpl.addMusic returns, or -1 if creation failed.
	 */
	public static int addMusic(Music music, int pos, String listName) {
		listName = listName == null ? NAME_MAIN_PLAY_LIST : listName;
		PlayListImpl list = getPlayList(listName);
		if (list == null) {
			list = creatPlayList(listName);
		}
		return list == null ? -1 : list.addMusic(music, pos);
	}

	public static int addMusic(Music music, String listName) {
		listName = listName == null ? NAME_MAIN_PLAY_LIST : listName;
		PlayListImpl list = getPlayList(listName);
		if (list == null) {
			list = creatPlayList(listName);
		}
		return list == null ? -1 : list.addMusic(music);
	}

	public static int addMusics(List<? extends Music> musics, String listName) {
        LogUtils.debug("PlayListHub addMusics:" + listName);
		listName = listName == null ? NAME_MAIN_PLAY_LIST : listName;
		PlayListImpl list = getPlayList(listName);
		if (list == null) {
			list = creatPlayList(listName);
		}
		return list == null ? -1 : list.addMusics(musics);
	}

	public static Music removeMusic(String listName, int pos) {
		listName = listName == null ? NAME_MAIN_PLAY_LIST : listName;
		PlayListImpl list = getPlayList(listName);
		// A missing list gives null. An out-of-range pos makes PlayListImpl.removeMusic throw
		// IndexOutOfBoundsException.
		return list == null ? null : list.removeMusic(pos);
	}

	public static boolean removeMusic(String listName, Music music) {
		listName = listName == null ? NAME_MAIN_PLAY_LIST : listName;
		PlayListImpl list = getPlayList(listName);

		return list == null ? false : list.remove(music);
	}

	private void init() {
		mMainPlaylist = new PlayListImpl(NAME_MAIN_PLAY_LIST);
		// Wrapped with Collections.synchronizedMap so single put, get and remove calls from
		// different threads don't corrupt the map.
		mOtherPlaylists = Collections
				.synchronizedMap(new HashMap<String, PlayListImpl>());
	}
}
