/*
 * A checked exception with only a message, for failures while a task runs.
 */
package com.huawei.tep.component.task;

/**
 * 任务执行异常
 */
public class TaskException extends Exception {

    private static final long serialVersionUID = 1L;

    public TaskException(String message) {
        super(message);
    }
}
