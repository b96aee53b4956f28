/*
 * Tells the caller of onPause to stop and wait for continueProcess (WAIT) or to carry on
 * (CONTINUE).
 */
package com.huawei.musiclogic.schedule.fundation;

public enum ExecuteIndicator {
    WAIT,
    CONTINUE
}
