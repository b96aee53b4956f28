/*
 * Checked exception that carries only the message given to its constructor.
 */
package com.huawei.musicsdk.ability.http.tantalum.storage;

/**
 * A cache store could not be read or written.
 */
public class FlashDatabaseException extends Exception {
    public FlashDatabaseException(String message) {
        super(message);
    }
}
