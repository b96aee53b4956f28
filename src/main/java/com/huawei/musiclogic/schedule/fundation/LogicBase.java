/*
 * Shared base for service logics. It routes callback registration to MultiCallbackKeeper, resumes
 * or cancels parked commands, and relays events through LogicCenter. onEventTriggered does nothing
 * by default and is overridden per logic.
 */
package com.huawei.musiclogic.schedule.fundation;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;

public abstract class LogicBase implements ILogicBase {
    private static final String TAG = "ScheduleMech";

    @Override
    public int registerCallback(String tag, LogicCallback callback) {
        SafeLogicCallback cb = SafeLogicCallback.from(callback);
        return MultiCallbackKeeper.getInstance().registerCallback(cb, tag);
    }

    @Override
    public void unregisterCallback(int callbackId) {
        MultiCallbackKeeper.getInstance().unregisterCallback(callbackId);
    }

    @Override
    public void continueProcess(String continueID, boolean isContinue) {
        Logger.d(TAG, "begin to continue process, continueID:" + continueID + ", isContinue:" + isContinue);
        // A matched command is removed here, so a second call with the same continue ID finds
        // nothing.
        Command c = CommandKeeper.getInstance().pickCommand(continueID);
        if (c == null) {
            Logger.i(TAG, "can NOT continue, command not found, continueID:" + continueID);
        } else if (!isContinue) {
            c.cancel();
        } else {
            // Resumes with no arguments, so the command keeps the arguments it was executed with.
            c.resume();
        }
    }

    protected void triggerEvent(LogicCenter.TriggerEventType eventType) {
        LogicCenter.getInstance().triggerEvent(eventType);
    }

    public void onEventTriggered(LogicCenter.TriggerEventType evenType) {

    }
}
