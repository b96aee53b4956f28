/*
 * Lets several holders share one array: clear() through any reference drops it for all, and
 * getBytes and get then return null.
 */
package com.huawei.musicsdk.ability.http.tantalum.util;

/**
 * Large Object Reference: holds a byte array that can be released early with clear().
 */
public class LOR {
    private byte[] bytes;

    public LOR(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * The bytes of a reference, or null for a null or cleared reference.
     */
    public static byte[] get(LOR lor) {
        return lor == null ? null : lor.bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void clear() {
        bytes = null;
    }
}
