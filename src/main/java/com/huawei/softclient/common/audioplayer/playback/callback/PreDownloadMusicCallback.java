/*
 * Listens to one pre-download started through the configured pre-download support and holds the
 * queue of tracks waiting to be fetched. Cancel and error both clear MusicPredownloader, while
 * progress is only logged. startNextPreDownload advances the queue by removing its head and
 * starting the next track with a fresh callback over the same list.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IPreDownloadMusicCallback;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.predownload.MusicPredownloader;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.List;

public class PreDownloadMusicCallback implements IPreDownloadMusicCallback {

    private List<Music> mPreDownldMusicList;

    public PreDownloadMusicCallback(List<Music> preDownldMusicList) {
        // Stored by reference, so every chained callback works on one and the same list.
        this.mPreDownldMusicList = preDownldMusicList;
    }

    @Override
    public void onCancel() {
        MusicPredownloader.clear();
    }

    @Override
    public void onError(int code, String message) {
        MusicPredownloader.clear();
        LogUtils.error("AudioPlayerHub PreDownloadMusicCallback onError:" + code + "|" + message);
    }

    @Override
    public void onFileInfo(String remotePath, String cachePath, long length) {

    }

    @Override
    public void onProgress(long totalSize, long downloadedSize) {
        LogUtils.debug("AudioPlayerHub PreDownloadMusicCallback onProgress:" + totalSize + "|" + downloadedSize);
    }

    @Override
    public void onPreDownloadComplete(String path) {

    }

    private void startNextPreDownload() {
        LogUtils.debug("AudioPlayerHub PreDownloadMusicCallback onComplete");
        // Example: with [A, B, C] the head A is removed and B is started; with [A] the list
        // becomes empty and the chain stops; an empty list is left untouched.
        if (mPreDownldMusicList.size() != 0) {
            mPreDownldMusicList.remove(0);
            if (mPreDownldMusicList.size() > 0) {
                // Throws IllegalStateException if pre-download support was never configured.
                AudioPlayerHelper.getConfig().getPreDownloadSupport().preDownload(mPreDownldMusicList.get(0), new PreDownloadMusicCallback(mPreDownldMusicList));
            }
        }
    }

}
