/*
 * Receives each cached task that satisfies a property query.
 */
package com.huawei.musiclogic.service.download.memcache;

import com.huawei.musiclogic.model.DownloadTask;

public interface IQueryDownloadTaskFromMapCallback {
    void onPropertyMatch(DownloadTask downloadTask);
}
