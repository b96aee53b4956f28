/*
 * Carries common request options on top of InputBase: whether to use the HTTP cache, an operation
 * name (gaOperationName) and optional download observers. Observers passed in are wrapped in Safe
 * wrappers that forward events on the UI thread, and the getters return those wrappers. The two
 * option setters return this so calls can be chained.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.InputBase;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;

public class CommonInput extends InputBase{

    /**
     * Off unless a caller turns it on with setIsUseHttpCache.
     */
    private boolean isUseHttpCache = false;
    private SafeDownloadTaskObserver downloadTaskObserver;
    private SafeDownloadListObserver downloadListObserver;
    private String gaOperationName;

    public CommonInput(Object invoker, LogicCallback callback) {
        super(invoker, callback);
    }

    public CommonInput(Object invoker, LogicCallback callback, DownloadTaskObserver taskObserver, DownloadListObserver listObserver) {
        super(invoker, callback);
        setDownloadTaskObserver(taskObserver);
        setDownloadListObserver(listObserver);
    }

    public CommonInput(Object invoker, LogicCallback callback, String logicCallbackTag) {
        super(invoker, callback, logicCallbackTag);
    }

    public SafeDownloadListObserver getDownloadListObserver() {
        return downloadListObserver;
    }

    public void setDownloadListObserver(DownloadListObserver observer) {
        // A new wrapper is made on each call, so any observer id set on the previous wrapper is
        // lost.
        this.downloadListObserver = SafeDownloadListObserver.from(observer);
    }

    public SafeDownloadTaskObserver getDownloadTaskObserver() {
        return downloadTaskObserver;
    }

    public void setDownloadTaskObserver(DownloadTaskObserver observer) {
        this.downloadTaskObserver = SafeDownloadTaskObserver.from(observer);
    }

    public CommonInput setIsUseHttpCache(boolean isUseHttpCache) {
        this.isUseHttpCache = isUseHttpCache;

        return this;
    }

    public boolean isUseHttpCache() {
        return isUseHttpCache;
    }

    public String getGaOperationName() {
        return gaOperationName;
    }

    public CommonInput setGaOperationName(String name) {
        this.gaOperationName = name;

        return this;
    }
}
