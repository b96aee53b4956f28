/*
 * Holds process-wide shared objects in one lazily created singleton: the Application, the SQLite
 * database facade, and two task managers, one for ordinary HTTP work and one for downloads. The
 * thread counts for the task managers come from HttpConfig. The application and facade stay null
 * until init runs, so init must come before DBProxy or anything else reads them through
 * getInstance. A separate static flag, read and set through isYanShi and setYanShi, lives outside
 * the instance.
 */
package com.huawei.softclient.common.global;

import android.app.Application;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.tep.component.net.http.HttpConfig;
import com.huawei.tep.component.task.TaskManager;

/**
 * Global Context
 */
public final class Context {
    private Application mApplication;
    private TaskManager mHttpTaskManager;
    private TaskManager mDownloadTaskManager;
    private SqliteDatabaseFacade mDbFacade;
    /**
     * Static, so it can be read or set before getInstance has ever been called, and it keeps its
     * value whichever instance exists.
     */
    private static boolean sIsYanShi;
    private static Context sInstance;

    private Context() {
        // The default task managers of requests that do not bring their own (AbsDownloadRequest
        // runs its tasks on the download one); the setters can replace them.
        mHttpTaskManager = new TaskManager(HttpConfig.getCommonHttpThreadNum());
        mDownloadTaskManager = new TaskManager(HttpConfig.getDownloadThreadNum());
    }

    /**
     * Synchronized so two threads racing on the first call get the same instance; every later call
     * also takes the class lock.
     */
    public static synchronized Context getInstance() {
        if (sInstance == null) {
            sInstance = new Context();
        }
        return sInstance;
    }

    /**
     * Init with the application only
     */
    public static void init(Application application) {
        // Leaves any database facade already stored untouched; only the two-argument form sets it.
        Context context = Context.getInstance();
        context.mApplication = application;
    }

    /**
     * Init with the application and the database facade
     */
    public static void init(Application application, SqliteDatabaseFacade dbFacade) {
        // Both values overwrite whatever an earlier init stored, including with null.
        Context context = Context.getInstance();
        context.mApplication = application;
        context.mDbFacade = dbFacade;
    }

    public static boolean isYanShi() {
        return sIsYanShi;
    }

    public static void setYanShi(boolean yanShi) {
        sIsYanShi = yanShi;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public TaskManager getHttpTaskManager() {
        return mHttpTaskManager;
    }

    public TaskManager getDownloadTaskManager() {
        return mDownloadTaskManager;
    }

    public void setHttpTaskManager(final TaskManager taskManager) {
        this.mHttpTaskManager = taskManager;
    }

    public void setDownloadTaskManager(final TaskManager downloadTaskManager) {
        this.mDownloadTaskManager = downloadTaskManager;
    }

    public SqliteDatabaseFacade getDatabaseFacade() {
        return mDbFacade;
    }
}
