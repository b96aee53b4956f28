/*
 * Persists and restores the player's play mode, current position and current play list as strings
 * in key-value stores, and can reload a saved list into the player logic. The mode goes to
 * ShareData, while the index and the JSON-serialized list go to PersonalData. Modes are stored as
 * PlayListMode integers rather than as PlayMode names, so savePlayMode and getPlayMode translate
 * in both directions, and each falls back to list repeat. loadPlayList reads the list and the
 * saved index on a new thread and passes the rebuilt list to the PlayerLogic obtained from
 * LogicCenter, so the index should be saved before it runs if the position is to be restored.
 */
package com.huawei.musiclogic.service.player.cache;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayConstant.PlayListMode;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.tools.json.JSONObject;

public class PlayerCacheMgr {
    private static final String TAG = "PlayerCacheMgr";

    private static final String PREF_KEY_PLAY_LIST = "key_player_play_list";
    private static final String PREF_KEY_PLAY_INDEX = "key_player_play_index";
    private static final String PREF_KEY_PLAY_MODE = "key_player_mode";

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static PlayerCacheMgr instance = new PlayerCacheMgr();

    private PlayerCacheMgr() {
    }

    public static PlayerCacheMgr getInstance() {
        return instance;
    }

    /**
     * Maps the PlayMode enum to its PlayListMode number, so SONG_REPEAT is stored as the string
     * "2"; any other constant is stored as list repeat (1). A null playMode throws
     * NullPointerException at the switch.
     */
    public void savePlayMode(PlayMode playMode) {
        Logger.d(TAG, "savePlayMode: " + playMode);
        int localPlayMode;

        switch (playMode) {
            case PLAY_LIST_ORDER:
                localPlayMode = PlayListMode.ORDER_PLAY;
                break;
            case PLAY_LIST_REPEAT:
                localPlayMode = PlayListMode.PLAY_LIST_REPEAT;
                break;
            case PLAY_LIST_SHUFFLE:
                localPlayMode = PlayListMode.PLAY_LIST_SHUFFLE;
                break;
            case SONG_REPEAT:
                localPlayMode = PlayListMode.SONG_REPEAT;
                break;
            default:
                localPlayMode = PlayListMode.PLAY_LIST_REPEAT;
                break;
        }
        ShareData.getInstance().saveString(PREF_KEY_PLAY_MODE, String.valueOf(localPlayMode));
    }

    public PlayMode getPlayMode() {
        String value = ShareData.getInstance().getString(PREF_KEY_PLAY_MODE);
        int localPlayMode;

        // No saved value means list repeat; a stored number outside 1 to 4 also ends up as list
        // repeat through the default branch.
        if (StringUtil.isNullOrEmpty(value)) {
            localPlayMode = PlayListMode.PLAY_LIST_REPEAT;
        } else {
            localPlayMode = StringUtil.getIntValue(value);
        }

        PlayMode playMode;
        switch (localPlayMode) {
            case PlayListMode.PLAY_LIST_REPEAT:
                playMode = PlayMode.PLAY_LIST_REPEAT;
                break;
            case PlayListMode.SONG_REPEAT:
                playMode = PlayMode.SONG_REPEAT;
                break;
            case PlayListMode.PLAY_LIST_SHUFFLE:
                playMode = PlayMode.PLAY_LIST_SHUFFLE;
                break;
            case PlayListMode.ORDER_PLAY:
                playMode = PlayMode.PLAY_LIST_ORDER;
                break;
            default:
                playMode = PlayMode.PLAY_LIST_REPEAT;
                break;
        }

        Logger.d(TAG, "getPlayMode: " + playMode);
        return playMode;
    }

    /**
     * Stored in PersonalData, unlike the mode; getLastPlayIndex reads it back as an int.
     */
    public void saveLastPlayIndex(int curPlayIndex) {
        PersonalData.getInstance().saveString(PREF_KEY_PLAY_INDEX, String.valueOf(curPlayIndex));
    }

    /**
     * Returns at once; the read, the JSON parse and the hand-off to the player all run on a new
     * thread. Nothing is loaded when no list was saved, and any failure, including malformed JSON,
     * is only logged.
     */
    public void loadPlayList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String playList = PersonalData.getInstance().getString(PREF_KEY_PLAY_LIST);

                    if (!StringUtil.isNullOrEmpty(playList)) {
                        MusicPlayList musicPlayLst = MusicPlayList.genPlayList();
                        musicPlayLst.parseJson(new JSONObject(playList));
                        // Restores the index saved by saveLastPlayIndex, so the rebuilt list
                        // starts at the last saved position.
                        musicPlayLst.setStartPlayPos(getLastPlayIndex());

                        IPlayerLogic playerLogic =
                                (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
                        playerLogic.loadMusic(musicPlayLst);
                        Logger.d(TAG, "loadPlayList: " + playList);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "loadPlayList, exception:", e);
                }
            }
        }).start();
    }

    public int getLastPlayIndex() {
        String index = PersonalData.getInstance().getString(PREF_KEY_PLAY_INDEX);
        return StringUtil.getIntValue(index);
    }

    /**
     * Failures in packing or storing are logged and swallowed, so callers get no signal that the
     * save failed.
     */
    public void saveCurPlaylist(MusicPlayList playList) {
        try {
            JSONObject playListJO = playList.packJson();

            PersonalData.getInstance().saveString(PREF_KEY_PLAY_LIST, playListJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "saveCurPlaylist, exception:", e);
        }
    }

    public void clearCurPlaylist() {
        PersonalData.getInstance().removeString(PREF_KEY_PLAY_LIST);
    }

    /**
     * Removes the old entry first; if saveCurPlaylist then fails, the key stays removed and
     * loadPlayList will find nothing to load.
     */
    public void updateCurPlaylist(MusicPlayList playList) {
        clearCurPlaylist();
        saveCurPlaylist(playList);
    }
}
