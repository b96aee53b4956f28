/*
 * Runs a chain of tasks, kept as a singly linked list, on one worker thread. chain appends at the
 * tail; fork submits the head to PlatformUtils. run then calls each exec in order, passing each
 * result on as the next task's input. Exceptions from exec become cancels with reason codes 1, 2,
 * 4 or 5. Because a cancel also marks every later task, the loop stops after the failing one.
 */
package com.huawei.musicsdk.ability.http.tantalum;

import com.huawei.ambp.ability.log.Logger;

/**
 * A unit of work run on PlatformUtils' worker threads. Tasks are chained: fork() runs this task and
 * then each chained task in turn, every task getting the previous one's result as its input. A
 * cancel stops the chain: the canceled task and every task chained after it get onCanceled with
 * the reason.
 */
public abstract class Task implements Runnable {
    private static final String TAG = "Task";

    private Task chainedTask;
    private volatile boolean canceled;
    private String className;

    public Task() {
        // The priority is not stored, so 5 has no effect on ordering.
        this(5);
    }

    /**
     * @param priority kept for the callers' sake; tasks run in the order they are forked
     */
    public Task(int priority) {
    }

    /**
     * The work of this task.
     *
     * @param in the result of the task chained before this one, or null for the head
     * @return the input of the next task
     */
    protected abstract Object exec(Object in)
            throws CancellationException, TimeoutException, InterruptedException;

    /**
     * Called once when the task is canceled before or while it runs.
     */
    protected void onCanceled(String reason, int reasonCode) {
    }

    /**
     * Adds a task at the end of this chain; a null task changes nothing.
     *
     * @return this task
     */
    public synchronized Task chain(Task nextTask) {
        // Appends recursively at the tail, so adding to a chain of n tasks walks n links.
        if (nextTask != null) {
            if (chainedTask == null) {
                chainedTask = nextTask;
            } else {
                chainedTask.chain(nextTask);
            }
        }
        return this;
    }

    /**
     * Runs this chain on a worker thread.
     *
     * @return this task
     */
    public Task fork() {
        PlatformUtils.getInstance().execute(this);
        return this;
    }

    @Override
    public void run() {
        Object value = null;
        Task task = this;
        // A task canceled before fork means nothing in the chain runs. A cancel during exec marks
        // this task and all later ones, so the loop ends after moving on.
        while (task != null && !task.canceled) {
            try {
                // The head gets null. A task that cancels itself and returns still has its return
                // value assigned, but no later task runs.
                value = task.exec(value);
            } catch (CancellationException e) {
                task.cancel(e.getMessage(), 1);
            } catch (TimeoutException e) {
                task.cancel(e.getMessage(), 2);
            } catch (InterruptedException e) {
                task.cancel(e.getMessage(), 4);
            } catch (Throwable e) {
                // Any other failure, including runtime errors, is logged with the task name and
                // canceled with code 5.
                Logger.e(TAG, "exec failed: " + task.getClassName(), e);
                task.cancel(String.valueOf(e), 5);
            }
            task = task.chainedTask;
        }
    }

    /**
     * Cancels this task and the tasks chained after it; a task already canceled is left as it is.
     */
    public void cancel(String reason, int reasonCode) {
        // The guard makes onCanceled run at most once per task, even when exec cancels itself and
        // the run loop would cancel it again.
        if (canceled) {
            return;
        }
        canceled = true;
        Logger.i(TAG, "cancel " + getClassName() + ": " + reason + ", code " + reasonCode);
        onCanceled(reason, reasonCode);
        // Passing the cancel on marks every later task, and each of them gets its own onCanceled.
        if (chainedTask != null) {
            chainedTask.cancel(reason, reasonCode);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getClassName() {
        // A name set with setClassName replaces the class name in the log lines.
        return className != null ? className : getClass().getName();
    }

    public Task setClassName(String className) {
        this.className = className;
        return this;
    }
}
