/*
 * Callback that receives the whole list of download tasks when it changes.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;

import java.util.List;

public interface DownloadListObserver {

    public void onChange(List<DownloadTask> downloadList);
}
