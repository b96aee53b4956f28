/*
 * Describes one playable track for the audio player by extending Music. The overridden path,
 * lyric, URL and local-flag accessors use fields kept here, while name, artist, album and code
 * lookups read a wrapped MusicContent. Alongside that it carries per-play state: seek position,
 * decrypted length, URL and quality type, and cache, offline, download, error and decrypt flags.
 * parseJson and packJson turn a subset of these fields into a JSONObject and back, and
 * MusicPlayList uses them to store whole queues. Most accessors only assign or return, and several
 * of them also write a debug log line.
 */
package com.huawei.musiclogic.service.player.info;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable with serialVersionUID fixed at 1, so the serialized form covers every
 * non-static, non-transient field below, including progressInfo and musicContent.
 */
public class MusicPlayInfo extends Music implements Serializable {

    private static final String TAG = "MusicPlayInfo";
    private static final long serialVersionUID = 1L;

    public MusicPlayConstant.PlayDataType getPlayDataType() {
        return playDataType;
    }

    public void setPlayDataType(final MusicPlayConstant.PlayDataType playDataType) {
        this.playDataType = playDataType;
    }

    public MusicPlayConstant.LocalType getLocalType() {
        return localType;
    }

    public void setLocalType(final MusicPlayConstant.LocalType localType) {
        this.localType = localType;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public void setMusicContent(final MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String getLycPath() {
        return lycPath;
    }

    @Override
    public String getLycUrl() {
        // The lyric URL is filled lazily. On the first read with no URL set, it is copied from
        // musicContent's app lyric address and cached. Later changes to musicContent are not seen
        // until setLycUrl(null) clears the cache.
        if (lycUrl == null && musicContent != null) {
            lycUrl = musicContent.getAppLyricAddress();
        }

        return lycUrl;
    }

    @Override
    public String getRemoteUrl() {
        Logger.d(TAG, "getRemoteUrl: " + remoteUrl);
        return remoteUrl;
    }

    @Override
    public boolean isLocalMusic() {
        return isLocal;
    }

    @Override
    public void setIsLocal(final boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public void setLocalPath(final String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void setLycPath(final String lycPath) {
        this.lycPath = lycPath;
    }

    @Override
    public void setLycUrl(final String lycUrl) {
        this.lycUrl = lycUrl;
    }

    @Override
    public void setRemoteUrl(final String url, final int test) {
        // The second argument only appears in these log lines; the stored URL is url alone.
        Logger.d(TAG, "setRemoteUrl: " + getMusicName() + "/" + test);
        Logger.d(TAG, "setRemoteUrl: " + url + "/" + test);
        remoteUrl = url;
    }

    @Override
    public boolean isAsyncGetLocalPath() {
        // Reports asynchronous path resolution exactly when PathMgr classifies the local path as a
        // DRM file or as an RC4 file; any other path gives false.
        return (PathMgr.getInstance().isDRMFile(getLocalPath()) ||
                PathMgr.getInstance().isRC4File(getLocalPath()));
    }

    // play data type
    private MusicPlayConstant.PlayDataType playDataType;

    // local type
    private MusicPlayConstant.LocalType localType;

    // music content
    private MusicContent musicContent;

    // remote url
    private String remoteUrl;

    // local path
    private String localPath;

    // judge is local music
    private boolean isLocal;

    // last playing progress
    private int seekPos;

    // decrypted file len
    private long decryptedLen;

    /**
     * Set to FullTrack by the constructor, so entries built with new MusicPlayInfo(), including
     * those restored by MusicPlayList.parseJson, start as full tracks.
     */
    private GlobalConstants.MusicConstants.MusicType musicType;

    private MusicPlayConstant.MusicPlayType musicPlayType;

    // user click to play or not
    private boolean isUserClickToPlay;

    /**
     * Created eagerly and never replaced, since there is no setter, so getProgressInfo never
     * returns null.
     */
    private ProgressInfo progressInfo = new ProgressInfo();

    // mark start play time
    private String startPlayTime;

    // trade id
    private String tradeId;

    private String lycPath;

    /**
     * Backing field of the overridden getLycUrl/setLycUrl; unlike lycPath, it can be filled from
     * musicContent on first read.
     */
    private String lycUrl;

    // url type
    private DownloadTask.UrlType curUrlType;

    // quality type
    private DownloadTask.QualityType curQualityType;

    // foreign key mark
    private String foreignKey;

    // mark has offline cache or not
    private boolean hasCache;

    // mark if is offline music
    private boolean isOffline;

    // mark if is downloaded music
    private boolean isDownload;

    // mark play error
    private boolean isPlayError;

    // decrypt finish flag
    private boolean isRc4EncryptFinish;

    public MusicPlayInfo() {
        super();
        musicType = GlobalConstants.MusicConstants.MusicType.FullTrack;
    }

    public GlobalConstants.MusicConstants.MusicType getMusicType() {
        // A null stored type, possible through setMusicType(null), still reads back as FullTrack,
        // so callers never see null here.
        return musicType == null ? GlobalConstants.MusicConstants.MusicType.FullTrack : musicType;
    }

    public void setMusicType(final GlobalConstants.MusicConstants.MusicType musicType) {
        this.musicType = musicType;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(final int pos) {
        seekPos = pos;
    }

    public long getDecryptedLen() {
        return decryptedLen;
    }

    public void setDecryptedLen(final long decryptedLen) {
        this.decryptedLen = decryptedLen;
    }

    public DownloadTask.UrlType getCurUrlType() {
        Logger.d(TAG, "getCurUrlType: " + curUrlType);
        return curUrlType;
    }

    public void setCurUrlType(final DownloadTask.UrlType curUrlType) {
        Logger.d(TAG, "setCurUrlType: " + curUrlType);
        this.curUrlType = curUrlType;
    }

    public DownloadTask.QualityType getCurQualityType() {
        Logger.d(TAG, "getCurQualityType: " + curQualityType);
        return curQualityType;
    }

    public void setCurQualityType(final DownloadTask.QualityType curQualityType) {
        Logger.d(TAG, "setCurQualityType: " + curQualityType);
        this.curQualityType = curQualityType;
    }

    public String getForeignKey() {
        Logger.d(TAG, "getForeignKey: " + foreignKey);
        return foreignKey;
    }

    public void setForeignKey(final String foreignKey) {
        Logger.d(TAG, "setForeignKey: " + foreignKey);
        this.foreignKey = foreignKey;
    }

    /**
     * Returns the live object, so callers update progress in place rather than through a setter.
     */
    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public boolean isHasCache() {
        Logger.d(TAG, "isHasCache: " + hasCache);
        return hasCache;
    }

    public void setHasCache(final boolean hasCache) {
        Logger.d(TAG, "setHasCache: " + hasCache);
        this.hasCache = hasCache;
    }

    public boolean isOffline() {
        Logger.d(TAG, "isOffline: " + isOffline);
        return isOffline;
    }

    public void setOffline(final boolean isOffline) {
        Logger.d(TAG, "setOffline: " + isOffline);
        this.isOffline = isOffline;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(final boolean download) {
        isDownload = download;
    }

    public boolean isPlayError() {
        return isPlayError;
    }

    public void setPlayError(final boolean playError) {
        isPlayError = playError;
    }

    public MusicPlayConstant.MusicPlayType getMusicPlayType() {
        return musicPlayType;
    }

    public void setMusicPlayType(final MusicPlayConstant.MusicPlayType musicPlayType) {
        this.musicPlayType = musicPlayType;
    }

    public boolean isUserClickToPlay() {
        return isUserClickToPlay;
    }

    public void setUserClickToPlay(final boolean userClickToPlay) {
        isUserClickToPlay = userClickToPlay;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(final String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public boolean isRc4EncryptFinish() {
        return isRc4EncryptFinish;
    }

    public void setRc4EncryptFinish(final boolean rc4EncryptFinish) {
        isRc4EncryptFinish = rc4EncryptFinish;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(final String tradeId) {
        this.tradeId = tradeId;
    }


    public String getMusicName() {
        // With no musicContent the name is the empty string, not null, whereas getMusicCode below
        // returns null in the same case.
        String name = musicContent == null ? "" : musicContent.getMusicName();
        Logger.d(TAG, "getMusicName: " + name);
        return name;
    }

    public String getArtistName() {
        return AppTool.getArtistName(musicContent);
    }

    /**
     * Joins the artist names when musicContent has more than one artist pair; with one or none it
     * falls back to getArtistName.
     */
    public String getAllArtistName() {
        String singerName = "";
        try {
            if (musicContent.getArtistNamePair().size() > 1) {
                final List<NamePair> artistNameLst = musicContent
                        .getArtistNamePair();
                for (int i = 0; i < artistNameLst.size(); i++) {
                    final NamePair artistName = artistNameLst.get(i);
                    // Empty or null names are skipped, but the separator below is still added for
                    // that index.
                    if (!StringUtil.isNullOrEmpty(artistName.getName())) {
                        singerName += artistName.getName();
                    }

                    // i <= size - 2 holds for every index except the last. Example: pairs "A",
                    // "B", "C" give "A, B, C" with no trailing separator.
                    if (i <= artistNameLst.size() - 2) {
                        singerName += ", ";
                    }
                }
            } else {
                singerName = getArtistName();
            }
        } catch (final Exception e) {
            // do nothing
        }
        // Also reached after a swallowed exception. A null musicContent or artist-pair list yields
        // "", and a failure mid-loop returns the names joined so far.
        return singerName;
    }

    public String getArtistCode() {
        return AppTool.getArtistCode(musicContent);
    }

    public String getAlbumName() {
        return AppTool.getAlbumName(musicContent);
    }

    public String getAlbumCode() {
        return AppTool.getAlbumCode(musicContent);
    }

    /**
     * get music code
     */
    public String getMusicCode() {
        return musicContent == null ? null : musicContent.getMusicCode();
    }

    /**
     * Restores only playDataType, localType, musicContent, localPath, the ads flag and the next
     * song and artist. Remote URL, seek position and the other flags are not in the JSON. Keys
     * absent from obj leave the current value, except isAds, which is reset to false. A null obj
     * changes nothing.
     */
    public void parseJson(final JSONObject obj) throws JSONException {
        if (obj != null) {
            if (obj.has("playDataType")) {
                // Enum values are stored as ints and mapped back through the constant's
                // valueOf(int); a value that is not an int makes getInt throw JSONException.
                playDataType = MusicPlayConstant.PlayDataType.valueOf(obj
                        .getInt("playDataType"));
            }

            if (obj.has("localType")) {
                localType = MusicPlayConstant.LocalType.valueOf(obj.getInt("localType"));
            }

            if (obj.has("musicContent")) {
                final JSONObject musicContentJO = obj
                        .getJSONObject("musicContent");
                // A new MusicContent replaces any existing one rather than merging into it.
                musicContent = new MusicContent();
                musicContent.parseJson(musicContentJO);
            }

            if (obj.has("localPath")) {
                localPath = obj.getString("localPath");
            }

            if (obj.has("isAds")) {
                setAds(obj.getBoolean("isAds"));
            } else {
                setAds(false);
            }

            if (obj.has("nextSong")) {
                setNextSong(obj.getString("nextSong"));
            }

            if (obj.has("nextArtist")) {
                setNextArtist(obj.getString("nextArtist"));
            }

        }
    }

    /**
     * Writes the keys parseJson reads. A null playDataType or localType is written as the local
     * constant's value, so parsing the result never leaves them null. musicContent is omitted when
     * null, and parsing then keeps whatever content the target already had.
     */
    public JSONObject packJson() throws JSONException {
        final JSONObject obj = new JSONObject();

        obj.put("playDataType", playDataType == null ? MusicPlayConstant.PlayDataType.local.getValue() : playDataType.getValue());
        obj.put("localType", localType == null ? MusicPlayConstant.LocalType.local.getValue() : localType.getValue());

        if (musicContent != null) {
            obj.put("musicContent", musicContent.packJson());
        }

        obj.put("localPath", localPath);
        obj.put("isAds", isAds());
        obj.put("nextSong", getNextSong());
        obj.put("nextArtist", getNextArtist());

        return obj;
    }

    public String getPresentIdFromData(int presentType) {
        return null;
    }

    @Override
    public String toString() {
        // Debug text covering most fields; musicContent and progressInfo are rendered through
        // their own toString.
        return "MusicPlayInfo [playDataType=" + playDataType + ", localType="
                + localType + ", musicContent=" + musicContent
                + ", remoteUrl=" + remoteUrl + ", localPath=" + localPath
                + ", isLocal=" + isLocal + ", seekPos=" + seekPos
                + ", decryptedLen=" + decryptedLen + ", curUrlType="
                + curUrlType + ", curQualityType=" + curQualityType
                + ", foreignKey=" + foreignKey + ", hasCache=" + hasCache
                + ", isOffline=" + isOffline + ", isPlayError=" + isPlayError + ", musicPlayType="
                + musicPlayType + ", isUserClickToPlay=" + isUserClickToPlay
                + ", progressInfo=" + progressInfo
                + ", startPlayTime=" + startPlayTime + ", tradeId=" + tradeId
                + ", lycPath=" + lycPath + ", lycUrl=" + lycUrl
                + "]";
    }
}
