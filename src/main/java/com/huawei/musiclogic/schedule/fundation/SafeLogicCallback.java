/*
 * Callback wrapper that posts each notification to the UI thread through UiThreadRunner. If the
 * target is gone, results and cancellations are dropped, and onPause returns CONTINUE so the
 * command does not wait for a continueProcess that will never come.
 */
package com.huawei.musiclogic.schedule.fundation;

import com.huawei.ambp.ability.log.Logger;

public class SafeLogicCallback extends SafeCallbackBase<LogicCallback> {
    private static final String TAG = "ScheduleMech";

    public static SafeLogicCallback from(LogicCallback callback) {
        SafeLogicCallback wrapper = new SafeLogicCallback();
        wrapper.save(callback);
        return wrapper;
    }

    public ExecuteIndicator onPause(final Command cmd, final PauseReasonType pauseReason, final Object ... info) {
        final LogicCallback callback = get();
        if (callback == null) {
            return ExecuteIndicator.CONTINUE;
        }

        // The command is saved before posting, so its continue ID is already in CommandKeeper when
        // the UI passes it to continueProcess.
        final String continueID = cmd.save(pauseReason);
        Logger.d(TAG, "command will wait to preprocess, reason:" + pauseReason + ", id:" + cmd.getCommandID());
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                callback.onPause(pauseReason, continueID, info);
            }
        });
        // WAIT means the command is parked and resumes or cancels only through continueProcess.
        return ExecuteIndicator.WAIT;
    }

    public void onResult(final OutputBase output, final Object ... info) {
        final LogicCallback callback = get();
        if (callback == null) {
            return;
        }

        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                callback.onResult(output, info);
            }
        });
    }

    public void onCancel(final PauseReasonType cancelEvent) {
        final LogicCallback callback = get();
        if (callback == null) {
            return;
        }

        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                callback.onCancel(cancelEvent);
            }
        });
    }
}
