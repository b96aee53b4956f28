/*
 * Reads a source file that begins with a 20-byte header, checks its marker and type bytes, builds
 * a key from its version byte, then passes every later chunk through RC4Util.encrypt with that key
 * and writes the output from offset 0 of the destination. setRawFileLength must be called before
 * startTask, since writing stops at that many bytes. startTask runs on the calling thread and ends
 * by calling the listener's onFinish with the outcome.
 */
package com.huawei.softclient.common.audioplayer.playback.playerengine.myplayer;

import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DecryptRC4Task {

    public static final byte KEY_VERSION_EMPTY = 0;

    public static final byte ENCRYPT_TYPE_RC4 = 1;

    public static final byte KEY_VERSION_2 = 2;

    public static final byte[] MC_HEADER = new byte[]{13, 3};

    String srcFilePath;

    String destFilePath;

    IEnOrDecryptTaskListener listener;

    /**
     * With the default 0, every chunk is trimmed to zero length and nothing is written.
     */
    private long srcRawFileLength;

    public DecryptRC4Task(String srcFilePath, String destFilePath, IEnOrDecryptTaskListener listener) {
        this.listener = listener;
        this.srcFilePath = srcFilePath;
        this.destFilePath = destFilePath;
    }

    protected void startTask() {
        FileInputStream srcFis = null;
        RandomAccessFile srcRw = null;
        boolean enOrDecSuccess = false;
        // 记录耗时
        long timeWaste = System.currentTimeMillis();
        try {
            // Mode "rw" does not truncate an existing file, so MyPlayer deletes the destination
            // before it starts this task.
            srcRw = new RandomAccessFile(destFilePath, "rw");

            int len;
            byte[] byBuffer = new byte[102400];
            int progress = 0; // 加解密任务进度

            srcFis = new FileInputStream(srcFilePath);

            // Consumes the header, so the reads below start at source byte 20 while progress, the
            // write offset, starts at 0.
            byte[] key = getKeyFromHeader(srcFis);

            // Returning here still runs the finally block, which closes both streams and calls
            // onFinish(false).
            if(key == null){
                // 头部校验失败，关闭流并回调失败
                return;
            }

            while ((len = srcFis.read(byBuffer)) >= 0) {
                // 判断文件读取是否到达文件末尾，并调整len
                srcRw.seek(progress);
                // Keeps the total written within srcRawFileLength: with MyPlayer's 10240000 limit,
                // a 102400-byte read at progress 10190000 gives overFlowSize 52400 and len 50000,
                // and every later read is trimmed to 0 until the source ends.
                int overFlowSize = (int) (progress + len - srcRawFileLength);
                if (overFlowSize > 0) {
                    len -= overFlowSize;
                }
                byte[] result = RC4Util.encrypt(byBuffer, key, len);
                srcRw.write(result, 0, len);
                progress += len;
            }

            // 解密完成，返回加解密成功
            enOrDecSuccess = true;
        } catch (Exception e) {
            enOrDecSuccess = false;
            e.printStackTrace();
        } finally {
            FileUtil.closeStream(srcFis);
            FileUtil.closeStream(srcRw);

            timeWaste = System.currentTimeMillis() - timeWaste;

            listener.onFinish(enOrDecSuccess);
        }
    }

    interface IEnOrDecryptTaskListener {
        void onFinish(boolean enOrDecSuccess);
    }

    public void setRawFileLength(long len) {
        srcRawFileLength = len;
    }

    /**
     * Returns null unless bytes 0 and 1 match MC_HEADER and byte 2 is ENCRYPT_TYPE_RC4; byte 3
     * selects the key version.
     */
    private byte[] getKeyFromHeader(FileInputStream sis) throws IOException {
        byte[] headKeyData = new byte[20];
        sis.read(headKeyData);
        if (headKeyData[0] != MC_HEADER[0] || headKeyData[1] != MC_HEADER[1] || headKeyData[2] != ENCRYPT_TYPE_RC4) {
            return null;
        }
        return genRC4Key(headKeyData[3]);
    }

    /**
     * Only KEY_VERSION_2 and KEY_VERSION_EMPTY yield a key, both built from the text of one fixed
     * file; any other version returns null, which startTask treats as a failed header.
     */
    public byte[] genRC4Key(int versionCode) {
        byte[] key = null;
        switch (versionCode) {
            case KEY_VERSION_2:
            case KEY_VERSION_EMPTY: {
                File readFile = new File("/storage/emulated/0/truemusic/.http/did.ec");
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(readFile));
                    String line;
                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them before becoming key bytes.
                    while ((line = br.readLine()) != null) {
                        text.append(line);
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(text);
                stringBuffer.append("");
                String strKey = stringBuffer.toString();
                key = strKey.getBytes();
                break;
            }
        }
        return key;
    }
}
