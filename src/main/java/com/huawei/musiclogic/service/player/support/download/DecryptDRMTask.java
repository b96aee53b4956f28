/*
 * Copies an input stream chunk by chunk into a random-access output file on a worker thread. It
 * advances a write offset and records the decrypted byte count on the MusicPlayInfo so playback
 * can follow. While a seek is pending, it estimates the playable position from the share of bytes
 * written and calls seekAndPlay once enough data lies beyond the target. stop() is polled after
 * each chunk, and both streams are closed when run ends.
 */
package com.huawei.musiclogic.service.player.support.download;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 解密DRM任务<br/>
 */
public class DecryptDRMTask implements Runnable {
    /**
     * Margin in milliseconds by which the estimated playable position must pass the pending seek
     * target before the seek runs.
     */
    private static final int CAN_SEEK_THRESHOLD_IN_MS = 3000;

    private static final String TAG = "DecyptDRMTask";

    private InputStream mInputStream;

    private RandomAccessFile mOutputFile;

    private byte[] mBuffer;

    private MusicPlayInfo mMusic;

    private long mLastWritePos;

    /**
     * Volatile so that a stop() call from another thread is seen by the loop in run.
     */
    private volatile boolean mIsStoped;

    public void stop() {
        mIsStoped = true;
    }

    public DecryptDRMTask(InputStream is, byte[] buffer, RandomAccessFile os, long lastWritePos, MusicPlayInfo music) {
        mInputStream = is;
        mBuffer = buffer;
        mOutputFile = os;
        mLastWritePos = lastWritePos;
        mMusic = music;
    }

    public InputStream getmInputStream() {
        return mInputStream;
    }

    public void setmInputStream(InputStream mInputStream) {
        this.mInputStream = mInputStream;
    }

    public MusicPlayInfo getmMusic() {
        return mMusic;
    }

    public void setmMusic(MusicPlayInfo mMusic) {
        this.mMusic = mMusic;
    }

    public byte[] getmBuffer() {
        return mBuffer;
    }

    public void setmBuffer(byte[] mBuffer) {
        this.mBuffer = mBuffer;
    }

    public RandomAccessFile getmOutputFile() {
        return mOutputFile;
    }

    public void setmOutputFile(RandomAccessFile mOutputFile) {
        this.mOutputFile = mOutputFile;
    }

    @Override
    public void run() {
        Logger.i(TAG, "DecyptDRMTask run");
        try {
            while (mInputStream != null) {
                int sz = mInputStream.read(mBuffer);
                if (sz < 0) {
                    break;
                }
                // Seeking before each write keeps output at mLastWritePos, which begins at the
                // constructor value, so a task can continue after data already in the file.
                mOutputFile.seek(mLastWritePos);
                mOutputFile.write(mBuffer, 0, sz);
                mLastWritePos += sz;
                mMusic.setDecryptedLen(mLastWritePos);
                if (mMusic.getSeekPos() > 0) {
                    // Example: duration 200000 ms with 3000000 of 6000000 bytes written gives
                    // curpos 100000; with seekPos 90000 this is past 93000, so the seek runs.
                    // Reaching the full duration also triggers it.
                    int curpos = (int) (mMusic.getDuration() * mMusic.getDecryptedLen() / mMusic.getTotalSize());
                    if (curpos > mMusic.getSeekPos() + CAN_SEEK_THRESHOLD_IN_MS
                            || curpos >= mMusic.getDuration()) {
                        AudioPlayerHelper.seekAndPlay(mMusic.getSeekPos());
                        // Resetting seekPos to 0 makes each pending seek fire only once.
                        mMusic.setSeekPos(0);
                    }
                }

                // Stop is checked only after a chunk is written, so a blocked read delays it.
                if (mIsStoped) {
                    break;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "run", e);
        } finally {
            try {
                if (mInputStream != null) {
                    mInputStream.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "run", e);
            }

            try {
                if (mOutputFile != null) {
                    mOutputFile.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "run", e);
            }
        }

        Logger.i(TAG, "run complete");

        // The task counts as stopped after it finishes, whether the stream ended, an error
        // occurred or stop was called.
        mIsStoped = true;
    }
}
