/*
 * Operations every logic exposes: registering tag-based broadcast callbacks, and resuming or
 * cancelling a paused command by its continue ID.
 */
package com.huawei.musiclogic.schedule.fundation;

public interface ILogicBase {
    public int registerCallback(String tag, LogicCallback callback);

    public void unregisterCallback(int callbackId);

    public void continueProcess(String continueID, boolean isContinue);
}
