/*
 * Encrypts a source file into a destination file as a BaseTask whose startTask does the whole job:
 * it writes a 20-byte header, then the RC4-encrypted body. The header holds the two MC_HEADER
 * bytes, the encryption type and the key version, with the other bytes left at zero. The key is
 * fetched from MusicFileMgr for that same version, so the header and the key always agree. The
 * body is read in 102400-byte chunks, and each chunk is encrypted and written at once. Progress
 * goes through onProcess, and the outcome is always delivered exactly once through onFinish in the
 * finally block.
 */
package com.huawei.musiclogic.tools.file.rc4;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.drm.BaseTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class EncryptRC4Task extends BaseTask {

    private static final String TAG = "EncryptRC4Task";

    /**
     * RC4 的 加密方法(Encryption Type)  = 1
     */
    public static final byte ENCRYPT_TYPE_RC4 = 1;

    /**
     * 当前的密钥 = 空
     */
    public static final byte KEY_VERSION_EMPTY = 0;

    /**
     * 密钥版本 2
     */
    public static final byte KEY_VERSION_2 = 2;

    /**
     * Header 2 bytes
     */
    public static final byte[] MC_HEADER = {0x0D, 0x03};

    public EncryptRC4Task(String srcfilepath, String destfilepath,
            MusicFileMgr.IEnOrDecryptTaskListener listener) {
        super(srcfilepath, destfilepath, listener);
    }

    @Override
    protected void startTask() {
        // starttime is used only for the cost figure logged in the finally block.
        long starttime = System.currentTimeMillis();
        boolean success = false;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // A failed input check returns early but still runs finally, so both streams (still
            // null) go to closeStream and onFinish(false) is reported.
            if (!isCheckInput()) {
                success = false;
                return;
            }
            byte[] buff = new byte[102400];
            int byteread;
            long totallen;
            long curlen = 0;

            // 加密方法(Encryption Type)：RC4 = 1	Byte(1 bytes)
            byte en_type = ENCRYPT_TYPE_RC4;

            // 读取文件大小
            inputStream = new FileInputStream(srcFilePath);
            outputStream = new FileOutputStream(destFilePath);
            // totallen comes from available() and serves both as the progress total and as the
            // loop's stop point.
            totallen = inputStream.available();

            // 密钥版本 1 byte
            byte version = KEY_VERSION_2;

            // 20字节文件头：Header + 加密方法 + 密钥版本，其余字节为0
            byte[] headers = new byte[20];
            headers[0] = MC_HEADER[0];
            headers[1] = MC_HEADER[1];
            headers[2] = en_type;
            headers[3] = version;

            // [文件头]
            outputStream.write(headers);

            // 从MusicFileMgr中获取密钥
            byte[] key = MusicFileMgr.getInstance().genRC4Key(version);
            // 读取并加密数据
            while ((byteread = inputStream.read(buff)) != -1 && !isCancel) {
                curlen += byteread;
                // 加密
                buff = RC4Util.encrypt(buff, key, byteread);
                // 写出
                outputStream.write(buff, 0, byteread);
                // Breaking here skips onProcess for the last chunk: a 250000-byte file reports
                // progress at 102400 and 204800 bytes, then stops after 250000.
                if (curlen >= totallen) {
                    break;
                }
                onProcess(totallen, curlen);
            }
            // A cancel seen by the loop condition stops reading early and is reported as failure.
            success = !isCancel;
        } catch (Exception e) {
            success = false;
            Logger.e(TAG, "doEncryptRC4File, exception occurs, srcFilePath: "
                    + srcFilePath + ", destFilePath: " + destFilePath, e);
        } finally {
            FileUtil.closeStream(inputStream);
            FileUtil.closeStream(outputStream);
            Logger.i(TAG, "doEncryptRC4File, cost:" + (System.currentTimeMillis() - starttime)
                    + ", srcFilePath: " + srcFilePath + ", destFilePath: " + destFilePath);
            onFinish(success);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
