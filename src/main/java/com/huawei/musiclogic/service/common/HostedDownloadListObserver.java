/*
 * Ties a download list observer to a CallbackHoster through HostedCallbackBase; subclasses still
 * implement onChange.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedCallbackBase;

public abstract class HostedDownloadListObserver extends HostedCallbackBase implements DownloadListObserver{

    public HostedDownloadListObserver(CallbackHoster hoster) {
        super(hoster);
    }

}
