/*
 * Holds an ordered queue of MusicPlayInfo entries with a name and a start index. It is built only
 * through the static gen* factories, since the constructor is private. Each factory converts
 * source records, either MusicContent or LocalMusicData, into MusicPlayInfo through BeanUtil,
 * flags the entry at the given position as user-clicked, and uses a default name when none is
 * given. The radio factory also asks LogicCenter's player logic for the current queue and puts it
 * ahead of the new entries when the list names match, shifting the start index. parseJson and
 * packJson store name, entries and start index as JSON, delegating each entry to MusicPlayInfo.
 */
package com.huawei.musiclogic.service.player.info;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayList {

    private static final String TAG = "MusicPlayList";

    // playlist name mark
    private String playlistName;

    // music played list
    private List<MusicPlayInfo> playInfoLst = new ArrayList<>();

    // start playing position
    private int startPlayPos;

    private MusicPlayList() {
        // instances are created through the gen* factory methods
    }

    /**
     * get play list name
     */
    public String getPlaylistName() {
        return playlistName;
    }

    /**
     * set play list name
     */
    public void setPlaylistName(final String playlistName) {
        this.playlistName = playlistName;
    }


    // ///////
    // tools
    // ///////
    public void setPlayList(final List<MusicPlayInfo> playInfoLst) {
        // The entries are copied into the list owned here, so later changes to the caller's list
        // do not alter this queue; the entry objects themselves are shared.
        this.playInfoLst.clear();
        this.playInfoLst.addAll(playInfoLst);
    }

    public void appendPlayList(final List<MusicPlayInfo> playInfoLst) {
        this.playInfoLst.addAll(playInfoLst);
    }

    /**
     * Builds a new list typed as Music holding the same entry objects. Adding to or removing from
     * it leaves the queue unchanged, but changes to an entry are shared.
     */
    public List<Music> getMusicList() {
        List<Music> musicList = new ArrayList<>();

        for (MusicPlayInfo musicPlayInfo : playInfoLst) {
            musicList.add(musicPlayInfo);
        }
        return musicList;
    }

    public List<MusicPlayInfo> getMusicPlayList() {
        // Returns the internal list itself, so callers that modify it change this queue directly.
        return playInfoLst;
    }

    public int getStartPlayPos() {
        return startPlayPos;
    }

    public void setStartPlayPos(final int startPlayPos) {
        this.startPlayPos = startPlayPos;
    }

    public static MusicPlayList genPlayList() {
        return new MusicPlayList();
    }


    // generate music play info by MusicContent
    public static MusicPlayList genPlayListByMusicContent(final String playlistName,
                                                           final List<MusicContent> musicContentList,
                                                           final int position) {
        // Uses FullTrack as the music type for every entry.
        return genPlayListByMusicContent(playlistName, GlobalConstants.MusicConstants.MusicType.FullTrack,
                musicContentList, position);
    }

    public static MusicPlayList genPlayListByMusicContent(final String playlistName,
                                                           final GlobalConstants.MusicConstants.MusicType musicType,
                                                           final List<MusicContent> musicContentList,
                                                           final int position) {
        Logger.d(TAG, "genPlayList: " + playlistName + ", musicType: " + musicType);

        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);

        // set list name
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playlistName) ? "default_playlist_type"
                : playlistName);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<>();

        // A null or empty input yields a named list with no entries, which isValidPlaylist
        // rejects.
        if (musicContentList != null && !musicContentList.isEmpty()) {
            for (int i = 0; i < musicContentList.size(); i++) {
                MusicContent musicContent = musicContentList.get(i);
                MusicPlayInfo musicPlayInfo = BeanUtil.musicContent2MusicPlayInfo(musicContent);

                musicPlayInfo.setMusicType(musicType);
                // Only index position gets the user-click flag. With a position outside 0..size-1
                // no entry is flagged, yet startPlayPos still stores the given value.
                musicPlayInfo.setUserClickToPlay((i == position));
                musicPlayInfoList.add(musicPlayInfo);
            }
        }

        musicPlayList.setPlayList(musicPlayInfoList);

        return musicPlayList;
    }

    public static MusicPlayList genRadioPlayList(final List<MusicContent> musicInfoList,
                                                  final String playListName, final int position) {
        Logger.d(TAG, "genRadioPlayList: " + playListName);

        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);

        // set list name
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playListName) ? "radio_playlist_type"
                : playListName);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<>();
        int newPos = position;
        // check new list is old radio list
        IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().
                getLogic(LogicCenter.LogicType.PlayerLogic);

        // The player logic is dereferenced without a null check, so this factory requires
        // PlayerLogic to be registered in LogicCenter.
        String curPlayListName = playerLogic.getCurPlayListName();

        // The current list name is compared against playListName, so a null name never matches.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            // if is old radio list, then append new to old list
            List<MusicPlayInfo> curPlayInfoList = playerLogic.getCurrentPlayList();
            if ((curPlayInfoList != null) && !curPlayInfoList.isEmpty()) {
                Logger.d(TAG, "genRadioPlayList, append old radio play list");
                // These are the same objects as in the player's current queue, placed ahead of the
                // new entries.
                musicPlayInfoList.addAll(curPlayInfoList);

                // Example: a current queue of 5 items and position 2 give newPos 7, which is the
                // third new item's index in the combined list.
                newPos = newPos + curPlayInfoList.size();
            }
        }

        // adding new play info to list
        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            for (int i = 0; i < musicInfoList.size(); i++) {
                MusicContent musicInfo = musicInfoList.get(i);
                MusicPlayInfo musicPlayInfo = BeanUtil.musicContent2MusicPlayInfo(musicInfo);

                // i indexes only the new items, so it is compared with the unshifted position.
                musicPlayInfo.setUserClickToPlay((i == position));
                musicPlayInfoList.add(musicPlayInfo);
            }
        }

        // The stored start position is the shifted value, pointing into the combined list.
        musicPlayList.setStartPlayPos(newPos);
        musicPlayList.setPlayList(musicPlayInfoList);

        return musicPlayList;
    }

    public static MusicPlayList genPlayListByLocalMusicData(final String playlistName,
                                                            final List<LocalMusicData> musicInfoList,
                                                            final int position) {
        // Unlike genPlayListByMusicContent, this factory sets no music type itself, so each entry
        // keeps whatever BeanUtil produced.
        Logger.d(TAG, "genPlayList: " + playlistName);

        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);

        // set list name
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playlistName) ? "default_playlist_type"
                : playlistName);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<>();

        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            for (int i = 0; i < musicInfoList.size(); i++) {
                LocalMusicData musicInfo = musicInfoList.get(i);
                MusicPlayInfo musicPlayInfo = BeanUtil.localMusicDataToMusicPlayInfo(musicInfo);

                musicPlayInfo.setUserClickToPlay((i == position));
                musicPlayInfoList.add(musicPlayInfo);
            }
        }

        musicPlayList.setPlayList(musicPlayInfoList);

        return musicPlayList;
    }

    public static MusicPlayList genAdsPlayList(final String playlistName,
                                               final List<LocalMusicData> musicInfoList,
                                               final int position,
                                               final String nextSong,
                                               final String nextArtist) {
        Logger.d(TAG, "genPlayList: " + playlistName + " " + nextSong + " " + nextArtist);

        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);

        // set list name
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playlistName) ? "default_playlist_type"
                : playlistName);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<>();

        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            for (int i = 0; i < musicInfoList.size(); i++) {
                LocalMusicData musicInfo = musicInfoList.get(i);
                // Each entry is built by the ads conversion in BeanUtil, which receives nextSong
                // and nextArtist along with the record; otherwise the list is built as in the
                // local-data factory.
                MusicPlayInfo musicPlayInfo = BeanUtil.adsToMusicPLayInfo(musicInfo, nextSong, nextArtist);

                musicPlayInfo.setUserClickToPlay((i == position));
                musicPlayInfoList.add(musicPlayInfo);
            }
        }

        musicPlayList.setPlayList(musicPlayInfoList);
        return musicPlayList;
    }

    // check play list is valid
    public static boolean isValidPlaylist(final MusicPlayList musicPlayList) {
        // A list is valid when it is non-null with at least one entry. Name and start index are
        // not checked, so a startPlayPos past the end still passes.
        return (musicPlayList != null && (musicPlayList.getMusicPlayList() != null
                && !musicPlayList.getMusicPlayList().isEmpty()));
    }

    /**
     * Missing keys leave existing values. Parsed entries are appended to playInfoLst rather than
     * replacing it, so a list built by genPlayList starts empty and ends with exactly the stored
     * entries.
     */
    public void parseJson(final JSONObject obj) throws JSONException {
        if (obj != null) {
            if (obj.has("playlistName")) {
                playlistName = obj.getString("playlistName");
            }

            if (obj.has("playInfoLst")) {
                JSONArray playInfoLstJA = obj.getJSONArray("playInfoLst");

                if (playInfoLstJA != null && playInfoLstJA.length() > 0) {
                    for (int i = 0; i < playInfoLstJA.length(); i++) {

                        // Each element becomes a new entry from the no-argument constructor, so
                        // fields absent from the JSON take that constructor's defaults.
                        MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
                        musicPlayInfo.parseJson(playInfoLstJA.getJSONObject(i));
                        playInfoLst.add(musicPlayInfo);
                    }

                }
            }

            if (obj.has("startPlayPos")) {
                startPlayPos = obj.getInt("startPlayPos");
            }

        }
    }

    public JSONObject packJson() throws JSONException {
        final JSONObject obj = new JSONObject();

        obj.put("playlistName", playlistName);

        // An empty queue writes no playInfoLst key at all; parseJson then leaves the target's list
        // as it is.
        if (playInfoLst != null && !playInfoLst.isEmpty()) {
            JSONArray playInfoLstJA = new JSONArray();
            for (int i = 0; i < playInfoLst.size(); i++) {
                playInfoLstJA.put(playInfoLst.get(i).packJson());
            }
            obj.put("playInfoLst", playInfoLstJA);
        }

        // startPlayPos is always written, even when it points past the packed entries.
        obj.put("startPlayPos", startPlayPos);

        return obj;
    }

}
