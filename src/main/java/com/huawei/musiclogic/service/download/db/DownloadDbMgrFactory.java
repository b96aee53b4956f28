/*
 * Gives out one cached IDownloadDBMgr per download type and creates it on first request. The cache
 * is a static SparseArray keyed by the type's index, and the method is synchronized so concurrent
 * callers share one instance per type. MusicDownload and RingTone both use MusicDownloadDBMgr,
 * each with its own type. A later call for a cached type returns the existing manager and ignores
 * its downloadManager argument.
 */
package com.huawei.musiclogic.service.download.db;

import android.util.SparseArray;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.softclient.common.download.DownloadManager;

/**
 * Generate dbmgr according to downloadtype
 * 
 */
public class DownloadDbMgrFactory {
    
    /**
     * the container of all dbmgrs, keyed by download type index
     */
    private static SparseArray<IDownloadDBMgr> mDownloadDBMgrs;
    
    /**
     * get IDownloadDBMgr
     * 
     * @param downloadManager that hold the downloadtask
     * @param downloadType type the dbmgr is created for
     * @return IDownloadDBMgr
     */
    public synchronized static IDownloadDBMgr getDownloadDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        // The cache is built on the first call and never cleared.
        if (mDownloadDBMgrs == null) {
            mDownloadDBMgrs = new SparseArray<IDownloadDBMgr>(10);
        }
        // The lookup runs before the switch, so each case only builds a manager when this type's
        // index has none yet.
        IDownloadDBMgr convertDBMgr = mDownloadDBMgrs.get(downloadType.index());
        switch (downloadType) {
            case MusicDownload:
                if (convertDBMgr == null) {
                    convertDBMgr = new MusicDownloadDBMgr(downloadManager, DownloadTask.DownloadType.MusicDownload);
                    mDownloadDBMgrs.put(downloadType.index(), convertDBMgr);
                }
                break;
            case MusicCache:
                if (convertDBMgr == null) {
                    convertDBMgr = new MusicCacheDBMgr(downloadManager, DownloadTask.DownloadType.MusicCache);
                    mDownloadDBMgrs.put(downloadType.index(), convertDBMgr);
                }
                break;
            case OfflineStreaming:
                if (convertDBMgr == null) {
                    convertDBMgr = new OfflineStreamingDBMgr(downloadManager, DownloadTask.DownloadType.OfflineStreaming);
                    mDownloadDBMgrs.put(downloadType.index(), convertDBMgr);
                }
                break;
            case RingTone:
                if (convertDBMgr == null) {
                    // Ring tones reuse the music-download manager class but keep their own cache
                    // slot and type.
                    convertDBMgr = new MusicDownloadDBMgr(downloadManager, DownloadTask.DownloadType.RingTone);
                    mDownloadDBMgrs.put(downloadType.index(), convertDBMgr);
                }
                break;
            default:
                if (convertDBMgr == null) {
                    // Any other type gets the base manager.
                    convertDBMgr = new DefaultDownloadDBMgr(downloadManager, downloadType);
                    mDownloadDBMgrs.put(downloadType.index(), convertDBMgr);
                }
                break;
        }
        return convertDBMgr;
    }
}
