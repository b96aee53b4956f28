/*
 * Receives a logic's outcome: a result, a pause whose continue ID must be passed back to
 * continueProcess, or a cancellation carrying the pause reason.
 */
package com.huawei.musiclogic.schedule.fundation;

public interface LogicCallback {
    public void onResult(OutputBase output, Object ... args);
    public void onPause(PauseReasonType pauseReason, String continueID, Object ... args);
    public void onCancel(PauseReasonType cancelEvent);
}
