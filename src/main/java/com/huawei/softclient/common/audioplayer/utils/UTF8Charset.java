/*
 * Walks the buffer from an offset, reading each lead byte to learn how many continuation bytes
 * follow and checking that each has the 10xxxxxx form. An offset at or past the end passes at
 * once.
 */
package com.huawei.softclient.common.audioplayer.utils;

/**
 * Tells whether a byte buffer holds valid UTF-8 text.
 */
public class UTF8Charset {

    private final byte[] mBuf;

    public UTF8Charset(byte[] buf) {
        mBuf = buf;
    }

    /**
     * @return "UTF-8" when the bytes from offset on are well-formed UTF-8, otherwise null
     */
    public String getCharset(int offset) {
        int i = offset;
        while (i < mBuf.length) {
            int b = mBuf[i] & 0xFF;
            // Lead bytes 0xC2–0xDF start two-byte sequences, 0xE0–0xEF three-byte ones and
            // 0xF0–0xF4 four-byte ones; any other byte above 0x7F gives -1 and fails.
            int follow = b < 0x80 ? 0 : b >= 0xC2 && b <= 0xDF ? 1 : b >= 0xE0 && b <= 0xEF ? 2 : b >= 0xF0 && b <= 0xF4 ? 3 : -1;
            if (follow < 0 || i + follow >= mBuf.length) {
                return null;
            }
            for (int k = 1; k <= follow; k++) {
                if ((mBuf[i + k] & 0xC0) != 0x80) {
                    return null;
                }
            }
            i += follow + 1;
        }
        return "UTF-8";
    }
}
