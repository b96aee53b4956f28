/*
 * Builds the file-system paths the music logic reads and writes: a base storage directory chosen
 * on each call, and beneath it folders and generated file names for logs, user pictures,
 * resources, cache, downloads, offline cache, apk files, ads and player backgrounds. Nearly every
 * getter starts from getAppStoragePath, which reads a configured sub-path and creates that base
 * directory as a side effect. Generated file names are the current time in milliseconds plus an
 * extension. isDRMFile, isRC4File and isCacheTmpFile recognise paths by those same extensions.
 * Per-user folders take their last segment from getUserTag.
 */
package com.huawei.musiclogic.tools.path;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.io.File;

public class PathMgr {

    private static final String TAG = "PathMgr";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PathMgr mInstance = new PathMgr();

    /**
     * Folder name that getUserTag falls back to when no usable user id is stored, so user-scoped
     * paths always end in a segment.
     */
    private static final String NO_UID = "nouid";

    private PathMgr() {
    }

    public static PathMgr getInstance() {
        return mInstance;
    }

    public String getAppStoragePath() {
        return getAppStoragePath((Context) SDKInit.getInstance().getContext());
    }

    /**
     * External storage comes first: when SystemUtil reports it available, the result is the
     * external root followed by the configured sub-path. Otherwise it falls back to the app
     * directory, but only if a context was given and the sub-path directory could be made there.
     * If both branches fail, the buffer stays empty and an empty string is returned. The directory
     * is made on every call, so callers can write into the result directly.
     */
    private String getAppStoragePath(Context context) {
        StringBuffer path = new StringBuffer();
        String subPath = ConfigMgr.getInstance().getString("app_storage_path");
        if (SystemUtil.checkExternalStorage()) {
            path.append(Environment.getExternalStorageDirectory().getPath());
            path.append(subPath);
        } else if (context != null && SystemUtil.makeDirInAppDir(context, subPath)) {
            path.append(SystemUtil.getAppPath(context)).append(subPath);
        }

        FileUtil.makeDirsIfNotExist(path.toString());

        return path.toString();
    }

    /**
     * Makes the same storage choice as getAppStoragePath but with the configured download
     * sub-path, so downloaded music gets its own base folder.
     */
    private String getAppDownloadStoragePath(Context context) {
        StringBuffer path = new StringBuffer();
        String subPath = ConfigMgr.getInstance().getString("music_download_path");
        if (SystemUtil.checkExternalStorage()) {
            path.append(Environment.getExternalStorageDirectory().getPath());
            path.append(subPath);
        } else if (context != null && SystemUtil.makeDirInAppDir(context, subPath)) {
            path.append(SystemUtil.getAppPath(context)).append(subPath);
        }

        FileUtil.makeDirsIfNotExist(path.toString());

        return path.toString();
    }

    public String getLogPath() {
        StringBuffer logPath = new StringBuffer();
        logPath.append(getAppStoragePath()).append(ConfigMgr.getInstance().getString("log_sdcard_save_dir"));
        return logPath.toString();
    }

    public String getLogPath(Context context) {
        StringBuffer logPath = new StringBuffer();
        logPath.append(getAppStoragePath(context)).append(ConfigMgr.getInstance().getString("log_sdcard_save_dir"));
        return logPath.toString();
    }

    /**
     * Appends the user tag straight after the configured head-picture folder; unlike
     * getClientResourcePath, it creates no directory beyond the base one.
     */
    public String getUserHeadPicPath() {
        String strUid = getUserTag();

        StringBuffer utPath = new StringBuffer();
        utPath.append(getAppStoragePath()).append(ConfigMgr.getInstance().getString("user_head_pic_save_dir"))
                .append(strUid);
        return utPath.toString();
    }

    public String getClientResourcePath() {
        StringBuffer utPath = new StringBuffer();
        utPath.append(getAppStoragePath()).append(ConfigMgr.getInstance().getString("resource_dir"));
        FileUtil.makeDirsIfNotExist(utPath.toString());
        return utPath.toString();
    }

    /**
     * For example, a temp path ".../Android/data/<package>" gets "/" added, then
     * ".1700000000000.tp", giving a hidden file named by the millisecond. Two calls in the same
     * millisecond return the same path.
     */
    public String genPlayTempFullPath() {
        String path = getPlayTempPath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(".").append(System.currentTimeMillis()).append(".tp");
        return fullPath.toString();
    }

    // SD卡下的私有目录
    public String getPlayTempPath() {
        // Built from the external root whether or not external storage is reported available; it
        // does not go through getAppStoragePath and creates no directory.
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + com.huawei.musiclogic.tools.util.SystemUtil.getAppPackageName();
    }

    /**
     * The ".ec" extension added here is what isRC4File looks for.
     */
    public String genMusicCacheFullPath() {
        String path = getMusicCachePath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(".").append(System.currentTimeMillis()).append(".ec");
        return fullPath.toString();
    }

    /**
     * The result has no trailing separator, for example "<base>/download/nouid" when no user id is
     * stored. genLyricDownloadFileFullPath and genMusicDownloadDRMFileFullPath add one before the
     * file name.
     */
    public String getMusicDownloadPath() {
        String strUid = getUserTag();

        StringBuffer albumDirPath = new StringBuffer();
        albumDirPath.append(getAppStoragePath()).append("/download/").append(strUid);
        return albumDirPath.toString();
    }

    public String genMusicDownloadFileFullPath(MusicContent musicContent) {
        // Uses the separate download base rather than getMusicDownloadPath, so MP3 files are not
        // split into per-user folders.
        String path = getAppDownloadStoragePath((Context) SDKInit.getInstance().getContext());
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        // For example, music "A/B" with artist name "C" gives "A/B_C", which toSingleFileName
        // turns into "A_B_C" before ".mp3" is added.
        String fileName = musicContent.getMusicName() + "_" + AppTool.getArtistName(musicContent);
        fullPath.append(toSingleFileName(fileName)).append(".mp3");
        return fullPath.toString();
    }

    private static String toSingleFileName(String name) {
        // Replaces both slash kinds and also the platform separator, so a name containing a
        // separator cannot add directory levels.
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    public String getMusicOfflinePath() {
        StringBuffer albumDirPath = new StringBuffer();
        albumDirPath.append(getAppStoragePath()).append("/.offlinecache/");
        return albumDirPath.toString();
    }

    public String genMusicOfflineFileFullPath() {
        String path = getMusicOfflinePath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        // Unlike the cache and temp names, this file name has no leading dot, but it shares the
        // ".ec" extension with genMusicCacheFullPath.
        fullPath.append(System.currentTimeMillis()).append(".ec");
        return fullPath.toString();
    }

    public String getApkDownloadPath() {
        StringBuffer albumDirPath = new StringBuffer();
        // The result ends with "/", so on Android, where File.separator is "/", the separator
        // check in genApkDownloadFileFullPath adds nothing.
        albumDirPath.append(getAppStoragePath()).append("/download/");
        return albumDirPath.toString();
    }

    public String genApkDownloadFileFullPath() {
        String path = getApkDownloadPath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(System.currentTimeMillis()).append(".apk");
        return fullPath.toString();
    }

    public String genLyricDownloadFileFullPath(String fileSaveName, String prefix) {
        String path = getMusicDownloadPath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(fileSaveName).append(".").append(prefix);
        return fullPath.toString();
    }

    public String genMusicDownloadDRMFileFullPath() {
        String path = getMusicDownloadPath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(System.currentTimeMillis()).append(".dm");
        return fullPath.toString();
    }

    public String getMusicCachePath() {
        StringBuffer albumDirPath = new StringBuffer();
        albumDirPath.append(getAppStoragePath()).append(ConfigMgr.getInstance().getString("music_cache_path"));
        return albumDirPath.toString();
    }

    public String getAdsDirPath() {
        StringBuffer adsDirPath = new StringBuffer();
        adsDirPath.append(getAppStoragePath()).append("/ads/");
        return adsDirPath.toString();
    }

    public String getAdsFullPath(String saveName) {
        String path = getAdsDirPath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(saveName);
        return fullPath.toString();
    }

    public String getPlayerBgDirPath() {
        StringBuffer adsDirPath = new StringBuffer();
        adsDirPath.append(getAppStoragePath()).append("/bgPlayer/");
        return adsDirPath.toString();
    }

    public String getPlayerBgFullPath(String saveName) {
        String path = getPlayerBgDirPath();
        StringBuilder fullPath = new StringBuilder(path);
        if (!path.endsWith(File.separator)) {
            fullPath.append(File.separator);
        }
        fullPath.append(saveName);
        return fullPath.toString();
    }

    /**
     * The index must be greater than zero, so a path that starts with ".dm" is rejected. Any later
     * occurrence matches, including one inside a folder name or a longer extension such as ".dmx".
     * This is the marker that genMusicDownloadDRMFileFullPath appends.
     */
    public boolean isDRMFile(String fullPath) {
        // 包含关键字
        return !TextUtils.isEmpty(fullPath) && fullPath.indexOf(".dm") > 0;
    }

    /**
     * Uses the same position rule as isDRMFile and matches names from both genMusicCacheFullPath
     * and genMusicOfflineFileFullPath.
     */
    public boolean isRC4File(String fullPath) {
        // 包含关键字
        return !TextUtils.isEmpty(fullPath) && fullPath.indexOf(".ec") > 0;
    }

    /**
     * Matches the ".tp" names built by genPlayTempFullPath.
     */
    public boolean isCacheTmpFile(String fullPath) {
        // 包含关键字
        return !TextUtils.isEmpty(fullPath) && fullPath.indexOf(".tp") > 0;
    }

    private String getUserTag() {
        // 以用户ID标识用户存储目录
        String strUid = ShareData.getInstance().getString("key_internalUserID", true, false, false);
        // The stored id is turned into a legal file name; a null or empty result falls back to
        // NO_UID.
        String strInternalUserID = StringUtil.getLegalFileNameFromBase64Str(strUid);
        if (StringUtil.isNullOrEmpty(strInternalUserID)) {
            strInternalUserID = NO_UID;
        }
        return strInternalUserID;
    }

}
