/*
 * Ties a download task observer to a CallbackHoster through HostedCallbackBase; subclasses still
 * implement all six task events.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedCallbackBase;

public abstract class HostedDownloadTaskObserver extends HostedCallbackBase implements DownloadTaskObserver{

    public HostedDownloadTaskObserver(CallbackHoster hoster) {
        super(hoster);
    }

}
