/*
 * Runs a command's body only after a check that subclasses supply. onExecute runs
 * onExecuteAfterCheck directly when no callback is set, or when the check is skipped or passes.
 * Otherwise it hands getPauseReason to the callback's onPause and goes on unless the answer is
 * WAIT.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.ExecuteIndicator;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.schedule.fundation.SafeLogicCallback;

public abstract class CommandWithCheck extends Command{

    private boolean ignoreCheck = false;

    public CommandWithCheck(LogicCallback callback) {
        super();
        setCallback(callback);
    }

    public CommandWithCheck(SafeLogicCallback callback) {
        super();
        setCallback(callback);
    }

    /**
     * Returns this so it can be chained. The flag is never reset, so every later execute skips
     * doCheck.
     */
    public Command ignoreCheck() {
        ignoreCheck = true;
        return this;
    }

    @Override
    protected void onExecute(Object... params) {
        if (logicCallback == null) { //no callback to ask, run directly
            onExecuteAfterCheck(params);
            return;
        }

        if (ignoreCheck || doCheck()) {
            onExecuteAfterCheck(params);
        } else {
            ExecuteIndicator indicator = logicCallback.onPause(this, getPauseReason());

            // anything but WAIT lets the command go on
            if (indicator != ExecuteIndicator.WAIT) {
                onExecuteAfterCheck(params);
            }
        }
    }

    @Override
    protected void onResume(Object... params) {
        // pauseReason comes from Command. When it matches this command's own reason, the body runs
        // without going through onResumeAfterCheck.
        if (pauseReason == getPauseReason()) {
            onExecuteAfterCheck(params);
        } else {
            onResumeAfterCheck(params);
        }
    }

    protected void onResumeAfterCheck(Object... params) {
        onExecuteAfterCheck(params);
    }

    protected abstract boolean doCheck();

    protected abstract PauseReasonType getPauseReason();

    protected abstract void onExecuteAfterCheck(Object... params);

}
