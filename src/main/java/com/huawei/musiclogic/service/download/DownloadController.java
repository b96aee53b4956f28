/*
 * Tracks download tasks of one download type in per-status queues and runs at most one of them at
 * a time through an external download manager. init restores unfinished tasks from the download
 * database; addTask, resumeTask and restartTask put tasks in the Queuing queue, and reschedule
 * moves the head of that queue to Downloading. startTask then runs a command chain that prepares
 * the URL before the manager is asked to resume the item. The manager's callbacks (onFirstProcess,
 * onProgress, onPause, onComplete, onCancel, onConnError) move the task between queues, free the
 * download slot and notify the registered task and list observers. Separate locks guard the id
 * index, the status queues and each observer registry.
 */
package com.huawei.musiclogic.service.download;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.Status;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.service.common.SafeDownloadListObserver;
import com.huawei.musiclogic.service.common.SafeDownloadTaskObserver;
import com.huawei.musiclogic.service.download.db.DownloadDbMgrFactory;
import com.huawei.musiclogic.service.download.db.IDownloadDBMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.DownloadStateChangeListener;
import com.huawei.softclient.common.download.IDownloadRequestCreater;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Download Controller
 */
class DownloadController implements DownloadStateChangeListener {
    /**
     * Application context
     */
    protected Context context = null;

    /**
     * Download manager
     */
    protected DownloadManager manager = null;

    /**
     * Download request creator
     */
    private IDownloadRequestCreater reqCreator = null;

    /**
     * mDownloadDBMgr
     */
    protected IDownloadDBMgr mDownloadDBMgr;

    /**
     * Index lock object
     */
    protected final Object indexLock = new Object();

    /**
     * Task index, taskId-task
     */
    protected SparseArray<DownloadTask> taskIndex = new SparseArray<DownloadTask>();

    /**
     * Schedule resource lock object
     */
    protected final Object scheduleLock = new Object();

    /**
     * Task list of each status
     */
    protected ArrayList<LinkedList<DownloadTask>> downloadTasks = new ArrayList<LinkedList<DownloadTask>>();

    /**
     * All download list observers lock object
     */
    private final Object listObserversLock = new Object();

    /**
     * All download list observers, index-listenerId
     */
    private SparseArray<SafeDownloadListObserver> listObservers = new SparseArray<SafeDownloadListObserver>();

    /**
     * All download task observers lock object
     */
    private final Object taskObserversLock = new Object();

    /**
     * All download task observers, index-listenerId
     */
    private SparseArray<SafeDownloadTaskObserver> taskObservers = new SparseArray<SafeDownloadTaskObserver>();

    /**
     * Current download type
     */
    private DownloadType downloadType;

    /**
     * Log tag shared by every log call in this controller.
     */
    private final String TAG = "DownloadController";

    /**
     * Enum of event type
     */
    private enum NotifyEventType {
        /**
         * onNothing matches no branch in triggerNotifyEvent, so passing it produces no observer
         * callback.
         */
        onCancel, onComplete, onConnError, onStart, onPause, onProgress, onNothing
    }

    DownloadController(DownloadType downloadType) {
        // The type is fixed per controller; it selects the database manager in init and is written
        // into every download item.
        this.downloadType = downloadType;
        // One queue per Status value, so downloadTasks.get(status.get()) works for any status
        // whose index is below Status.values().length; reset rebuilds the list the same way.
        for (int i = 0; i < Status.values().length; i++) {
            downloadTasks.add(new LinkedList<DownloadTask>());
        }
    }

    /**
     * Init
     *
     * @param manager DownloadManager
     */
    void init(DownloadManager manager) {
        // Must run before any other member is used: every later method reads manager,
        // mDownloadDBMgr or context set here.
        this.context = (Context) SDKInit.getInstance().getContext();
        this.manager = manager;
        // Created before restoring tasks because reschedule below can reach startDownload, which
        // passes reqCreator to the manager.
        reqCreator = genDownloadRequestCreator();
        mDownloadDBMgr = DownloadDbMgrFactory.getDownloadDBMgr(manager, downloadType);
        // restore unfinished tasks
        List<DownloadTask> unfinished = mDownloadDBMgr.queryUnfinishedDownloadTasks();
        // With a null result nothing is restored and nothing is scheduled; an empty list skips the
        // loop and reschedule simply finds no queued task.
        if (unfinished != null) {
            Logger.d(TAG, "begin to restore unfinished tasks, type:" + downloadType);
            for (DownloadTask task : unfinished) {
                processRestoredTask(task);
            }
            // schedule
            if (NetworkUtil.isWifiConnected(context)) {
                reschedule();
            }
        }
    }

    /**
     * Add download list observer
     *
     * @param observer safe download list observer
     * @param notify whether notify the already download list
     */
    void addDownloadListObserver(SafeDownloadListObserver observer, boolean notify) {
        // A null observer is logged and ignored, so the registry never holds null values.
        if (observer == null) {
            Logger.e(TAG, "can NOT add download list observer, observer is null, type:" + downloadType);
            return;
        }
        synchronized (listObserversLock) {
            // Keyed by observer id, so adding a second observer with the same id replaces the
            // first one.
            listObservers.put(observer.getObserverId(), observer);
        }
        if (notify) {
            // Gives the new observer the current snapshot of unfinished tasks immediately, outside
            // the registry lock.
            notifyListObserver(observer);
        }
    }

    /**
     * Delete download list observer
     *
     * @param observerId listenerId
     */
    void deleteDownloadListObserver(int observerId) {
        synchronized (listObserversLock) {
            // Deleting an id that is not registered leaves the registry unchanged.
            listObservers.delete(observerId);
        }
    }

    /**
     * Add download task observer
     *
     * @param observer download task observer
     * @param notify whether notify the already download list
     */
    void addDownloadTaskObserver(SafeDownloadTaskObserver observer, boolean notify) {
        if (observer == null) {
            Logger.e(TAG, "can NOT add download task observer, observer is null, type:" + downloadType);
            return;
        }
        synchronized (taskObserversLock) {
            // Keyed by observer id; a repeated id replaces the earlier observer.
            taskObservers.put(observer.getObserverId(), observer);
        }
        if (notify) {
            // With a null task and onNothing, notifyTaskObserver returns at its first check, so
            // the flag results in no callback here.
            notifyTaskObserver(observer, null, NotifyEventType.onNothing);
        }
    }

    /**
     * Delete download task observer
     *
     * @param observerId listenerId
     */
    void deleteDownloadTaskObserver(int observerId) {
        synchronized (taskObserversLock) {
            taskObservers.delete(observerId);
        }
    }

    /**
     * Set the properties of download item
     *
     * @param task DownloadTask object
     * @param item DownloadItem object
     */
    protected void fillDownloadProperties(DownloadTask task, DownloadItem item) {
        // Only a positive id is copied; a task without one keeps the item's id unset so
        // prepareItem can assign it, and addTask reads it back afterwards.
        if (task.getTaskId() > 0) {
            item.setId(task.getTaskId());
        }
        item.setDownloadPath(task.getLocalPath());
        item.setUrl(task.getUrl());
        item.setDownloadType(downloadType.index());
        // The item's name carries the provision code, and the two extra data slots carry the music
        // as JSON and the trade id.
        item.setName(task.getProvisionCode());
        item.setForeignKey(mDownloadDBMgr.getForeignKey(task));
        item.setExtraData1(JsonUtil.musicContentToStr(task.getMusic()));
        item.setExtraData2(task.getTradeId());
    }

    /**
     * Add task
     *
     * @param task DownloadTask object
     */
    void addTask(DownloadTask task) {
        // check if already exists
        DownloadTask query = new DownloadTask();
        // A task counts as a duplicate when download type, provision code and URL type all match;
        // only the first match from the database is checked.
        query.setDownloadType(task.getDownloadType());
        query.setProvisionCode(task.getProvisionCode());
        query.setUrlType(task.getUrlType());
        List<DownloadTask> cache = mDownloadDBMgr.queryDownloadTasks(query);
        if (cache != null && !cache.isEmpty()) {
            DownloadTask dbtask = cache.get(0);
            // If the stored task or the new task's music is null, the duplicate check is skipped
            // and a fresh task is added.
            if (dbtask != null && task.getMusic() != null) {
                // existing task has not failed and its file exists, return
                if (dbtask.getStatus() != Status.Failed && FileUtil
                        .isFileExists(PathMgr.getInstance().genMusicDownloadFileFullPath(task.getMusic()))) {
                    Logger.w(TAG, "task is already added");
                    return;
                } else {
                    // The replacement reuses the stored id, so fillDownloadProperties passes it to
                    // prepareItem.
                    task.setTaskId(dbtask.getTaskId());
                    synchronized (scheduleLock) {
                        // The stored task is taken out of the queue for its status under the
                        // schedule lock before the database cache entry is dropped.
                        downloadTasks.get(dbtask.getStatus().get()).remove(dbtask);
                    }
                    mDownloadDBMgr.removeDownloadTaskFromCache(dbtask);
                }
            }
        }

        // create download item
        DownloadItem item = new DownloadItem();
        fillDownloadProperties(task, item);
        // This controller is registered as the state listener for the item; after this call
        // item.getId() holds the id used for the index and queues.
        manager.prepareItem(item, this, null);
        task.setTaskId(item.getId());

        synchronized (indexLock) {
            // The id must be final before indexing, because every manager callback looks the task
            // up by item id.
            taskIndex.put(task.getTaskId(), task);
        }

        synchronized (scheduleLock) {
            LinkedList<DownloadTask> tasks = downloadTasks.get(Status.Queuing.get());
            // Status is set in the same locked block as the queue change, keeping the task's
            // status and its queue in agreement.
            tasks.add(task);
            task.setStatus(Status.Queuing);
        }

        // Stored in the database before scheduling, then reschedule starts it only if nothing is
        // currently downloading.
        mDownloadDBMgr.addDownloadTask(task);
        reschedule();
    }

    /**
     * Remove a download task
     *
     * @param taskId task Id
     */
    void removeTask(int taskId) {
        // Only the id is filled in; the database manager receives this controller too as a
        // listener.
        DownloadTask task = new DownloadTask();
        task.setTaskId(taskId);
        mDownloadDBMgr.removeDownloadTask(task, this);
    }

    /**
     * Pause a download task
     *
     * @param taskId task Id
     */
    void pauseTask(int taskId) {
        // Only the id is needed by the manager; the queue change to Paused and the rescheduling
        // happen later in onPause.
        DownloadItem item = new DownloadItem();
        item.setId(taskId);
        manager.pauseItem(item);
    }

    void handleUserLogout() {
    }

    /**
     * Resume a download task
     *
     * @param taskId task Id
     */
    void resumeTask(int taskId) {
        // Unknown ids, including tasks already removed on cancel or completion, are logged and
        // ignored.
        DownloadTask task = null;
        synchronized (indexLock) {
            task = this.taskIndex.get(taskId);
        }
        if (task == null) {
            Logger.e(TAG, "task NOT found, can NOT resume task, taskId:" + taskId + ", type:" + downloadType);
            return;
        }
        synchronized (scheduleLock) {
            // A task that already holds or waits for the download slot is left alone, so it never
            // appears twice in the queues.
            if (task.getStatus() == Status.Downloading || task.getStatus() == Status.Queuing) {
                return;
            }
            // Paused, Failed or other tasks still in the index go to the end of the Queuing queue.
            changeTaskStatus(Status.Queuing, task);
        }
        // Called after leaving the lock; reschedule takes scheduleLock itself and starts the next
        // task outside it.
        reschedule();
    }

    /**
     * Restart a download task
     *
     * @param taskId Task id
     */
    void restartTask(int taskId) {
        DownloadTask task = null;
        synchronized (indexLock) {
            task = this.taskIndex.get(taskId);
        }
        if (task == null) {
            Logger.e(TAG, "task NOT found, can NOT restart task, taskId:" + taskId + ", type:" + downloadType);
            return;
        }
        // Reset download current and total size
        task.setCurrent(0);
        task.setTotal(0);
        // changeTaskStatus uses the task's current status to find the queue it leaves, whatever
        // that status is.
        changeTaskStatus(Status.Queuing, task);
        reschedule();
    }

    /**
     * Get all unfinished download tasks
     *
     * @return return the unfinished tasks
     */
    List<DownloadTask> getUnfinishedDownloadTask() {
        // check status of queue
        List<DownloadTask> task = new ArrayList<DownloadTask>();
        // The queues with index below Status.unfinishedStatusCount() are treated as unfinished;
        // their tasks are copied into a new list so callers can read it after the lock is
        // released.
        synchronized (scheduleLock) {
            for (int i = 0; i < Status.unfinishedStatusCount(); i++) {
                LinkedList<DownloadTask> tasekQueue = downloadTasks.get(i);
                task.addAll(tasekQueue);
            }
            return task;
        }
    }

    /**
     * Process restored tasks
     *
     * @param task downloadtask object
     */
    protected void processRestoredTask(DownloadTask task) {
        Logger.d(TAG, "restore task:" + task.toString() + ", type:" + downloadType);
        // Downloading and Failed tasks are requeued: a leftover Downloading entry would keep the
        // Downloading queue non-empty and stop reschedule from ever starting another task.
        if (Status.Downloading == task.getStatus() || Status.Failed == task.getStatus()) {
            task.setStatus(Status.Queuing);
        }
        // Paused and other statuses keep their queue, so they wait for an explicit resume.
        taskIndex.put(task.getTaskId(), task);
        downloadTasks.get(task.getStatus().get()).add(task);
    }

    /**
     * Return download request creator, derived classes can override
     *
     * @return Request creator
     */
    protected IDownloadRequestCreater genDownloadRequestCreator() {
        // The null creator is handed to the manager in startDownload; subclasses return their own
        // to shape download requests.
        return null;
    }

    /**
     * Generate command of prepare url, derived classes can overwrite to append more commands
     *
     * @param task download task
     * @return command object
     */
    protected Command genPrepareUrlCommand(final DownloadTask task) {
        // The chain's next command receives an array whose element 0 is a success flag and
        // elements 1 to 3 are URL, URL type and trade id; the default reports success with the
        // task's current values.
        Command command = new Command() {
            @Override
            protected void onExecute(Object... args) {
                Object onternalArgs[] = { true, task.getUrl(), task.getUrlType(), task.getTradeId() };
                executeNext(onternalArgs);
            }
        };
        return command;
    }

    /**
     * Start task according to prepare url command
     *
     * @param task Download task
     */
    private void startTask(final DownloadTask task) {
        // The prepare command runs first, and the appended command consumes its output array.
        Command startTaskCmd = genPrepareUrlCommand(task);
        startTaskCmd.append(new Command() {
            @Override
            protected void onExecute(Object... args) {
                // On failure elements 1 and 2 of the array are read as error code and error
                // message instead of URL and URL type.
                if (!isArgsValid(args)) {
                    Logger.e(TAG, "prepare url failed, taskId:" + task.getTaskId() + ", type:" + downloadType);
                    // The failed task leaves the Downloading queue here, which frees the slot for
                    // the reschedule call below.
                    changeTaskStatus(Status.Failed, task);
                    task.setLastConnErrCode((String)ObjectUtil.getObject(1, args));
                    task.setLastConnErrMessage((String)ObjectUtil.getObject(2, args));
                    notifyObservers(task, NotifyEventType.onConnError);
                    DownloadItem item = new DownloadItem();
                    item.setId(task.getTaskId());
                    // The item state is pushed to the manager with updateItem so its stored record
                    // follows the failure.
                    item.setState(5);
                    manager.updateItem(item);
                    reschedule();
                } else {
                    // Prepared values replace the task's URL, trade id and URL type before the
                    // download starts.
                    String url = (String)ObjectUtil.getObject(1, args);
                    UrlType urlType = (UrlType)ObjectUtil.getObject(2, args);
                    String tradeID = (String)ObjectUtil.getObject(3, args);
                    task.setUrl(url);
                    task.setTradeId(tradeID);
                    task.setUrlType(urlType);
                    // synchronize to cloud
                    synToTrueCloud(task);
                    // begin download
                    startDownload(task);
                }
            }

            @Override
            protected boolean isArgsValid(Object... args) {
                // Valid only if the base check passes and element 0, cast to Boolean, is true; a
                // false flag sends control to the failure branch.
                if (super.isArgsValid(args)) {
                    return (Boolean)ObjectUtil.getObject(0, args);
                }
                return false;
            }
        });
        // Runs the chain; the appended command only runs if the prepare step calls executeNext.
        startTaskCmd.execute();
    }

    /**
     * Start to download a task
     *
     * @param task download task
     */
    private void startDownload(DownloadTask task) {
        Logger.d(TAG,
            "task start download, taskId:" + task.getTaskId() + ", type:" + downloadType + ", url:" + task.getUrl());
        // An empty or null URL follows the same failure steps as a failed preparation, with empty
        // error code and message.
        if (StringUtil.isNullOrEmpty(task.getUrl())) {
            changeTaskStatus(Status.Failed, task);
            task.setLastConnErrCode("");
            task.setLastConnErrMessage("");
            notifyObservers(task, NotifyEventType.onConnError);
            DownloadItem item = new DownloadItem();
            item.setId(task.getTaskId());
            item.setState(5);
            manager.updateItem(item);
            reschedule();
        } else {
            DownloadItem item = new DownloadItem();
            item.setId(task.getTaskId());
            // Sizes come from the task, so a restored or paused task resumes from its downloaded
            // byte count; restartTask zeroes them first.
            item.setForeignKey(mDownloadDBMgr.getForeignKey(task));
            item.setTotalSize(task.getTotal());
            item.setDownloadedSize(task.getCurrent());
            item.setDownloadPath(task.getLocalPath());
            item.setUrl(task.getUrl());
            // This controller is passed as the listener again, so progress and end events return
            // through the callbacks below.
            manager.resumeItem(item, this, null, reqCreator);
        }
    }

    /**
     * Change task status and adjust the task container according to task status
     *
     * @param status download status
     * @param task Downloadtask object
     */
    private void changeTaskStatus(Status status, DownloadTask task) {
        Logger.d(TAG, "task status will change from [" + task.getStatus() + "] to [" + status + "], taskId:"
            + task.getTaskId() + ", type:" + downloadType);
        // get task from source container
        synchronized (scheduleLock) {
            // The old status must be read before setStatus, since it selects the queue the task is
            // removed from.
            downloadTasks.get(task.getStatus().get()).remove(task);
            // add to new status container
            downloadTasks.get(status.get()).add(task);
            // All three steps happen under scheduleLock, so no reader of the queues sees the task
            // in two queues or in a queue that disagrees with its status.
            task.setStatus(status);
        }
    }

    /**
     * Start waiting download task
     */
    protected void reschedule() {
        // return directly if a task is downloading or no task is queuing
        DownloadTask queuing = null;
        // A task is started only when the Downloading queue is empty, which keeps this path to one
        // download at a time.
        synchronized (scheduleLock) {
            LinkedList<DownloadTask> downloadTasks1 = downloadTasks.get(Status.Downloading.get());
            LinkedList<DownloadTask> downloadTasks2 = downloadTasks.get(Status.Queuing.get());
            // Example: Downloading empty and Queuing [A, B] moves A to Downloading and leaves B,
            // logging one queued task; Downloading [A] returns at once.
            if (downloadTasks1.size() != 0 || downloadTasks2.size() == 0) {
                return;
            }
            // get the first one from waiting queue
            queuing = downloadTasks2.removeFirst();
            downloadTasks1.add(queuing);
            queuing.setStatus(Status.Downloading);
            Logger.d(TAG, "schedule task to download, taskId:" + queuing.getTaskId() + ", queuing task number:"
                + downloadTasks2.size() + ", type:" + downloadType);
        }
        // startTask runs outside the lock, so URL preparation and the manager call do not block
        // other queue operations.
        startTask(queuing);
    }

    /**
     * Synchronized to cloud, needed to override
     *
     * @param task downloadtask
     */
    protected void synToTrueCloud(DownloadTask task) {
        // The base implementation has no effect; subclasses override it.
        if (!task.isSynToTrueCloud()) {
        }
    }

    /**
     * Notify list observers and The task observer that operates the task only
     *
     * @param task download task
     * @param notifyEvent The type of event, triggered by which event
     */
    private void notifyObservers(DownloadTask task, NotifyEventType notifyEvent) {
        // A null task skips the per-task callbacks but list observers are still sent the current
        // list.
        if (null != task) {
            // get observer list
            ArrayList<SafeDownloadTaskObserver> safeDownloadTaskObservers =
                    getObserverList(taskObservers, taskObserversLock);
            // trigger event
            for (SafeDownloadTaskObserver observer : safeDownloadTaskObservers) {
                triggerNotifyEvent(observer, task, notifyEvent);
            }
        }

        if (listObservers.size() != 0) {
            // All list observers receive the same snapshot, taken after any status change and
            // reschedule the caller has made.
            List<DownloadTask> unfinishedDownloadTask = getUnfinishedDownloadTask();
            // get observer list
            ArrayList<SafeDownloadListObserver> safeDownloadListObservers =
                    getObserverList(listObservers, listObserversLock);
            // trigger onchange
            for (SafeDownloadListObserver observer : safeDownloadListObservers) {
                observer.onChange(unfinishedDownloadTask);
            }
        }
    }

    /**
     * Get a valid observer list, and remove invalid observers
     *
     * @param observerList all observers list
     * @param locker observer list lock
     * @return An array of valid observers
     */
    private <E> ArrayList<E> getObserverList(SparseArray<E> observerList, Object locker) {
        ArrayList<E> list = new ArrayList<E>();
        // Keys of invalid observers are gathered first and removed after the scan, because
        // removing inside the loop would shift the keyAt and valueAt indexes.
        int[] arrayToDel = new int[observerList.size()];
        int numberToDel = 0;
        synchronized (locker) {
            for (int i = 0; i < observerList.size(); i++) {
                E observer = observerList.valueAt(i);
                if (isObserverValid(observer)) {
                    list.add(observer);
                } else {
                    arrayToDel[numberToDel++] = observerList.keyAt(i);
                }
            }
            // remove invalid observers
            for (int i = 0; i < numberToDel; i++) {
                // Invalid observers are pruned whenever a notification runs, so they get no
                // further callbacks.
                observerList.remove(arrayToDel[i]);
            }
        }
        return list;
    }

    /**
     * Whether an observer is valid
     *
     * @param observer observer
     * @return valid or not
     */
    private <E> boolean isObserverValid(E observer) {
        if (observer instanceof SafeDownloadListObserver) {
            return ((SafeDownloadListObserver)observer).isValid();
        } else if (observer instanceof SafeDownloadTaskObserver) {
            return ((SafeDownloadTaskObserver)observer).isValid();
        }
        // Any other observer type counts as invalid and is pruned by getObserverList.
        return false;
    }

    /**
     * Notify observer download list
     *
     * @param observer observer
     */
    private void notifyListObserver(SafeDownloadListObserver observer) {
        if (null != observer) {
            // Sent only to the given observer, on the calling thread.
            List<DownloadTask> unfinishedDownloadTask = getUnfinishedDownloadTask();
            observer.onChange(unfinishedDownloadTask);
        }
    }

    /**
     * Notifying Observer download status
     *
     * @param observer observer
     * @param task downloadTask
     * @param notifyEvent event
     */
    private void notifyTaskObserver(SafeDownloadTaskObserver observer, DownloadTask task,
            NotifyEventType notifyEvent) {
        // Returns without a callback for a null observer, a null task or the onNothing event.
        if (null == observer || null == task || notifyEvent == NotifyEventType.onNothing) {
            return;
        }
        triggerNotifyEvent(observer, task, notifyEvent);
    }

    /**
     * Trigger observer method
     *
     * @param listener observer
     * @param task DownloadTask
     * @param notifyEvent event
     */
    private void triggerNotifyEvent(SafeDownloadTaskObserver listener, DownloadTask task, NotifyEventType notifyEvent) {
        // Maps each event to the observer method of the same name; onNothing falls through with no
        // call.
        if (notifyEvent == NotifyEventType.onProgress) {
            listener.onProgress(task);
        } else if (notifyEvent == NotifyEventType.onComplete) {
            listener.onComplete(task);
        } else if (notifyEvent == NotifyEventType.onStart) {
            listener.onStart(task);
        } else if (notifyEvent == NotifyEventType.onConnError) {
            listener.onConnError(task);
        } else if (notifyEvent == NotifyEventType.onPause) {
            listener.onPause(task);
        } else if (notifyEvent == NotifyEventType.onCancel) {
            listener.onCancel(task);
        }
    }

    @Override
    public void onCancel(DownloadItem item) {
        Logger.d(TAG, "receive onCancel callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            // Lookups run under indexLock because reset can replace the whole index.
            task = this.taskIndex.get(item.getId());
        }
        if (task == null) {
            Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
            return;
        }
        // Cancel of tasks, need to explicitly remove from data
        changeTaskStatus(Status.Canceled, task);
        synchronized (indexLock) {
            this.taskIndex.remove(task.getTaskId());
        }
        // Reschedule runs before notifying, so the list observers' snapshot already includes the
        // next task moved to Downloading.
        reschedule();
        notifyObservers(task, NotifyEventType.onCancel);
    }

    @Override
    public void onComplete(DownloadItem item) {
        Logger.d(TAG, "receive onComplete callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = this.taskIndex.get(item.getId());
        }
        if (task == null) {
            Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
            return;
        }
        // The completed task stays in the Complete queue but leaves the index, so resume and
        // restart can no longer find it.
        changeTaskStatus(Status.Complete, task);
        // The downloaded size is forced to the total, for example 4800 of 5000 becomes 5000 of
        // 5000, so observers see a full download.
        task.setCurrent(task.getTotal());
        synchronized (indexLock) {
            this.taskIndex.remove(task.getTaskId());
        }
        reschedule();
        notifyObservers(task, NotifyEventType.onComplete);
    }

    @Override
    public void onConnError(DownloadItem item, int errorCode, String msg) {
        Logger.d(TAG, "receive onConnError callback, taskId:" + item.getId() + ", type:" + downloadType
            + ", code: " + errorCode + ", message:" + msg);
        DownloadTask task = null;
        synchronized (indexLock) {
            task = this.taskIndex.get(item.getId());
        }
        if (task == null) {
            Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
            return;
        }

        // Unlike cancel and completion, a failed task stays in the index, so resumeTask or
        // restartTask can queue it again.
        changeTaskStatus(Status.Failed, task);
        // The numeric code is stored as text, for example 404 becomes "404".
        task.setLastConnErrCode(String.valueOf(errorCode));
        task.setLastConnErrMessage(msg);
        // Leaving the Downloading queue frees the slot, so the next queued task starts before
        // observers are told of the error.
        reschedule();
        notifyObservers(task, NotifyEventType.onConnError);

        if (DownloadType.MusicDownload == downloadType) {
        } else if (DownloadType.OfflineStreaming == downloadType) {
        }
    }

    @Override
    public void onFirstProcess(DownloadItem item) {
        Logger.d(TAG, "receive onFirstProcess callback, taskId : " + item.getId() + ", type:" + downloadType);
        GATool.getInstance().playOnlineTiming("first byte come", null);
        DownloadTask task = null;
        synchronized (indexLock) {
            Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
            // A missing task makes this callback a no-op apart from the log and timing calls.
            task = this.taskIndex.get(item.getId());
        }
        if (null != task) {
            // The task is placed in Downloading again and gets the manager's sizes before
            // observers receive onStart.
            changeTaskStatus(Status.Downloading, task);
            task.setTotal(item.getTotalSize());
            task.setCurrent(item.getDownloadedSize());
            notifyObservers(task, NotifyEventType.onStart);
        }

    }

    @Override
    public void onPause(DownloadItem item) {
        Logger.d(TAG, "receive onPause callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
            // Unknown ids are ignored.
            task = this.taskIndex.get(item.getId());
        }
        if (null != task) {
            // Pausing frees the download slot, so reschedule can start the next queued task.
            changeTaskStatus(Status.Paused, task);
            reschedule();
            notifyObservers(task, NotifyEventType.onPause);
        }
    }

    @Override
    public void onProgress(DownloadItem item) {
        Logger.d(TAG, "receive onProgress callback, taskId:" + item.getId() + ", type:" + downloadType);
        DownloadTask task = null;
        synchronized (indexLock) {
            // Progress only updates the sizes; the task's status and queue stay unchanged.
            task = this.taskIndex.get(item.getId());
        }
        if (task == null) {
            Logger.d(TAG, "task NOT found, taskId:" + item.getId() + ", type:" + downloadType);
            return;
        }
        task.setTotal(item.getTotalSize());
        task.setCurrent(item.getDownloadedSize());
        // Each progress event also sends list observers a fresh snapshot of unfinished tasks.
        notifyObservers(task, NotifyEventType.onProgress);
    }

    @Override
    public void onWait(DownloadItem item) {
    }

    /**
     * Reset all, all tasks will be stopped and removed
     */
    public void reset() {
        Logger.d(TAG, "reset begin");
        // stop all
        synchronized (indexLock) {
            // Every indexed task is paused through the manager while indexLock is held; null
            // entries are skipped.
            for (int i = 0; i < taskIndex.size(); i++) {
                if (taskIndex.valueAt(i) != null) {
                    int taskID = taskIndex.valueAt(i).getTaskId();
                    DownloadItem item = new DownloadItem();
                    item.setId(taskID);
                    manager.pauseItem(item);
                }
            }
            // Fresh containers replace the old ones rather than clearing them, so copies already
            // handed out are left as they were.
            taskIndex = new SparseArray<DownloadTask>();
        }
        // remove all
        synchronized (scheduleLock) {
            // The queues are rebuilt with one list per Status, as in the constructor.
            downloadTasks = new ArrayList<LinkedList<DownloadTask>>();
            for (int i = 0; i < Status.values().length; i++) {
                downloadTasks.add(new LinkedList<DownloadTask>());
            }
        }
        synchronized (listObserversLock) {
            // All observers are dropped; callers must register again after a reset.
            listObservers = new SparseArray<SafeDownloadListObserver>();
        }
        synchronized (taskObserversLock) {
            taskObservers = new SparseArray<SafeDownloadTaskObserver>();
        }
        // The database manager is not touched, so stored tasks are still there for a later
        // restore.
        Logger.d(TAG, "reset end");
    }
}
