/*
 * Decrypts a file written by EncryptRC4Task. It first reads a 20-byte header. If the header's
 * first two bytes match EncryptRC4Task.MC_HEADER and its third byte is 1, the fourth byte is
 * passed to MusicFileMgr.genRC4Key to get the key. The remaining bytes go through RC4Util.encrypt
 * in 100 KB chunks and are written out, cut at the raw file length, which must be set with
 * setRawFileLength before the task runs.
 */
package com.huawei.musiclogic.tools.file.rc4;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.drm.BaseTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class DecryptRC4Task extends BaseTask {
    private static final String TAG = "DecryptRC4Task";
    /**
     * Stays 0 unless setRawFileLength is called; with 0, every chunk is trimmed to nothing and the
     * output stays empty.
     */
    private long srcRawFileLength;

    public DecryptRC4Task(String srcFilePath, String destFilePath, MusicFileMgr.IEnOrDecryptTaskListener listener) {
        super(srcFilePath, destFilePath, listener);
    }

    @Override
    protected void startTask() {
        long current = System.currentTimeMillis();
        FileInputStream inputStream = null;
        RandomAccessFile outputStream = null;
        boolean isSuccess = false;
        try {
            if (!isCheckInput()) {
                return;
            }
            outputStream = new RandomAccessFile(destFilePath, "rw");

            byte[] buffer = new byte[1024 * 100]; // 100KB
            inputStream = new FileInputStream(srcFilePath);
            byte[] key = getKeyFromHeader(inputStream);
            // Without a matching header the task finishes with isSuccess still false.
            if (key == null) {
                Logger.w(TAG, "doDecryptRC4File, no key, srcFilePath: " + srcFilePath + ", destFilePath: "
                        + destFilePath);
            } else {
                int lastWritePos = 0;
                while (true) {
                    int readCount = inputStream.read(buffer);
                    if (readCount < 0 || isCancel) {
                        break;
                    }
                    outputStream.seek(lastWritePos);

                    // drop the padding beyond the raw file length
                    int overFlowSize = (int) (lastWritePos + readCount - srcRawFileLength);
                    if (overFlowSize > 0) {
                        readCount -= overFlowSize;
                    }
                    // The same RC4Util.encrypt call serves for decryption, since RC4 XORs the data
                    // with a keystream.
                    outputStream.write(RC4Util.encrypt(buffer, key, readCount), 0, readCount);
                    lastWritePos += readCount;
                    onProcess(srcRawFileLength, lastWritePos);
                }

                isSuccess = !isCancel;
            }
        } catch (Exception e) {
            Logger.e(TAG,
                    "doEnscryptRC4File, exception occurs, srcFilePath: " + srcFilePath + ", destFilePath: "
                            + destFilePath, e);
            isSuccess = false;
        } finally {
            FileUtil.closeStream(inputStream);
            FileUtil.closeStream(outputStream);
            long costTime = System.currentTimeMillis() - current;
            Logger.i(TAG, "doDecryptRC4File, cost:" + costTime + ", srcFilePath: " + srcFilePath + ", destFilePath: "
                    + destFilePath + ", rawFileLength: " + srcRawFileLength);
            onFinish(isSuccess);
        }
    }

    public void setRawFileLength(long srcRawFileLength) {
        this.srcRawFileLength = srcRawFileLength;
    }

    private byte[] getKeyFromHeader(FileInputStream fis) throws IOException {
        byte[] buffer = new byte[20];

        // The header bytes are consumed here, so the decrypt loop starts reading right after them.
        fis.read(buffer);
        Logger.d(TAG, "getKeyFromHeader: buffer:" + Arrays.toString(buffer));
        if (buffer[0] == EncryptRC4Task.MC_HEADER[0] && buffer[1] == EncryptRC4Task.MC_HEADER[1] && buffer[2] == 1) {
            return MusicFileMgr.getInstance().genRC4Key(buffer[3]);
        }

        return null;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
