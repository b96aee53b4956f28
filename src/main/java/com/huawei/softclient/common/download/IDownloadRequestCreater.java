/*
 * Factory hook that lets callers supply their own request for each item, given the sercurity value
 * and the save path.
 */
package com.huawei.softclient.common.download;

import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * Creates the request that downloads an item; a null result makes DownloadManager use its default
 * AbsDownloadRequest.
 */
public interface IDownloadRequestCreater
{
    AbsDownloadRequest createDownloadRequest(DownloadItem item, String sercurity, String savePath);
}
