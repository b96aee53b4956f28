/*
 * Controls lyric downloads and replaces a stored lyric task instead of queueing a second one
 * beside it. addTask looks up a stored task with the same download type, provision code and URL
 * type. It drops that task from its in-memory status list and from the cache, then registers,
 * queues and persists the new task before rescheduling.
 */
package com.huawei.musiclogic.service.download;

import com.belleto.sdk.utils.Logger;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.softclient.common.download.data.DownloadItem;

import java.util.LinkedList;
import java.util.List;

public class LyricDownloadController extends DownloadController {

    private final String TAG = "LyricDownloadController";
    
    LyricDownloadController() {
        super(DownloadTask.DownloadType.Lyric);
    }

    /**
     * 重写原逻辑，如果歌词任务存在则把原歌词任务删除
     */
    @Override
    void addTask(DownloadTask task) {
        DownloadTask condition = new DownloadTask();
        condition.setDownloadType(task.getDownloadType());
        condition.setProvisionCode(task.getProvisionCode());
        condition.setUrlType(task.getUrlType());

        // Only the first match is removed; any further matches are left as they are.
        List<DownloadTask> cacheTasks = mDownloadDBMgr.queryDownloadTasks(condition);

        if (cacheTasks != null && !cacheTasks.isEmpty()) {
            DownloadTask existTask = cacheTasks.get(0);
            if (existTask != null) {
                Logger.d(TAG, "addTask, task exist, start to remove: " + existTask.getUrl());

                synchronized (this.scheduleLock) {
                    // The list is chosen by the existing task's status value, under the same
                    // scheduleLock that guards the queue below.
                    this.downloadTasks.get(existTask.getStatus().get()).remove(existTask);
                }
                mDownloadDBMgr.removeDownloadTaskFromCache(existTask);
            }
        }

        DownloadItem item = new DownloadItem();
        fillDownloadProperties(task, item);

        // prepareItem gives the item the id that becomes the task id, so it must run before the
        // task is put into taskIndex.
        manager.prepareItem(item, this, null);
        task.setTaskId(item.getId());

        synchronized (this.indexLock) {
            this.taskIndex.put(task.getTaskId(), task);
        }

        synchronized (this.scheduleLock) {
            LinkedList<DownloadTask> queuingTaskList = this.downloadTasks
                    .get(DownloadTask.Status.Queuing.get());
            queuingTaskList.add(task);
            task.setStatus(DownloadTask.Status.Queuing);
        }

        mDownloadDBMgr.addDownloadTask(task);

        reschedule();
    }
}
