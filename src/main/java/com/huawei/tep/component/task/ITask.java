/*
 * A runnable unit of work with an integer id and a state that callers both read and set.
 */
package com.huawei.tep.component.task;

/**
 * 任务接口: 可运行, 有编号和状态
 */
public interface ITask extends Runnable {

    /**
     * 任务状态
     */
    enum State {
        START, RUNNING, PAUSE, CANCEL, TIMEOUT, ERROR, FINISH
    }

    int getId();

    State getState();

    void setState(State state);
}
