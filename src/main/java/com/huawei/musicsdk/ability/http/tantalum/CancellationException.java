/*
 * Checked exception that Task.run turns into a cancel with reason code 1.
 */
package com.huawei.musicsdk.ability.http.tantalum;

/**
 * Thrown by a Task's exec when the task was canceled while it ran.
 */
public class CancellationException extends Exception {
    public CancellationException(String message) {
        super(message);
    }
}
