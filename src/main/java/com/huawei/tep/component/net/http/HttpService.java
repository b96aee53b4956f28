/*
 * Runs HTTP requests on three separate worker pools (common requests, downloads and uploads)
 * behind one lazily created shared service. addTask routes each task by its request type to one
 * HttpTaskManager. The manager submits the task to its executor and keeps the task and its Future
 * by ID, so later cancel, timeout, pause and resume calls can find it. Cancel, pause and resume
 * are sent to every manager because the service does not record which pool holds an ID. When a
 * task is cancelled or times out, its callback is swapped for a wrapper that drops further result
 * events and reports the end as a cancel or a timeout instead.
 */
package com.huawei.tep.component.net.http;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * HTTP服务，单例，提供HTTP、下载和上传3个线程池
 */
class HttpService {
    final private static String TAG = "HttpService";

    /**
     * Started in the constructor with this service and the report timeout in seconds, and
     * interrupted by shutdownNow.
     */
    private WatchDog watchDog;

    // HTTP任务管理类
    private HttpTaskManager httpTaskManager;

    // 下载任务管理类
    private HttpTaskManager downloadTaskManager;

    // 上传任务管理类
    private HttpTaskManager uploadTaskManager;

    /**
     * Built on the first getInstance call and cleared by shutdownNow, so the next getInstance
     * creates a fresh service with fresh pools.
     */
    private static HttpService sInstance = null;

    HttpService(int maxHttpNum, int maxDownloadNum, int maxUploadNum) {
        // Each manager is built with its own pool size and thread-name prefix, so downloads and
        // uploads run in pools apart from common requests.
        httpTaskManager = new HttpTaskManager(maxHttpNum, "HTTP #");
        downloadTaskManager = new HttpTaskManager(maxDownloadNum, "Download #");
        uploadTaskManager = new HttpTaskManager(maxUploadNum, "Upload #");

        // Integer division turns the millisecond setting into whole seconds, e.g. 30000 gives 30;
        // a value under 1000 gives 0.
        watchDog = new WatchDog(this, HttpConfig.sProcessReportTimeout / 1000);
        watchDog.start();
    }

    /**
     * 获得单例对象
     * @return HttpService
     */
    public synchronized static HttpService getInstance() {
        if (sInstance == null) {
            // Pool sizes are read from HttpConfig only here, so a change to them takes effect only
            // for a service built after shutdownNow.
            sInstance = new HttpService(HttpConfig.getCommonHttpThreadNum(), HttpConfig.getDownloadThreadNum(),
                    HttpConfig.getUploadThreadNum());
        }

        return sInstance;
    }

    WatchDog getWatchDog() {
        return watchDog;
    }

    /**
     * Each manager's runTask casts the task to HttpRequestTask, so other ITask types fail there; a
     * type outside the three cases is dropped without notice.
     */
    void addTask(IHttpClient.RequestType type, ITask task) {
        switch (type) {
            case COMMON:
                httpTaskManager.runTask(task);
                break;
            case DOWNLOAD:
                downloadTaskManager.runTask(task);
                break;
            case UPLOAD:
                uploadTaskManager.runTask(task);
                break;
            default:
                break;
        }
    }

    /**
     * 立即结束所有任务并退出
     */
    public void shutdownNow() {
        // The singleton is cleared first, so a later getInstance builds a new service instead of
        // returning this stopped one.
        sInstance = null;

        // Each manager is stopped in its own try, so a failure in one is logged and the other two
        // are still stopped.
        try {
            httpTaskManager.shutdownNow();
        } catch (Throwable tr) {
            Logger.i(TAG, "Failed to showdown http-task-manager", tr);
        }

        try {
            downloadTaskManager.shutdownNow();
        } catch (Throwable tr) {
            Logger.i(TAG, "Failed to showdown download-task-manager", tr);
        }

        try {
            uploadTaskManager.shutdownNow();
        } catch (Throwable tr) {
            Logger.i(TAG, "Failed to showdown upload-task-manager", tr);
        }

        watchDog.interrupt();
    }

    /**
     * 取消一个任务
     * @param taskID of ITask
     */
    public void cancelTask(int taskID) {
        // A manager holding no running or paused task with this ID does nothing, so only the one
        // holding it acts.
        httpTaskManager.cancelTask(taskID);
        downloadTaskManager.cancelTask(taskID);
        uploadTaskManager.cancelTask(taskID);
    }

    public void cancelTimeoutTask(int taskID) {
        // The common HTTP pool is left out, so a timeout cancel only affects download and upload
        // tasks; an ID not running in either is ignored.
        downloadTaskManager.cancelTimeoutTask(taskID);
        uploadTaskManager.cancelTimeoutTask(taskID);
    }

    public void pauseTask(int taskID) {
        // Only a task still in a manager's taskMap is paused; one that has finished or is already
        // paused is left alone.
        httpTaskManager.pauseTask(taskID);
        downloadTaskManager.pauseTask(taskID);
        uploadTaskManager.pauseTask(taskID);
    }

    public void resumeTask(int taskID) {
        // Only a manager that holds the ID in its paused queue resubmits it, and the task then
        // gets a new Future and worker.
        httpTaskManager.resumeTask(taskID);
        downloadTaskManager.resumeTask(taskID);
        uploadTaskManager.resumeTask(taskID);
    }

    /**
     * 任务管理类
     */
    class HttpTaskManager extends TaskManager {
        // 运行中的任务列表
        @SuppressLint("UseSparseArrays")
        private Map<Integer, Pair<HttpRequestTask, Future<?>>> taskMap = new HashMap<Integer, Pair<HttpRequestTask, Future<?>>>();

        // 暂停的任务列表
        private Queue<HttpRequestTask> pausedTasks = new LinkedList<HttpRequestTask>();

        // IDs of tasks whose worker has started running them
        private Set<Integer> startedTasks = new HashSet<Integer>();

        public HttpTaskManager(int poolSize) {
            super(poolSize);
        }

        public HttpTaskManager(int poolSize, String threadPrefix) {
            super(poolSize, threadPrefix);
        }

        /**
         * Both the worker's start block and its end block lock the manager, so a worker cannot
         * start until this method has put its entry in taskMap, and its cleanup never runs before
         * that put.
         */
        @Override
        public synchronized void runTask(final ITask task) {
            final HttpRequestTask httpTask = (HttpRequestTask) task;

            // 运行自己的请求任务
            Future<?> future = mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    synchronized (HttpTaskManager.this) {
                        // A worker cancelled or paused before this point has been interrupted and
                        // does not start the task.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        // RUNNING and the startedTasks entry are set together under the lock, so
                        // pauseTask sees either a task not yet started, which it queues itself, or
                        // a started one, whose worker queues it at the end.
                        httpTask.setState(ITask.State.RUNNING);
                        startedTasks.add(httpTask.getId());
                    }
                    // Any throwable from the request is printed and swallowed, so the cleanup
                    // block below always runs and the ID leaves taskMap and startedTasks.
                    try {
                        httpTask.run();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    synchronized (HttpTaskManager.this) {
                        startedTasks.remove(httpTask.getId());
                        removeTask(httpTask.getId());
                        // A task paused while running ends here with state PAUSE, and queuing it
                        // now lets resumeTask find and resubmit it; a task cancelled mid-run has
                        // state CANCEL and is dropped.
                        if (httpTask.getState() == ITask.State.PAUSE) {
                            // pausedTasks is changed here under the manager lock, as in
                            // cancelTask and resumeTask.
                            pausedTasks.add(httpTask);
                        }
                    }
                }
            });

            // 存到taskMap中
            taskMap.put(task.getId(), new Pair<HttpRequestTask, Future<?>>(httpTask, future));
        }

        /**
         * A running or queued task is marked CANCEL, its callback is wrapped and its Future is
         * cancelled with interruption; a paused task is only removed from the paused queue, with
         * no callback at all.
         */
        public synchronized void cancelTask(int taskID) {
            Pair<HttpRequestTask, Future<?>> pair;
            boolean ret = false;
            IHttpCallback callback;

            pair = taskMap.get(taskID);
            if (pair == null) {
                // 查看pause的任务
                Iterator<HttpRequestTask> iter = pausedTasks.iterator();
                while (iter.hasNext()) {
                    ITask task = iter.next();
                    if (task.getId() == taskID) {
                        iter.remove();
                        return;
                    }
                }

                return;
            }

            pair.first.setState(ITask.State.CANCEL);

            // The wrapper is set before the Future is cancelled, so any events the interrupted
            // worker still emits go through it, and its finish reaches the caller as a cancel.
            callback = new CanceldCallback(pair.first.getCallback());
            pair.first.setCallback(new HttpCallbackLogWrapper(CanceldCallback.TAG, callback));

            // ret is false when the Future has already completed or been cancelled; it is only
            // logged.
            ret = pair.second.cancel(true);
            Logger.i(TAG, "Cancel " + taskID + " ret = " + ret);

            taskMap.remove(taskID);
        }

        /**
         * Unlike cancelTask, this checks only taskMap, so a paused task is not touched.
         */
        public synchronized void cancelTimeoutTask(int taskID) {
            Pair<HttpRequestTask, Future<?>> pair;
            boolean ret = false;

            pair = taskMap.get(taskID);
            if (pair == null) {
                return;
            }

            pair.first.setState(ITask.State.TIMEOUT);

            final HttpRequestTask task = pair.first;
            // The original callback is captured before wrapping, so the timeout error below
            // reaches it even though the wrapper drops onError.
            final IHttpCallback callback = task.getCallback();

            // TimeoutCanceldCallback passes on only onStart and onFinish, so the interrupted
            // worker reports no cancel or error of its own.
            task.setCallback(new HttpCallbackLogWrapper(CanceldCallback.TAG, new TimeoutCanceldCallback(callback)));

            ret = pair.second.cancel(true);
            Logger.i(TAG, "Cancel timeout " + taskID + " ret = " + ret);

            taskMap.remove(taskID);

            // The timeout error is delivered on a new thread, so the callback does not run on the
            // caller's thread or inside this locked method.
            new Thread() {
                @Override
                public void run() {
                    callback.onError(task.getHttpRequest(), new SocketTimeoutException("Canceled for timeout"));
                }
            }.start();
        }

        /**
         * A running task moves to pausedTasks when its worker finishes and sees the PAUSE state;
         * a task whose worker has not started moves there at once.
         */
        public synchronized void pauseTask(int taskID) {
            Pair<HttpRequestTask, Future<?>> pair;

            pair = taskMap.get(taskID);
            if (pair != null) {
                pair.first.setState(ITask.State.PAUSE);
                // A worker that has not started returns at its interrupt check, or never runs, and
                // so never reaches the end-of-run queuing; the task is queued here instead.
                if (!startedTasks.contains(taskID)) {
                    pausedTasks.add(pair.first);
                }

                // Interrupting the worker is what stops a running transfer; after the removal
                // below, a later cancelTask finds the task in pausedTasks instead.
                pair.second.cancel(true);
                taskMap.remove(taskID);
            }
        }

        public synchronized void resumeTask(int taskID) {
            // The same task object is submitted again through runTask and gets a new Future and
            // taskMap entry; if no paused task has the ID, nothing happens.
            Iterator<HttpRequestTask> iter = pausedTasks.iterator();
            while (iter.hasNext()) {
                ITask task = iter.next();
                if (task.getId() == taskID) {
                    iter.remove();
                    task.setState(ITask.State.RUNNING);
                    runTask(task);
                    break;
                }
            }
        }

        /**
         * Called from the worker's cleanup with the manager lock already held; taking it again is
         * allowed because Java monitors are re-entrant.
         */
        private synchronized void removeTask(int taskID) {
            taskMap.remove(taskID);
        }
    }

    /**
     * Stands in for a cancelled task's callback: onStart and onFinish are passed on, progress,
     * response code, result, error and pause are dropped, and the header check always answers
     * true. onFinish makes sure the wrapped callback hears onCancel once before its onFinish, even
     * if the task never called onCancel itself.
     */
    class CanceldCallback implements IHttpCallback {
        final static String TAG = "CanceldCallback";

        /**
         * Set once onCancel has been passed on, so onFinish does not report the cancel a second
         * time.
         */
        private boolean mCallOnCancel = false;

        private IHttpCallback mWrappedCallback;

        public CanceldCallback(IHttpCallback callback) {
            mWrappedCallback = callback;
        }

        @Override
        public void onStart(IHttpRequest httpRequest) {
            mWrappedCallback.onStart(httpRequest);
        }

        @Override
        public void onProcess(IHttpRequest httpRequest, long totalLen, long currLen) {
        }

        @Override
        public void onResponseCode(IHttpRequest httpRequest, IResponse response)
                throws UnsupportedHttpCodeException {
        }

        @Override
        public void onResult(IHttpRequest httpRequest, IResponse response) {
        }

        @Override
        public void onError(IHttpRequest httpRequest, Throwable tr) {
        }

        @Override
        public void onFinish(IHttpRequest httpRequest) {
            if (!mCallOnCancel) {
                onCancel(httpRequest);
            }
            mWrappedCallback.onFinish(httpRequest);
        }

        @Override
        public void onPause(IHttpRequest httpRequest) {
        }

        @Override
        public void onCancel(IHttpRequest httpRequest) {
            mCallOnCancel = true;
            mWrappedCallback.onCancel(httpRequest);
        }

        @Override
        public boolean onResponseHeader(IHttpRequest request, IResponse response)
                throws InterruptedException {
            return true;
        }
    }

    /**
     * Stands in for a timed-out task's callback and passes on only onStart and onFinish; the
     * cancel is dropped because cancelTimeoutTask reports the timeout through onError on the
     * original callback.
     */
    class TimeoutCanceldCallback implements IHttpCallback {
        final static String TAG = "CanceldCallback";

        private IHttpCallback mWrappedCallback;

        public TimeoutCanceldCallback(IHttpCallback callback) {
            mWrappedCallback = callback;
        }

        @Override
        public void onStart(IHttpRequest httpRequest) {
            mWrappedCallback.onStart(httpRequest);
        }

        @Override
        public void onProcess(IHttpRequest httpRequest, long totalLen, long currLen) {
        }

        @Override
        public void onResponseCode(IHttpRequest httpRequest, IResponse response)
                throws UnsupportedHttpCodeException {
        }

        @Override
        public void onResult(IHttpRequest httpRequest, IResponse response) {
        }

        @Override
        public void onError(IHttpRequest httpRequest, Throwable tr) {
        }

        @Override
        public void onFinish(IHttpRequest httpRequest) {
            mWrappedCallback.onFinish(httpRequest);
        }

        @Override
        public void onPause(IHttpRequest httpRequest) {
        }

        @Override
        public void onCancel(IHttpRequest httpRequest) {
        }

        @Override
        public boolean onResponseHeader(IHttpRequest request, IResponse response)
                throws InterruptedException {
            return true;
        }
    }
}
