/*
 * Base unit of asynchronous work, run on the shared CommandRunner pool. execute stores the
 * arguments and submits the command. run then calls onExecute or onResume, depending on whether
 * CommandRunner started or resumed it. Commands form a singly linked chain through append, and
 * executeNext hands its arguments to the next command, along with its callback if that command has
 * none. A command that must wait is saved with a pause reason into CommandKeeper, then later
 * resumed or cancelled through LogicBase.continueProcess.
 */
package com.huawei.musiclogic.schedule.fundation;

import com.huawei.ambp.ability.log.Logger;

public abstract class Command implements Runnable {
    private static final String TAG = "ScheduleMech";

    static final int CMD_SOURCE_START  = 0;
    static final int CMD_SOURCE_RESUME = 1;
    static final int CMD_SOURCE_UNKNOWN = -1;

    /**
     * Starts at -1, so the first command gets ID 0.
     */
    private static int  commandIDCounter = -1;
    /**
     * Incremented on every save. Together with commandID it forms the continue ID, so an ID handed
     * out at an earlier pause no longer matches.
     */
    int                 matchID    = -1;
    int                 source     = CMD_SOURCE_UNKNOWN;
    protected int       commandID  = -1;
    protected PauseReasonType   pauseReason = PauseReasonType.Nothing;
    protected SafeLogicCallback logicCallback = null;
    private Object[]    commandArgs    = null;
    private Command     next = null;

    public Command() {
        commandID = ++commandIDCounter;
    }

    public Command(InputBase input) {
        this();
        this.logicCallback = input.getLogicCallback();
    }

    public int getCommandID() {
        return this.commandID;
    }

    public Command setCallback(LogicCallback callback) {
        this.logicCallback = SafeLogicCallback.from(callback);
        return this;
    }

    public Command setCallback(SafeLogicCallback callback) {
        this.logicCallback = callback;
        return this;
    }

    /**
     * Walks recursively to the tail, so a.append(b).append(c) gives the chain a, b, c. It returns
     * this so calls can be chained.
     */
    public Command append(Command cmd) {
        if (next == null) {
            next = cmd;
        } else {
            next.append(cmd);
        }
        return this;
    }

    public void executeNext(Object ... args) {
        if (next == null) {
            Logger.d(TAG, "there is no next command to execute");
        } else {
            Logger.d(TAG, "start to execute next command, id:" + next.commandID);
            next.commandArgs = args;
            // The next command inherits this callback only when it has none of its own.
            if (next.logicCallback == null) {
                next.logicCallback = logicCallback;
            }
            CommandRunner.getInstance().run(next);
        }
    }

    @Override
    public void run() {
        // CommandRunner sets source just before submission. A command run directly without it only
        // logs an error and does nothing.
        if (this.source == CMD_SOURCE_START) {
            onExecute(commandArgs);
        } else if (this.source == CMD_SOURCE_RESUME) {
            onResume(commandArgs);
        } else {
            Logger.e(TAG, "unkonwn execute source, command not running, id:" + this.commandID);
        }
    }

    public void execute(Object ... args) {
        Logger.d(TAG, "start to execute command, id:" + this.commandID);
        this.commandArgs = args;
        CommandRunner.getInstance().run(this);
    }

    void resume(Object ... args) {
        Logger.d(TAG, "resume to execute command, id:" + this.commandID);
        // A null or empty argument list keeps the saved arguments, so resume() with no arguments
        // reruns the command with its original ones.
        if (isArgsValid(args)) {
            Logger.d(TAG, "change command args, id:" + this.commandID);
            this.commandArgs = args;
        }
        CommandRunner.getInstance().resume(this);
    }

    void cancel() {
        if (this.logicCallback != null) {
            this.logicCallback.onCancel(this.pauseReason);
        }
    }

    protected void onResume(Object ... args) {
        onExecute(args);
    }

    protected abstract void onExecute(Object ... args);

    String save(PauseReasonType pauseReason) {
        this.pauseReason = pauseReason;
        return CommandKeeper.getInstance().keepCommand(this);
    }

    protected boolean isArgsValid(Object ... args) {
        return !(args == null || args.length == 0);
    }
}
