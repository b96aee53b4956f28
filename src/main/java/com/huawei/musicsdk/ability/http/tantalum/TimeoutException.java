/*
 * Checked exception that Task.run turns into a cancel with reason code 2.
 */
package com.huawei.musicsdk.ability.http.tantalum;

/**
 * Thrown by a Task's exec when its work did not finish in time.
 */
public class TimeoutException extends Exception {
    public TimeoutException(String message) {
        super(message);
    }
}
