/*
 * Static wrappers over the Java standard Base64 encoder and MIME decoder.
 */
package com.huawei.tools;

/**
 * Base64编解码(标准字母表, 不换行)
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * 忽略其中的换行和空白
     */
    public static byte[] decode(String data) {
        // The MIME decoder skips characters outside the alphabet. Bad padding still throws
        // IllegalArgumentException.
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
